package cn.galdeza.b2c.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.MqttManager;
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
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.findViewById(R.id.mine_cshop_price_tv) != null ? dialog : found;
        }
        return found;
    }

    private static void openSale(Accounts.User user) {
        // as the home page's limited-sale hero opens it
        String url = TestServer.get().baseUrl() + "doc/promotion.html?userId=" + user.userId + "&phoneNum=" + user.phone + "&client=1&type=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class).putExtra("type", 1).putExtra("url", url);
        Robolectric.buildActivity(CustomWebActivity.class, intent).setup();
    }

    @Test
    public void aPushedOrderOpensTheCashierForIt() throws Exception {
        Accounts.User user = MineTab.logIn("13900004201");
        openSale(user);
        String topic = MqttManager.TOPIC_PREFIX + user.userId;
        TestServer.broker().awaitSubscriber(topic);

        TestServer.broker().push(topic, "{\"orderAmt\":88.5,\"orderCode\":\"LS2026001\"}");
        TestServer.idleUntil("the cashier", () -> cashier() != null);
        assertEquals("¥88.50", ((TextView) cashier().findViewById(R.id.mine_cshop_price_tv)).getText().toString());
    }

    @Test
    public void anotherUsersOrderDoesNotReachThisPage() throws Exception {
        Accounts.User other = MineTab.logIn("13900004202");
        Accounts.User user = MineTab.logIn("13900004203");
        openSale(user);
        TestServer.broker().awaitSubscriber(MqttManager.TOPIC_PREFIX + user.userId);

        TestServer.broker().push(MqttManager.TOPIC_PREFIX + other.userId, "{\"orderAmt\":10,\"orderCode\":\"LS2026002\"}");
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(cashier());
    }
}
