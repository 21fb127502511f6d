/*
 * Holds the process-wide test shop server, ad service and push broker, which the first get() call
 * starts together and every later test reuses. It also provides the waits the tests rely on:
 * idleUntil runs the main looper and polls a condition until a deadline, and answered() reports
 * whether OkHttp has no call in flight and all replies have been handled.
 */
package cn.galdeza.b2c.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.galdeza.b2c.config.ApiUrls;
import adservice.AdService;
import shopserver.ShopServer;

/**
 * The shop server's stand-in for tests: started once (per Robolectric sandbox, i.e. once per JVM
 * while the tests share one configuration), with the app's server address pointed at it. It must
 * run before anything loads ApiUrls: AppState.freshInstall(), which tests call in @Before, calls it.
 */
public final class TestServer {

    /**
     * Null until the first get(); these are static so every test in the JVM shares them.
     */
    private static ShopServer server;
    private static AdService ads;
    private static PushBroker broker;

    private TestServer() {
    }

    /**
     * synchronized so that only one caller starts the three services.
     */
    public static synchronized ShopServer get() {
        if (server == null) {
            try {
                server = ShopServer.startForApp();
                ads = AdService.startForApp();
                broker = new PushBroker();
            } catch (IOException e) {
                // A failed start becomes an IllegalStateException, so the calling test fails at
                // once.
                throw new IllegalStateException("the shop server's stand-in did not start", e);
            }
        }
        // ApiUrls.SERVER_URL is fixed when ApiUrls loads; comparing it with the running server on
        // every call catches a test that built a screen before calling AppState.freshInstall().
        if (!ApiUrls.SERVER_URL.equals(server.baseUrl())) {
            throw new IllegalStateException("ApiUrls was loaded before TestServer.get() (it points at "
                    + ApiUrls.SERVER_URL + "): call AppState.freshInstall() or TestServer.get() first in every test");
        }
        return server;
    }

    /** The cn.veltelio SDK's ad and config service stand-in, started with the shop server. */
    public static AdService ads() {
        get();
        // get() above makes sure the services exist even when no test has asked for the server
        // yet.
        return ads;
    }

    /** The MQTT broker the app's push client connects to, started with the shop server. */
    public static PushBroker broker() {
        get();
        return broker;
    }

    /**
     * Runs the main looper until the condition holds: replies arrive on OkHttp's (and Glide's)
     * threads and are handed to the main looper. Fails after ten seconds.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 10 s; each round runs the looper before checking, so a
        // condition that already holds costs one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                // Sleeps 20 ms so that OkHttp and Glide threads can post their replies to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for: " + what);
            }
        }
    }

    /**
     * Whether every request the app sent has been answered and its reply handled: OkHttp counts a
     * call as running until its callback has handed the reply to the main looper, which is then run.
     * A screen that sends a second request before the first one's reply shows the first reply for a
     * moment; a test waits for this before it reads what the screen settles on.
     */
    public static boolean answered() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Queued calls count too, because a call waiting for a connection has not started yet.
        if (dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0) {
            return false;
        }
        // Runs the looper once more so that a reply posted just before the counts reached zero is
        // handled before true is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
