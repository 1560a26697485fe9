/*
 * Tests FCM token registration through ApiConnectManager and through the unique work enqueued by
 * WorkerManager, against stub servers that record registered tokens in fcm_tokens.json inside the
 * per-test data folder. saved reads that file as text and gives "" when it can't be read, so waits
 * keep polling instead of throwing. Tear-down cancels the unique work so that a retried worker
 * from one test doesn't run on into the next.
 */
package jp.co.fressay;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.WorkerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private Path tokens;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        tokens = StubServers.start().resolve("fcm_tokens.json");
    }

    @After
    public void tearDown() {
        WorkManager.getInstance(app).cancelUniqueWork("MAFCMRegistrationWorker");
        StubServers.stop();
    }

    private String saved() {
        try {
            return Files.readString(tokens);
        } catch (Exception e) {
            // A missing or unreadable file counts as empty.
            return "";
        }
    }

    @Test // the enqueued worker registers the instance token under B05
    public void workerRegistersToken() throws Exception {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        WorkerManager.enqueueMAFCMRegistrationWorker(app);
        // The JSON is matched as text, so the stub must write the pair without spaces around the
        // colon.
        StubServers.await(() -> saved().contains("\"B05\":\"" + token + "\""));
    }

    @Test // an empty token clears B05; no server answer gives null, and the worker is retried
    public void emptyTokenClearsAndNoAnswerFails() throws Exception {
        Files.writeString(tokens, "{\"B05\":\"old\"}");
        // An empty token still counts as success, and afterwards the B05 entry is gone from the
        // stored file.
        assertTrue(ApiConnectManager.getInstance().registFCMId("B05", app, "").getResultToBoolean());
        assertFalse(saved().contains("B05"));
        StubServers.stop();
        // With the servers stopped there is no answer, and registFCMId gives null instead of a
        // result.
        assertNull(ApiConnectManager.getInstance().registFCMId("B05", app, "x"));
        WorkerManager.enqueueMAFCMRegistrationWorker(app);
        // Waits until the worker has run at least once and is no longer running; being ENQUEUED
        // again afterwards shows it was scheduled for a retry.
        StubServers.await(() -> work().getRunAttemptCount() > 0 && work().getState() != WorkInfo.State.RUNNING);
        assertEquals(WorkInfo.State.ENQUEUED, work().getState());
    }

    private WorkInfo work() {
        try {
            // The first entry of the unique work's list is read, blocking on the future; any
            // failure becomes an AssertionError.
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("MAFCMRegistrationWorker").get().get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
