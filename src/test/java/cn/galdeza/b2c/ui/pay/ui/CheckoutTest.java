/*
 * Tests checkout in PayActivity against TestServer. The tests reach it through buy-now on a goods
 * page or through the cart's settlement button, and check addresses, vouchers, pickup cards,
 * invoice and remark fields, and cross-border rules. The static helpers log in without the UI,
 * open a settled PayActivity, tap at user pace and lay out the cashier dialog; PayTest reuses
 * them. Each helper waits on TestServer.idleUntil conditions rather than fixed delays, except tap.
 * tap sleeps so the app's fast-click guard accepts each press.
 */
package cn.galdeza.b2c.ui.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.order.ui.OrderDetailsActivity;
import shopserver.Accounts;
import shopserver.ShopServer;

/** Check out (PayActivity): settlement, repricing, the order made on submit and the cashier it opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /**
     * Logs in against the server's accounts without the UI. A code is issued and redeemed for the
     * phone, then the user id and token are saved in the app so its requests carry them.
     */
    static Accounts.User logIn(String phone, boolean withAddress) {
        ShopServer server = TestServer.get();
        Accounts.User user = server.accounts.login(phone, server.accounts.issueCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        if (withAddress) {
            // Added to the server-side list, so the checkout's address request returns it.
            user.addresses.add(address(user));
        }
        return user;
    }

    /** A default address as the user saves it in the address editor. */
    static JSONObject address(Accounts.User user) {
        JSONObject address = new JSONObject();
        address.put("addressId", TestServer.get().accounts.newId());
        address.put("name", "张三");
        address.put("phone", user.phone);
        address.put("province", "广东省");
        address.put("city", "广州市");
        address.put("area", "天河区");
        address.put("address", "体育西路1号");
        // enable 1 makes this the default address. Tests set it to 0 to have no default, and add
        // isAuth 1 for a verified address.
        address.put("enable", 1);
        return address;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A view missing from the layout yields an empty string. This lets wait conditions poll
        // before the view exists instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /** Buy now on the goods page with the item's quantity: the PayActivity it starts, settled. */
    static PayActivity buyNow(String goodsId, String goodsItemId) {
        Intent goods = new Intent(AppApplication.getInstance(), CommodityDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("goodsItemId", goodsItemId);
        CommodityDetailsActivity page = Robolectric.buildActivity(CommodityDetailsActivity.class, goods).setup().get();
        // Waits until TestServer.answered() holds and the goods name is shown, since buy-now needs
        // the loaded goods.
        TestServer.idleUntil("the goods", () -> TestServer.answered() && text(page, R.id.commodity_basic_info_name).length() > 0);
        // Remembers the dialog present before the tap, so the wait accepts only a newer dialog
        // holding spec_confirm.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(page.findViewById(R.id.commodity_bottom_buy_now));
        TestServer.idleUntil("the spec dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.spec_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.spec_confirm).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // The lambda stores the popped intent in a one-element array, because a lambda cannot
        // assign a local variable.
        TestServer.idleUntil("PayActivity", () -> (pay[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        // Also drains the plain started-activity queue, where Robolectric records for-result
        // starts too.
        shadowOf(page).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay[0].intent).setup().get();
        // The settlement is done once the server has answered and total_price has text.
        TestServer.idleUntil("the settlement", () -> TestServer.answered() && !text(activity, R.id.total_price).isEmpty());
        return activity;
    }

    /** Taps a button at a user's pace: the app drops a tap within 500 ms of the last (PackageUtils.isFastClick). */
    static void tap(View button) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** Submits the checkout: the cashier (PayDialog) it opens, with the stand-in's pay ways. */
    static Dialog submit(PayActivity activity) {
        // Keeps the prior dialog so the wait below accepts only the new one with a pay button.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity.findViewById(R.id.btn_to_pay));
        TestServer.idleUntil("the cashier", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.mine_cshop_pay_btn) != null);
        Dialog cashier = ShadowDialog.getLatestDialog();
        RecyclerView ways = cashier.findViewById(R.id.mine_cshop_payment_rcl);
        TestServer.idleUntil("the pay ways", () -> ways.getAdapter().getItemCount() > 0);
        // Measures and lays out the list at 1000x2000 so its rows become children. PayTest then
        // finds the pay ways by child index.
        ways.measure(0, 0);
        ways.layout(0, 0, 1000, 2000);
        return cashier;
    }

    @Test
    public void buyNowSettlesTheGoodsAndSubmitMakesAnUnpaidOrder() {
        Accounts.User user = logIn("13800210001", true);
        PayActivity activity = buyNow("1002", "10021");
        assertEquals("张三", text(activity, R.id.user_name));
        assertEquals("广东省广州市天河区体育西路1号", text(activity, R.id.address_detail));
        // For goods 1002, item 10021, the settlement shows 6.0 freight and 38.9 in total. The
        // cashier later shows the same sum as ¥38.90.
        assertEquals("¥6.0", text(activity, R.id.logistics_fee));
        assertEquals("¥38.9", text(activity, R.id.total_price));
        RecyclerView stores = activity.findViewById(R.id.checkout_ticket_recyclerview);
        // The store rows must be laid out before getChildAt(0) can reach the remark field.
        stores.measure(0, 0);
        stores.layout(0, 0, 1000, 2000);
        ((TextView) stores.getChildAt(0).findViewById(R.id.storeRemark)).setText("请尽快发货");
        // Opens the invoice field before its title is typed.
        activity.findViewById(R.id.invoice_toggle_icon).performClick();
        ((TextView) activity.findViewById(R.id.edit_invoice)).setText("某某公司");

        Dialog cashier = submit(activity);
        assertEquals("¥38.90", ((TextView) cashier.findViewById(R.id.mine_cshop_price_tv)).getText().toString());
        RecyclerView ways = cashier.findViewById(R.id.mine_cshop_payment_rcl);
        // Six pay ways for these goods, against three for the cross-border goods in the last test.
        assertEquals(6, ways.getAdapter().getItemCount());
        assertEquals(1, user.orders.size());
        JSONObject order = user.orders.get(0);
        // A new order starts at status 1. PayTest expects the same while the order is unpaid.
        assertEquals("1", order.getString("status"));
        assertEquals("38.90", order.getString("totalPrice"));
        assertEquals("某某公司", order.getString("invoiceTitle"));
        // The remark typed into the first store row is sent as that child order's buyMessage.
        assertEquals("请尽快发货", order.getJSONArray("childOrderList").getJSONObject(0).getString("buyMessage"));
        assertEquals("10021", order.getJSONArray("childOrderList").getJSONObject(0)
                .getJSONArray("orderDetails").getJSONObject(0).getString("goodsItemId"));
    }

    @Test
    public void withoutADefaultAddressTheCheckoutAsksForOneAndTakesThePickedOne() {
        Accounts.User user = logIn("13800210002", true);
        // enable 0 leaves the only address non-default, so the checkout settles with no address
        // and shows the hint.
        user.addresses.get(0).put("enable", 0);
        PayActivity activity = buyNow("1001", "10011");
        assertEquals("暂无收货地址，请添加", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_address_hint).getVisibility());

        // With no address, submitting shows a prompt instead of the cashier.
        tap(activity.findViewById(R.id.btn_to_pay));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有收货地址，请先添加收货地址", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.button_confirm).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), manage.intent.getComponent().getClassName());
        // The address manager is opened with AddressManageType 1 and request code 200. The result
        // code 101 below is the one the checkout acts on.
        assertEquals(1, manage.intent.getIntExtra("AddressManageType", 0));
        assertEquals(200, manage.requestCode);

        AddressListResponse.AddressItem picked = new AddressListResponse.AddressItem();
        // Only addressId is set. The name shown afterwards comes from the server's record for that
        // id.
        picked.addressId = user.addresses.get(0).getString("addressId");
        shadowOf(activity).receiveResult(manage.intent, 101, new Intent().putExtra("addressItem", picked));
        TestServer.idleUntil("the picked address", () -> "张三".equals(text(activity, R.id.user_name)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_address_hint).getVisibility());
    }

    /** Lays out a dialog's list and taps its first row. */
    static void tapFirstRow(Dialog dialog, int list) {
        RecyclerView rows = dialog.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Without the measure and layout calls above, the rows are not children, and getChildAt(0)
        // would return null.
        rows.getChildAt(0).performClick();
    }

    @Test
    public void aVoucherTakesItsValueOffAndIsUsedUp() {
        Accounts.User user = logIn("13800210004", true);
        JSONObject coupon = new JSONObject();
        // A cash voucher worth 10 with condition1 0 and storeId 0, valid from 2026.01.01 to
        // 2099.12.31, starting at ticketStatus 0.
        coupon.put("ticketId", 9001);
        coupon.put("ticketCode", "NEW10X");
        coupon.put("lhqName", "新人现金券");
        coupon.put("lhqType", 1);
        coupon.put("reduceValue", 10);
        coupon.put("condition1", 0);
        coupon.put("storeId", 0);
        coupon.put("startTime", "2026.01.01");
        coupon.put("endTime", "2099.12.31");
        coupon.put("ticketStatus", 0);
        user.coupons.add(coupon);
        PayActivity activity = buyNow("1002", "10021");
        activity.findViewById(R.id.ticket_lay).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        tapFirstRow(picker, R.id.recycler_ticket);
        // a device language that writes a decimal comma
        Locale before = Locale.getDefault();
        // The locale changes only around the confirm and the repricing, and the finally block
        // restores it so other tests are unaffected. The total must still read ¥28.90, not with a
        // comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            picker.findViewById(R.id.btn_confirm).performClick();
            // 38.90 minus the voucher's 10 gives 28.90.
            TestServer.idleUntil("the new price", () -> "¥28.90".equals(text(activity, R.id.total_price)));
        } finally {
            Locale.setDefault(before);
        }
        // tv_mobile_no_friend holds the voucher's deduction.
        assertEquals("-¥10.0", text(activity, R.id.tv_mobile_no_friend));

        submit(activity);
        assertEquals("28.90", user.orders.get(0).getString("totalPrice"));
        // Submitting moves the server-side coupon from ticketStatus 0 to 2.
        assertEquals(2, coupon.getIntValue("ticketStatus"));
    }

    private static void typePassword(Dialog keypad, String digits) {
        // Six deletes first clear any digits from an earlier try, so one keypad serves every
        // attempt. Each character then maps to its button through KEYS; for example, '3' - '0' = 3
        // picks R.id.btn_3. Only '0' to '9' are valid.
        for (int i = 0; i < 6; i++) {
            keypad.findViewById(R.id.btn_delete).performClick();
        }
        for (char digit : digits.toCharArray()) {
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /**
     * Indexed by digit value, 0 to 9.
     */
    private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    @Test
    public void pickCardsAskForThePayPasswordAndPayOnlyWhatATestConfirmed() {
        Accounts.User user = logIn("13800210005", true);
        user.payPassword = "135790";
        // Binds a pickup card with its number and code to this user on the server.
        TestServer.get().cards.bind(user, "6200100000000005", "55667788");
        PayActivity activity = buyNow("1003", "10031");
        // Goods 1003, item 10031, settles at 118.0.
        assertEquals("¥118.0", text(activity, R.id.total_price));
        activity.findViewById(R.id.btn_to_buy_card).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        tapFirstRow(cards, R.id.recycler_card);
        cards.findViewById(R.id.btn_ok).performClick();
        // The card covers the whole 118.0, so the total drops to ¥0.00, and buy_card shows the
        // deduction.
        TestServer.idleUntil("the cards' price", () -> "¥0.00".equals(text(activity, R.id.total_price)));
        assertEquals("-¥118.0", text(activity, R.id.buy_card));

        tap(activity.findViewById(R.id.btn_to_pay));
        Dialog keypad = ShadowDialog.getLatestDialog();
        typePassword(keypad, "111111");
        // A wrong password is refused with a toast, and the keypad stays in use.
        TestServer.idleUntil("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typePassword(keypad, "135790");
        // The right password still leaves the cards unpaid until the server confirms. No order
        // exists yet.
        TestServer.idleUntil("the unpaid cards", () -> "提货卡支付未完成，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.orders.size());

        // confirmNextPayment makes the next attempt succeed. The order then has status 2, and 82.0
        // remains on the card after the 118.
        TestServer.get().confirmNextPayment(user);
        typePassword(keypad, "135790");
        Intent[] result = new Intent[1];
        TestServer.idleUntil("the pay result", () -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("2", user.orders.get(0).getString("status"));
        assertEquals(82.0, user.pickCards.get(0).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void theCartsSelectedGoodsAreCheckedOutAndLeaveTheCart() {
        Accounts.User user = logIn("13800210006", true);
        // isAuth 1 on the only address; the cross-border test shows checkout asks for this when an
        // imported item is bought.
        user.addresses.get(0).put("isAuth", 1);
        Accounts.cartLine(user, "10051").quantity = 7;
        Accounts.cartLine(user, "10031").selected = false;
        Accounts.cartLine(user, "10031").quantity = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has started no other screen, so the tab tap reaches the main
        // screen.
        TestServer.idleUntil("the start", () -> shadowOf(main).getNextStartedActivity() == null);
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        // Tab 2 of the tab bar is the cart, whose selected total reads 101.30.
        TestServer.idleUntil("the cart", () -> "101.30".equals(text(main, R.id.nologin_cart_total_money_text)));
        tap(main.findViewById(R.id.cart_settlement_button));
        Intent[] pay = new Intent[1];
        // The cart starts PayActivity with startActivity, not for a result as buy-now does.
        TestServer.idleUntil("PayActivity", () -> (pay[0] = shadowOf(main).getNextStartedActivity()) != null);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get();
        TestServer.idleUntil("the settlement", () -> TestServer.answered() && !text(activity, R.id.total_price).isEmpty());
        // The settlement shows a promotion of -10.0, tax of 12.67 and a total of 113.97.
        assertEquals("-¥10.0", text(activity, R.id.activity_promotion_amount));
        assertEquals("税费：¥12.67", text(activity, R.id.tv_tax));
        assertEquals("¥113.97", text(activity, R.id.total_price));

        submit(activity);
        assertEquals(1, user.cart.size());
        assertEquals("10031", user.cart.get(0).goodsItemId);
        JSONObject bought = user.orders.get(0).getJSONArray("childOrderList").getJSONObject(0)
                .getJSONArray("orderDetails").getJSONObject(0);
        assertEquals("10051", bought.getString("goodsItemId"));
        assertEquals("7", bought.getString("quantity"));

        // The order details screen takes the order code under order_details_key. The promotion
        // shows there as -¥10, and the party discount as "--".
        Intent order = new Intent(main, OrderDetailsActivity.class).putExtra("order_details_key", user.orders.get(0).getString("orderCode"));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, order).setup().get();
        TestServer.idleUntil("the order's details", () -> !text(details, R.id.orderCode).isEmpty());
        assertEquals("-¥10", text(details, R.id.tv_redPacket));
        assertEquals("--", text(details, R.id.tv_partyDiscount));
    }

    @Test
    public void crossBorderGoodsAskForAVerifiedAddressAndTakeOnlyCrossBorderWays() {
        Accounts.User user = logIn("13800210007", true);
        // A second, non-default address with isAuth 1; the default address has no isAuth.
        JSONObject verified = address(user);
        verified.put("name", "钱七");
        verified.put("enable", 0);
        verified.put("isAuth", 1);
        user.addresses.add(verified);
        PayActivity activity = buyNow("1001", "10011");
        RecyclerView stores = activity.findViewById(R.id.checkout_ticket_recyclerview);
        stores.measure(0, 0);
        stores.layout(0, 0, 1000, 2000);
        // The first store row is labelled as imported goods.
        assertEquals("进口商品", ((TextView) stores.getChildAt(0).findViewById(R.id.settlement_item_type)).getText().toString());

        // With an unverified default address, these goods get a prompt instead of the cashier.
        tap(activity.findViewById(R.id.btn_to_pay));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("跨境商品需要实名认证的收货地址，请完善收货地址", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.button_confirm).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class, pick.intent).setup().get();
        ListView list = manage.findViewById(R.id.lv_address);
        // Waits for both addresses: the unverified default and the verified one.
        TestServer.idleUntil("the address list", () -> list.getAdapter().getCount() > 1);
        // Row 0 is the unverified default and is refused with a toast. Row 1 is verified and sets
        // the manager's result.
        list.performItemClick(null, 0, 0);
        assertEquals("请选择实名认证地址", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        // Passes the manager's own result code and intent back to the checkout.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        TestServer.idleUntil("the verified address", () -> TestServer.answered() && "钱七".equals(text(activity, R.id.user_name)));

        Dialog cashier = submit(activity);
        // Only three pay ways for these goods, against six for ordinary goods.
        assertEquals(3, ((RecyclerView) cashier.findViewById(R.id.mine_cshop_payment_rcl)).getAdapter().getItemCount());
        // The order keeps the picked verified address.
        assertEquals(verified.getString("addressId"), user.orders.get(0).getJSONObject("address").getString("addressId"));
    }
}
