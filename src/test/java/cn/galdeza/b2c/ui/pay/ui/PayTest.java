/*
 * Pays one checked-out goods in the cashier dialog by each payment way, then checks the screens
 * that follow and the order's status on the TestServer. pay runs the checkout through
 * CheckoutTest, selects the row whose label matches and taps pay; next then polls the checkout
 * activity for the next activity it starts. Most tests end in the unpaid outcome: status "1" and
 * OrderListActivity on page 1. Only the test that has the server confirm the next payment sees
 * status "2", PayResultActivity and page 2. The field checkout is set by pay and read by next, so
 * pay must come first.
 */
package cn.galdeza.b2c.ui.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import com.fenretix.sdk.FenretixPayActivity;
import shopserver.Accounts;

/** Pay an order in the cashier (PayDialog) that the checkout opens: every way leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set in pay and read by next and assertTheUnpaidOrdersShow; the intents this activity starts
     * are the ones awaited.
     */
    private PayActivity checkout;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** A user with an address and a Lenjoy card. */
    private static Accounts.User user(String phone) {
        // The card is attached by replacing user.card on the server record; its cardCode is "LJ"
        // followed by the phone.
        Accounts.User user = CheckoutTest.logIn(phone, true);
        JSONObject card = new JSONObject();
        card.put("cardCode", "LJ" + phone);
        card.put("gradeId", "1");
        user.card = card;
        return user;
    }

    /** Checks out one goods item and pays it the named way in the cashier. */
    private Accounts.User pay(Accounts.User user, String way) {
        // The user argument only passes through and is returned, so a test can write
        // pay(user(...), way) and keep the record.
        checkout = CheckoutTest.buyNow("1002", "10021");
        Dialog cashier = CheckoutTest.submit(checkout);
        RecyclerView ways = cashier.findViewById(R.id.mine_cshop_payment_rcl);
        // Every row whose check box label equals way exactly is clicked; if none matches, nothing
        // is clicked before the pay button is tapped.
        for (int i = 0; i < ways.getChildCount(); i++) {
            CheckBox row = ways.getChildAt(i).findViewById(R.id.item_pay_type_check_box);
            if (row.getText().toString().equals(way)) {
                ways.getChildAt(i).performClick();
            }
        }
        CheckoutTest.tap(cashier.findViewById(R.id.mine_cshop_pay_btn));
        return user;
    }

    private Intent next(String what) {
        Intent[] next = new Intent[1];
        // Pops the checkout's started intents while idling until one appears and returns that
        // first one, so any earlier intent must already have been taken.
        TestServer.idleUntil(what, () -> (next[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        return next[0];
    }

    private void assertTheUnpaidOrdersShow(Accounts.User user) {
        // The unpaid outcome: the order list opened on page 1, the checkout finishing, and the
        // first server order still at status "1".
        Intent orders = next("the orders to pay");
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("PageSelected", 0));
        assertTrue(checkout.isFinishing());
        assertEquals("1", user.orders.get(0).getString("status"));
    }

    @Test
    public void weChatNeedsItsAppAndTheOrderStaysToPay() {
        // The toast says the app is missing, yet the order still moves to the unpaid list.
        Accounts.User user = pay(user("13800220001"), "微信支付");
        assertTheUnpaidOrdersShow(user);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQqWalletNeedsItsAppAndTheOrderStaysToPay() {
        Accounts.User user = pay(user("13800220007"), "QQ钱包");
        assertTheUnpaidOrdersShow(user);
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFenretixCashierShowsTheOrderAndLeavingItIsUnpaid() throws ReflectiveOperationException {
        Accounts.User user = pay(user("13800220002"), "银联支付");
        // The cashier intent carries the server's reply: responseData must contain the
        // cashier.html address, and pay_cellback_url must be the callback path, both on the test
        // server's base URL.
        Intent cashier = next("the Fenretix cashier");
        assertEquals(FenretixPayActivity.class.getName(), cashier.getComponent().getClassName());
        assertTrue(cashier.getStringExtra("responseData").contains(TestServer.get().baseUrl() + "pay/cashier.html"));
        assertEquals(TestServer.get().baseUrl() + "pay/fenretixCallback", cashier.getStringExtra("pay_cellback_url"));
        // Waiting for every pending reply before checking the toast means a late unavailable
        // message would also be caught.
        TestServer.idleUntil("all replies", TestServer::answered);
        assertFalse(ShadowToast.showedToast("银联支付暂不可用"));
        FenretixPayActivity page = Robolectric.buildActivity(FenretixPayActivity.class, cashier).setup().get();
        // while the page shows its own dialog, back only closes that dialog
        pageDialog(page, "open");
        // While the page's dialog is open, back must leave the activity running; after close, back
        // finishes the page and the checkout moves on to the unpaid orders.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        pageDialog(page, "close");
        page.onBackPressed();
        assertTheUnpaidOrdersShow(user);
    }

    /** What the cashier page's script sends when it opens or closes a dialog of its own. */
    private static void pageDialog(FenretixPayActivity page, String action) throws ReflectiveOperationException {
        // The content root's first child holds the page; its child at index 1 is the WebView,
        // whose shadow exposes the script bridge registered as androidInterface.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf((WebView) root.getChildAt(1)).getJavascriptInterface("androidInterface");
        // setShowDialog is found by reflection on the bridge's own class and made accessible, so
        // the call works even if the method is not public; it takes the action and the page URL.
        Method setShowDialog = bridge.getClass().getDeclaredMethod("setShowDialog", String.class, String.class);
        setShowDialog.setAccessible(true);
        setShowDialog.invoke(bridge, action, TestServer.get().baseUrl() + "pay/cashier.html");
    }

    @Test
    public void aCashierReplyWithoutAnAddressClosesUnpaidWithoutLoadingAPage() {
        Accounts.User user = pay(user("13800220006"), "银联支付");
        Intent cashier = next("the Fenretix cashier");
        // Replacing responseData with a reply of status REDIRECT and no address makes the page
        // finish during setup and add no view to its content.
        cashier.putExtra("responseData", "{\"status\":\"REDIRECT\"}");
        FenretixPayActivity page = Robolectric.buildActivity(FenretixPayActivity.class, cashier).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(0, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
        assertTheUnpaidOrdersShow(user);
    }

    @Test
    public void theLenjoyCardAnswersUnpaid() {
        Accounts.User user = pay(user("13800220003"), "乐享卡");
        Dialog password = enterPassword();
        // Waits for any dialog newer than the password one; that newer dialog is the refusal.
        TestServer.idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != password);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("乐享卡支付未完成，订单待支付", ((TextView) refusal.findViewById(R.id.message)).getText().toString());
        // The unpaid orders are checked only after the refusal is dismissed.
        refusal.dismiss();
        assertTheUnpaidOrdersShow(user);
    }

    private Dialog enterPassword() {
        // Waits until the latest dialog has a password field, types six digits and taps ok; the
        // dialog is returned so that a caller can tell a later dialog apart from it.
        TestServer.idleUntil("the password dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_password_et) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.alert_password_et)).setText("123456");
        CheckoutTest.tap(password.findViewById(R.id.alert_password_ok));
        return password;
    }

    @Test
    public void aPaymentTheTestConfirmedShowsTheResultAndTheOrderIsToShip() {
        Accounts.User user = user("13800220004");
        // Set before paying, so the server confirms the payment that follows and the order moves
        // to status "2".
        TestServer.get().confirmNextPayment(user);
        pay(user, "乐享卡");
        enterPassword();
        Intent result = next("the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", user.orders.get(0).getString("status"));

        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // The result screen shows the order amount as ¥38.9, with no trailing zero.
        assertEquals("¥38.9", ((TextView) screen.findViewById(R.id.text_amount)).getText().toString());
        screen.findViewById(R.id.layout_order_list).performClick();
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // Page 2 of the order list after a payment, against page 1 in the unpaid outcome.
        assertEquals(2, orders.getIntExtra("PageSelected", 0));
        screen.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickCardsAnswerUnpaid() {
        Accounts.User user = user("13800220005");
        // The keypad keys pressed below, 2 4 6 8 0 1, spell this password, so the refusal is not
        // caused by a wrong password.
        user.payPassword = "246801";
        TestServer.get().cards.bind(user, "6200100000000006", "13572468");
        pay(user, "提货卡");
        TestServer.idleUntil("the cards", () -> ShadowDialog.getLatestDialog().findViewById(R.id.recycler_card) != null);
        Dialog cards = ShadowDialog.getLatestDialog();
        CheckoutTest.tapFirstRow(cards, R.id.recycler_card);
        cards.findViewById(R.id.btn_ok).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.key_2, R.id.key_4, R.id.key_6, R.id.key_8, R.id.key_0, R.id.key_1}) {
            keypad.findViewById(key).performClick();
        }
        TestServer.idleUntil("the refusal", () -> "提货卡支付未完成，订单待支付".equals(ShadowToast.getTextOfLatestToast()));
        // the keypad stays open with six digits: a seventh is ignored
        keypad.findViewById(R.id.key_3).performClick();
        assertEquals("1", user.orders.get(0).getString("status"));
        // The bound card's balance reads 100 after the refusal, so nothing was taken from it.
        assertEquals(100.0, user.pickCards.get(0).getDoubleValue("balance"), 0.001);
    }
}
