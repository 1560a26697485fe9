/*
 * Robolectric tests of the point card screens against StubServers, started before and stopped
 * after each test. setUp also clears the point in PointManager. The helpers open
 * MemberCardActivity with a "KEY" extra, type a number and press register, and read the message of
 * the latest dialog. The tests cover registration from the opening flow, check-digit rejection,
 * skip and the about link, agreeing to the card terms, and deleting a stored card.
 */
package jp.co.fressay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.custom.info.CustomInfo;
import com.lv.imanara.custom.member.CardOfUseActivity;
import com.lv.imanara.custom.member.MemberCardActivity;
import com.lv.imanara.custom.point.PointManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    /**
     * A 14-digit number that registration accepts; checkDigitRejects shows that dropping a digit
     * or changing the last one makes it fail.
     */
    static final String NO = "12345678901231";
    Path data;

    @Before
    public void setUp() throws Exception {
        // start returns a directory; registerFromOpening later reads member_attributes.json from
        // it.
        data = StubServers.start();
        // Clears the point so the 1234 checked later can only come from this test's registration.
        PointManager.getInstance().setPoint(null);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    static String msg() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog or it has been dismissed, so an await comparing
        // messages keeps waiting.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static MemberCardActivity open(String key) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MemberCardActivity.class);
        // The "KEY" extra selects the flow: "OPENING" for the opening flow, null otherwise.
        return Robolectric.buildActivity(MemberCardActivity.class, i.putExtra("KEY", key)).setup().get();
    }

    static void register(MemberCardActivity a, String no) {
        ((EditText) a.findViewById(R.id.point_card_edit_text)).setText(no);
        a.findViewById(R.id.registration_button).performClick();
    }

    // register from the opening flow: point, number, image, attributes, completion, RESULT_OK
    @Test
    public void registerFromOpening() throws Exception {
        MemberCardActivity a = open("OPENING");
        register(a, NO);
        // Registration runs asynchronously, so the test waits for the completion dialog before
        // checking its results.
        StubServers.await(() -> a.getString(R.string.card_registration_completion).equals(msg()));
        // The point must be 1234 after registration.
        assertEquals(1234, (int) PointManager.getInstance().getPoint());
        assertEquals(NO, CustomInfo.getInstance().getBarcodeNo());
        assertTrue(new File(a.getFilesDir(), "CardNumberBarcode.png").length() > 0);
        File attrs = data.resolve("member_attributes.json").toFile();
        StubServers.await(() -> attrs.length() > 0);
        // The attributes that were sent must carry the card number as attribute_manage_code.
        assertTrue(Files.readString(attrs.toPath()).contains("\"attribute_manage_code\":\"" + NO + "\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The line above taps the completion dialog's positive button, which must end the
        // activity.
        StubServers.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Registering from the opening flow both returns RESULT_OK and sets the card registered
        // flag.
        assertTrue(PreferencesManager.isCardRegister());
    }

    // Card check digit: wrong length or check digit shows its dialog and starts nothing
    @Test
    public void checkDigitRejects() {
        MemberCardActivity a = open(null);
        // A 13-digit number gives less_than_digits; the 14-digit number with a changed last digit
        // gives fraud_card_number.
        String[][] cases = {{"1234567890123", a.getString(R.string.less_than_digits)},
                {"12345678901232", a.getString(R.string.fraud_card_number)}};
        for (String[] c : cases) {
            register(a, c[0]);
            assertEquals(c[1], msg());
            // Dismissing makes msg() return null until the next case shows its own dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // No progress, no access token and an empty barcode number show that a rejected number
        // starts no request.
        assertFalse(a.findViewById(R.id.custom_progress).isShown());
        assertNull(CustomInfo.getInstance().getAccessToken());
        assertEquals("", CustomInfo.getInstance().getBarcodeNo());
    }

    // skip (not from the opening) closes without RESULT_OK; "about point card" views the about page URL
    @Test
    public void skipAndAbout() {
        MemberCardActivity a = open(null);
        a.findViewById(R.id.about_point_card_button).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The about button must open the about page URL resource with ACTION_VIEW.
        assertEquals(a.getString(R.string.about_point_card_url), i.getDataString());
        a.findViewById(R.id.skip_button).performClick();
        assertTrue(a.isFinishing());
        // Skipping outside the opening flow closes with RESULT_CANCELED and leaves the card
        // unregistered.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(PreferencesManager.isCardRegister());
    }

    // agreeing to the card terms stores consent and opens the card screen
    @Test
    public void agreeToCardTerms() {
        CardOfUseActivity a = Robolectric.buildActivity(CardOfUseActivity.class).setup().get();
        a.findViewById(R.id.agree_button).performClick();
        assertTrue(PreferencesManager.isAgreeToCard());
        assertEquals(MemberCardActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // delete removes number, image, consent and token
    @Test
    public void deleteCard() {
        MemberCardActivity a = open(null);
        CustomInfo info = CustomInfo.getInstance();
        info.save(a, NO);
        PreferencesManager.setAgreeToCard(true);
        info.setAccessToken("t");
        File png = new File(a.getFilesDir(), "CardNumberBarcode.png");
        // save also writes the barcode image file, so the check below that delete removes it is
        // meaningful.
        assertTrue(png.exists());
        // A stored card number and token give the status "login".
        assertEquals("login", info.getLoginStatus());
        info.delete(a);
        assertFalse(png.exists());
        assertEquals("", info.getBarcodeNo());
        assertFalse(PreferencesManager.isAgreeToCard());
        assertNull(info.getAccessToken());
        // After delete the status falls back to "no_login".
        assertEquals("no_login", info.getLoginStatus());
    }
}
