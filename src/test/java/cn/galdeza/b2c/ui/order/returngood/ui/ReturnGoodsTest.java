/*
 * Robolectric tests for the after-sales list reached from the Mine tab's layout_returns entry.
 * Sample orders placed on the server for the user make one order appear in after-sales. Tapping
 * its goods opens ReturnGoodsRequestActivity, whose submit changes that order's server status. A
 * user with no orders sees the empty layout. Tapping the footer asks for CALL_PHONE, and once the
 * test grants it and delivers the result, the catalogue's hotline is dialled.
 */
package cn.galdeza.b2c.ui.order.returngood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Calls;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.order.ui.OrderTests;
import cn.galdeza.b2c.ui.returngood.ui.ReturnGoodsRequestActivity;
import shopserver.Accounts;
import shopserver.OrderListRoutes;

/** After-sales: the Mine tab's after-sales entry lists the orders in after-sales; a goods opens its request. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /**
     * OrderTests.click passes over intents started earlier, such as the guide, and builds the list
     * from the intent the entry's click started.
     */
    private static ReturnGoodsListActivity open(Accounts.User user) {
        Activity main = MineTab.open(user);
        return OrderTests.click(main, main.findViewById(R.id.layout_returns), ReturnGoodsListActivity.class);
    }

    @Test
    public void theAfterSalesListOpensTheRequestOfAGoods() {
        Accounts.User user = MineTab.logIn("13800180401");
        // placeSamples returns the sample orders' codes; the request screen is expected to show
        // the one at index 5.
        List<String> codes = OrderListRoutes.placeSamples(TestServer.get(), user);
        ReturnGoodsListActivity list = open(user);
        // Waiting on the goods name in the whole window means the after-sales rows have been
        // bound.
        TestServer.idleUntil("the orders in after-sales", () -> Screens.find(list.getWindow().getDecorView(), "北岭混合坚果") != null);
        List<String> shown = OrderTests.texts(list.findViewById(R.id.rv_swipe_target));
        assertTrue(shown.contains("售后处理中"));
        assertTrue(shown.contains("北岭混合坚果"));
        // The goods appears exactly once, so the order is listed a single time.
        assertEquals(1, shown.stream().filter("北岭混合坚果"::equals).count());

        // OrderTests.row climbs from the goods text to the list item, so the click goes to the row
        // itself.
        ReturnGoodsRequestActivity request = OrderTests.click(list,
                OrderTests.row(list.getWindow().getDecorView(), "北岭混合坚果"), ReturnGoodsRequestActivity.class);
        assertEquals("订单号：" + codes.get(5), OrderTests.text(request, R.id.tv_return_goods_order_code));
        request.findViewById(R.id.btn_return_goods_submit).performClick();
        TestServer.idleUntil("the request", () -> "售后申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the request screen finishes, and the server holds status 11 for
        // that order, the same value OrderActionsTest expects after an after-sales request.
        assertTrue(request.isFinishing());
        assertEquals("11", user.orders.get(2).getString("status"));
    }

    @Test
    public void noOrderInAfterSalesShowsTheEmptyList() {
        Accounts.User user = MineTab.logIn("13800180402");
        ReturnGoodsListActivity list = open(user);
        // No samples are placed, so the list has nothing to show.
        TestServer.idleUntil("the empty list", () -> list.findViewById(R.id.sales_after_empty_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFooterCallsTheHotlineOnceCallingIsAllowed() {
        Accounts.User user = MineTab.logIn("13800180403");
        OrderListRoutes.placeSamples(TestServer.get(), user);
        ReturnGoodsListActivity list = open(user);
        TestServer.idleUntil("the footer", () -> Screens.find(list.getWindow().getDecorView(), "联系客服") != null);
        Screens.find(list.getWindow().getDecorView(), "联系客服").performClick();
        // Calling needs CALL_PHONE, so the click only requests it at first; nothing is dialled
        // yet.
        TestServer.idleUntil("the permission request", () -> shadowOf(list).getLastRequestedPermission() != null);

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test grants the permission and then calls the callback itself with request code 102,
        // so the list acts as if the user allowed it.
        list.onRequestPermissionsResult(102, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        List<Intent> calls = Calls.placed(list);
        assertEquals(1, calls.size());
        // The expected number is read from the server catalogue's service data, so the test
        // follows whatever hotline is served.
        assertEquals("tel:" + TestServer.get().catalogue.data.getJSONObject("service").getString("hotLine"), calls.get(0).getDataString());
    }
}
