/*
 * Robolectric tests that call the cn.veltelio SDK in the order an integrating app would. They
 * cover the service config, the marketing update for an ad place, loading and showing ads,
 * reporting failed loads, and the deep-link router. setUp resets app state and hands the
 * application to MWConfiguration before each test, and declareAppKey plants the MW_APPKEY manifest
 * value the SDK needs. Outcomes are read back from the SDK's stored preferences and from the
 * per-path request counts of TestServer.ads(). The results list is shared by marketingOf and the
 * listeners.
 */
package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.galdeza.b2c.ui.welcome.ui.WelcomeActivity;
import cn.veltelio.ad.api.AdResponseHandler;
import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.domain.RenderAd;
import cn.veltelio.ad.feed.AdViewWithLeftPic;
import cn.veltelio.ad.loader.AdLoader;
import cn.veltelio.common.ActivityLauncher;
import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.util.PreferencesHelper;

/** Job 43: the calls of the cn.veltelio SDK as an app that integrates it makes them. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private Application app;
    /**
     * marketingOf clears this and its callback appends "key:updated"; the feed test's listener
     * also appends failure messages here.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppState.freshInstall();
        app = RuntimeEnvironment.getApplication();
        // Every SDK call in the tests comes after this, with the application as the context.
        MWConfiguration.initContext(app);
    }

    /** The app key the integrating app declares in its manifest. */
    private void declareAppKey(String key) {
        Bundle meta = new Bundle();
        meta.putString("MW_APPKEY", key);
        // Writing into the package info held by the shadow package manager means meta-data later
        // read for this package carries MW_APPKEY; without this call the key is absent, as the
        // first config test relies on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private static String pref(String key) {
        // Gives null for a key never stored, which the config test uses to show nothing was kept.
        return PreferencesHelper.getInstance().getString(key);
    }

    /** Waits until the service has had the request and its reply has reached the main looper. */
    private static void settle(String path, int count) throws InterruptedException {
        // A reached count only proves the request arrived. The pause gives the reply time to be
        // posted, and idling then runs it on the main looper.
        TestServer.idleUntil(path, () -> TestServer.ads().calls(path) >= count);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceConfigIsKeptOnlyForADeclaredAppKey() throws InterruptedException {
        // The count is read first so the wait is for one request more than were already made,
        // whatever earlier calls left.
        int asked = TestServer.ads().calls("config/v2");
        ServiceConfigHelper.getInstance().requestServiceConfig();
        settle("config/v2", asked + 1);
        // Without a declared key the request is still sent, as the wait above proves, but no "dpt"
        // value is kept.
        assertNull(pref("dpt"));

        declareAppKey("gz-demo-key");
        ServiceConfigHelper.getInstance().requestServiceConfig();
        // With a key the reply is stored, so the test waits on the stored value instead of the
        // request count.
        TestServer.idleUntil("the config", () -> pref("dpt") != null);
        assertEquals("30", pref("dpt"));
        assertEquals("#FF6600", pref("float_bc"));
        assertEquals("galdeza-store", pref("c_id"));
        assertTrue(pref("u_id").startsWith("u-"));
    }

    private Marketing marketingOf(String key) {
        results.clear();
        // The callback receives the place key and whether it was updated; the wait below ends
        // after its first call.
        ServiceConfigHelper.requestMarketingUpdate(key, (k, updated) -> results.add(k + ":" + updated));
        TestServer.idleUntil("the marketing update", () -> !results.isEmpty());
        // The entry is parsed from what the SDK stored under "marketing_sp". For a place the
        // update does not know, that may be older data, which is why the second call in the next
        // test ignores the returned value.
        MarketingResponse response = JSON.parseObject(pref("marketing_sp"), MarketingResponse.class);
        return response.getData().get(0);
    }

    @Test
    public void marketingUpdateKeepsThePlaceAndItsStyle() {
        declareAppKey("gz-demo-key");
        Marketing marketing = marketingOf("order_feed");
        assertEquals("[order_feed:true]", results.toString());
        assertEquals("order_feed", marketing.k);
        assertEquals("p", marketing.act);
        // The place's style is kept under "float_style_" plus its key, here
        // "float_style_order_feed".
        assertEquals("{\"bc\":\"#1E88E5\",\"tc\":\"#FFFFFF\"}", pref("float_style_order_feed"));

        marketingOf("no_such_place");
        assertEquals("[no_such_place:false]", results.toString());
    }

    @Test
    public void anAdLoadsShowsInAFeedViewAndItsClickOpensItsPage() {
        declareAppKey("gz-demo-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RenderAd> shown = new ArrayList<>();
        AdRenderListener listener = new AdRenderListener() {
            @Override
            public void success(RenderAd renderAd) {
                shown.add(renderAd);
            }

            @Override
            public void failed(String message) {
                results.add(message);
            }
        };
        for (String place : new String[]{"home_feed", "order_feed"}) {
            Marketing marketing = marketingOf(place);
            new AdLoader(marketing.tp, marketing.act).loadAd(place, listener);
            // The wait ends at one shown ad for home_feed and two after order_feed. So
            // shown.get(0) belongs to home_feed and shown.get(1) to order_feed.
            TestServer.idleUntil("the ad of " + place, () -> shown.size() == (place.equals("home_feed") ? 1 : 2));
        }
        assertEquals("冬季进口零食节", shown.get(0).title);
        assertEquals("满199减30，全场包邮", shown.get(0).description);
        assertEquals(TestServer.ads().baseUrl() + "img/ad-snacks.png", shown.get(0).imageUrl);
        assertEquals("会员专享好礼", shown.get(1).title);
        // Loading home_feed's ad is expected to report exactly one impression to the service.
        TestServer.idleUntil("the impression", () -> TestServer.ads().calls("track/imp/home_feed") == 1);

        // The view is built only after both ads have loaded, and idling lets it lay out. It must
        // then hold four children, the fourth laid out with a positive width and visible.
        AdViewWithLeftPic feed = new AdViewWithLeftPic(activity);
        activity.setContentView(feed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, feed.getChildCount());
        assertTrue(feed.getChildAt(3).getWidth() > 0 && feed.getChildAt(3).getVisibility() == View.VISIBLE);

        // Opening the ad starts WebViewActivity with the ad's page URL and reports one click for
        // the place.
        AdResponseHandler.openAdUrl(activity, "home_feed");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = TestServer.ads().baseUrl() + "page/home_feed.html";
        assertEquals(url, page.getStringExtra(ActivityLauncher.EXTRA_URL));
        TestServer.idleUntil("the click", () -> TestServer.ads().calls("track/click/home_feed") == 1);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The first child of the content view is taken to be the WebView, and its last load must
        // be the ad page.
        assertEquals(url, shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void anAdThatCannotBeFetchedIsReportedAsFailed() {
        declareAppKey("gz-demo-key");
        List<String> failed = new ArrayList<>();
        AdRenderListener listener = new AdRenderListener() {
            @Override
            public void success(RenderAd renderAd) {
            }

            @Override
            public void failed(String message) {
                failed.add(message);
            }
        };
        // one place asks its source by GET, the other by POST
        for (String place : new String[]{"home_feed", "order_feed"}) {
            Marketing marketing = marketingOf(place);
            // Each place's source is pointed at a path of the ad service that the test expects to
            // fail, so only failed() should be called. The wait counts one failure after home_feed
            // and two after order_feed.
            marketing.tp.au = TestServer.ads().baseUrl() + "ad/gone";
            new AdLoader(marketing.tp, marketing.act).loadAd(place, listener);
            TestServer.idleUntil("the failure of " + place, () -> failed.size() == (place.equals("home_feed") ? 1 : 2));
        }
    }

    @Test
    public void theRouterOpensThePageThatTakesTheLinkAndNothingElse() {
        // The activity is only constructed, without setup, so its own lifecycle starts no screen
        // that would disturb the queue checked below.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        Uri link = Uri.parse("galdeza://goods/1001");
        MLinkAPIFactory.createAPI(welcome).router(welcome, link);
        // While no activity declares a filter for the "galdeza" scheme, the router starts nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("galdeza");
        // Registering VIEW, DEFAULT and the scheme for CustomWebActivity makes that screen resolve
        // the link. The router must then start it with the link as its data.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, CustomWebActivity.class), filter);
        MLinkAPIFactory.createAPI(welcome).router(welcome, link);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
    }
}
