package com.cookpad.android.issuereporter;

import com.cookpad.android.issuereporter.IIntentReceiveServiceCallback;

/** Bound by IssueReportFragment; IntentReceiveService calls every registered callback. */
interface IIntentReceiveService {
    void registerCallback(IIntentReceiveServiceCallback callback);
    void unregisterCallback(IIntentReceiveServiceCallback callback);
}
