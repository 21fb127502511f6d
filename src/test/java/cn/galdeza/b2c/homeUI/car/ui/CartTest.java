/*
 * Drives the cart tab of MainActivity under Robolectric against the in-process TestServer. Each
 * test logs a server-side user in, sets up that user's cart, history or network state, opens the
 * tab, then waits on the shown totals or texts and checks the server's record for the same change.
 * The static helpers logIn, openCartTab, shown and row have package visibility and take the
 * activity as an argument. The field main is set by each test before text and waitFor read it, so
 * those two must not run earlier. Rows are found by their exact goods name after a full-height
 * layout.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.pay.ui.PayActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import shopserver.Accounts;
import shopserver.ShopServer;

/** The cart tab: CartFragment with CartFragment2 (the cart), CartHistoryFragment (empty) and CartHeaderFragment (error). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Set by each test from openCartTab; text and waitFor read it, so it must be assigned before
     * either runs.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test starts from AppState.freshInstall and then logs in its own phone number, so no
        // two tests share a server user.
        AppState.freshInstall();
    }

    /**
     * Logs the phone in on the shared TestServer with a code the server issues, then saves the
     * user id and token in AppApplication. The tests change the returned record before opening
     * screens and read it afterwards to see what the app sent.
     */
    static Accounts.User logIn(String phone) {
        ShopServer server = TestServer.get();
        Accounts.User user = server.accounts.login(phone, server.accounts.issueCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        return user;
    }

    static MainActivity openCartTab() {
        // setup runs create, start and resume; idling the main looper lets posted startup work
        // finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities that MainActivity starts on its way in are popped one by one, idling after
        // each, until none is queued, so a later getNextStartedActivity sees only intents caused
        // by the test.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        return main;
    }

    private String text(int id) {
        TextView view = main.findViewById(id);
        // A missing view reads as an empty string, so waitFor keeps polling instead of throwing
        // while the cart screen is not yet inflated.
        return view == null ? "" : view.getText().toString();
    }

    /** The texts the screen shows, after a layout of the cart list on a tall screen. */
    static List<String> shown(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // Exactly 1080 by 20000 pixels makes the window tall enough that every cart row is laid
        // out and bound, not only those a phone screen would hold, so Screens.texts can see them
        // all.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 20000);
        return Screens.texts(decor);
    }

    /** The cart row of a goods, by its name. */
    static View row(MainActivity main, String name) {
        // Lays the screen out first so that rows below the fold exist. If the name is missing, or
        // the first view with that text is not a nameView, nameView gives null and the loop throws
        // a NullPointerException. The row is taken as the nearest ancestor that contains an
        // actionLayout.
        shown(main);
        View view = nameView(main.findViewById(R.id.cart_list_view), name);
        while (view.findViewById(R.id.actionLayout) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View nameView(View view, String name) {
        View found = withText(view, name);
        // Only the first view with the text, in depth-first order, is checked; a later nameView
        // with the same text is never reached.
        return found != null && found.getId() == R.id.nameView ? found : null;
    }

    private static View withText(View view, String name) {
        // Matches the whole text exactly, checking a view before its children in index order, and
        // returns the first hit or null.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitFor(String total) {
        // Polls through TestServer.idleUntil until the text of nologin_cart_total_money_text
        // equals the given amount exactly, written with two decimals as in "157.70".
        TestServer.idleUntil("the total " + total, () -> total.equals(text(R.id.nologin_cart_total_money_text)));
    }

    @Test
    public void theCartIsEditedAndItsTotalsFollow() throws InterruptedException {
        // The asserted totals fit these prices: two 晨露抹茶曲奇 at 24.90 each (49.80), 北岭混合坚果 at 32.90
        // and 禾田保湿面霜 at 75.00, together 157.70. The reduction line's 50.2 is 100 − 49.80.
        Accounts.User user = logIn("13800190001");
        Accounts.cartLine(user, "10011").quantity = 2;
        Accounts.cartLine(user, "10021").quantity = 1;
        Accounts.cartLine(user, "10041").quantity = 1;
        main = openCartTab();
        waitFor("157.70");
        assertEquals("¥13.29", text(R.id.nologin_cart_totle_money_text));
        // the floating top button (a view that can be dragged) takes a tap of a tenth of a second
        View top = main.findViewById(R.id.cart_icon_top);
        List<View> tapped = new ArrayList<>();
        top.setOnClickListener(tapped::add);
        // Both events carry the same down time and lie 100 ms apart in event time; the listener is
        // replaced by one that records each click, so the assertion counts the clicks the view let
        // through: one.
        long now = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(100);
        top.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, tapped.size());
        List<String> texts = shown(main);
        // Counted over the full-height layout, so a repeated store header in a lower row would
        // also be caught.
        assertEquals(1, texts.stream().filter("店铺：晨露海外旗舰店"::equals).count());
        assertTrue(texts.contains("还差50.2元，商品满100元减10元"));
        assertTrue(texts.contains("还差167.1元，获赠10元优惠劵"));
        // the reduction's row opens its activity page
        View promotion = withText(main.findViewById(R.id.cart_list_view), "还差50.2元，商品满100元减10元");
        // Climbs from the text to the nearest ancestor with a click listener, the view the app
        // made clickable for the promotion.
        while (!promotion.hasOnClickListeners()) {
            promotion = (View) promotion.getParent();
        }
        promotion.performClick();
        Intent activityPage = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), activityPage.getComponent().getClassName());
        // The activity ids follow an '&' because REDUCE_ACTIVITY_URL already carries a query.
        assertEquals(ApiUrls.REDUCE_ACTIVITY_URL + "&activityId=301&storeActivityId=301", activityPage.getStringExtra("url"));

        // a quantity typed in: the reduction is reached
        row(main, "晨露抹茶曲奇").findViewById(R.id.quantityView).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.quantityInput)).setText("5");
        quantity.findViewById(R.id.button_confirm).performClick();
        waitFor("222.40");
        // user.cart.get(0) is the first line added, 10011, so this checks that the server holds
        // the typed quantity and not only the screen.
        assertEquals(5, user.cart.get(0).quantity);
        assertTrue(shown(main).contains("已购满100元，已减10元"));
        // One fewer brings the subtotal to 99.60, under 100, so the reduction is lost: 222.40 −
        // 24.90 + 10 = 207.50.
        row(main, "晨露抹茶曲奇").findViewById(R.id.decreaseButton).performClick();
        waitFor("207.50");

        // one goods unselected, then all selected again
        row(main, "禾田保湿面霜").findViewById(R.id.actionLayout).performClick();
        waitFor("132.50");
        assertFalse(Accounts.cartLine(user, "10041").selected);
        assertFalse(((CheckBox) main.findViewById(R.id.cart_select_all_check_box)).isChecked());
        // Select all restores 207.50, so every line is selected again before edit mode.
        main.findViewById(R.id.cart_select_all_layout).performClick();
        waitFor("207.50");

        // in edit mode: the selected goods to the favourites, then deleted
        main.findViewById(R.id.cart_header_edit_text).performClick();
        row(main, "北岭混合坚果").findViewById(R.id.actionLayout).performClick();
        waitFor("174.60");
        main.findViewById(R.id.cart_settlement_button).performClick();
        TestServer.idleUntil("the favourites", () -> "已移入收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.favorites.contains("10011") && user.favorites.contains("10041") && !user.favorites.contains("10021"));
        // Delete removes only the selected lines. The 0.00 total follows because the one line
        // left, 10021, is unselected.
        main.findViewById(R.id.cart_delete_button).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("删除后无法恢复，确定删除选中的商品吗？", ((TextView) delete.findViewById(R.id.message)).getText().toString());
        delete.findViewById(R.id.button_confirm).performClick();
        waitFor("0.00");
        assertEquals(1, user.cart.size());
        assertEquals("10021", user.cart.get(0).goodsItemId);
    }

    @Test
    public void settleAsksForAnAddressFirst() {
        // This user has no address, so the first settle stops with a toast and opens the address
        // editor with AddressEditorType 1.
        Accounts.User user = logIn("13800190002");
        Accounts.cartLine(user, "10021").quantity = 1;
        main = openCartTab();
        waitFor("32.90");
        main.findViewById(R.id.cart_settlement_button).performClick();
        TestServer.idleUntil("the address check", () -> "请先填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorAddressActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("AddressEditorType", 0));

        // The enabled address is added to the server record without reopening the tab, so the test
        // relies on the app checking addresses again on the second tap.
        JSONObject address = new JSONObject();
        address.put("addressId", "601");
        address.put("enable", 1);
        user.addresses.add(address);
        main.findViewById(R.id.cart_settlement_button).performClick();
        // The one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] pay = new Intent[1];
        TestServer.idleUntil("PayActivity", () -> (pay[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(1, pay[0].getIntExtra("pay_source", 0));
        assertEquals(1, pay[0].getIntExtra("goodsSource", 0));
    }

    @Test
    public void anEmptyCartShowsTheGoodsLastViewed() {
        // The cart stays empty and one goods is marked as viewed, so the tab is expected to show
        // that goods in its history list.
        Accounts.User user = logIn("13800190003");
        user.viewed.add("10031");
        main = openCartTab();
        TestServer.idleUntil("the history", () -> shown(main).contains("北岭全脂奶粉"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_container).getVisibility());
    }

    @Test
    public void offlineTheErrorViewShowsAndItsReloadLoadsTheCart() {
        Accounts.User user = logIn("13800190004");
        Accounts.cartLine(user, "10051").quantity = 1;
        // The active NetworkInfo is kept so it can be restored; setting null leaves the app with
        // no connection while the tab first loads.
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        main = openCartTab();
        TestServer.idleUntil("the error view", () -> shown(main).contains("购物车加载失败，请重新加载"));

        // With the connection restored, clicking head_edit_text, the reload in the error view,
        // must fetch the cart: one 10051 line gives 15.90.
        network.setActiveNetworkInfo(connected);
        main.findViewById(R.id.head_edit_text).performClick();
        waitFor("15.90");
    }
}
