package jp.co.fressay;

import android.os.Looper;

import com.lv.imanara.custom.info.CustomInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub servers on a fresh copy of stubs/server/data, and waiting on the app. */
public final class StubServers {
    private static StubServer server;

    private StubServers() {
    }

    /** (Re)starts the servers on the app's port; returns the data folder, editable per test. */
    public static Path start() throws Exception {
        stop();
        Path data = Files.createTempDirectory("stub-data");
        try (var files = Files.list(Paths.get("stubs", "server", "data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // A token issued by an earlier server is unknown to this one.
        CustomInfo.getInstance().setAccessToken(null);
        server = StubServer.start(18080, data);
        return data;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (fails after 15 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
