/*
 * Robolectric tests that drive CustomWebActivity the way a loaded page would. Each test opens the
 * activity with an intent whose "url" extra names the page. It then plays the page's script by
 * calling the JavaScript interface registered under "JSInterface" and draining the main looper.
 * Finally it checks what followed: started screens, the title bar, cookies, clipboard, toasts,
 * dialogs and the guest cart. The fields web and webView are set only by open, so open must come
 * first in every test before send, next or title are used. servedTitle fetches the real page over
 * HTTP to compare its title with what the screen shows.
 */
package cn.galdeza.b2c.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.coupon.ui.MyCouponActivity;
import cn.galdeza.b2c.ui.member.MemberCenterActivity;
import cn.galdeza.b2c.ui.pay.ui.PayResultActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import shopserver.Accounts;

/** Job 41: web pages with native actions (CustomWebActivity and its JavaScript interface). */
@RunWith(RobolectricTestRunner.class)
public class CustomWebTest {

    /**
     * Both stay null until open runs, and every helper except servedTitle and assertOpens reads
     * them.
     */
    private CustomWebActivity web;
    private WebView webView;

    @Before
    public void setUp() {
        // JUnit runs this before each test, so each test starts from whatever
        // AppState.freshInstall resets rather than from what an earlier test left behind.
        AppState.freshInstall();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its onCreate has already
        // registered the interface and asked the WebView to load the url before any assertion.
        web = Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
        webView = web.findViewById(R.id.web_view);
    }

    /** What a page's script sends: JSInterface.nativeFunction(JSON.stringify({funName, params})). */
    private void send(String funName, String params) {
        ((WebJsInterface) shadowOf(webView).getJavascriptInterface("JSInterface"))
                .nativeFunction("{\"funName\":\"" + funName + "\",\"params\":" + params + "}");
        // Whatever the interface call posted to the main looper (screen starts, toasts, view
        // changes) runs here, before the caller asserts. funName is pasted in unescaped and params
        // as raw JSON, so send("login", "{}") yields {"funName":"login","params":{}}.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call pops one intent from the activity's queue of started screens, or gives null
        // when none is left, so the order of next() calls must follow the order of the actions.
        return shadowOf(web).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // Only explicit intents can be checked this way, since the class name is read from the
        // intent's component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String title() {
        return ((TextView) web.findViewById(R.id.title_text)).getText().toString();
    }

    /** The title of the page the stand-in serves at that url, as WebView reads it. */
    private static String servedTitle(String url) throws IOException {
        // This is a real HTTP request to whatever serves the url, not a read through the WebView.
        try (InputStream in = new URL(url).openStream()) {
            // "." does not match line breaks, so the title must sit on one line; with a single
            // <title> the greedy group is exactly its text.
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(title.find());
            return title.group(1);
        }
    }

    @Test
    public void theHelpPageLoadsWithTheLoginCookiesAndItsTitle() throws IOException {
        Accounts.User user = MineTab.logIn("13900002201");
        MainActivity main = MineTab.open(user);
        main.findViewById(R.id.myloehu_help).performClick();
        // A one-element array lets the lambda below keep the intent it popped, since a lambda
        // cannot assign a local variable.
        Intent[] intent = new Intent[1];
        // Each poll pops one started intent, and any screen other than CustomWebActivity is
        // dropped, so the loop ends on the first web screen the click started.
        TestServer.idleUntil("the help page", () -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null
                && CustomWebActivity.class.getName().equals(intent[0].getComponent().getClassName()));
        open(intent[0]);
        String url = intent[0].getStringExtra("url");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The login's userId must already be in the cookie store for this url when the page is
        // requested.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("userId=" + user.userId));

        // The shadow WebView records loads without fetching them, so the test hands the client the
        // title the real page carries. For the help page that is "帮助中心", which the title bar must
        // then show.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, servedTitle(url));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("帮助中心", title());
    }

