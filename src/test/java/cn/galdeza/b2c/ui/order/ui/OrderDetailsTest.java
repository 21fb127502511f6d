/*
 * Robolectric tests for OrderDetailsActivity, opened by tapping a goods row on the orders list's
 * tab 2. The first test checks the texts shown for the sample order, then copies its code to the
 * clipboard and opens the goods page from its row. The second taps the seller button, sees
 * CALL_PHONE requested and nothing dialled, then grants it and delivers the result by hand. After
 * that exactly one call to the catalogue's hotline is placed.
 */
package cn.galdeza.b2c.ui.order.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Calls;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import shopserver.Accounts;
import shopserver.OrderListRoutes;

/** Order details: a tapped order shows its state, address, goods and amounts; its code copies, the hotline dials. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void aTappedOrderShowsItsDetailsItsCodeCopiesAndItsGoodsOpen() {
        Accounts.User user = MineTab.logIn("13800180101");
        List<String> codes = OrderListRoutes.placeSamples(TestServer.get(), user);
        // OrderTests.details opens the list on tab 2, taps the row showing this goods, and waits
        // until the order code is filled.
        OrderDetailsActivity details = OrderTests.details(OrderTests.orders(user, 2), "晨露黑芝麻饼干");

        // The code shown is the first sub-order's, the order code plus "-1", as the to-pay tab
        // also lists it.
        assertEquals(codes.get(1) + "-1", OrderTests.text(details, R.id.orderCode));
        assertEquals("待发货", OrderTests.text(details, R.id.tv_orderStatus));
        assertEquals("李四", OrderTests.text(details, R.id.tv_name));
        assertEquals("北京市 北京市 朝阳区 建国路88号", OrderTests.text(details, R.id.tv_address));
        assertEquals("晨露海外旗舰店", OrderTests.text(details, R.id.shop_name));
        assertEquals("¥31.8", OrderTests.text(details, R.id.tv_goodsTotalPrice));
        assertEquals("+¥10", OrderTests.text(details, R.id.tv_fre));
        assertEquals("¥45.42", OrderTests.text(details, R.id.tv_realPay));
        // Discounts that do not apply show "--" instead of an amount.
        assertEquals("--", OrderTests.text(details, R.id.tv_lhCoin));
        assertEquals("--", OrderTests.text(details, R.id.tv_redPacket));
        assertEquals("--", OrderTests.text(details, R.id.tv_partyDiscount));
        // In this state the btn_cancelOrder button reads as contacting the seller, and the
        // add-to-cart button is hidden; the second test dials through that same button.
        assertEquals("联系卖家", OrderTests.text(details, R.id.btn_cancelOrder));
        assertEquals(View.GONE, details.findViewById(R.id.btn_addCar).getVisibility());

        details.findViewById(R.id.copy_orderCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the code the screen shows.
        assertEquals(codes.get(1) + "-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        CommodityDetailsActivity goods = OrderTests.click(details, OrderTests.row(details.getWindow().getDecorView(), "晨露黑芝麻饼干"), CommodityDetailsActivity.class);
        // The goods page is opened with the item id of the tapped goods.
        assertEquals("10051", goods.getIntent().getStringExtra("goodsItemId"));
    }

    @Test
    public void theHotlineDialsOnceCallingIsAllowed() {
        Accounts.User user = MineTab.logIn("13800180102");
        OrderListRoutes.placeSamples(TestServer.get(), user);
        OrderDetailsActivity details = OrderTests.details(OrderTests.orders(user, 2), "晨露黑芝麻饼干");

        details.findViewById(R.id.btn_cancelOrder).performClick();
        TestServer.idleUntil("the permission request", () -> shadowOf(details).getLastRequestedPermission() != null);
        // The first permission asked for is CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, Calls.placed(details).size());

        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test supplies the permission result itself, with request code 102.
        details.onRequestPermissionsResult(102, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Idling lets anything the screen posts from the callback run before the placed calls are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> calls = Calls.placed(details);
        assertEquals(1, calls.size());
        assertEquals("tel:" + TestServer.get().catalogue.data.getJSONObject("service").getString("hotLine"), calls.get(0).getDataString());
    }
}
