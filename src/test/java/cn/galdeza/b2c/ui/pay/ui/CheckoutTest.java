package cn.galdeza.b2c.ui.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import shopserver.Accounts;
import shopserver.ShopServer;

/** Check out (PayActivity): settlement, repricing, the order made on submit and the cashier it opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    static Accounts.User logIn(String phone, boolean withAddress) {
        ShopServer server = TestServer.get();
        Accounts.User user = server.accounts.login(phone, server.accounts.issueCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        if (withAddress) {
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
        address.put("enable", 1);
        return address;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Buy now on the goods page with the item's quantity: the PayActivity it starts, settled. */
    static PayActivity buyNow(String goodsId, String goodsItemId) {
        Intent goods = new Intent(AppApplication.getInstance(), CommodityDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("goodsItemId", goodsItemId);
        CommodityDetailsActivity page = Robolectric.buildActivity(CommodityDetailsActivity.class, goods).setup().get();
        TestServer.idleUntil("the goods", () -> text(page, R.id.commodity_basic_info_name).length() > 0);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.commodity_bottom_buy_now).performClick();
        TestServer.idleUntil("the spec dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.spec_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.spec_confirm).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        TestServer.idleUntil("PayActivity", () -> (pay[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        shadowOf(page).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay[0].intent).setup().get();
        TestServer.idleUntil("the settlement", () -> !text(activity, R.id.total_price).isEmpty());
        return activity;
    }

    /** Taps a button at a user's pace: the app drops a tap within 500 ms of the last (PackageUtils.isFastClick). */
    static void tap(View button) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** Submits the checkout: the cashier (PayDialog) it opens, with the stand-in's pay ways. */
    static Dialog submit(PayActivity activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(activity.findViewById(R.id.btn_to_pay));
        TestServer.idleUntil("the cashier", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.mine_cshop_pay_btn) != null);
        Dialog cashier = ShadowDialog.getLatestDialog();
        RecyclerView ways = cashier.findViewById(R.id.mine_cshop_payment_rcl);
        TestServer.idleUntil("the pay ways", () -> ways.getAdapter().getItemCount() > 0);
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
        assertEquals("¥6.0", text(activity, R.id.logistics_fee));
        assertEquals("¥45.9", text(activity, R.id.total_price));

        Dialog cashier = submit(activity);
        assertEquals("¥45.90", ((TextView) cashier.findViewById(R.id.mine_cshop_price_tv)).getText().toString());
        RecyclerView ways = cashier.findViewById(R.id.mine_cshop_payment_rcl);
        assertEquals(6, ways.getAdapter().getItemCount());
        assertEquals(1, user.orders.size());
        JSONObject order = user.orders.get(0);
        assertEquals("1", order.getString("status"));
        assertEquals("45.90", order.getString("totalPrice"));
        assertEquals("10021", order.getJSONArray("childOrderList").getJSONObject(0)
                .getJSONArray("orderDetails").getJSONObject(0).getString("goodsItemId"));
    }

    @Test
    public void withoutADefaultAddressTheCheckoutAsksForOneAndTakesThePickedOne() {
        Accounts.User user = logIn("13800210002", true);
        user.addresses.get(0).put("enable", 0);
        PayActivity activity = buyNow("1001", "10011");
        assertEquals("暂无收货地址，请添加", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_address_hint).getVisibility());

        activity.findViewById(R.id.btn_to_pay).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有收货地址，请先添加收货地址", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.button_confirm).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals(1, manage.intent.getIntExtra("AddressManageType", 0));
        assertEquals(200, manage.requestCode);

        AddressListResponse.AddressItem picked = new AddressListResponse.AddressItem();
        picked.addressId = user.addresses.get(0).getString("addressId");
        shadowOf(activity).receiveResult(manage.intent, 101, new Intent().putExtra("addressItem", picked));
        TestServer.idleUntil("the picked address", () -> "张三".equals(text(activity, R.id.user_name)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_address_hint).getVisibility());
    }
}
