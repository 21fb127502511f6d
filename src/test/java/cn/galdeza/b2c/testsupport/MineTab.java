/*
 * Brings a test to the main screen's fourth tab. logIn signs a phone in on the test server and
 * stores the login in the app, open builds MainActivity and waits for the tab to show that user,
 * and click turns a tapped view into the screen it started. Call logIn before open so that the tab
 * shows that user.
 */
package cn.galdeza.b2c.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import shopserver.Accounts;
import shopserver.ShopServer;

/** The Mine tab, where a user reaches settings, notifications, coupons, help and sharing. */
public final class MineTab {

    private MineTab() {
    }

    /** Logs the phone's user in on the stand-in and keeps the login as LoginActivity does. */
    public static Accounts.User logIn(String phone) {
        ShopServer server = TestServer.get();
        // The login takes the code the server has just issued for the same phone.
        server.accounts.issueCode(phone);
        Accounts.User user = server.accounts.login(phone, server.issuedCode(phone));
        // The user id and token go into the app's stored login, so screens built afterwards start
        // as logged in.
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        return user;
    }

    /** MainActivity on its Mine tab, once the user's info has arrived (user null: a guest). */
    public static MainActivity open(Accounts.User user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        // The fourth tab (index 3) was clicked above; the wait ends once the name view exists and,
        // for a given user, shows that user's phone number.
        TestServer.idleUntil("the Mine tab", () -> main.findViewById(R.id.tv_user_name) != null && (user == null
                || user.phone.equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString())));
        return main;
    }

    /** Clicks the view and starts the screen that the click asked for, which must be of the given class. */
    public static <T extends Activity> T click(Activity from, View view, Class<T> screen) {
        view.performClick();
        // Runs the click's posted work so that the start request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent and taken through setup, as the system
        // would start it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
