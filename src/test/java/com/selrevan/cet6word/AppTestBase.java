/*
 * Base for Robolectric tests that share one stub server process. The first test starts it and
 * records its address, and every test then sets the cet6.server system property to that address.
 * After each test, shared singletons are reset so state does not carry over. Helpers drain started
 * activities, point the app at a dead port, and wait on conditions while running the main looper.
 */
package com.selrevan.cet6word;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.ThemeColors;

/**
 * Runs the backend replacement (stubs/server) once per JVM and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static File serverLog;
    /**
     * Null until the first test starts the server; being static, it survives across test instances
     * within the JVM.
     */
    static String server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            serverLog = File.createTempFile("wordserver", ".log");
            serverLog.deleteOnExit();
            // Runs the server from its source file with the current JVM's java launcher; its
            // output goes to the log, which is where the address is read from.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/WordServer.java", "0").redirectErrorStream(true).redirectOutput(serverLog).start();
            // Kills the server when the JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            waitFor(() -> serverLog().startsWith("listening on "));
            // The third whitespace-separated token of the log is the address, e.g. "listening on
            // X" gives X.
            server = serverLog().split("\\s+")[2];
        }
        // Set before every test because stopServer changes it.
        System.setProperty("cet6.server", server);
    }

    /** Singletons that outlive a test would point at its deleted app folders or keep its mode. */
    @After
    public void resetSingletons() throws Exception {
        ImageLoader.getInstance().destroy();
        ThemeColors.getInstance().setNightMode(false);
        // Clears FileProvider's static sCache so a provider resolved for an earlier test's folders
        // isn't reused.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** The activities the given one started, newest first (permission requests included). */
    static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Each call removes the intent it returns, so afterwards the activity's queue is empty.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    static String serverLog() throws Exception {
        return new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8);
    }

    /** Points the app at a port where nothing listens. */
    static void stopServer() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket leaves that port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("cet6.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Runs the main looper and waits (up to 20 s) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // The main looper is idled only when waitFor is called from its thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            // Short sleeps let background threads make progress between checks.
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }
}
