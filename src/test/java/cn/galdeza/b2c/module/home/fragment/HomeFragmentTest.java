/*
 * Exercises the home tab's title pages against the test shop server on a fixed 360 × 720 dp
 * screen. openHome builds MainActivity and polls until the HomeFragment2 for a title has a view
 * and more than one list row, then drains the activities started at launch. pageTexts and scrollTo
 * step the RecyclerView one position at a time so that recycled rows are bound before they are
 * read or clicked. Taps are checked through started(), which idles and pops the next recorded
 * launch. The later tests take those intents into the target activities themselves with start().
 * The server's call counter shows whether a reload or a cache read happened.
 */
package cn.galdeza.b2c.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.home2.HomeFragment2;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;
import cn.galdeza.b2c.ui.globalshop.ui.GlobalAreaActivity;
import cn.galdeza.b2c.ui.globalshop.ui.GlobalShoppingActivity;
import cn.galdeza.b2c.ui.imgtxt.ui.ImgTxtActivity;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.scancode.AiActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import shopserver.Accounts;
import shopserver.ShopServer;

/** The home tab: its titles, each title's page of banner, promotions, limited sale and floors, and their taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HomeFragmentTest {

    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is shared, so tests compare call counts before and after an action rather
        // than absolute counts.
        server = TestServer.get();
        AppState.freshInstall();
    }

    private HomeFragment2 openHome(int titleId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment2[] page = new HomeFragment2[1];
        TestServer.idleUntil("the page of title " + titleId, () -> {
            page[0] = page(titleId);
            // The page is ready only once its fragment exists with a view and its adapter holds
            // more than one row.
            return page[0] != null && list(page[0]).getAdapter().getItemCount() > 1;
        });
        // Each call pops one recorded start, and the empty body drains them all, so later
        // started() calls return only a tap's own launch.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first launch's guide
        }
        return page[0];
    }

    private HomeFragment2 page(int titleId) {
        // Title pages are child fragments of the HomeFragment tab. Only pages with a created view
        // and the asked-for titleId argument match, so a title that has not been shown yet gives
        // null.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof HomeFragment2 && fragment.getView() != null
                            && fragment.getArguments().getInt("titleId") == titleId) {
                        return (HomeFragment2) fragment;
                    }
                }
            }
        }
        return null;
    }

    private static RecyclerView list(HomeFragment2 page) {
        return ((SwipeRecyclerView) page.getView().findViewById(R.id.swipe_recycler_view)).getRecyclerView();
    }

    /** Scrolls the page from top to bottom and returns every text it showed. */
    private static Set<String> pageTexts(HomeFragment2 page) {
        RecyclerView list = list(page);
        // A LinkedHashSet drops the texts repeated across scroll steps and keeps first-seen order.
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling for 50 ms lets the scroll lay out and bind the new row before its texts are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.addAll(Screens.texts(list));
        }
        return texts;
    }

    /** Scrolls the page to the row holding the view and returns it. */
    private static View scrollTo(HomeFragment2 page, int id) {
        return scrollTo(page, list -> list.findViewById(id), id);
    }

    private static View scrollTo(HomeFragment2 page, java.util.function.Function<View, View> finder, Object what) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View view = finder.apply(list);
            // Requires isShown(), so a view found in a detached or hidden row is passed over, and
            // the loop goes on scrolling.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        // Reaching the end of the list without a shown match fails the test.
        throw new AssertionError("no view " + what);
    }

    /** Clicks the nearest clickable view around the (first shown) text. */
    private static void clickText(View root, String text) {
        click(Screens.find(root, text));
    }

    private static void click(View view) {
        // Climbs from the view to the first ancestor with a click listener; labels and images
        // inside a tile usually have none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    private Intent started() {
        // Returns null when nothing was started, which is how the tests check that a tap opened
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homePageShowsTitlesBannerSaleAndFloorsAndEachTitleLoadsItsOwn() {
        HomeFragment2 page = openHome(1);
        View home = main.findViewById(R.id.tab_layout);
        assertTrue(Screens.texts(home).containsAll(java.util.Arrays.asList("精选", "全球购")));

        Set<String> texts = pageTexts(page);
        for (String text : new String[]{"限时特卖", "为你推荐", "品牌好物", "乳品热卖", "个护精选", "温和呵护每一天",
                "全球购", "下午茶怎么吃", "三款零食搭配推荐", "北岭混合坚果", "¥32.9", "¥39.9", "禾田保湿面霜"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // the sale's countdown runs
        TextView countdown = (TextView) scrollTo(page, R.id.promotion_countdown);
        String before = countdown.getText().toString();
        // The countdown reads as days followed by hh:mm:ss.
        assertTrue(before, before.matches("\\d+天 \\d\\d:\\d\\d:\\d\\d"));
        // Advancing the looper clock two seconds must tick the countdown to a different text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(before.equals(countdown.getText().toString()));

        // a goods tile opens its goods
        click(scrollTo(page, list -> Screens.find(list, "北岭全脂奶粉"), "北岭全脂奶粉"));
        Intent details = started();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("10031", details.getStringExtra("goodsItemId"));
        assertEquals("1003", details.getStringExtra("goodsId"));

        // the banner opens its link
        list(page).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(page.getView().findViewById(R.id.banner));
        Intent web = started();
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "doc/"));

        // the second title shows its own page
        clickText(home, "全球购");
        TestServer.idleUntil("the second title's page", () -> page(2) != null && list(page(2)).getAdapter().getItemCount() > 1);
        Set<String> second = pageTexts(page(2));
        assertTrue(second.toString(), second.contains("海外特卖") && second.contains("海外热卖") && !second.contains("为你推荐"));

        // pulling the page down loads it again
        int loads = server.calls("home/data");
        SwipeRecyclerView swipe = page(2).getView().findViewById(R.id.swipe_recycler_view);
        // Setting the refresh state on the swipe view starts the reload, and the poll waits for
        // the request and for the spinner to stop.
        swipe.setRefreshing(true);
        TestServer.idleUntil("the reload", () -> server.calls("home/data") == loads + 1 && !swipe.isRefreshing());
    }

    @Test
    public void floorsAndTheBellOpenTheirScreens() {
        HomeFragment2 page = openHome(1);

        scrollTo(page, R.id.body_list_banner).performClick();
        Intent list = started();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        // The floor's banner opens the goods list with its type, id and title.
        assertEquals(9, list.getIntExtra("type", 0));
        assertEquals("53", list.getStringExtra("id"));
        assertEquals("零食专区", list.getStringExtra("title"));

        scrollTo(page, R.id.origin_item_image).performClick();
        Intent country = started();
        assertEquals(GlobalShoppingActivity.class.getName(), country.getComponent().getClassName());
        assertEquals("1", country.getStringExtra("country_id"));
        assertEquals("日本", country.getStringExtra("country_name"));
        scrollTo(page, R.id.origin_floor_more).performClick();
        assertEquals(GlobalAreaActivity.class.getName(), started().getComponent().getClassName());

        scrollTo(page, R.id.flat_img).performClick();
        assertEquals(server.baseUrl() + "doc/global.html", started().getStringExtra("url"));

        // the article opens with a shared-element transition, after which the page lays out no more
        click(scrollTo(page, R.id.img_txt_title));
        Intent article = started();
        assertEquals(ImgTxtActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("58", article.getStringExtra("id"));
        assertEquals("下午茶怎么吃", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("web_string").contains("下午茶"));
        assertEquals(server.baseUrl() + "img/article-58.png", article.getStringExtra("img_url"));
        // The article gets the floor's goods as parcelables, and the second one is 10021.
        assertEquals("10021", ((HomeDataResponse.HomeFloorDetail) article.getParcelableArrayListExtra("data_list").get(1)).getProductItemId());

        main.findViewById(R.id.rlayout_message).performClick();
        assertEquals(NotificationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void limitedSaleHeroNeedsALoginWithAPhone() {
        HomeFragment2 page = openHome(1);
        scrollTo(page, R.id.promotion_hero_image).performClick();
        // With no user logged in, the hero image opens nothing and shows the login toast instead.
        assertNull(started());
        assertEquals("请先登录才能使用此功能", ShadowToast.getTextOfLatestToast());

        // logged in, the home tab asks for the user's info, which brings the phone
        Accounts.User user = server.accounts.login("13800000013", server.accounts.issueCode("13800000013"));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        // Reopening the home tab as the logged-in user makes it fetch the user's info, and the
        // poll waits until that stores the phone.
        page = openHome(1);
        TestServer.idleUntil("the user's phone", () -> "13800000013".equals(AppApplication.getPhone()));
        scrollTo(page, R.id.promotion_hero_image).performClick();
        Intent sale = started();
        assertEquals(CustomWebActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(1, sale.getIntExtra("type", 0));
        // The sale URL carries the user id and the phone fetched above.
        assertEquals(server.baseUrl() + "doc/sale.html?userId=" + user.userId + "&phoneNum=13800000013&client=1&type=1",
                sale.getStringExtra("url"));
    }

    @Test
    public void offlineTheTitlesAndALoadedPageShowFromTheCache() {
        // The first, online open is what stores the titles and page that the offline open reads
        // back.
        openHome(1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.calls("home/data");

        HomeFragment2 page = openHome(1);
        assertTrue(pageTexts(page).contains("为你推荐"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_network).getVisibility());
        // An unchanged call count shows the offline page came from the cache and not from the
        // server.
        assertEquals(requests, server.calls("home/data"));
    }

    /** Opens the scanner from the home tab's scan button, enters the code and hands the result back. */
    private void scan(String code) {
        main.findViewById(R.id.ll_qr_code).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        // The for-result start is also recorded as a plain start; popping it here keeps it from
        // being returned by a later started().
        shadowOf(main).getNextStartedActivity();
        assertEquals(AiActivity.class.getName(), scanner.intent.getComponent().getClassName());
        AiActivity ai = Robolectric.buildActivity(AiActivity.class, scanner.intent).setup().get();
        ((EditText) ai.findViewById(R.id.code_edit)).setText(code);
        ai.findViewById(R.id.confirm_button).performClick();
        // Confirming a typed code finishes the scanner, and its result code and intent are then
        // handed back to the main activity.
        assertTrue(ai.isFinishing());
        shadowOf(main).receiveResult(scanner.intent, shadowOf(ai).getResultCode(), shadowOf(ai).getResultIntent());
    }

    @Test
    public void scannedCodeOpensItsGoods() {
        openHome(1);
        // Granting the camera lets the scan button open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan("6902000100215");
        Intent[] details = new Intent[1];
        TestServer.idleUntil("the goods of the code", () -> (details[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CommodityDetailsActivity.class.getName(), details[0].getComponent().getClassName());
        assertEquals("10021", details[0].getStringExtra("goodsItemId"));
    }

    @Test
    public void unknownCodeShowsTheMessageAndOpensNothing() {
        openHome(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan("0000000000000");
        TestServer.idleUntil("the look-up's message", () -> "未找到该条码对应的商品".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code opens no activity.
        assertNull(started());
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // Asserts the intent targets the expected activity, then builds that activity from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static java.util.List<String> shown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return Screens.texts(view);
    }

    @Test
    public void countriesFloorLeadsToACountrysSortedGoods() {
        HomeFragment2 page = openHome(1);
        scrollTo(page, R.id.origin_floor_more).performClick();
        GlobalAreaActivity area = start(GlobalAreaActivity.class, started());
        RecyclerView origins = area.findViewById(R.id.origin_list);
        // The area list is ready when it holds the three countries.
        TestServer.idleUntil("the countries", () -> origins.getAdapter().getItemCount() == 3);
        // Idles and reads the texts so the rows are laid out before a child is clicked.
        shown(origins);
        origins.getChildAt(1).findViewById(R.id.iv_image).performClick();

        Intent intent = shadowOf(area).getNextStartedActivity();
        assertEquals("澳大利亚", intent.getStringExtra("country_name"));
        GlobalShoppingActivity country = start(GlobalShoppingActivity.class, intent);
        View root = country.getWindow().getDecorView();
        TestServer.idleUntil("the country's goods", () -> shown(root).contains("北岭全脂奶粉"));
        // The country page lists only that country's goods.
        assertFalse(shown(root).contains("晨露抹茶曲奇"));
        country.findViewById(R.id.filter_price).performClick();
        // After the price filter, the prices must appear high to low, compared by their position
        // among the screen's texts.
        TestServer.idleUntil("high to low", () -> shown(root).indexOf("¥129") < shown(root).indexOf("¥118")
                && shown(root).indexOf("¥118") < shown(root).indexOf("¥32.9"));
    }

    @Test
    public void recommendFloorListsItsGoodsSortedByPrice() {
        HomeFragment2 page = openHome(1);
        scrollTo(page, R.id.body_list_banner).performClick();
        CommodityListActivity list = start(CommodityListActivity.class, started());
        View root = list.getWindow().getDecorView();
        TestServer.idleUntil("the floor's goods", () -> shown(root).contains("零食专区") && shown(root).contains("晨露黑芝麻饼干"));
        assertFalse(shown(root).contains("禾田保湿面霜"));
        list.findViewById(R.id.sort_price_text).performClick();
        // Here the sort is checked by the same text order: 32.9 before 24.9 before 15.9.
        TestServer.idleUntil("by price", () -> shown(root).indexOf("¥32.9") < shown(root).indexOf("¥24.9")
                && shown(root).indexOf("¥24.9") < shown(root).indexOf("¥15.9"));
    }

    @Test
    public void articleAddsItsGoodsToTheGuestCartOrTheUsersCart() {
        HomeFragment2 page = openHome(1);
        click(scrollTo(page, R.id.img_txt_title));
        ImgTxtActivity article = start(ImgTxtActivity.class, started());
        RecyclerView products = article.findViewById(R.id.product_list);
        // Robolectric's WebView renders nothing: the HTML it was given, then its page loaded
        android.webkit.WebView web = article.findViewById(R.id.web_view);
        // The test checks the HTML handed to loadDataWithBaseURL, then reports 100% progress to
        // stand for the page having finished loading.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一杯热茶配上酥脆的曲奇"));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        java.util.List<String> texts = shown(article.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("下午茶怎么吃", "晨露抹茶曲奇", "北岭混合坚果")));

        products.getChildAt(1).findViewById(R.id.add_to_cart_layout).performClick();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Not logged in yet, so the goods goes to the guest cache and not to a server cart.
        assertEquals("10021", NoLoginCartCache.getItems(article).get(0).goodsItemId);

        Accounts.User user = server.accounts.login("13800000014", server.accounts.issueCode("13800000014"));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        // After the login, the same button adds to the user's server cart.
        products.getChildAt(0).findViewById(R.id.add_to_cart_layout).performClick();
        TestServer.idleUntil("the user's cart", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast())
                || "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()) && user.cart.size() == 1);
        assertEquals("10011", user.cart.get(0).goodsItemId);

        // the picture sheet: saving first asks for the storage permission
        article.findViewById(R.id.more).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.save_image).performClick();
        assertFalse(sheet.isShowing());
        // The sheet closes and the activity requests permissions, and the second requested
        // permission must be external-storage write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(article).getLastRequestedPermission().requestedPermissions[1]);
    }
}
