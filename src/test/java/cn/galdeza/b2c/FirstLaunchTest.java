/*
 * Robolectric tests of the first launch after a fresh install. The welcome screen must show the
 * privacy dialog, and confirming it must open MainActivity on the home tab. The consent must also
 * be remembered, so a second launch shows no dialog and goes on to MainActivity by itself.
 * Cancelling must kill the process without starting any screen.
 */
package cn.galdeza.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.module.home.fragment.HomeFragment;
import cn.galdeza.b2c.ui.welcome.ui.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * Each test starts from a fresh-install state, so the privacy dialog is due again.
     */
    @Before
    public void freshInstall() {
        AppState.freshInstall();
    }

    private WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs what the welcome screen posted during setup before the caller looks at dialogs or
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    @Test
    public void agreeingOpensHomeTabAndIsKeptForTheNextLaunch() {
        WelcomeActivity first = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        // Home requests made so far; the later wait needs a count above this to know the home page
        // has loaded.
        int homeData = TestServer.get().calls("home/data");
        privacy.findViewById(R.id.button_confirm).performClick();

        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        LinearLayout tabBar = mainActivity.findViewById(R.id.main_tab_bar);
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeFragment);

        // Drains the started-activity queue, so the later read returns what the second launch
        // starts and not leftovers.
        while (shadowOf(first).getNextStartedActivity() != null) {
            // drops what MainActivity started (the guide)
        }
        // the home page's loading dialogs come and go with its replies before the next launch
        TestServer.idleUntil("the home page", () -> TestServer.get().calls("home/data") > homeData
                && !ShadowDialog.getLatestDialog().isShowing());
        // Dialogs shown so far; the same count after the second launch shows that no privacy
        // dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        WelcomeActivity second = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Advances main-looper time so the second welcome screen's delayed start of MainActivity
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingClosesTheApp() {
        WelcomeActivity welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
