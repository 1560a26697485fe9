/*
 * Drives the app's opening flow under Robolectric against stub servers restarted with fresh data
 * for each test, and edits their JSON files to force maintenance, version, resource and
 * member-info outcomes. Each test launches OpeningActivity through the shared controller. It then
 * waits with StubServers.await for either the next activity started for a result or a shown dialog
 * whose message contains given text. finish builds the started screen from its intent, clicks a
 * button, feeds the result code back to the opening activity and waits for the following start, so
 * the steps chain in order. assertStays checks that nothing further starts after a pause.
 */
package jp.co.fressay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.custom.member.MemberCardActivity;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.MemberAttributeEditorActivity;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.TermsOfUseActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {
    private Path data;
    private ActivityController<OpeningActivity> controller;

    @Before
    public void setUp() throws Exception {
        data = StubServers.start();
        BenefitRepositoryImpl.getInstance(null).cancel();
    }

    @After
    public void tearDown() {
        // The controller stays null when a test fails before its first launch, so the pause is
        // skipped then.
        if (controller != null) controller.pause();
        StubServers.stop();
    }

    private OpeningActivity launch() {
        // A second launch within one test pauses the earlier activity first; afterwards controller
        // points at the new one, which next and assertStays inspect.
        if (controller != null) controller.pause();
        controller = Robolectric.buildActivity(OpeningActivity.class).setup();
        return controller.get();
    }

    private IntentForResult next(Class<?> expected) throws Exception {
        // Peeking only waits, without taking the start; the get on the next line takes it, so a
        // later call to next sees only the start after this one.
        StubServers.await(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
        IntentForResult r = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(expected.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    private <T extends Activity> IntentForResult finish(IntentForResult r, Class<T> screen, int button, int clicks, Class<?> expected) throws Exception {
        T a = Robolectric.buildActivity(screen, r.intent).setup().get();
        for (int i = 0; i < clicks; i++) a.findViewById(button).performClick();
        // The screen must be finishing after the clicks, so a click count too low for that screen
        // (three for the introduction, one elsewhere) fails here.
        assertTrue(a.isFinishing());
        // Only the result code goes back to the opening activity; the result data is passed as
        // null.
        shadowOf(controller.get()).receiveResult(r.intent, shadowOf(a).getResultCode(), null);
        return next(expected);
    }

    private static AlertDialog dialog(String text) {
        // Every dialog shown so far is scanned, not only the latest, and one already dismissed is
        // skipped by the isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && m != null && m.getText().toString().contains(text)) return (AlertDialog) d;
        }
        // Null while no matching dialog is up, which is what awaitDialog polls on.
        return null;
    }

    private AlertDialog awaitDialog(String text) throws Exception {
        StubServers.await(() -> dialog(text) != null);
        return dialog(text);
    }

    private void edit(String file, String from, String to) throws Exception {
        Path f = data.resolve(file);
        // Plain text replacement over the whole file: every occurrence changes, and a from string
        // that is absent leaves the file as it was without failing.
        Files.writeString(f, Files.readString(f).replace(from, to));
    }

    private void assertStays() throws Exception {
        // The 1.2 s real-time wait and the looper idle give pending network callbacks time to run
        // before the check that nothing was started.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivityForResult());
    }

    @Test // resource v2 fetched; intro -> terms -> card (OPENING) -> attribute editor -> first tab, no done step comes back
    public void startUpWalksEachStepOnce() throws Exception {
        OpeningActivity opening = launch();
        IntentForResult r = next(IntroductionActivity.class);
        // The introduction is started with request code 1000 and the terms screen below with 2000.
        assertEquals(1000, r.requestCode);
        assertEquals(2, PreferencesManager.getResourceVersion());
        assertEquals("はじめにお読みください", opening.getStr("header_introduction"));
        r = finish(r, IntroductionActivity.class, R.id.next_button, 3, TermsOfUseActivity.class);
        assertEquals(2000, r.requestCode);
        r = finish(r, TermsOfUseActivity.class, R.id.agree_button, 1, MemberCardActivity.class);
        assertEquals("OPENING", r.intent.getStringExtra("KEY"));
        r = finish(r, MemberCardActivity.class, com.dortalor.R.id.skip_button, 1, MemberAttributeEditorActivity.class);
        // The opening activity is already finishing once the member card result has led to the
        // attribute editor.
        assertTrue(opening.isFinishing());
        Activity editor = Robolectric.buildActivity(MemberAttributeEditorActivity.class, r.intent).setup().get();
        editor.findViewById(R.id.register_button).performClick();
        assertEquals(TopActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferencesManager.getIsRegisterMemberAlreadyDisplayed());
        // After registration a fresh launch goes straight to TopActivity, skipping the earlier
        // steps.
        launch();
        next(TopActivity.class);
    }

    @Test // maintenance (901) dialog holds the start; retry after maintenance goes on
    public void maintenanceDialogThenRetry() throws Exception {
        edit("version.json", "\"error_code\": \"\"", "\"error_code\": \"901\"");
        launch();
        AlertDialog d = awaitDialog("メンテナンス");
        assertStays();
        // version.json is restored before the retry button is pressed, so the retried check passes
        // and the flow moves on.
        edit("version.json", "\"901\"", "\"\"");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(IntroductionActivity.class);
    }

    @Test // versions compare numerically per part: required 1.1.10 forces, latest 1.1.10 offers "later"
    public void versionDialogs() throws Exception {
        // Raising the required version to 1.1.10 forces the update dialog, and its negative button
        // leaves the app on the opening screen.
        edit("version.json", "\"1.0.0\"", "\"1.1.10\"");
        launch();
        awaitDialog("必要").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertStays();
        edit("version.json", "\"1.1.10\"", "\"1.0.0\"");
        // Comparing part by part, 1.1.10 is newer than 1.1.2 (10 > 2), though as text "1.1.10"
        // sorts before "1.1.2"; so the optional-update dialog appears.
        edit("version.json", "\"1.1.2\"", "\"1.1.10\"");
        launch();
        AlertDialog d = awaitDialog("しますか");
        assertStays();
        // Choosing later on the optional dialog continues to the introduction.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(IntroductionActivity.class);
    }

    @Test // a failed resource download goes on with the resource already stored
    public void resourceFailureGoesOn() throws Exception {
        Files.delete(data.resolve("common_resource.json"));
        launch();
        next(IntroductionActivity.class);
        // With the resource file gone, the stored resource version stays at 0 and start-up still
        // proceeds.
        assertEquals(0, PreferencesManager.getResourceVersion());
    }

    @Test // member info list failing shows app_initialize_ng and stays
    public void memberInfoFailureDialog() throws Exception {
        Files.delete(data.resolve("member_info_list.json"));
        launch();
        awaitDialog("初期化に失敗");
        assertStays();
    }
}
