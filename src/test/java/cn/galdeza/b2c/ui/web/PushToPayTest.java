/*
 * Checks that a sale page opened in CustomWebActivity with type 1 subscribes to an MQTT topic for
 * the logged-in user and opens the cashier when an order is pushed there. Tests either reach the
 * page as a user does, through the home page's hero image, or build it directly with openSale. The
 * broker from TestServer lets a test wait until the page has subscribed before pushing, so no
 * message goes out before the subscription exists. The cashier is found by its price view among
 * all dialogs shown.
 */
package cn.galdeza.b2c.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.MqttManager;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;

/** Job 42: the limited sale's page (CustomWebActivity type 1) and the shop's push of an order to pay. */
@RunWith(RobolectricTestRunner.class)
public class PushToPayTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** The cashier sheet (PayDialog) last shown, or null. */
    private static Dialog cashier() {
        // Keeps the last shown dialog with the price view, so a later cashier wins over an earlier
        // one.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.findViewById(R.id.mine_cshop_price_tv) != null ? dialog : found;
        }
        return found;
    }

    private static void openSale(Accounts.User user) {
        // as the home page's limited-sale hero opens it
        String url = TestServer.get().baseUrl() + "doc/sale.html?userId=" + user.userId + "&phoneNum=" + user.phone + "&client=1&type=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class).putExtra("type", 1).putExtra("url", url);
        // The activity is not kept; only the subscription it makes matters to the test.
        Robolectric.buildActivity(CustomWebActivity.class, intent).setup();
    }

    /** The home page's limited-sale hero, clicked by a user logged in with a phone: the sale page it opens. */
    private static Intent heroOfTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the phone, which the app holds only once the user's info has loaded.
        TestServer.idleUntil("the user's phone", () -> AppApplication.getPhone() != null);
        RecyclerView[] list = new RecyclerView[1];
        // The recycler view may not exist yet, so the lambda checks for null first and stores the
        // view through the one-slot array.
        TestServer.idleUntil("the home page", () -> (list[0] = main.findViewById(R.id.swipe_recycler_view) == null ? null
                : ((SwipeRecyclerView) main.findViewById(R.id.swipe_recycler_view)).getRecyclerView()) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1);
        // Scrolls one position further each pass, idling 50ms for layout, until a row with the
        // hero image is attached.
        for (int i = 0; list[0].findViewById(R.id.promotion_hero_image) == null; i++) {
            list[0].scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list[0].findViewById(R.id.promotion_hero_image).performClick();
        Intent sale;
        // Skips started intents until the CustomWebActivity one; the result is null if none was
        // started.
        while ((sale = shadowOf(main).getNextStartedActivity()) != null
                && !CustomWebActivity.class.getName().equals(sale.getComponent().getClassName())) {
            // the first launch's guide
        }
        return sale;
    }

    @Test
    public void aPushedOrderOpensTheCashierForIt() throws Exception {
        Accounts.User user = MineTab.logIn("13900004201");
        Intent sale = heroOfTheHomePage();
        assertEquals(1, sale.getIntExtra("type", 0));
        Robolectric.buildActivity(CustomWebActivity.class, sale).setup();
        // The topic is the prefix plus the user's id; awaitSubscriber holds until the page has
        // subscribed to it.
        String topic = MqttManager.TOPIC_PREFIX + user.userId;
        TestServer.broker().awaitSubscriber(topic);

        // An amount of 88.5 is expected on the cashier as ¥88.50.
        TestServer.broker().push(topic, "{\"orderAmt\":88.5,\"orderCode\":\"LS2026001\"}");
        TestServer.idleUntil("the cashier", () -> cashier() != null);
        assertEquals("¥88.50", ((TextView) cashier().findViewById(R.id.mine_cshop_price_tv)).getText().toString());
    }

    @Test
    public void anotherUsersOrderDoesNotReachThisPage() throws Exception {
        Accounts.User other = MineTab.logIn("13900004202");
        // Two users log in, the second one last, and the page is opened for the second.
        Accounts.User user = MineTab.logIn("13900004203");
        openSale(user);
        TestServer.broker().awaitSubscriber(MqttManager.TOPIC_PREFIX + user.userId);

        // Pushes to the first user's topic, which this page does not subscribe to.
        TestServer.broker().push(MqttManager.TOPIC_PREFIX + other.userId, "{\"orderAmt\":10,\"orderCode\":\"LS2026002\"}");
        // Half a second for any delivery to arrive, then idling runs whatever it posted; still no
        // cashier may exist.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cashier());
    }
}
