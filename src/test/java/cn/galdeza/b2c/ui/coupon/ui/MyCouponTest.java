/*
 * Drives the Mine tab's coupon screen against TestServer: opening it from MainActivity, switching
 * between its usable, used and expired pages, and activating codes through its dialog. page
 * selects a ViewPager item, idles the looper so the fragment is attached, then finds it by the
 * "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its pages. activate
 * always reads the latest dialog, so it has to follow the filter click that opens it. After a code
 * is activated, the test taps the coupon and checks the extras its "use" intent carries for
 * CommodityListActivity.
 */
package cn.galdeza.b2c.ui.coupon.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;
import shopserver.Accounts;

/** Job 34: the Mine tab's coupons, their tabs, activation by code and "use". */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    /**
     * Each test sets this before calling page, list or activate, and all three read it.
     */
    private MyCouponActivity coupons;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private MyCouponActivity open(Accounts.User user) {
        MainActivity main = MineTab.open(user);
        return MineTab.click(main, main.findViewById(R.id.mine_ticket), MyCouponActivity.class);
    }

    /** The page of a tab (0 usable, 1 used, 2 expired), shown. */
    private View page(int tab) {
        ((ViewPager) coupons.findViewById(R.id.myorderviewpager)).setCurrentItem(tab);
        // Idling lets the pager attach the selected fragment, so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myorderviewpager + ":" + tab).getView();
    }

    private RecyclerView list(View page) {
        // The coupon list view wraps its RecyclerView, and the inner swipe_target is the list
        // itself.
        return page.findViewById(R.id.coupon_list).findViewById(R.id.swipe_target);
    }

    /** Types the code into the activation dialog and confirms it. */
    private Dialog activate(String code) {
        coupons.findViewById(R.id.filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.coupon_activation_dialog_input)).setText(code);
        dialog.findViewById(R.id.coupon_activation_dialog_ok).performClick();
        return dialog;
    }

    @Test
    public void anActivatedCouponIsUsableAndItsUseListsItsGoods() {
        Accounts.User user = MineTab.logIn("13900000201");
        coupons = open(user);
        // A fresh user has no usable coupons, so the empty layout shows first; waiting for it
        // ensures the first load has finished before anything is activated.
        TestServer.idleUntil("the usable coupons", () -> page(0).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        activate("new10a");
        TestServer.idleUntil("the activation", () -> list(page(0)).getChildCount() == 1);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page(0).findViewById(R.id.empty_layout).getVisibility());
        // The code was typed in lower case and is stored upper-cased.
        assertEquals("NEW10A", user.coupons.get(0).getString("ticketCode"));
        View coupon = list(page(0)).getChildAt(0);
        assertEquals("新人现金券", ((TextView) coupon.findViewById(R.id.mylehu_coupon_list_item_name)).getText().toString());
        assertEquals("2026.01.01-2099.12.31", ((TextView) coupon.findViewById(R.id.mylehu_coupon_list_item_time)).getText().toString());
        // Activating a coupon adds nothing to the expired page.
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.empty_layout).getVisibility());

        coupon.findViewById(R.id.mylehu_coupon_list_item_container).performClick();
        // Only the started intent is checked; the next activity is never built.
        Intent use = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), use.getComponent().getClassName());
        Bundle extras = use.getExtras();
        assertEquals(10, extras.getInt("type"));
        assertEquals("301", extras.getString("id"));
        assertEquals("1", extras.getString("usingRange"));
        assertEquals("10", extras.getString("reduceValue"));
        assertEquals("", extras.getString("condition"));
        assertEquals("新人专享", extras.getString("couponName"));
        assertEquals("2099.12.31", extras.getString("endTime"));
    }

    @Test
    public void emptyUnknownExpiredAndRepeatedCodesAreRefused() {
        coupons = open(MineTab.logIn("13900000202"));
        // Counting requests before the blank code lets the assertion below prove that a blank code
        // never reaches the server.
        int requests = TestServer.get().calls("coupon/activate");
        activate("  ");
        assertEquals(coupons.getString(R.string.mylehu_coupon_activation_dialog_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, TestServer.get().calls("coupon/activate"));

        String[][] refused = {{"NOPE1", "优惠券码不存在"}, {"NY15A", "该优惠券已过期"}, {"BL20A", null}, {"BL20A", "您已激活过该优惠券"}};
        for (String[] code : refused) {
            // Resetting first keeps the wait from matching an earlier toast, such as the success
            // toast of the first BL20A.
            ShadowToast.reset();
            activate(code[0]);
            // A null message marks the one code expected to succeed; the second BL20A then has to
            // get the repeat refusal.
            String expected = code[1] == null ? "激活成功" : code[1];
            TestServer.idleUntil(code[0], () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
