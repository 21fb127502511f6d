/*
 * Exercises membership through the Mine tab and the member centre: buying a membership, taking the
 * gold trial, upgrading, renewing, expiry, and the member card and centre screens. The public
 * static helpers are shared with other tests: member seeds a card on the server-side user, mine
 * opens MainActivity on the Mine tab, memberCentre reaches MemberCenterActivity through the help
 * page's script bridge, page finds a tier fragment's view and cashierAmount waits for the
 * PayDialog. Card dates are epoch seconds, converted with DAY and day. Payment is never driven
 * from the UI, so orders stay unpaid until a test settles one with payCardOrder.
 */
package cn.galdeza.b2c.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.member.card.GoldCardFragment;
import cn.galdeza.b2c.ui.member.card.MemberCardFragment;
import cn.galdeza.b2c.ui.member.card.SilverCardFragment;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.galdeza.b2c.ui.web.WebJsInterface;
import shopserver.Accounts;

/** Jobs 37 and 38: buying, upgrading, renewing and trying a membership; the member card and centre. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * One day in seconds, because the card's startDate and expiryDate are stored as epoch seconds.
     */
    private static final long DAY = 24 * 3600;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** A member whose card (type "1", balance 120) began 165 days ago and runs 200 more. */
    public static Accounts.User member(String phone) {
        Accounts.User user = MineTab.logIn(phone);
        long now = System.currentTimeMillis() / 1000;
        JSONObject card = new JSONObject();
        // The card code is "LH8" plus the phone from its fifth digit on; "13921000373", for
        // example, gives "LH81000373".
        card.put("cardCode", "LH8" + phone.substring(4));
        card.put("cardType", "1");
        card.put("cBalance", "120.00");
        // Together with the expiry below, the term spans 165 + 200 = 365 days.
        card.put("startDate", String.valueOf(now - 165 * DAY));
        // The extra 60 seconds keeps more than 200 whole days left while the test runs, so the
        // count of remaining days does not drop partway through.
        card.put("expiryDate", String.valueOf(now + 200 * DAY + 60));
        card.put("expiryState", 1);
        card.put("cardState", "");
        user.card = card;
        user.gradeId = "2";
        return user;
    }

    /** MainActivity on the Mine tab with the user's info, past the first launch's guide. */
    public static MainActivity mine(Accounts.User user) {
        MainActivity main = MineTab.open(user);
        // Drains every started activity, the first launch's guide included, idling the looper
        // after each, so the caller gets MainActivity with no launch left pending.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The Mine tab's help page, whose script calls member_fun: the member centre it opens. */
    public static MemberCenterActivity memberCentre(MainActivity main) {
        main.findViewById(R.id.myloehu_help).performClick();
        Intent[] next = new Intent[1];
        // The array holds the intent because a lambda can only capture effectively final locals;
        // the wait ends once the help page's activity has been started.
        TestServer.idleUntil("the help page", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        CustomWebActivity web = Robolectric.buildActivity(CustomWebActivity.class, next[0]).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        ((WebJsInterface) shadowOf(page).getJavascriptInterface("JSInterface")).nativeFunction("{\"funName\":\"member_fun\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The centre is built from the intent that the bridge call started from the web activity.
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return centre;
    }

    /** The view of a tier page of the centre. */
    public static View page(MemberCenterActivity centre, Class<? extends Fragment> tier) {
        View view = null;
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            // Later matches overwrite earlier ones, so the last attached fragment of the class
            // wins, and the result is null if none is attached.
            view = tier.isInstance(fragment) ? fragment.getView() : view;
        }
        return view;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String day(String seconds, String pattern) {
        // Seconds are scaled to milliseconds and formatted in the default locale, giving the text
        // that the screens are compared against.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Long.parseLong(seconds) * 1000);
    }

    /** Waits for the cashier (PayDialog) and returns the amount it shows. */
    static String cashierAmount() {
        // Until the cashier opens, the latest dialog can be a different one, so the wait also
        // requires the price view.
        TestServer.idleUntil("the cashier", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mine_cshop_price_tv) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mine_cshop_price_tv);
    }

    @Test
    public void aNonMemberBuysAMembershipThatHoldsOnlyOncePaid() {
        Accounts.User user = MineTab.logIn("13921000371");
        MainActivity main = mine(user);
        // A non-member sees no openMix section.
        assertEquals(View.GONE, main.findViewById(R.id.openMix).getVisibility());
        OpenMemberActivity open = MineTab.click(main, main.findViewById(R.id.member_status), OpenMemberActivity.class);
        MemberPayActivity pay = MineTab.click(open, open.findViewById(R.id.om_submit_button), MemberPayActivity.class);
        TestServer.idleUntil("the price", () -> "¥99".equals(text(pay, R.id.price_text)));

        pay.findViewById(R.id.finish_button).performClick();
        // The cashier shows the ¥99 price with two decimals.
        assertEquals("¥99.00", cashierAmount());
        JSONObject order = user.orders.get(0);
        assertEquals("1", order.getString("status"));
        assertEquals(1, order.getJSONObject("cardOrder").getIntValue("operType"));
        assertEquals(99.0, order.getJSONObject("cardOrder").getDoubleValue("amount"), 0.001);
        // Before payment the grade stays "1" and no card exists.
        assertEquals("1", user.gradeId);
        assertNull(user.card);
        // An unpaid card order is not counted on the Mine tab's waiting-pay badge.
        assertEquals(View.GONE, mine(user).findViewById(R.id.tv_waiting_pay_count).getVisibility());

        // payment is billing and answers unpaid; the test itself settles the order
        assertTrue(TestServer.get().members.payCardOrder(user, order.getString("orderCode")));
        // A fresh mine() reloads the user's info, which now includes the card that the payment
        // created.
        MainActivity again = mine(user);
        assertEquals("No." + user.card.getString("cardCode"), text(again, R.id.card_code));
        assertEquals(View.GONE, again.findViewById(R.id.member_card).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.openMix).getVisibility());
        // A bought membership runs 365 days.
        assertEquals(365, (user.card.getLongValue("expiryDate") - user.card.getLongValue("startDate")) / DAY);
        // A second payment of the same order is refused.
        assertFalse(TestServer.get().members.payCardOrder(user, order.getString("orderCode")));
    }

    @Test
    public void theTrialIsGivenOncePerUser() {
        Accounts.User user = MineTab.logIn("13921000372");
        MemberCenterActivity centre = memberCentre(mine(user));
        View gold = page(centre, GoldCardFragment.class);
        // The trial button shows for a user who has never taken a trial.
        assertEquals(View.VISIBLE, gold.findViewById(R.id.try_btn).getVisibility());

        gold.findViewById(R.id.try_btn).performClick();
        TestServer.idleUntil("the trial", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("体验金卡已为您开通", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        assertEquals("2", user.gradeId);
        // The trial grants grade "2" with a 30-day term.
        assertEquals(30, (user.card.getLongValue("expiryDate") - user.card.getLongValue("startDate")) / DAY);

        // The second try goes through the member card page's own button and is still refused.
        page(centre, MemberCardFragment.class).findViewById(R.id.tryBtn).performClick();
        TestServer.idleUntil("the refusal", () -> "您已领取过体验卡".equals(ShadowToast.getTextOfLatestToast()));
        // The refused try makes no order, so only the trial's order remains.
        assertEquals(1, user.orders.size());
    }

    @Test
    public void upgradeAndRenewalMakeUnpaidOrdersAtTheStandInsAmounts() {
        Accounts.User user = member("13921000373");
        MemberCenterActivity centre = memberCentre(mine(user));
        View gold = page(centre, GoldCardFragment.class);
        assertEquals("立即续费", text(gold, R.id.upgrade_btn));

        gold.findViewById(R.id.upgrade_btn).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MemberUpgradeActivity.class.getName(), next.getComponent().getClassName());
        // card_type matches the seeded card's type "1", and upgrade_to 3 is the tier that option 3
        // selects below.
        assertEquals(1, next.getIntExtra("card_type", 0));
        assertEquals(3, next.getIntExtra("upgrade_to", 0));
        assertEquals(user.card.getString("cardCode"), next.getStringExtra("card_num"));
        MemberUpgradeActivity upgrade = Robolectric.buildActivity(MemberUpgradeActivity.class, next).setup().get();
        // gold costs 200 a year more than the member card: 201 of 365 days are left
        TestServer.idleUntil("the upgrade amount", () -> "¥110.14".equals(text(upgrade, R.id.mu_pay_amount_text)));
        // The validity shown is the card's current expiry date, formatted to the day.
        assertEquals(day(user.card.getString("expiryDate"), "yyyy-MM-dd"), text(upgrade, R.id.mu_validity_text));
        // silver, the other tier above the member card, costs 100 a year more
        upgrade.findViewById(R.id.mu_option2_layout).performClick();
        assertTrue(upgrade.findViewById(R.id.mu_option2_layout).isSelected());
        // 100 × 201 / 365 = 55.068, which shows as ¥55.07.
        TestServer.idleUntil("silver's amount", () -> "¥55.07".equals(text(upgrade, R.id.mu_pay_amount_text)));
        upgrade.findViewById(R.id.mu_option3_layout).performClick();
        TestServer.idleUntil("gold's amount again", () -> "¥110.14".equals(text(upgrade, R.id.mu_pay_amount_text)));
        // Submits while option 3, the gold tier, is selected again.
        upgrade.findViewById(R.id.mu_submit_button).performClick();
        assertEquals("¥110.14", cashierAmount());
        // operType 2 marks an upgrade order, against 1 for buying, 3 for renewing and 4 for a
        // Lenjoy recharge.
        assertEquals(2, user.orders.get(0).getJSONObject("cardOrder").getIntValue("operType"));

        page(centre, SilverCardFragment.class).findViewById(R.id.upgrade_btn).performClick();
        // The silver page's button opens the same MemberUpgradeActivity, here for a renewal.
        MemberUpgradeActivity renew = Robolectric.buildActivity(MemberUpgradeActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // A renewal charges the base ¥99, the same price shown for option 1.
        TestServer.idleUntil("the renewal", () -> "¥99".equals(text(renew, R.id.mu_pay_amount_text)));
        assertEquals("¥99", text(renew, R.id.mu_price1_text));
        renew.findViewById(R.id.mu_submit_button).performClick();
        assertEquals("¥99.00", cashierAmount());
        JSONObject renewal = user.orders.get(1);
        assertEquals(3, renewal.getJSONObject("cardOrder").getIntValue("operType"));
        assertEquals("1", renewal.getString("status"));
        // Unpaid orders leave the card's type unchanged.
        assertEquals("1", user.card.getString("cardType"));
    }

    @Test
    public void anExpiredMembershipEndsTheGradeAndCannotBeUpgraded() {
        Accounts.User user = member("13921000374");
        // Moving the expiry to a day ago makes the seeded card lapse before the Mine tab loads.
        user.card.put("expiryDate", String.valueOf(System.currentTimeMillis() / 1000 - DAY));
        MainActivity main = mine(user);
        // Checked after mine(), so the grade and expiryState are read as they stand once the tab
        // has loaded the user's info.
        assertEquals("1", user.gradeId);
        assertEquals(2, user.card.getIntValue("expiryState"));
        // The member_card view, which is hidden for a paid member, shows again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.member_card).getVisibility());

        MemberCenterActivity centre = memberCentre(main);
        page(centre, GoldCardFragment.class).findViewById(R.id.upgrade_btn).performClick();
        // Setup alone is enough, since the refusal comes as a toast while the upgrade screen
        // loads.
        Robolectric.buildActivity(MemberUpgradeActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        TestServer.idleUntil("the refusal", () -> "会员已过期，请先续费".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMembersCardAndCentreShowTheCardOfTheUsersInfo() {
        Accounts.User user = member("13921000381");
        MainActivity main = mine(user);
        // A member sees the openMix section.
        assertEquals(View.VISIBLE, main.findViewById(R.id.openMix).getVisibility());
        MemberActivity card = MineTab.click(main, main.findViewById(R.id.tv_open), MemberActivity.class);
        assertEquals("No." + user.card.getString("cardCode"), text(card, R.id.card_no_text));
        assertEquals("有效期：" + day(user.card.getString("startDate"), "yyyy.MM.dd") + "-"
                + day(user.card.getString("expiryDate"), "yyyy.MM.dd"), text(card, R.id.validity_text));

        MemberCenterActivity centre = memberCentre(main);
        assertEquals("会员卡", text(centre, R.id.card_type));
        // The centre shows the seeded balance of 120.00 with two decimals.
        assertEquals("余额：¥120.00", text(centre, R.id.balance_text));
        assertEquals("有效期至" + day(user.card.getString("expiryDate"), "yyyy.MM.dd"), text(centre, R.id.member_center_validity));
        ViewPager tiers = centre.findViewById(R.id.view_pager);
        // The centre's pager holds three tier pages.
        assertEquals(3, tiers.getAdapter().getCount());
        assertEquals("已绑定，已开通会员", text(page(centre, GoldCardFragment.class), R.id.gold_card_status_tv));
        assertEquals("升级", text(page(centre, MemberCardFragment.class), R.id.occCenterBtn));
        assertEquals("续费", text(page(centre, SilverCardFragment.class), R.id.upgrade_btn));

        centre.findViewById(R.id.code_button).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals(user.card.getString("cardCode"), text(code.getWindow().getDecorView(), R.id.card_no));
        // A 5 ms step lets the code dialog write its first time text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        String shown = text(code.getWindow().getDecorView(), R.id.time_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the time text has changed, so the dialog keeps refreshing it.
        assertNotEquals(shown, text(code.getWindow().getDecorView(), R.id.time_text));
    }
}
