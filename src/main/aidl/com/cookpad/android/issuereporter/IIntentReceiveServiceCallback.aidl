package com.cookpad.android.issuereporter;

/** Told when the report notification is tapped. */
interface IIntentReceiveServiceCallback {
    oneway void onReceiveReportIssueIntent();
}
