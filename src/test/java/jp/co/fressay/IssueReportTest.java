/*
 * Robolectric tests of the issue report feature on a minimal MAActivity subclass that records
 * calls to takeScreenshot. The first test binds a real IntentReceiveService, attaches the issue
 * report fragment, resumes the activity and follows the notification's tap intent into the
 * service; the second checks the mail intent that callMailIntent starts.
 */
package jp.co.fressay;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.issuereport.ReportExtensionsKt;
import com.lv.imanara.issuereport.service.IntentReceiveService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssueReportTest {
    /**
     * onCreateCalled sets no layout, and takeScreenshot only records that it ran, so the tests see
     * the call without any real capture.
     */
    public static class Screen extends MAActivity {
        boolean shot;

        @Override
        protected void onCreateCalled(Bundle b) {
        }

        @Override
        public void takeScreenshot() {
            shot = true;
        }
    }

    // notification while resumed; tapping it starts the service, which makes the activity take a screenshot
    @Test
    public void notificationTapTakesScreenshot() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<IntentReceiveService> service = Robolectric.buildService(IntentReceiveService.class).create();
        // Registers the service's binder so that a bindService call for this component is answered
        // with it under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IntentReceiveService.class),
                service.get().onBind(null));
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).create();
        ReportExtensionsKt.applyIssueReportFragment(c.get());
        c.start().postCreate(null).resume().visible();
        // Runs posted main-thread work so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // get(0) throws if no notification was posted, which fails the test.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_channel_id), n.getChannelId());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertFalse(c.get().shot);
        // Delivers the tap's saved intent as a start command; the next assertion shows it reached
        // the resumed activity.
        service.withIntent(tap).startCommand(0, 1);
        assertTrue(c.get().shot);
        c.pause();
        // Pausing the activity must leave no notification behind.
        assertEquals(0, shadowOf(nm).size());
    }

    // the report mail goes to the report addresses with subject, system profile and screenshot
    @Test
    public void mailCarriesReport() {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        // The URI is never resolved, only compared with the extra put into the mail intent.
        Uri shot = Uri.parse("content://media/external/images/media/7");
        ReportExtensionsKt.callMailIntent(a, shot);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // The recipients must equal the debug report address array resource.
        assertArrayEquals(a.getResources().getStringArray(R.array.report_target_email_for_debug),
                i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("フィードバック", i.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = i.getStringExtra(Intent.EXTRA_TEXT);
        // The body must name both the app and its version name; the message argument prints the
        // body when this fails.
        assertTrue(body, body.contains(a.getString(R.string.app_name)) && body.contains(com.dortalor.BuildConfig.VERSION_NAME));
        assertEquals(shot, i.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
