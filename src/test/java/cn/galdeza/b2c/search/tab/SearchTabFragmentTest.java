/*
 * Drives the main screen's second tab under Robolectric against the test shop server, through its
 * category, brand and store lists. Each test starts from a fresh install in setUp, waits for
 * server replies with waitForText or TestServer.idleUntil, clicks shown texts with clickText, and
 * turns an intent the click started into the next screen with start. Sort checks read one page's
 * rows in view-tree order and wait until the prices appear in the expected order, because replies
 * arrive on other threads and are handed to the main looper.
 */
package cn.galdeza.b2c.search.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.category.fragment.GoodsListFragment;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.galdeza.b2c.common.view.fastretrieve.FastRetrievalBar;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreGoodsListActivity;
import cn.galdeza.b2c.ui.shoptype.ui.BrandDetailActivity;
import cn.galdeza.b2c.ui.shoptype.ui.GoodsCatgoryActivity;
import shopserver.ShopServer;

/** The category tab: categories to goods, brands and a brand's page, stores and their goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SearchTabFragmentTest {

    /**
     * The activity built in setUp; JUnit makes a new test instance per test method, so each test
     * gets its own.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Must run before the activity is built: it resets static state and starts the test server
        // before ApiUrls can load.
        AppState.freshInstall();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent started during launch, so later getNextStartedActivity calls see
        // only intents started by the test's own clicks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first launch's guide
        }
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        // The second tab (index 1) was clicked just above; the layout pass lets its posted work
        // run so the tab's views exist before a test looks.
        layout();
    }

    /**
     * Advances the main looper's clock by 50 ms and runs whatever falls due; it does not wait for
     * network replies.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Texts come after a layout pass, in depth-first tree order, so tests can compare indexOf
     * positions as screen order.
     */
    private static List<String> texts(Activity activity) {
        layout();
        return Screens.texts(activity.getWindow().getDecorView());
    }


    /** Clicks the nearest clickable view around the shown text. */
    static void clickText(Activity activity, String text) {
        // Finds the first shown TextView with exactly this text; the click then climbs parents
        // until one has a click listener, since the listener may sit on a row's container rather
        // than on the label.
        View view = Screens.find(activity.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent names the expected screen, then builds the screen with that
        // intent and takes it through setup, as the system would after startActivity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitForText(Activity activity, String text) {
        // Each polling round runs a layout pass, so both a reply handed to the main looper and the
        // views it adds are seen.
        TestServer.idleUntil(text, () -> {
            layout();
            return Screens.find(activity.getWindow().getDecorView(), text) != null;
        });
    }

    @Test
    public void categoriesLeadToTheGoodsOfAThirdLevelCategory() {
        ShopServer server = TestServer.get();
        waitForText(main, "休闲零食");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("食品", "个护", "饼干", "坚果", "乳品", "奶粉")));
        clickText(main, "个护");
        waitForText(main, "面霜");
        // After a switch of first level, the old first level's sub-categories must be gone.
        assertFalse(texts(main).contains("饼干"));
        // a first level shown once comes from the cache
        int requests = server.calls("category/list");
        clickText(main, "食品");
        waitForText(main, "饼干");
        clickText(main, "个护");
        waitForText(main, "面霜");
        assertEquals(requests, server.calls("category/list"));

        clickText(main, "面霜");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // currentPos is read with a default of -1, so a missing extra fails the check.
        assertEquals(0, intent.getIntExtra("currentPos", -1));
        GoodsCatgoryActivity goods = start(GoodsCatgoryActivity.class, intent);
        waitForText(goods, "禾田保湿面霜");
        List<String> texts = texts(goods);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("护肤", "全部", "面霜", "晨露绿茶面膜", "¥158")));
        // Goods from another first level must not be shown.
        assertFalse(texts.contains("晨露抹茶曲奇"));
        // the sort popup orders the shown sub-category's goods by price, low to high first
        goods.findViewById(R.id.filter_layout).performClick();
        // The popup is found through the application's shadow, which tracks the latest PopupWindow
        // shown; its price entry applies the sort.
        shadowOf(goods.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_price_text).performClick();
        View page = null;
        // Several GoodsListFragment pages can be alive at once, one per sub-category; only the
        // page whose threecategory argument is the tapped category is read, since the other pages
        // hold other goods.
        for (androidx.fragment.app.Fragment fragment : goods.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodsListFragment && fragment.getArguments().getSerializable("threecategory") != null
                    && "面霜".equals(((CategoryResponse.CategoryInfo) fragment.getArguments().getSerializable("threecategory")).getCatName())) {
                page = fragment.getView();
            }
        }
        // An effectively final copy for the lambda below, because page is reassigned inside the
        // loop.
        View shownPage = page;
        TestServer.idleUntil("low to high", () -> {
            layout();
            List<String> sorted = Screens.texts(shownPage);
            // indexOf("¥59") >= 0 plus the strict < chain means all three prices are present and
            // ascending: a missing price gives -1 and breaks one of the comparisons.
            return sorted.indexOf("¥59") >= 0 && sorted.indexOf("¥59") < sorted.indexOf("¥75")
                    && sorted.indexOf("¥75") < sorted.indexOf("¥109");
        });
        clickText(goods, "禾田保湿面霜");
        Intent details = shadowOf(goods).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Only the prefix of the item id is checked.
        assertTrue(details.getStringExtra("goodsItemId").startsWith("1004"));
    }

    @Test
    public void brandsByLetterAndCategoryOpenABrandsPageWithSortedGoods() {
        main.findViewById(R.id.btn_brand).performClick();
        waitForText(main, "禾田");
        List<String> all = texts(main);
        // Each letter header must come before a brand under it in tree order, which holds when
        // brands are grouped under alphabetical headers.
        assertTrue(all.toString(), all.indexOf("B") < all.indexOf("北岭") && all.indexOf("C") < all.indexOf("晨露")
                && all.indexOf("H") < all.indexOf("禾田"));
        clickText(main, "食品");
        waitForText(main, "澳大利亚");
        // Picking a category filters the brand list, so a brand outside that category must
        // disappear.
        assertFalse(texts(main).contains("禾田"));
        clickText(main, "北岭");

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The brand id is sent as a String extra.
        assertEquals("12", intent.getStringExtra("brand_id"));
        BrandDetailActivity brand = start(BrandDetailActivity.class, intent);
        waitForText(brand, "北岭牧场一日");
        List<String> texts = texts(brand);
        // The header joins the country and the number of goods on sale into one text.
        assertTrue(texts.toString(), texts.contains("澳大利亚 | 在售商品 3") && texts.contains("北岭来自澳洲南部的牧场，只选新鲜的坚果与牛奶。"));
        // the video's controller starts the player with the brand's video
        clickText(brand, "播放");
        // Read straight after the tap, without running the looper any further.
        assertTrue(Screens.texts(brand.getWindow().getDecorView()).contains("加载中…"));
        // The first tap sorts by price high to low, so the first laid-out row shows the highest
        // price.
        brand.findViewById(R.id.tab_sort_price).performClick();
        RecyclerView goods = brand.findViewById(R.id.goods_recycler);
        TestServer.idleUntil("high to low", () -> {
            layout();
            return Screens.texts(goods.getChildAt(0)).contains("¥129");
        });
        // A second tap on the same tab reverses the order to low to high.
        brand.findViewById(R.id.tab_sort_price).performClick();
        TestServer.idleUntil("low to high", () -> {
            layout();
            return Screens.texts(goods.getChildAt(0)).contains("¥32.9");
        });
    }

    @Test
    public void storesOpenTheirGoodsSearchedAndSorted() {
        main.findViewById(R.id.btn_store).performClick();
        waitForText(main, "北岭自营店");
        clickText(main, "晨露海外旗舰店");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The store's id is sent as an int extra; the default 0 makes a missing extra fail.
        assertEquals(21, intent.getIntExtra("storeId", 0));
        StoreGoodsListActivity store = start(StoreGoodsListActivity.class, intent);
        waitForText(store, "晨露海苔卷");

        ((EditText) store.findViewById(R.id.search_input)).setText("抹茶");
        // The search button applies the typed keyword to this store's goods only.
        store.findViewById(R.id.search_button).performClick();
        waitForText(store, "晨露抹茶曲奇");
        List<String> texts = texts(store);
        // Goods that don't match the keyword must be gone.
        assertTrue(texts.toString(), texts.contains("晨露抹茶蛋卷") && !texts.contains("晨露海苔卷"));
        // The price tab's first tap sorts high to low; the wait reads only the first row.
        store.findViewById(R.id.price_tab).performClick();
        RecyclerView goods = ((SwipeRecyclerView) store.findViewById(R.id.swipe_recycler_view)).getRecyclerView();
        TestServer.idleUntil("high to low", () -> {
            layout();
            return Screens.texts(goods.getChildAt(0)).contains("¥68");
        });
    }

    /**
     * On a 300dp-tall screen the brand list starts with a later-letter brand out of view, which
     * the assertFalse confirms before the jump.
     */
    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void theLetterBarJumpsTheBrandsToALetter() {
        main.findViewById(R.id.btn_brand).performClick();
        waitForText(main, "北岭");
        assertFalse(texts(main).contains("禾田"));
        FastRetrievalBar bar = main.findViewById(R.id.brand_retrieval_bar);
        // The middle of the eighth of 27 equal bands of the bar's height: a bar 270 px tall gives
        // y = 270 × 7.5 / 27 = 75, inside the band from 70 to 80.
        float y = bar.getHeight() * 7.5f / 27;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, dispatched straight to the bar with no
        // move events in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertTrue(texts(main).toString(), texts(main).contains("禾田"));
    }
}
