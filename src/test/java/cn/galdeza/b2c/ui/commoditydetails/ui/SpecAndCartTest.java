/*
 * Checks the spec dialog of the goods page and what its confirm button does to the cart. A
 * logged-in user's choice goes into the test server's cart. A guest's choice goes into
 * NoLoginCartCache. A sold-out spec is disabled, and a quantity beyond the stock is refused,
 * leaving the cart as it was. The static logIn, open and specDialog helpers are also used by the
 * other goods-page tests, so a change to them reaches those tests too.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;
import shopserver.ShopServer;

/** Choose a spec and add to cart on the goods page: SpecSelectDialog, CART_ADD_URL or the guest cache. */
@RunWith(RobolectricTestRunner.class)
public class SpecAndCartTest {

    private CommodityDetailsActivity activity;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /**
     * Logs in on the test server with a freshly issued code and saves the user id and token
     * through AppApplication, so the app sends its requests as that user.
     */
    public static Accounts.User logIn(String phone) {
        ShopServer server = TestServer.get();
        Accounts.User user = server.accounts.login(phone, server.accounts.issueCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        return user;
    }

    /**
     * Starts the page with the goods and item ids as extras and returns only once the goods name
     * is shown, so callers read a filled page.
     */
    public static CommodityDetailsActivity open(String goodsId, String goodsItemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("goodsItemId", goodsItemId);
        CommodityDetailsActivity activity = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.commodity_basic_info_name);
        TestServer.idleUntil("the goods", () -> name.length() > 0);
        return activity;
    }

    /** Taps a button of the page and waits for the spec dialog that it opens. */
    public static Dialog specDialog(CommodityDetailsActivity activity, int button) {
        try {
            Thread.sleep(550); // the page drops a second tap within half a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The dialog shown before the tap is remembered, so that an older dialog is not taken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(button).performClick();
        TestServer.idleUntil("the spec dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.spec_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Two plus taps from the starting quantity of 1 give 3; confirm then adds to the cart, and the
     * success toast is awaited.
     */
    private void addThree(Dialog dialog) {
        dialog.findViewById(R.id.spec_plus).performClick();
        dialog.findViewById(R.id.spec_plus).performClick();
        assertEquals("3", text(dialog, R.id.spec_quantity));
        dialog.findViewById(R.id.spec_confirm).performClick();
        TestServer.idleUntil("the toast", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedInTheChosenSpecAndQuantityGoIntoTheCart() {
        Accounts.User user = logIn("13800150001");
        activity = open("1004", "10041");
        Dialog dialog = specDialog(activity, R.id.commodity_bottom_add_to_cart);
        assertEquals("已选：50ml", text(dialog, R.id.spec_selected));
        ViewGroup tags = dialog.findViewById(R.id.spec_group_tags);
        tags.getChildAt(1).performClick();
        assertEquals("已选：100ml", text(dialog, R.id.spec_selected));
        assertEquals("¥158", text(dialog, R.id.spec_price));
        assertEquals("库存10件", text(dialog, R.id.spec_stock));
        addThree(dialog);

        assertEquals(1, user.cart.size());
        // The second tag chose item 10042, so the cart holds that item rather than the 10041 the
        // page was opened with.
        assertEquals("10042", user.cart.get(0).goodsItemId);
        assertEquals(3, user.cart.get(0).quantity);
        // Confirming also carries the chosen spec back to the page's spec line.
        assertEquals("100ml", ((TextView) activity.findViewById(R.id.commodity_basic_info_spec_name)).getText().toString());
    }

    @Test
    public void asAGuestTheGoodsWaitInTheCache() {
        // a located city, which the page maps to ids through the area table when it reloads
        RuntimeEnvironment.getApplication().getSharedPreferences("currentCity", 0).edit()
                .putString("cityName", "深圳市").putString("areaName", "南山区").commit();
        // There is no login here, so the add goes to the local guest cache instead of the server.
        activity = open("1004", "10041");
        addThree(specDialog(activity, R.id.commodity_bottom_add_to_cart));

        // No tag was tapped, so the cached item is the opened 10041 with the quantity of 3.
        List<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(activity);
        assertEquals(1, items.size());
        assertEquals("10041", items.get(0).goodsItemId);
        assertEquals(3, items.get(0).quantity);
    }

    @Test
    public void aSoldOutSpecCannotBeChosenAndTheCartKeepsToTheStock() {
        Accounts.User user = logIn("13800150002");
        activity = open("1001", "10011");
        Dialog dialog = specDialog(activity, R.id.commodity_bottom_add_to_cart);
        ViewGroup tags = dialog.findViewById(R.id.spec_group_tags);
        // The first spec can be chosen, while the second, which is sold out, is disabled.
        assertTrue(tags.getChildAt(0).isEnabled());
        assertFalse(tags.getChildAt(1).isEnabled());

        // Setting the user's 10011 cart line to 49 on the server sets up the stock check; adding 2
        // more is refused, and the line stays at 49.
        Accounts.cartLine(user, "10011").quantity = 49;
        dialog.findViewById(R.id.spec_plus).performClick();
        dialog.findViewById(R.id.spec_confirm).performClick();
        TestServer.idleUntil("the refusal", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(49, user.cart.get(0).quantity);
    }
}
