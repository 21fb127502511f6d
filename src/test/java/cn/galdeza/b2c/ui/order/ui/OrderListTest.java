/*
 * Robolectric tests for OrderListActivity, opened from the Mine tab's order row or one of its
 * state badges. The five pager tabs each list the user's sample orders in one state, and the tests
 * compare each tab's visible texts in order. Further tests cover paging ten orders at a time,
 * refresh going back to the first page, replies landing on the tab that asked when the user swipes
 * early, and the empty view for a user with no orders.
 */
package cn.galdeza.b2c.ui.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;
import shopserver.OrderListRoutes;

/** My orders by status: the Mine tab's order row and badges open the five tabs of the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void theOrderRowOpensAllOrdersAndEachTabListsItsState() {
        Accounts.User user = MineTab.logIn("13800180001");
        List<String> codes = OrderListRoutes.placeSamples(TestServer.get(), user);
        MainActivity main = MineTab.open(user);
        OrderListActivity screen = OrderTests.click(main, main.findViewById(R.id.layout_all_order), OrderListActivity.class);

        // Element 0 is the list's pull-to-refresh text. The first thirteen texts cover the whole
        // first order and the start of the next.
        assertEquals(Arrays.asList("下拉刷新", "店铺：晨露海外旗舰店", "已完成", "晨露抹茶蛋卷", "100g", "税费：¥1.68", "¥18.5", "x1",
                "合计：¥30.18", "申请售后", "再次购买", "店铺：晨露海外旗舰店", "已取消"), OrderTests.tab(screen, 0).subList(0, 13));
        List<String> toPay = OrderTests.tab(screen, 1);
        // Index 1 onwards skips the refresh text. The to-pay order lists its sub-orders, each with
        // the order code plus a numbered suffix.
        assertEquals(Arrays.asList("订单号：" + codes.get(0), "待付款", "晨露海外旗舰店", "子单号：" + codes.get(0) + "-1", "晨露抹茶曲奇"),
                toPay.subList(1, 6));
        assertTrue(toPay.contains("子单号：" + codes.get(0) + "-2"));
        // The last element is left out, so these are the three texts before it.
        assertEquals(Arrays.asList("实付款：¥76.44", "取消订单", "去付款"), toPay.subList(toPay.size() - 4, toPay.size() - 1));
        assertEquals(Arrays.asList("待发货", "晨露黑芝麻饼干"), OrderTests.tab(screen, 2).subList(2, 4));
        List<String> toReceive = OrderTests.tab(screen, 3);
        // Two orders wait for receipt, each with its own button.
        assertEquals(2, toReceive.stream().filter("确认收货"::equals).count());
        assertFalse(toReceive.contains("待发货"));
        List<String> toEvaluate = OrderTests.tab(screen, 4);
        assertEquals(Arrays.asList("待评价", "晨露海苔卷"), toEvaluate.subList(2, 4));
        assertTrue(toEvaluate.containsAll(Arrays.asList("晨露芒果干", "合计：¥70.66", "去评价", "申请售后")));
    }

    @Test
    public void theListLoadsTenOrdersAtATimeAndARefreshStartsAgain() {
        Accounts.User user = MineTab.logIn("13800180002");
        OrderListRoutes.placeSamples(TestServer.get(), user);
        // Placing the samples twice gives enough orders for the all-orders tab to need a second
        // page.
        OrderListRoutes.placeSamples(TestServer.get(), user);
        OrderListActivity screen = OrderTests.orders(user, 0);
        SwipeRecyclerView list = OrderTests.tabView(screen, 0).findViewById(R.id.order_list);
        RecyclerView.Adapter<?> rows = list.getRecyclerView().getAdapter();
        int firstPage = rows.getItemCount();

        list.setLoadingMore(true);
        // Loading more adds at least six rows on top of the first page.
        TestServer.idleUntil("the second page", () -> rows.getItemCount() >= firstPage + 6);
        list.setRefreshing(true);
        // Refreshing replaces the list with the first page again, so the count comes back exactly
        // to what it was.
        TestServer.idleUntil("the first page again", () -> rows.getItemCount() == firstPage);
    }

    @Test
    public void ordersGoToTheTabThatAskedWhenTheUserSwipesBeforeTheyCome() {
        Accounts.User user = MineTab.logIn("13800180004");
        OrderListRoutes.placeSamples(TestServer.get(), user);
        MainActivity main = MineTab.open(user);
        OrderListActivity screen = OrderTests.click(main, main.findViewById(R.id.layout_all_order), OrderListActivity.class);
        // to the third tab and back before its orders come
        ViewPager tabs = screen.findViewById(R.id.order_view_pager);
        tabs.setCurrentItem(2);
        // Both moves happen before any reply arrives, so the first tab and the third tab each have
        // a request still open.
        tabs.setCurrentItem(0);
        TestServer.idleUntil("both tabs' orders", TestServer::answered);

        // Each tab must show only its own orders: the third tab must not receive the all-orders
        // reply.
        assertTrue(OrderTests.texts(OrderTests.fragment(screen, 0).getView()).contains("已完成"));
        List<String> toShip = OrderTests.texts(OrderTests.fragment(screen, 2).getView());
        assertTrue(toShip.contains("待发货"));
        assertFalse(toShip.contains("已完成"));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyTab() {
        Accounts.User user = MineTab.logIn("13800180003");
        MainActivity main = MineTab.open(user);
        // The to-pay badge opens the screen on tab 1, so that fragment is read directly.
        OrderListActivity screen = OrderTests.click(main, main.findViewById(R.id.layout_wait_pay), OrderListActivity.class);
        Fragment tab = OrderTests.fragment(screen, 1);
        // Waiting on the fragment and not on OrderTests.tab, because tab waits for a total line
        // that an empty tab never shows.
        TestServer.idleUntil("the empty tab", () -> tab.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.order_list).getVisibility());
    }
}
