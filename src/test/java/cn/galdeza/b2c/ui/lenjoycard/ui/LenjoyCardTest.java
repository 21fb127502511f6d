/*
 * Covers the Lenjoy card screen reached from the gold tier page of the member centre: binding a
 * card by SMS code, showing its balance and records, refusing bad input, recharging and unbinding.
 * open follows the user's path through MembershipTest's Mine tab and centre helpers, then builds
 * LenjoyCardActivity from the intent that the entrance tap starts. bind fills in the number,
 * requests a code, waits for the countdown that shows the code was sent, and submits either a
 * given code or the one TestServer issued to the phone. Assertions read both the screen and the
 * server-side Accounts.User, whose card field holds the bound card or null.
 */
package cn.galdeza.b2c.ui.lenjoycard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.member.MemberCenterActivity;
import cn.galdeza.b2c.ui.member.MembershipTest;
import cn.galdeza.b2c.ui.member.card.GoldCardFragment;
import shopserver.Accounts;

/** Job 39: the Lenjoy card from a tier page: bind by SMS code, balance, records, recharge, unbind. */
@RunWith(RobolectricTestRunner.class)
public class LenjoyCardTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** The gold tier page's Lenjoy entry, from the member centre of the Mine tab's help page. */
    private static LenjoyCardActivity open(Accounts.User user) {
        MemberCenterActivity centre = MembershipTest.memberCentre(MembershipTest.mine(user));
        // The Lenjoy entrance sits on the gold tier page; page returns that fragment's view.
        MembershipTest.page(centre, GoldCardFragment.class).findViewById(R.id.entrance_of_lenjoy).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Fails early if the entrance starts anything else, before an activity is built from the
        // intent.
        assertEquals(LenjoyCardActivity.class.getName(), next.getComponent().getClassName());
        LenjoyCardActivity lenjoy = Robolectric.buildActivity(LenjoyCardActivity.class, next).setup().get();
        // Idling lets the activity's first requests post their results before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return lenjoy;
    }

    private static String text(LenjoyCardActivity lenjoy, int id) {
        return MembershipTest.text(lenjoy.getWindow().getDecorView(), id);
    }

    /** Types the card number, asks for the code (sent to the card's phone) and binds with the given code, or the one sent. */
    private static void bind(LenjoyCardActivity lenjoy, String number, String phone, String code) {
        ((EditText) lenjoy.findViewById(R.id.card_number_edit)).setText(number);
        lenjoy.findViewById(R.id.code_btn).performClick();
        // The countdown only shows once the code request has gone through, so the code has been
        // issued before it is read below.
        TestServer.idleUntil("the code", () -> lenjoy.findViewById(R.id.countdown_text).getVisibility() == View.VISIBLE);
        ((EditText) lenjoy.findViewById(R.id.verify_code_edit)).setText(code == null ? TestServer.get().issuedCode(phone) : code);
        lenjoy.findViewById(R.id.bind_btn).performClick();
    }

    @Test
    public void aBoundCardShowsItsBalanceAndRecordsAndUnbindsBackToTheMineTab() {
        Accounts.User user = MineTab.logIn("13921000391");
        LenjoyCardActivity lenjoy = open(user);
        assertEquals("绑定乐虎卡", text(lenjoy, R.id.title_text));

        // Passing null binds with the code TestServer issued to 13860010001.
        bind(lenjoy, "LH6001000001", "13860010001", null);
        // The title switching from the bind form to the details is the sign that the bind went
        // through.
        TestServer.idleUntil("the card", () -> "乐虎卡详情".equals(text(lenjoy, R.id.title_text)));
        assertEquals("LH6001000001", text(lenjoy, R.id.card_title_text));
        assertEquals("120", text(lenjoy, R.id.card_balance_text));
        // The server-side user now holds the bound card.
        assertEquals("LH6001000001", user.card.getString("cardCode"));
        RecyclerView records = lenjoy.findViewById(R.id.record_list);
        // The records load separately from the card, so they get their own wait.
        TestServer.idleUntil("the records", () -> records.getChildCount() == 2);
        assertEquals("奖励：¥20.00", MembershipTest.text(records.getChildAt(0), R.id.record_amount));
        // a card without a membership term cannot be recharged
        assertFalse(lenjoy.findViewById(R.id.card_recharge_sure_btn).isEnabled());
        assertEquals("您还没有有效的乐虎卡，暂不能充值", text(lenjoy, R.id.card_recharge_tip_txt));

        // the bind form hid the unbind button; the card's details show it again
        assertEquals(View.VISIBLE, lenjoy.findViewById(R.id.right_text).getVisibility());
        lenjoy.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        // Confirming the unbind finishes the screen; waiting on isFinishing covers the server
        // round trip.
        TestServer.idleUntil("the unbind", lenjoy::isFinishing);
        Intent back = shadowOf(lenjoy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing tab_index fails the check instead of
        // passing by chance.
        assertEquals(3, back.getIntExtra("tab_index", 0));
        // Unbinding also clears the card on the server side.
        assertNull(user.card);
    }

    @Test
    public void emptyOrUnknownNumbersAndWrongCodesAreRefused() {
        Accounts.User user = MineTab.logIn("13921000392");
        LenjoyCardActivity lenjoy = open(user);
        lenjoy.findViewById(R.id.code_btn).performClick();
        // An empty number is refused with a toast as soon as it is tapped, with no wait.
        assertEquals("请输入乐虎卡卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) lenjoy.findViewById(R.id.card_number_edit)).setText("LH0000");
        lenjoy.findViewById(R.id.code_btn).performClick();
        // A number unknown to the server is refused only after the request returns, hence the
        // wait.
        TestServer.idleUntil("the unknown card", () -> "乐虎卡卡号不存在".equals(ShadowToast.getTextOfLatestToast()));

        // "000000x" cannot match the issued code, so the bind is refused and no card is stored.
        bind(lenjoy, "LH6001000002", "13860010002", "000000x");
        TestServer.idleUntil("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.card);
    }

    @Test
    public void aMemberRechargesThroughAnUnpaidCardOrder() {
        // member gives the user a type "1" card with a balance of 120.00, so the screen opens on
        // the details with recharge allowed.
        Accounts.User user = MembershipTest.member("13921000394");
        LenjoyCardActivity lenjoy = open(user);
        assertEquals("120", text(lenjoy, R.id.card_balance_text));
        RecyclerView amounts = lenjoy.findViewById(R.id.recharge_vo_list);
        TestServer.idleUntil("the amounts", () -> amounts.getChildCount() == 3);
        assertTrue(lenjoy.findViewById(R.id.card_recharge_sure_btn).isEnabled());

        // Picks the second of the three amounts; for it the cashier shows ¥300.00.
        amounts.getChildAt(1).performClick();
        lenjoy.findViewById(R.id.card_recharge_sure_btn).performClick();
        TestServer.idleUntil("the cashier", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mine_cshop_price_tv) != null);
        assertEquals("¥300.00", MembershipTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mine_cshop_price_tv));
        JSONObject order = user.orders.get(0);
        assertEquals(4, order.getJSONObject("cardOrder").getIntValue("operType"));
        // The order is created unpaid with status "1", and the card balance stays at 120.00 until
        // it is paid.
        assertEquals("1", order.getString("status"));
        assertEquals("120.00", user.card.getString("cBalance"));

        // The test settles the order itself, and only then does the balance rise, from 120.00 to
        // 430.00.
        assertTrue(TestServer.get().members.payCardOrder(user, order.getString("orderCode")));
        assertEquals("430.00", user.card.getString("cBalance"));
    }
}
