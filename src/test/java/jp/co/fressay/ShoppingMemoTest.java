/*
 * Tests the shopping memo list screen and its edit screen. edit taps a view on the list, checks
 * that the edit screen was started, types into it, saves, and passes the result code and intent
 * back, so every change goes through the same save path. list advances the main looper by two
 * seconds before reading the RecyclerView, and row and title read through it, so each lookup first
 * lets pending list updates settle. Opening a fresh activity reads the stored memos again, which
 * is how the tests check that changes persist.
 */
package jp.co.fressay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.lv.imanara.custom.okaimonomemo.OkaimonoMemoEditActivity;
import com.lv.imanara.custom.okaimonomemo.OkaimonoMemoMainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingMemoTest {
    static OkaimonoMemoMainActivity open() {
        return Robolectric.buildActivity(OkaimonoMemoMainActivity.class).setup().get();
    }

    // Taps the view, types the text on the edit screen it opened, saves and hands the result back.
    static void edit(OkaimonoMemoMainActivity m, View tap, String text) {
        tap.performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(OkaimonoMemoEditActivity.class.getName(), i.getComponent().getClassName());
        OkaimonoMemoEditActivity e = Robolectric.buildActivity(OkaimonoMemoEditActivity.class, i).setup().get();
        ((EditText) e.findViewById(R.id.etMemoBody)).setText(text);
        e.findViewById(R.id.ibSave).performClick();
        assertTrue(e.isFinishing());
        // Both the result code and the result intent are delivered, since the list takes the saved
        // text from the intent.
        shadowOf(m).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    static RecyclerView list(Activity m) {
        // Idles the main looper for two seconds of looper time so pending list updates are applied
        // before reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return m.findViewById(R.id.memoRecyclerView);
    }

    static View row(Activity m, int i) {
        // A position whose view holder isn't laid out gives null here, so only rows on screen can
        // be read.
        return list(m).findViewHolderForAdapterPosition(i).itemView;
    }

    static String title(Activity m, int i) {
        return ((TextView) row(m, i).findViewById(R.id.tvTitle)).getText().toString();
    }

    static int shown(Activity m, int id) {
        return m.findViewById(id).getVisibility();
    }

    // a memo added on the edit screen is listed with the remove row and read back after a restart
    @Test
    public void addedMemoIsListedAndKept() {
        OkaimonoMemoMainActivity m = open();
        edit(m, m.findViewById(R.id.add_button), "牛乳");
        // One memo gives two items: the memo plus the remove row.
        assertEquals(2, list(m).getAdapter().getItemCount());
        assertEquals("牛乳", title(m, 0));
        OkaimonoMemoMainActivity again = open();
        // The new activity shows the same memo, so it was stored and read back.
        assertEquals(2, list(again).getAdapter().getItemCount());
        assertEquals("牛乳", title(again, 0));
        assertEquals(View.GONE, shown(again, R.id.tvItemNull));
    }

    // Memo rules: empty new memo dropped, cleared memo deleted, check strikes through, confirmed remove deletes
    @Test
    public void memoRules() {
        OkaimonoMemoMainActivity m = open();
        assertEquals(View.VISIBLE, shown(m, R.id.tvItemNull));
        edit(m, m.findViewById(R.id.add_button), "");
        // An empty new memo is not added, and with no memos even the remove row is absent, so the
        // count is 0.
        assertEquals(0, list(m).getAdapter().getItemCount());
        for (String s : new String[]{"卵", "パン", "米"}) edit(m, m.findViewById(R.id.add_button), s);
        // Row 0 holds 卵, the first memo added; clearing its text deletes it, leaving パン, 米 and the
        // remove row, so three items.
        edit(m, row(m, 0), "");
        assertEquals(3, list(m).getAdapter().getItemCount());
        assertEquals("パン", title(m, 0));
        // Row 2 is the remove row, disabled while no memo is checked.
        assertFalse(row(m, 2).isEnabled());
        row(m, 0).findViewById(R.id.cbRemove).performClick();
        TextView t = row(m, 0).findViewById(R.id.tvTitle);
        // Checking a memo sets the strike-through flag on its title.
        assertNotEquals(0, t.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(row(m, 2).isEnabled());
        // With one memo checked the remove row is enabled, and tapping it asks for confirmation
        // first.
        row(m, 2).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = d.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("はい", yes.getText().toString());
        yes.performClick();
        // After confirming, the checked パン is deleted, leaving 米 and the remove row.
        assertEquals(2, list(m).getAdapter().getItemCount());
        assertEquals(View.GONE, shown(m, R.id.tvItemNull));
        // A fresh activity reads back 米 as the first memo, so the deletion was stored.
        assertEquals("米", title(open(), 0));
    }
}
