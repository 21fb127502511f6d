/*
 * Checks the cart of a user who is not logged in. Goods go into NoLoginCartCache from a goods
 * page's spec dialog, and the cart button's intent is then used to build a standalone
 * ShoppingCartListActivity. The test reads the priced total after each change and reads the cache
 * itself through cached(). It also checks that settling sends the guest to the login screen and
 * that deleting in edit mode empties the cache.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.commoditydetails.ui.SpecAndCartTest;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

/** A guest's cart: the goods wait in NoLoginCartCache and NO_LOGIN_CART_LIST prices them. */
@RunWith(RobolectricTestRunner.class)
public class GuestCartTest {

    private ShoppingCartListActivity cart;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /**
     * Uses the same tall exact layout as the logged-in cart test, so every row and the bottom bar
     * are laid out.
     */
    private List<String> shown() {
        View decor = cart.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 20000);
        return Screens.texts(decor);
    }

    private String total() {
        TextView view = cart.findViewById(R.id.nologin_cart_total_money_text);
        return view == null ? "" : view.getText().toString();
    }

    private View button(int id) {
        // Lays the window out before the lookup; findViewById returns the first match, and the
        // cart holds a single row, so that match is the row's button.
        shown();
        return cart.findViewById(id);
    }

    private NoLoginCartListRequest.GoodsItemInfo cached() {
        // Also asserts that the cache holds exactly one goods, the one added on the goods page.
        List<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(cart);
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    public void goodsAddedAsAGuestArePricedEditedAndSettleAsksForALogin() {
        CommodityDetailsActivity page = SpecAndCartTest.open("1002", "10021");
        Dialog spec = SpecAndCartTest.specDialog(page, R.id.commodity_bottom_add_to_cart);
        // One tap on plus makes the spec quantity 2 before it is added to the cart.
        spec.findViewById(R.id.spec_plus).performClick();
        spec.findViewById(R.id.spec_confirm).performClick();
        TestServer.idleUntil("the cache", () -> NoLoginCartCache.getItems(page) != null);

        page.findViewById(R.id.commodity_bottom_cart).performClick();
        // The goods page starts the cart for a result, and the test builds that activity itself
        // from the recorded intent.
        ShadowActivity.IntentForResult standalone = shadowOf(page).getNextStartedActivityForResult();
        cart = Robolectric.buildActivity(ShoppingCartListActivity.class, standalone.intent).setup().get();
        // Two of 10021 at 32.90 each make 65.80.
        TestServer.idleUntil("the priced cart", () -> "65.80".equals(total()));
        assertTrue(shown().contains("北岭混合坚果"));

        button(R.id.increaseButton).performClick();
        // The increase makes the quantity 3, so 3 × 32.90 = 98.70, and the cached quantity
        // follows.
        TestServer.idleUntil("three", () -> "98.70".equals(total()));
        assertEquals(3, cached().quantity);
        button(R.id.actionLayout).performClick();
        TestServer.idleUntil("unselected", () -> "0.00".equals(total()));
        // The cache stores selection as an int, with 0 for unselected.
        assertEquals(0, cached().isSelected);
        button(R.id.actionLayout).performClick();
        TestServer.idleUntil("selected", () -> "98.70".equals(total()));

        button(R.id.cart_settlement_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because an activity started from a fragment carries
        // the fragment's own request code there.
        assertEquals(200, login.requestCode & 0xffff); // started by the cart fragment

        button(R.id.cart_header_alone_edit_text).performClick();
        button(R.id.cart_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        TestServer.idleUntil("the empty cart", () -> shown().contains("购物车还是空的"));
        // An empty cache may read back as either null or an empty list.
        assertTrue(NoLoginCartCache.getItems(cart) == null || NoLoginCartCache.getItems(cart).isEmpty());
    }
}
