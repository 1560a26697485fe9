/*
 * Exercises the barcode scan screen without a camera by reaching into CustomScanActivity's
 * CameraSource by reflection and handing detections straight to the barcode processor. field walks
 * a class and its superclasses for the first declared field whose type passes a predicate. detect
 * chains that lookup from the activity to its CameraSource, then to an instance of a nested
 * CameraSource class, then to the Detector inside it, and last to that detector's Processor. The
 * tests then check the result handed back to MemberCardActivity, the messages read through
 * MemberCardTest.msg, the failure dialog that gates further scans, and the manual-entry button.
 */
package jp.co.fressay;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.lv.imanara.custom.barcode.CustomScanActivity;
import com.lv.imanara.custom.member.MemberCardActivity;
import java.lang.reflect.Field;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Subclass fields are searched before superclass ones, and within a class the first match in
     * getDeclaredFields order wins; no match throws an AssertionError naming the predicate.
     */
    static Object field(Object o, Predicate<Class<?>> type) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.test(f.getType())) {
                    // Needed because the fields read are private to the library and app classes.
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
        }
        throw new AssertionError(type);
    }

    // The camera's detector hands a barcode to the processor set by the scan screen.
    @SuppressWarnings("unchecked")
    static void detect(CustomScanActivity a, String value) throws Exception {
        Object source = field(a, CameraSource.class::equals);
        // A type name starting with CameraSource's name followed by "$" matches any class nested
        // in CameraSource.
        Object loop = field(source, t -> t.getName().startsWith(CameraSource.class.getName() + "$"));
        Detector.Processor<Barcode> p = (Detector.Processor<Barcode>) field(field(loop, Detector.class::isAssignableFrom),
                Detector.Processor.class::equals);
        Barcode b = new Barcode();
        b.rawValue = value;
        SparseArray<Barcode> items = new SparseArray<>();
        // The array key only has to be unique within the batch; the hash code of the value serves.
        items.put(value.hashCode(), b);
        // Empty frame metadata is passed together with the detector-operational flag set to true.
        p.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
    }

    // a scanned all-digit code returns as "key" and fills the card field
    @Test
    public void scanFillsCardField() throws Exception {
        MemberCardActivity m = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        m.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CustomScanActivity.class.getName(), started.intent.getComponent().getClassName());
        CustomScanActivity a = Robolectric.buildActivity(CustomScanActivity.class, started.intent).setup().get();
        // Fourteen digits, all numeric, so the scan is accepted and the screen finishes with
        // RESULT_OK.
        detect(a, "12345678901231");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The scan's result intent is handed back to the card screen, which fills the point card
        // field from it.
        shadowOf(m).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("12345678901231", ((EditText) m.findViewById(R.id.point_card_edit_text)).getText().toString());
        assertEquals(m.getString(R.string.scan_success), MemberCardTest.msg());
    }

    // non-digits give scan_failure and hold the gate until closed; manual button returns "focus"
    @Test
    public void failureGateAndManual() throws Exception {
        CustomScanActivity a = Robolectric.buildActivity(CustomScanActivity.class).setup().get();
        // The letter A makes the code fail, giving the scan_failure message and a dialog.
        detect(a, "12A4");
        assertEquals(a.getString(R.string.scan_failure), MemberCardTest.msg());
        // A valid code while the failure dialog is open is ignored, so the screen doesn't finish.
        detect(a, "1234");
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's close handling run before scanning again.
        shadowOf(a.getMainLooper()).idle();
        detect(a, "5678");
        assertEquals("5678", shadowOf(a).getResultIntent().getStringExtra("key"));
        // A fresh scan screen is used so the manual button is tested apart from the earlier
        // result.
        CustomScanActivity b = Robolectric.buildActivity(CustomScanActivity.class).setup().get();
        b.findViewById(R.id.input_manual_point_card_button).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("focus", shadowOf(b).getResultIntent().getStringExtra("key"));
    }
}
