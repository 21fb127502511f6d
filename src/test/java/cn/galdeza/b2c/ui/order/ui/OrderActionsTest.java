/*
 * Robolectric tests for the buttons an order offers in the list and in its details. logIn places
 * the server's sample orders for the user and keeps their codes. confirm taps a button, checks the
 * app's confirm dialog message, confirms, and waits for the toast. The tests then read the order's
 * new status from the server-side user. Calling the seller and paying check the permission path
 * and the cashier dialog; buying again checks what lands in the server-side cart.
 */
package cn.galdeza.b2c.ui.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Calls;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;
import shopserver.OrderListRoutes;

/** Act on an order: each button its state offers, after the app's confirm dialog, with its toast and the order's new state. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    /**
     * Set by logIn; status and the assertions read the server's orders through it.
     */
    private Accounts.User user;
    /**
     * Order codes returned by placeSamples, in the order it returns them.
     */
    private List<String> codes;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private void logIn(String phone) {
        user = MineTab.logIn(phone);
        codes = OrderListRoutes.placeSamples(TestServer.get(), user);
    }

    /** Taps the button, confirms the app's dialog with its message and waits for the toast. */
    static void confirm(View screen, String button, String message, String toast) {
        Screens.find(screen, button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button_confirm).performClick();
        // The wait compares against the latest toast, so a toast with the same text left by an
        // earlier step would end it at once. This is why the tests call ShadowToast.reset() before
        // some steps.
        TestServer.idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts back from the end of the server's list, so 0 is the order added last. For example,
     * with seven orders status(0) reads index 6 and status(4) reads index 2.
     */
    private String status(int order) {
        return user.orders.get(user.orders.size() - 1 - order).getString("status");
    }

    @Test
    public void fromTheListCancelConfirmReceiptAfterSalesAndDelete() {
        logIn("13800180201");
        OrderListActivity list = OrderTests.orders(user, 1);
        // Tab 1 holds the order to pay; cancelling it moves it to status 7.
        confirm(OrderTests.tabView(list, 1), "取消订单", "确定取消该订单吗？", "订单已取消");
        assertEquals("7", status(0));
        // Once cancelled it leaves the to-pay tab, which then shows its empty view.
        TestServer.idleUntil("the empty tab", () -> OrderTests.fragment(list, 1).getView()
                .findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // Confirming receipt on tab 3 moves that order to status 5.
        confirm(OrderTests.tabView(list, 3), "确认收货", "确认已收到商品吗？", "已确认收货");
        assertEquals("5", status(3));

        ShadowToast.reset();
        confirm(OrderTests.tabView(list, 4), "申请售后", "确定申请售后吗？", "售后申请已提交");
        assertEquals("11", status(4));

        // The size is taken first, so the check can show that exactly one order was removed.
        int orders = user.orders.size();
        ShadowToast.reset();
        confirm(OrderTests.tabView(list, 0), "删除订单", "确定删除该订单吗？", "订单已删除");
        assertEquals(orders - 1, user.orders.size());
        // The deleted order is the one whose code placeSamples returned at index 6.
        assertTrue(user.orders.stream().noneMatch(order -> order.getString("orderCode").equals(codes.get(6))));
    }

    @Test
    public void contactingTheSellerFromTheListCallsTheHotlineOnceCallingIsAllowed() {
        logIn("13800180204");
        OrderListActivity list = OrderTests.orders(user, 2);
        Screens.find(OrderTests.tabView(list, 2), "联系卖家").performClick();
        TestServer.idleUntil("the permission request", () -> shadowOf(list).getLastRequestedPermission() != null);
        // Nothing is dialled while the permission is only requested.
        assertEquals(0, Calls.placed(list).size());

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result goes to the tab's fragment rather than the activity, because the button lives
        // in that fragment.
        OrderTests.fragment(list, 2).onRequestPermissionsResult(102, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        List<Intent> calls = Calls.placed(list);
        assertEquals(1, calls.size());
        // The number is fixed here, unlike the other hotline tests, which read it from the
        // catalogue.
        assertEquals("tel:400-820-1234", calls.get(0).getDataString());
    }

    @Test
    public void payingFromTheListOpensTheCashierAndTheOrderStaysToPay() {
        logIn("13800180202");
        OrderListActivity list = OrderTests.orders(user, 1);
        Screens.find(list.getWindow().getDecorView(), "去付款").performClick();
        // Paying opens the cashier as a dialog, found by its pay button.
        TestServer.idleUntil("the cashier", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mine_cshop_pay_btn) != null);
        // Opening the cashier does not pay, so the order stays at status 1.
        assertEquals("1", status(0));
    }

    @Test
    public void buyAgainFromTheDetailsPutsTheGoodsBackIntoTheCart() {
        logIn("13800180203");
        OrderListActivity list = OrderTests.orders(user, 0);
        OrderDetailsActivity details = OrderTests.details(list, "晨露抹茶蛋卷");
        assertEquals("已完成", OrderTests.text(details, R.id.tv_orderStatus));
        Screens.find(details.getWindow().getDecorView(), "再次购买").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        // The array only receives the found intent; here it only matters whether the cart screen
        // was started.
        TestServer.idleUntil("the cart", () -> OrderTests.started(details, ShoppingCartListActivity.class, new Intent[1]));
        // The bought-again goods comes back as one selected unit of its item.
        assertEquals("10081", user.cart.get(0).goodsItemId);
        assertEquals(1, user.cart.get(0).quantity);
        assertTrue(user.cart.get(0).selected);
    }
}
