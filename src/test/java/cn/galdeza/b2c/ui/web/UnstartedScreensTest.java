/*
 * Starts each of four screens directly under Robolectric after a fresh install and checks that
 * none finishes itself while being set up, with the screen's simple class name as the failure
 * message so the failing screen is named.
 */
package cn.galdeza.b2c.ui.web;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdeza.b2c.config.ApiUrls;

import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.ui.mylehu.ui.MyPurchaseAdvanceActivity;
import cn.galdeza.b2c.ui.pay.ui.GroupBuyPayActivity;

/** The declared screens that no code starts open without error when started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void eachOpens() {
        Class<?>[] screens = {GroupBuyPayActivity.class, MyPurchaseAdvanceActivity.class, CustomWebviewActivity.class, JsBridgeActivity.class};
        for (Class<?> screen : screens) {
            // CustomWebviewActivity reads the page's url from its extras
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", ApiUrls.HELP_URL);
            // setup() runs the activity through create, start, resume and visible before get();
            // asSubclass throws ClassCastException if an entry in the array is not an Activity.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
