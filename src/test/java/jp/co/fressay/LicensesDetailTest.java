/*
 * Robolectric test of LicensesDetailActivity, driven by two intent extras: the library name and
 * the licence text.
 */
package jp.co.fressay;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.lv.imanara.module.basic.LicensesDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LicensesDetailTest {
    /**
     * Always names the library "gson"; only the licence text varies.
     */
    static Intent intent(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), LicensesDetailActivity.class)
                .putExtra("EXTRA_LIBRARY_NAME", "gson").putExtra("EXTRA_LICENSE_TEXT", text);
    }

    // subtitle is the library name, the text arrives linkified; an empty extra closes the screen
    @Test
    public void showsLinkifiedLicence() throws Exception {
        LicensesDetailActivity a = Robolectric.buildActivity(LicensesDetailActivity.class,
                intent("See https://www.apache.org/licenses/LICENSE-2.0")).setup().get();
        assertEquals("gson", ((Toolbar) a.findViewById(R.id.tool_bar)).getSubtitle());
        TextView t = a.findViewById(R.id.license_text_view);
        // StubServers.await is used to wait until the text becomes a Spanned, so the test does not
        // assume the linkified text is set at once.
        StubServers.await(() -> t.getText() instanceof Spanned);
        URLSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class);
        // The first link span must cover the whole URL, not only part of it.
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", links[0].getURL());
        assertTrue(a.findViewById(R.id.scrollView).isShown());
        assertFalse(a.isFinishing());
        // With an empty text extra the activity is already finishing after create alone.
        assertTrue(Robolectric.buildActivity(LicensesDetailActivity.class, intent("")).create().get().isFinishing());
    }
}
