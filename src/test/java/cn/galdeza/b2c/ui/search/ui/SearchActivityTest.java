/*
 * Drives the search flow under Robolectric: a search bar on MainActivity starts SearchActivity,
 * typing a keyword and pressing the search button starts a results screen, and each next activity
 * is built from the intent the previous one started. Results come from TestServer, so every check
 * that depends on a response waits with TestServer.idleUntil, and layout() runs the main looper so
 * RecyclerView has bound rows before their views are read. Goods search goes through
 * SearchListActivity, which is started for a result so the keyword can be handed back. Store
 * search from the category tab goes through StoreListActivity and then StoreGoodsListActivity.
 */
package cn.galdeza.b2c.ui.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.SearchListActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreGoodsListActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreListActivity;

/** Searching goods by keyword and stores by name, from the search bars of the home and category tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs before every test, so each test starts from AppState.freshInstall() and not from what
     * an earlier test left behind.
     */
    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /**
     * Checks that the captured intent targets the expected class before building it, so a wrong
     * navigation fails as a class-name mismatch rather than as a later cast or lifecycle error;
     * setup() takes the activity through create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets 50 ms of main-looper time pass so posted layout and binding work runs; RecyclerView
     * creates its child views only in a layout pass, so reading getChildAt before this finds no
     * rows.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The home tab's search bar -> the search page with the keyword typed and searched. */
    private static SearchActivity searchFromHome(String keyword) {
        // A fresh MainActivity may start other activities on its first launch, and the loop drains
        // every queued start, so the next intent read after the click is the search page's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first launch's guide
        }
        main.findViewById(R.id.tv_search).performClick();
        // Building the search page from the captured intent keeps whatever extras the home tab put
        // in it.
        SearchActivity search = start(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        search.findViewById(R.id.search_button).performClick();
        return search;
    }

    /**
     * SearchListActivity and StoreGoodsListActivity both keep their list in a SwipeRecyclerView
     * under the same id; this unwraps the inner RecyclerView whose adapter and children the tests
     * read.
     */
    private static RecyclerView results(Activity activity) {
        return ((SwipeRecyclerView) activity.findViewById(R.id.swipe_recycler_view)).getRecyclerView();
    }

    /** The names of the first two results. */
    private static String firstNames(SearchListActivity list) {
        // Lays out first so that children 0 and 1 exist, then joins their names with a comma; two
        // rows of the same goods name give that name twice, which the default-order checks expect.
        layout();
        return ((TextView) results(list).getChildAt(0).findViewById(R.id.item_search_goods_name)).getText() + ","
                + ((TextView) results(list).getChildAt(1).findViewById(R.id.item_search_goods_name)).getText();
    }

    @Test
    public void keywordSearchIsPagedSortedOpensGoodsAndHandsTheKeywordBack() {
        // The keyword reaches the list screen as the "keyword" extra of an activity started for a
        // result, which is what lets the list hand it back at the end.
        SearchActivity search = searchFromHome("晨露");
        ShadowActivity.IntentForResult forResult = shadowOf(search).getNextStartedActivityForResult();
        assertEquals("晨露", forResult.intent.getStringExtra("keyword"));
        SearchListActivity list = start(SearchListActivity.class, forResult.intent);
        RecyclerView results = results(list);
        // The first page holds exactly 10 goods, and waiting for that count rather than any
        // non-zero count avoids reading a partly loaded list.
        TestServer.idleUntil("the first page", () -> results.getAdapter().getItemCount() == 10);
        assertEquals("晨露海苔卷,晨露海苔卷", firstNames(list));

        // scrolled to the end, where the next page is asked for
        results.scrollToPosition(9);
        // A scroll only takes effect in the next layout pass, so the end row exists before loading
        // more is set.
        layout();
        ((SwipeRecyclerView) list.findViewById(R.id.swipe_recycler_view)).setLoadingMore(true);
        // the last page: 11 goods and the list's end footer
        TestServer.idleUntil("the second page", () -> results.getAdapter().getItemCount() == 11 + 1);
        // the new row shows the second page's goods, not the last goods of the first page again
        results.scrollToPosition(10);
        layout();
        // Position 10 is the first row of the second page, right after the 10 rows of the first
        // page, and it is read only after scrolling there so its view holder is bound.
        assertEquals("晨露黑芝麻饼干", ((TextView) results.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.item_search_goods_name)).getText().toString());
        // Back at the top so the sort checks below read the first two rows again.
        results.scrollToPosition(0);

        // The price tab toggles, so the first click must give high to low and the second low to
        // high; each wait compares the first two names until the re-sorted page has arrived.
        list.findViewById(R.id.price_tab).performClick();
        TestServer.idleUntil("high to low", () -> "晨露绿茶面膜,晨露抹茶蛋卷".equals(firstNames(list)));
        list.findViewById(R.id.price_tab).performClick();
        TestServer.idleUntil("low to high", () -> "晨露黑芝麻饼干,晨露海苔卷".equals(firstNames(list)));
        // After sorting low to high, the first row carries the lowest price, shown with the
        // currency sign and one decimal.
        assertTrue(Screens.texts(results.getChildAt(0)).contains("¥15.9"));
        list.findViewById(R.id.sales_tab).performClick();
        TestServer.idleUntil("by sales", () -> "晨露黑芝麻饼干,晨露抹茶曲奇".equals(firstNames(list)));
        // Default order brings back the order of the first page, with the same name in the first
        // two rows.
        list.findViewById(R.id.default_sort_tab).performClick();
        TestServer.idleUntil("as catalogued", () -> "晨露海苔卷,晨露海苔卷".equals(firstNames(list)));

        // Tapping the second row passes its goods id to the details screen as the "goodsItemId"
        // string extra.
        results.getChildAt(1).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("10062", details.getStringExtra("goodsItemId"));

        // a tap on the keyword goes back to the search page to edit it
        list.findViewById(R.id.title_view2).performClick();
        // Tapping the title finishes the list rather than starting another search page; its result
        // code and intent are then delivered to the waiting search page with receiveResult, using
        // the original request intent so the search page can match its request.
        assertTrue(list.isFinishing());
        shadowOf(search).receiveResult(forResult.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The search page refills its box from the returned data and stays open for editing.
        assertEquals("晨露", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertFalse(search.isFinishing());
    }

    @Test
    public void noMatchShowsTheEmptyViewAndAnEmptyKeywordTheServersMessage() {
        // A keyword with no match ends in the visible empty layout with its message, not just an
        // empty list.
        SearchListActivity list = start(SearchListActivity.class,
                shadowOf(searchFromHome("火星")).getNextStartedActivityForResult().intent);
        TestServer.idleUntil("the empty view", () -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关商品", ((TextView) list.findViewById(R.id.empty_text)).getText().toString());

        // A keyword of spaces still starts the list screen; the expected toast appears and the
        // adapter stays at zero items.
        SearchListActivity empty = start(SearchListActivity.class,
                shadowOf(searchFromHome("  ")).getNextStartedActivityForResult().intent);
        TestServer.idleUntil("the message", () -> "请输入搜索关键字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results(empty).getAdapter().getItemCount());
    }

    @Test
    public void storeSearchFromTheCategoryTabListsMatchingStoresAndOpensTheirGoods() {
        // Child 1 of the tab bar is the category tab; the idle lets the tab switch finish before
        // its store button is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch to stores comes before the started activities are drained, so anything
        // started along the way is cleared before the search bar's intent is captured.
        main.findViewById(R.id.btn_store).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first launch's guide
        }
        main.findViewById(R.id.search_bar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Store search is marked by the int extra "type" set to 12; the default of 0 would mean
        // the extra was missing.
        assertEquals(12, intent.getIntExtra("type", 0));
        SearchActivity search = start(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.search_edit)).setText("北岭");
        search.findViewById(R.id.search_button).performClick();

        // With that type, the search button starts StoreListActivity with a plain start, not for a
        // result.
        StoreListActivity stores = start(StoreListActivity.class, shadowOf(search).getNextStartedActivity());
        RecyclerView storeList = stores.findViewById(R.id.recycler_view);
        // The wait only needs some stores; the exact count of one is checked after layout, which
        // also creates the row that is tapped.
        TestServer.idleUntil("the stores", () -> storeList.getAdapter().getItemCount() > 0);
        layout();
        assertEquals(1, storeList.getAdapter().getItemCount());
        assertTrue(Screens.texts(storeList).contains("北岭自营店"));
        storeList.getChildAt(0).performClick();

        Intent storeIntent = shadowOf(stores).getNextStartedActivity();
        // The tapped store's id travels as the int extra "storeId", here 22.
        assertEquals(22, storeIntent.getIntExtra("storeId", 0));
        StoreGoodsListActivity goods = start(StoreGoodsListActivity.class, storeIntent);
        RecyclerView goodsList = results(goods);
        // The goods list may have no adapter until data arrives, so the wait checks for null
        // before counting.
        TestServer.idleUntil("the store's goods", () -> goodsList.getAdapter() != null && goodsList.getAdapter().getItemCount() > 0);
        layout();
        // Texts are gathered from the whole window so the store name in the header and its goods
        // names are checked together, while goods seen in the keyword search must be absent,
        // showing the list holds only this store's goods.
        List<String> texts = Screens.texts(goods.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("北岭自营店") && texts.contains("北岭混合坚果") && texts.contains("北岭全脂奶粉"));
        assertFalse(texts.contains("晨露抹茶曲奇"));
    }
}
