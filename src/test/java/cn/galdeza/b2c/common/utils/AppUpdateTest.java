/*
 * Tests the update offer MainActivity makes at start, against a server whose reported newer
 * version and forced flag each test sets. setUp prepares mounted external storage, free space and
 * storage permissions so that the download can run. startWithRelease builds MainActivity and waits
 * until a new version check has been answered and, when a version is offered, the update dialog
 * exists. The tests then press its buttons and follow the started intents: the installer view for
 * the downloaded apk, or the unknown-sources settings screen when install permission is missing.
 */
package cn.galdeza.b2c.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;

/** Job 44: the app update that MainActivity offers at its start. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        AppState.freshInstall();
        app = RuntimeEnvironment.getApplication();
        // a phone with its built-in storage mounted, 1 MB free, and the storage permissions given
        File storage = Environment.getExternalStorageDirectory();
        // Registers the external storage directory as a mounted primary volume so the download
        // code finds storage it can use.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "内部存储", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(storage, 1024, 256, 256);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity startWithRelease(String version, boolean forced) {
        // Server fields read when the version check is answered; null as the version means no
        // newer release is offered.
        TestServer.get().newerAppVersion = version;
        TestServer.get().forcedUpdate = forced;
        // Checks made so far; the wait needs one more, so an earlier answer is not mistaken for
        // this start's.
        int checks = TestServer.get().calls("app/forceUpdate");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idleUntil("the version check", () -> TestServer.get().calls("app/forceUpdate") > checks && TestServer.answered()
                && (updateDialog() != null || version == null));
        return main;
    }

    /** The update's dialog, if one has been shown (the home page shows its loading dialog too). */
    private static Dialog updateDialog() {
        Dialog found = null;
        // Keeps the last match, so after a second start the newer offer is returned rather than
        // the dismissed one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_update) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** The next screen that the activity started with this action, skipping others (the guide). */
    private static Intent started(MainActivity main, String action) {
        Intent[] found = new Intent[1];
        TestServer.idleUntil(action, () -> {
            Intent next;
            // Each poll drains the queue, discarding intents with other actions until one matches;
            // the one-element array lets the lambda keep what it found.
            while (found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null) {
                found[0] = action.equals(next.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        // Install permission is granted up front, so the download goes straight on to the
        // installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = startWithRelease("1.1", true);
        Dialog dialog = updateDialog();
        assertEquals(app.getString(R.string.new_update), text(dialog, R.id.tv_title));
        assertEquals("优化购物车与优惠券体验\r\n修复已知问题", text(dialog, R.id.tv_message));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_devnot).getVisibility());
        // Back must not close a forced update.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(app.getString(R.string.downloading), text(dialog, R.id.tv_title));
        Intent install = started(main, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over through the app's FileProvider authority rather than as a file
        // path.
        assertEquals("cn.galdeza.b2c.fileProvider", install.getData().getAuthority());
        assertEquals("100%", text(dialog, R.id.tv_percent));
        assertTrue(install.getData().getPath().endsWith("/galdeza/cnliveapp.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "galdeza/cnliveapp.apk");
        // The saved file begins with a line naming the offered version, showing the bytes came
        // from this download.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("galdeza 1.1\n"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void laterClosesTheOfferAndTheInstallWaitsForThePermission() {
        MainActivity main = startWithRelease("1.1", false);
        Dialog offer = updateDialog();
        // tv_devnot is the later button; the forced test shows it hidden, and here, for an
        // optional update, a click closes the offer.
        offer.findViewById(R.id.tv_devnot).performClick();
        assertTrue(!offer.isShowing());

        // A second start must offer the update again; updateDialog picks the new dialog.
        main = startWithRelease("1.1", false);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        // Without install permission, the update button opens this package's unknown-sources
        // settings screen instead.
        Intent next = started(main, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        assertEquals("package:cn.galdeza.b2c", next.getDataString());
        // the user allows installing from this app and comes back
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result code is RESULT_CANCELED, yet the installer must still follow, so the app
        // re-checks the permission rather than trusting the code.
        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals("cn.galdeza.b2c.fileProvider", started(main, Intent.ACTION_VIEW).getData().getAuthority());
    }

    @Test
    public void theSameVersionOffersNothing() throws InterruptedException {
        startWithRelease(null, false);
        // Gives the background answer real time to arrive, then runs the queued work, so a late
        // offer would still be caught.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(updateDialog());
    }
}
