/*
 * Checks the settings screen reached from the Mine tab: the push switch keeping its state,
 * clearing the cache directory, the version check, account deletion, logout, QQ unbinding and what
 * a guest sees. Each test logs a user in with MineTab, opens SettingActivity through the Mine
 * tab's account row, and reads or sets the server's Accounts.User record directly to prepare or
 * verify state. Actions that ask first go through confirm(), which presses the confirm button of
 * the latest dialog and drains the main looper. Results that need a server reply are awaited with
 * TestServer.idleUntil.
 */
package cn.galdeza.b2c.ui.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import shopserver.Accounts;

/** Job 32: the Mine tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Set by openSettings and kept so a test can open settings a second time from the same
     * MainActivity; each openSettings call replaces it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private SettingActivity openSettings(Accounts.User user) {
        main = MineTab.open(user);
        return MineTab.click(main, main.findViewById(R.id.setting_account), SettingActivity.class);
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Confirms the CommonDialog that the click opened. */
    private static void confirm(View button) {
        // The click must open the dialog first, since getLatestDialog returns the most recently
        // shown one; the idle then runs whatever the confirm button posted.
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushStaysOffCacheIsClearedAndTheServersVersionShows() throws IOException {
        Accounts.User user = MineTab.logIn("13900000101");
        SettingActivity settings = openSettings(user);
        // A 200 KB file in the cache directory gives the clear action something to delete, so the
        // size can be seen dropping to "0K".
        File cached = new File(settings.getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[200 * 1024]);

        CheckBox push = settings.findViewById(R.id.setting_push_check);
        // Push starts on after a fresh install; the click turns it off, and a second
        // SettingActivity opened later must read it off, showing the choice is stored rather than
        // kept only in the view.
        assertTrue(push.isChecked());
        push.performClick();
        settings.findViewById(R.id.setting_clear_layout).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", text(settings, R.id.setting_cache_size));
        // The server is told a newer version exists before the update row is clicked, and the hint
        // stays empty until the check's reply is shown.
        TestServer.get().newerAppVersion = "1.1";
        settings.findViewById(R.id.setting_update_layout).performClick();
        TestServer.idleUntil("the version check", () -> !text(settings, R.id.setting_update_hint).isEmpty());
        assertEquals("检测到新版本：V1.1", text(settings, R.id.setting_update_hint));

        SettingActivity again = MineTab.click(main, main.findViewById(R.id.setting_account), SettingActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.setting_push_check)).isChecked());
    }

    @Test
    public void deletionIsRequestedOnceAndShowsPending() {
        Accounts.User user = MineTab.logIn("13900000102");
        SettingActivity settings = openSettings(user);
        // The call count is taken before confirming so the test can show that exactly one deletion
        // request is sent, even after the second tap.
        int requests = TestServer.get().calls("user/deleteAccount");

        confirm(settings.findViewById(R.id.setting_logoff));
        String pending = settings.getString(R.string.delete_account_pending);
        TestServer.idleUntil("the deletion request", () -> pending.equals(text(settings, R.id.setting_logoff_status)));
        // The request sets accountStatus on the server's user record to 1.
        assertEquals(1, user.accountStatus);
        // Once deletion is pending, another tap only shows the repeat toast and sends no further
        // request.
        settings.findViewById(R.id.setting_logoff).performClick();
        assertEquals(settings.getString(R.string.delete_account_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(requests + 1, TestServer.get().calls("user/deleteAccount"));
        // the Mine tab hands the pending state on to the next settings screen
        settings.finish();
        SettingActivity later = openSettings(user);
        assertEquals(pending, text(later, R.id.setting_logoff_status));
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        SettingActivity settings = openSettings(MineTab.logIn("13900000103"));
        confirm(settings.findViewById(R.id.setting_logout));

        // An empty user id shows the login was cleared, and the next started screen is
        // LoginActivity.
        assertEquals("", AppApplication.getUserId());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qqUnbindUpdatesTheLabel() {
        Accounts.User user = MineTab.logIn("13900000104");
        // Bound is set on the server record before the screen opens, so the label reflects what
        // the screen loads.
        user.qqBound = true;
        SettingActivity settings = openSettings(user);
        assertEquals(settings.getString(R.string.qq_bound), text(settings, R.id.setting_qq_bind_status));

        confirm(settings.findViewById(R.id.setting_qq_bind_layout));
        String unbound = settings.getString(R.string.qq_unbound);
        TestServer.idleUntil("the unbinding", () -> unbound.equals(text(settings, R.id.setting_qq_bind_status)));
        assertFalse(user.qqBound);
    }

    @Test
    public void aGuestHasNoDeletionOrLogoutRow() {
        // With no user, both account rows are hidden and the QQ status label is left blank.
        SettingActivity settings = openSettings(null);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logoff).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        assertEquals("", text(settings, R.id.setting_qq_bind_status));
    }
}
