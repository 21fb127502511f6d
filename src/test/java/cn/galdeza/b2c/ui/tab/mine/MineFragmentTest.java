/*
 * Drives MainActivity opened on its fourth tab under Robolectric, once logged out and once logged
 * in through MineTab, and checks what MineFragment shows and which screen each entry starts. Every
 * test begins from AppState.freshInstall. openMineTab then builds the activity and drains the main
 * looper and any screens a first launch starts, so later getNextStartedActivity calls see only
 * what the test's own taps start. Logged-in tests first shape the server-side Accounts.User (name,
 * grade, card, orders), then wait with TestServer.idleUntil for the fragment's reply to reach its
 * views.
 */
package cn.galdeza.b2c.ui.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Calls;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;

/** Job 30: MainActivity's fourth tab, logged out and logged in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Static, so it keeps counting across test methods in one run and each logIn gets a phone no
     * earlier test used.
     */
    private static int nextPhone;
    private MainActivity main;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private static Accounts.User logIn() {
        // Pads the counter to four digits, so the third call gives 13600000003, eleven digits;
        // past 9999 the format widens and the number grows to twelve digits.
        return MineTab.logIn("1360000" + String.format("%04d", ++nextPhone));
    }

    private void openMineTab() {
        // The tab_index extra of 3 picks the fourth tab, so indexes count from 0.
        Intent tab = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("tab_index", 3);
        main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        // Runs the work posted during creation, such as the fragment's first load, before any view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // a first launch also shows the guide
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // view is not in the activity's layout.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it opened. */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Idles after the click so a handler that posts its startActivity still counts; where the
        // tap started nothing the result is null and the caller's getComponent throws.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Adds count orders with the same status to the user's order list on the test server; the
     * fragment sees them only at its next load of the user's info.
     */
    private static void order(Accounts.User user, String status, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject order = new JSONObject();
            order.put("status", status);
            user.orders.add(order);
        }
    }

    @Test
    public void loggedInTabShowsTheUserBadgesAndCardAndOpensEachEntry() {
        // Everything below is set on the server's record before the tab opens, so the very first
        // load already carries it.
        Accounts.User user = logIn();
        user.nickName = "小王";
        user.gradeId = "2";
        user.card = new JSONObject();
        user.card.put("cardCode", "8800123");
        user.card.put("gradeId", "2");
        user.card.put("startDate", "1500000000");
        user.card.put("expiryDate", "1531536000");
        // 120 orders of status "1" and 3 of status "4": the badges below expect "..." for the
        // first count and "3" for the second, while the waiting-post badge, with no orders behind
        // it, is hidden.
        order(user, "1", 120);
        order(user, "4", 3);
        openMineTab();
        // Waits on the nickname because it changes only once the user's info reply has been
        // applied; every other view is read after it.
        TestServer.idleUntil("the user's info", () -> "小王".equals(text(R.id.tv_nickName)));

        assertEquals(user.phone, text(R.id.tv_user_name));
        assertEquals("...", text(R.id.tv_waiting_pay_count));
        assertEquals("3", text(R.id.tv_waiting_receive_count));
        assertEquals(View.GONE, main.findViewById(R.id.tv_waiting_post_count).getVisibility());
        assertEquals("No.8800123", text(R.id.card_code));
        assertEquals(View.GONE, main.findViewById(R.id.member_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.openMix).getVisibility());
        // The fragment also writes the card code and grade into preferences; grade_id is expected
        // as the int 2 although the server sent the string "2".
        PreferenceHelper prefs = PreferenceHelper.getInstance(main);
        assertEquals("8800123", prefs.getString("card_key", ""));
        assertEquals(2, prefs.getInt("grade_id", 0));

        // Each tap takes one intent from the queue that openMineTab emptied, so each assertion
        // reads the screen that very tap opened.
        assertEquals(3, tap(R.id.layout_wait_receive).getIntExtra("PageSelected", -1));
        Intent returns = tap(R.id.layout_returns);
        assertEquals("cn.galdeza.b2c.ui.order.returngood.ui.ReturnGoodsListActivity", returns.getComponent().getClassName());
        assertEquals(5, returns.getIntExtra("PageSelected", -1));
        assertEquals(0, tap(R.id.setting_account).getIntExtra("account_status", -1));
        assertEquals("cn.galdeza.b2c.ui.myfavorite.ui.MyFavoriteActivity", tap(R.id.my_favorite).getComponent().getClassName());
        assertEquals("cn.galdeza.b2c.ui.coupon.ui.MyCouponActivity", tap(R.id.mine_ticket).getComponent().getClassName());
        assertEquals("cn.galdeza.b2c.ui.shoppingcard.ShoppingCardActivity", tap(R.id.myloehu_shopping_card).getComponent().getClassName());
        assertEquals("cn.galdeza.b2c.ui.notification.ui.NotificationActivity", tap(R.id.mine_title_img).getComponent().getClassName());
        assertEquals("cn.galdeza.b2c.ui.member.MemberActivity", tap(R.id.tv_open).getComponent().getClassName());
        UserInfoResponse.UserVO userVo = (UserInfoResponse.UserVO) tap(R.id.user_info_layout).getSerializableExtra("userVo");
        assertEquals("小王", userVo.getNickName());

        // Changing the server record and then pulling to refresh checks that a refresh reloads;
        // with no orders left the waiting-pay badge is expected hidden.
        user.nickName = "老王";
        user.orders.clear();
        ((SwipeToLoadLayout) main.findViewById(R.id.refreshLayout)).setRefreshing(true);
        TestServer.idleUntil("the reload", () -> "老王".equals(text(R.id.tv_nickName)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_waiting_pay_count).getVisibility());
    }

    @Test
    public void loggedOutTabOffersTheLoginAndEntriesAskForIt() {
        openMineTab();
        // With no login the name row shows the login prompt, and member_card is shown in place of
        // openMix, the reverse of the logged-in case.
        assertEquals(main.getString(R.string.myloehu_login), text(R.id.tv_user_name));
        assertEquals("cn.galdeza.b2c.ui.userinfo.ui.LoginActivity", tap(R.id.user_info_layout).getComponent().getClassName());
        assertEquals("cn.galdeza.b2c.ui.userinfo.ui.LoginActivity", tap(R.id.layout_wait_pay).getComponent().getClassName());
        // Besides starting LoginActivity, the waiting-pay entry raises a please-login toast.
        assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals("cn.galdeza.b2c.ui.userinfo.ui.LoginActivity", tap(R.id.my_address).getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.member_card).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.openMix).getVisibility());
        assertEquals("cn.galdeza.b2c.ui.userinfo.ui.LoginActivity", tap(R.id.member_status).getComponent().getClassName());
    }

    @Test
    public void contactDialsTheServersHotlineOnceCallingIsAllowed() {
        logIn();
        openMineTab();
        // Opens the service dialog; its number row asks for CALL_PHONE before dialling anything.
        main.findViewById(R.id.contact_service).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        service.findViewById(R.id.phone_servcie_text).performClick();
        // The permission request may come from posted work, so the test waits for it rather than
        // idling once.
        TestServer.idleUntil("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The shadow records the permission request but never answers it, so the test grants the
        // permission on the application and calls the fragment's callback by hand with request
        // code 102.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Finds MineFragment among the activity's attached fragments; get() throws if none is
        // attached.
        main.getSupportFragmentManager().getFragments().stream().filter(MineFragment.class::isInstance).findFirst().get()
                .onRequestPermissionsResult(102, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Exactly one call intent is expected, dialling the hotline number the server supplies.
        List<Intent> calls = Calls.placed(main);
        assertEquals(1, calls.size());
        assertEquals("tel:400-820-1234", calls.get(0).getDataString());
    }
}
