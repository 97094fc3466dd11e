package com.jalmetor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalmetor.app.Utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: each test gets a fresh stub server on a free port, the app pointed at
 * it, and LoginPrefs and the ticket totals as on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("jalmetor.server", server.url());
        Constants.bid = "0";
        Constants.lifetimebid = "0";
        Constants.loginSharedPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.LoginPREFERENCES, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stub server on a copy of its data file with one piece of text replaced. */
    protected void serveData(String text, String replacement) throws IOException {
        server.stop();
        Path data = Files.createTempFile("data", ".json");
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(data, json.replace(text, replacement));
        }
        System.setProperty("stub.data", data.toString());
        try {
            server = StubServer.start(0);
        } finally {
            System.clearProperty("stub.data");
        }
        System.setProperty("jalmetor.server", server.url());
    }

    /** Points the app at a path that the stub server does not serve: each call then gets HTTP 404. */
    protected void serverErrors() {
        System.setProperty("jalmetor.server", server.url() + "missing/");
    }

    /**
     * Runs the main looper, a frame (16 ms of its clock) at a time so that views get laid out,
     * until the condition holds, as replies arrive; fails after 10 s.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity that from starts, and creates it the way the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Stores a logged-in user in LoginPrefs as LoginActivity does. */
    protected void logIn(String id, String username, String email) {
        Constants.loginSharedPreferences.edit()
                .putBoolean(Constants.LoginStatus, true)
                .putString(Constants.uid, id)
                .putString(Constants.name, username)
                .putString(Constants.email, email)
                .apply();
    }
}
