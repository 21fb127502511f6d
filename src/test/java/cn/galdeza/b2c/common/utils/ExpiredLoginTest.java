/*
 * Stores a login the server does not recognise, starts MainActivity, and waits until LoginActivity
 * shows up among the app's started activities. By then the stored user id, token and phone must
 * all read back as empty strings.
 */
package cn.galdeza.b2c.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

/** A request answered with -10 (login expired) clears the login and opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLoginTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void expiredLoginIsClearedAndTheLoginScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // a login this run of the server never issued; the home tab asks for the user's info with it
        AppApplication.saveLogin("10001", "token-of-an-ended-login");
        AppApplication.savePhone("13800000009");
        // Only setup is needed; the home tab's user-info request with the stored token sets off
        // the expiry.
        Robolectric.buildActivity(MainActivity.class).setup();

        final Intent[] login = new Intent[1];
        TestServer.idleUntil("LoginActivity", () -> {
            // Drains the application's started-activity queue on every poll, since other screens
            // may be started before LoginActivity.
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                 started = shadowOf(app).getNextStartedActivity()) {
                if (LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                    login[0] = started;
                }
            }
            return login[0] != null;
        });
        // Cleared values read back as empty strings, not null.
        assertEquals("", AppApplication.getUserId());
        assertEquals("", AppApplication.getToken());
        assertEquals("", AppApplication.getPhone());
    }
}
