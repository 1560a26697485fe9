/*
 * Tests TopActivity's point display, tab bar and point-status dialogs against the stub servers;
 * per test, accounts.json and client.json in the data folder are edited to change the point and
 * the client secret. setUp clears PointManager's cached point, then creates and starts the
 * activity without resuming it. resume stores a card number through CustomInfo.save and then
 * resumes, which is what sets off the point fetch. The point reaches the page as the last
 * JavaScript evaluated on the WebView, setPoint("n"), and awaitJs polls for that exact call. Error
 * cases are checked through the message read by MemberCardTest.msg.
 */
package jp.co.fressay;

import android.webkit.WebView;
import com.lv.imanara.custom.info.CustomInfo;
import com.lv.imanara.custom.point.PointManager;
import com.lv.imanara.module.basic.TopActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    Path data;
    ActivityController<TopActivity> c;

    @Before
    public void setUp() throws Exception {
        data = StubServers.start();
        PointManager.getInstance().setPoint(null);
        // Left unresumed so that each test stores its card number before the first onResume.
        c = Robolectric.buildActivity(TopActivity.class).create().start();
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    String js() {
        // Null until the activity has evaluated any JavaScript on the WebView.
        return shadowOf((WebView) c.get().findViewById(R.id.web_view)).getLastEvaluatedJavascript();
    }

    void resume(String no) {
        CustomInfo.getInstance().save(c.get(), no);
        c.resume();
    }

    void awaitJs(String point) throws Exception {
        // Matches the whole call exactly, so setPoint("12") would not satisfy a wait for "1234".
        StubServers.await(() -> ("setPoint(\"" + point + "\")").equals(js()));
    }

    // a registered card shows the cached point at once, then the server's point
    @Test
    public void showsCachedThenRefreshedPoint() throws Exception {
        PointManager.getInstance().setPoint(7);
        resume("12345678901231");
        // The cached point 7 is shown on resume before the server answers, and then replaced by
        // the server's 1234.
        assertEquals("setPoint(\"7\")", js());
        awaitJs("1234");
    }

    // Tab bar: a button per tab item of the common resource, each opening its screen
    @Test
    public void tabBarOpensScreens() {
        android.view.ViewGroup tabs = c.get().findViewById(R.id.tab_bar);
        // Three buttons, one per tab item in the common resource data.
        assertEquals(3, tabs.getChildCount());
        String[] screens = {TopActivity.class.getName(), "com.lv.imanara.custom.okaimonomemo.OkaimonoMemoMainActivity",
                "com.lv.imanara.custom.member.MemberCardActivity"};
        for (int i = 0; i < screens.length; i++) {
            tabs.getChildAt(i).performClick();
            // The first tab starts TopActivity itself; the others open the shopping memo and
            // member card screens.
            assertEquals(screens[i], shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Point branches: no card fetches nothing; unknown, cancelled card and no server give their dialogs
    @Test
    public void statusDialogs() throws Exception {
        c.resume();
        // With no card stored, resuming evaluates no JavaScript, so no point was fetched.
        assertNull(js());
        String[][] cases = {{"22222222222226", "invalid_card_number"},
                {"98765432109879", "cancellation_card_number"}, {"12345678901231", "no_network"}};
        for (String[] k : cases) {
            // Only the last case stops the servers, so a known card meets no answer and gets
            // no_network.
            if (k[1].equals("no_network")) StubServers.stop();
            // Pausing before each resume makes the next resume run onResume, and with it the
            // fetch, again.
            c.pause();
            resume(k[0]);
            // The string resource id is looked up by the name given in the case table.
            String m = c.get().getString(c.get().getResources().getIdentifier(k[1], "string", c.get().getPackageName()));
            StubServers.await(() -> m.equals(MemberCardTest.msg()));
        }
        // None of the failing cases leaves a cached point.
        assertNull(PointManager.getInstance().getPoint());
    }

    // PointManager: the token is kept while stored and fetched again after a failed login
    @Test
    public void tokenReusedAndRefetched() throws Exception {
        resume("12345678901231");
        awaitJs("1234");
        String token = CustomInfo.getInstance().getAccessToken();
        Path accounts = data.resolve("accounts.json"), client = data.resolve("client.json");
        // Changing the point from 1234 to 99 while the token is kept shows whether the stored
        // token is reused.
        Files.writeString(accounts, Files.readString(accounts).replace(": 1234", ": 99"));
        c.pause();
        resume("12345678901231");
        awaitJs("99");
        assertEquals(token, CustomInfo.getInstance().getAccessToken());
        String ok = Files.readString(client);
        // A wrong client secret together with a cleared token forces a login that fails; the
        // result is the no_network message, and no token is stored.
        Files.writeString(client, ok.replace("stub-secret", "bad"));
        CustomInfo.getInstance().setAccessToken(null);
        c.pause();
        resume("12345678901231");
        StubServers.await(() -> c.get().getString(R.string.no_network).equals(MemberCardTest.msg()));
        assertNull(CustomInfo.getInstance().getAccessToken());
        Files.writeString(client, ok);
        // Restoring the secret and setting the point to 55 shows that a new token is fetched and
        // the point read with it.
        Files.writeString(accounts, Files.readString(accounts).replace(": 99", ": 55"));
        c.pause();
        resume("12345678901231");
        awaitJs("55");
        assertNotNull(CustomInfo.getInstance().getAccessToken());
    }
}
