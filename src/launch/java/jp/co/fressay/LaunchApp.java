/*
 * Drives the app's start in the Robolectric JVM with the stub servers up, following screen after
 * screen until none is started for five seconds. The loop builds each started activity, runs the
 * main looper's queued work and collects the next start the app asked for; collectTexts then walks
 * the last screen's view tree. The servers are stopped in finally, so they end even when a launch
 * step throws.
 */
package jp.co.fressay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire runs it only when asked by name): starts the
 * stub servers, launches the manifest's launcher activity under Robolectric, follows each screen
 * it starts until one stays, then prints that screen's class and visible texts and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServers.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            long quietSince = System.currentTimeMillis();
            // quietSince resets on each start, so a splash that starts the next screen after 1.2 s
            // keeps the loop alive until at least 6.2 s.
            while (System.currentTimeMillis() - quietSince < 5000) {
                if (intent != null) {
                    Class<? extends Activity> type =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("started: " + type.getName());
                    // setup() takes the activity through create, start, resume and visible, so its
                    // window is attached and laid out.
                    screen = Robolectric.buildActivity(type, intent).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                // Runs callbacks that background threads, such as ApiClient calls, have posted;
                // the sleep gives those threads real time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                // Null when the app started nothing since the last poll.
                intent = shadowOf(app).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("screen: " + screen.getClass().getName());
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("  text: " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: target/screen.png");
        } finally {
            StubServers.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Hidden subtrees were pruned above; buttons are TextViews too, so their labels are
        // listed, while empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