    @Test
    public void aPromotionPagesActionsOpenTheirScreens() throws IOException {
        // The "&" shows REDUCE_ACTIVITY_URL already carries a query string; the two ids are
        // appended to it.
        String url = ApiUrls.REDUCE_ACTIVITY_URL + "&activityId=71&storeActivityId=3";
        open(new Intent().putExtra("url", url));
        assertEquals("满减活动", servedTitle(url));
        send("title_fun", "{\"title\":\"满减活动\"}");
        assertEquals("满减活动", title());

        send("goods_detail_fun", "{\"goodsId\":\"1001\",\"goodsItemId\":\"10011\"}");
        Intent details = next();
        assertOpens(CommodityDetailsActivity.class, details);
        assertEquals("10011", details.getStringExtra("goodsItemId"));
        assertEquals("1001", details.getStringExtra("goodsId"));
        send("back_coupons", "{}");
        assertOpens(MyCouponActivity.class, next());
        send("member_fun", "{}");
        assertOpens(MemberCenterActivity.class, next());
        send("login", "{}");
        assertOpens(LoginActivity.class, next());
        send("addAddress_fun", "{}");
        Intent add = next();
        assertOpens(EditorAddressActivity.class, add);
        assertEquals(1, add.getIntExtra("AddressEditorType", 0));
        send("addressList_fun", "{\"goodsSource\":1}");
        // The address picker is started for a result, so it sits in a separate queue from next().
        // The test expects goodsSource 1 to come through as AddressPayType 1.
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertOpens(ManageAddressActivity.class, pick);
        assertEquals(1, pick.getIntExtra("AddressManageType", 0));
        assertEquals(1, pick.getIntExtra("AddressPayType", 0));

        // Only the click below is expected to start a screen, because next() returns the first
        // screen started after the address picker and that must be the cart list.
        send("goto_shopping_cart", "{}");
        web.findViewById(R.id.cart_button).performClick();
        assertOpens(ShoppingCartListActivity.class, next());
        send("point_fun", "{}");
        // point_fun makes the help entry visible, and clicking it opens another web screen on
        // HELP_URL.
        assertEquals(View.VISIBLE, web.findViewById(R.id.help_layout).getVisibility());
        web.findViewById(R.id.help_layout).performClick();
        Intent help = next();
        assertEquals(ApiUrls.HELP_URL, help.getStringExtra("url"));
        assertEquals("帮助中心", servedTitle(ApiUrls.HELP_URL));
    }

    @Test
    public void aPageOfAnotherSiteGetsNoJavascriptInterface() {
        open(new Intent().putExtra("url", "https://example.com/offer.html"));
        assertEquals("https://example.com/offer.html", shadowOf(webView).getLastLoadedUrl());
        // The page of another host is still loaded, but no interface is registered on it, so
        // send() could not be used here.
        assertNull(shadowOf(webView).getJavascriptInterface("JSInterface"));
    }

    @Test
    public void copyAndTheGuestCartTakeWhatThePageSends() {
        open(new Intent().putExtra("url", ApiUrls.GOODS_WEB_URL + "goodsItemId=10011&hyfrom=app"));
        // The padded content shows the copy trims surrounding spaces before it reaches the
        // clipboard.
        send("copy_fun", "{\"content\":\" GZ2026 \"}");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GZ2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());

        send("addToCart", "{\"goodsItemId\":\"\"}");
        assertEquals("商品id为空错误", ShadowToast.getTextOfLatestToast());
        // A rejected empty id leaves the guest cart store empty, which getItems reports as null
        // rather than as an empty list.
        assertNull(NoLoginCartCache.getItems(web));
        send("addToCart", "{\"goodsItemId\":\"10011\"}");
        assertEquals(web.getString(R.string.add_cart_success), ShadowToast.getTextOfLatestToast());
        assertEquals("10011", NoLoginCartCache.getItems(web).get(0).goodsItemId);
    }

    @Test
    public void payByPointsOpensTheCashierOrTheResultWhenNothingIsLeftToPay() {
        open(new Intent().putExtra("url", ApiUrls.HELP_URL));
        send("pay_fun", "{\"isZero\":0,\"orderCode\":\"P2026001\",\"totalPrice\":12.5,\"totalPoints\":500}");
        Dialog cashier = null;
        // Several dialogs may have been shown; the last one holding the cashier's price view is
        // kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            cashier = dialog.findViewById(R.id.mine_cshop_price_tv) != null ? dialog : cashier;
        }
        // the cashier then asks the stand-in for the pay types (PayDialog closes itself where none come)
        assertEquals("¥12.50", ((TextView) cashier.findViewById(R.id.mine_cshop_price_tv)).getText().toString());

        // With isZero 1 there is nothing left to pay, so no cashier is expected; the result screen
        // opens with TYPE 5 and the order code.
        send("pay_fun", "{\"isZero\":1,\"orderCode\":\"P2026002\",\"totalPrice\":0,\"totalPoints\":900}");
        Intent result = next();
        assertOpens(PayResultActivity.class, result);
        assertEquals(5, result.getIntExtra("TYPE", 0));
        assertEquals("P2026002", result.getStringExtra("orderCode"));
    }
}
