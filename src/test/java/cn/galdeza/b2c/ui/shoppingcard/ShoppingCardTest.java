/*
 * Walks the shopping card screens: binding a pick card, which first needs a pay password set
 * through an SMS code and two six-digit entries, then a card's records and its use on goods, the
 * refusals for bad codes, mismatched passwords and bad cards, and the account safety rows. The
 * card list activity stays in the cards controller so a test can pause and resume it to reload
 * after a bind. Server state lives on Accounts.User and TestServer; tests set or read payPassword,
 * pickCards and call counts there, and TestServer.idleUntil waits for each reply.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.member.MembershipTest;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;
import cn.galdeza.b2c.ui.shoppingcard.paycode.PaymentCodeConfirmFragment;
import cn.galdeza.b2c.ui.shoppingcard.paycode.PaymentCodeInputFragment;
import shopserver.Accounts;

/** Job 40: the Mine tab's shopping cards, the pay password and binding a pick card. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCardTest {

    /**
     * Held as a controller, not just the activity, so pause().resume() can make the list reload;
     * open() replaces it on every call.
     */
    private ActivityController<ShoppingCardActivity> cards;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** The Mine tab's shopping cards, with the valid list loaded. */
    private ShoppingCardActivity open(Accounts.User user) {
        // Opens through MembershipTest's Mine tab helper, then waits until the valid tab's label
        // starts with the expected prefix as a sign the list has loaded.
        MainActivity main = MembershipTest.mine(user);
        main.findViewById(R.id.myloehu_shopping_card).performClick();
        cards = Robolectric.buildActivity(ShoppingCardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TestServer.idleUntil("the card list", () -> text(cards.get(), R.id.validTab).startsWith("可用"));
        return cards.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The input and confirm steps share key ids, so this takes the view of the last attached
     * fragment of the given step class; each digit maps to its key by its offset from '0', e.g.
     * '5' - '0' is 5, giving tv_5. A last of 0 presses no extra key, and digits must only be '0'
     * to '9'.
     */
    private static void press(PaymentCodeSetActivity set, Class<? extends Fragment> step, String digits, int last) {
        View keys = null;
        for (Fragment fragment : set.getSupportFragmentManager().getFragments()) {
            keys = step.isInstance(fragment) ? fragment.getView() : keys;
        }
        int[] ids = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        for (char digit : digits.toCharArray()) {
            keys.findViewById(ids[digit - '0']).performClick();
        }
        if (last != 0) {
            keys.findViewById(last).performClick();
        }
        // Drains the main looper so the reaction to the last key, such as switching panels or
        // sending the password, has happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bind without a pay password: the dialog's "yes" opens the password's setting. */
    private static Intent askToSetPassword(ShoppingCardActivity screen) {
        // The returned intent is also the request the caller later passes to receiveResult.
        screen.findViewById(R.id.bindButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Sends the SMS code to the user's phone and enters the code, or the given wrong one. */
    private static void verify(PaymentCodeSetActivity set, Accounts.User user, String wrongCode) {
        set.findViewById(R.id.send_code_button).performClick();
        TestServer.idleUntil("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A null wrongCode takes the code the server issued for the user's phone; any other value
        // is typed instead, so one helper covers both the refused and the accepted path.
        String code = wrongCode == null ? TestServer.get().issuedCode(user.phone) : wrongCode;
        ((EditText) set.findViewById(R.id.code_edit_text)).setText(code);
        set.findViewById(R.id.submit_button).performClick();
    }

    /** Types the card's password, then its number: the live lookup runs once, when both are complete. */
    private static BindPickCardActivity enter(BindPickCardActivity bind, String number, String password) {
        ((EditText) bind.findViewById(R.id.cardNumberInput)).setText("");
        ((EditText) bind.findViewById(R.id.cardPasswordInput)).setText(password);
        ((EditText) bind.findViewById(R.id.cardNumberInput)).setText(number);
        // The number is cleared before the password is typed so the number is incomplete while the
        // password changes, and setting the number last makes both complete at one moment for the
        // single lookup.
        return bind;
    }

    @Test
    public void bindingAPickCardFirstSetsThePayPasswordThenListsTheCard() {
        Accounts.User user = MineTab.logIn("13921000401");
        ShoppingCardActivity screen = open(user);
        // A new user has no cards, so the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());

        Intent setIntent = askToSetPassword(screen);
        PaymentCodeSetActivity set = Robolectric.buildActivity(PaymentCodeSetActivity.class, setIntent).setup().get();
        // The phone is masked to its first three and last three digits, e.g. 13921000401 becomes
        // 139, five stars and 401.
        assertEquals("139*****401", text(set, R.id.masked_phone_text));
        verify(set, user, null);
        TestServer.idleUntil("the password entry", () -> set.findViewById(R.id.input_panel).getVisibility() == View.VISIBLE);
        // The first entry only moves on to the confirm panel; the second, ended with the confirm
        // key, is what sends the password.
        press(set, PaymentCodeInputFragment.class, "135790", 0);
        assertEquals(View.VISIBLE, set.findViewById(R.id.new_panel).getVisibility());
        press(set, PaymentCodeConfirmFragment.class, "135790", R.id.tv_confirm);
        TestServer.idleUntil("the password set", set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", user.payPassword);
        // Result code 101 is fed back to the card screen by hand with the original intent, and the
        // card screen then goes straight on to the bind screen.
        assertEquals(101, shadowOf(set).getResultCode());

        shadowOf(screen).receiveResult(setIntent, 101, null);
        Intent bindIntent = shadowOf(screen).getNextStartedActivity();
        // This number and password match a server card with a value of 200.00 and an end date,
        // which the live lookup fills in before submit.
        BindPickCardActivity bind = enter(Robolectric.buildActivity(BindPickCardActivity.class, bindIntent).setup().get(),
                "6200100000000001", "81726354");
        TestServer.idleUntil("the card's value", () -> "200.00".equals(text(bind, R.id.balanceView)));
        assertEquals("截止日期：2099-12-31", text(bind, R.id.endTimeView));
        bind.findViewById(R.id.submitButton).performClick();
        TestServer.idleUntil("the bind", bind::isFinishing);
        assertEquals("提货卡绑定成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the card screen makes it reload, so the new card shows in the valid
        // list and the tab count becomes one.
        cards.pause().resume();
        RecyclerView list = screen.findViewById(R.id.cardList);
        TestServer.idleUntil("the new card", () -> list.getChildCount() == 1);
        assertEquals("可用(1)", text(screen, R.id.validTab));
        assertEquals("200.00", text(screen, R.id.balanceView));
        assertEquals("卡号：6200100000000001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_code)).getText().toString());
        // The summary shows the balance with two decimals while the row shows one, e.g. 200.00 and
        // ¥200.0 for the same card.
        assertEquals("余额：¥200.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_balance)).getText().toString());
    }

    /** A user with a pay password and a bound card (as the flow above leaves them). */
    private static Accounts.User withCard(String phone, String cardCode, String password) {
        // Binds directly on the server's card store, skipping the screens; a reply code of 1 is
        // the success the assertion requires.
        Accounts.User user = MineTab.logIn(phone);
        user.payPassword = "246810";
        assertEquals(1, TestServer.get().cards.bind(user, cardCode, password).getIntValue("code"));
        return user;
    }

    @Test
    public void aCardShowsItsRecordsAndIsUsedOnItsGoods() {
        ShoppingCardActivity screen = open(withCard("13921000402", "6200100000000002", "27364510"));
        RecyclerView list = screen.findViewById(R.id.cardList);
        TestServer.idleUntil("the card", () -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.tv_record).performClick();
        // The record screen receives the card number as the "cardcode" string extra.
        CardRecordActivity records = Robolectric.buildActivity(CardRecordActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("6200100000000002", records.getIntent().getStringExtra("cardcode"));
        RecyclerView rows = records.findViewById(R.id.recordList);
        TestServer.idleUntil("the records", () -> rows.getChildCount() == 1);
        assertEquals("面值：¥500.00", text(records, R.id.cardValueView));
        assertEquals("余额：¥500.00", text(records, R.id.recordBalanceView));

        list.getChildAt(0).findViewById(R.id.tv_use_now).performClick();
        Intent use = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityListActivity.class.getName(), use.getComponent().getClassName());
        // Using a card starts the goods list with type 11 and the card's range, money and end date
        // as string extras, e.g. a 500.00 card passes "500.0".
        assertEquals(11, use.getIntExtra("type", 0));
        assertEquals("1", use.getStringExtra("usingRange"));
        assertEquals("500.0", use.getStringExtra("money"));
        assertEquals("2099-12-31", use.getStringExtra("endTime"));

        // This user's invalid tab is empty, shown by its count of zero and the empty view.
        screen.findViewById(R.id.invalidTab).performClick();
        TestServer.idleUntil("the invalid tab", () -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("已失效(0)", text(screen, R.id.invalidTab));
    }

    @Test
    public void wrongCodesMismatchedEntriesAndBadCardsAreRefused() {
        Accounts.User user = MineTab.logIn("13921000403");
        PaymentCodeSetActivity set = Robolectric.buildActivity(PaymentCodeSetActivity.class, askToSetPassword(open(user))).setup().get();
        // Submitting with no code is refused with a toast before any SMS is sent.
        set.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A wrong code is tried before the issued one, so the screen must accept a retry after a
        // refusal.
        verify(set, user, "000000x");
        TestServer.idleUntil("the refused code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        verify(set, user, null);
        TestServer.idleUntil("the password entry", () -> set.findViewById(R.id.input_panel).getVisibility() == View.VISIBLE);
        press(set, PaymentCodeInputFragment.class, "111111", 0);
        // The call count is read before the mismatched confirm to prove no password request is
        // sent when the two entries differ, and payPassword stays null.
        int calls = TestServer.get().calls("card/setPwd");
        press(set, PaymentCodeConfirmFragment.class, "111112", R.id.tv_confirm);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, TestServer.get().calls("card/setPwd"));
        assertNull(user.payPassword);

        // Giving the user a password directly lets the bind screen be used without the setup flow.
        user.payPassword = "111111";
        BindPickCardActivity bind = Robolectric.buildActivity(BindPickCardActivity.class).setup().get();
        enter(bind, "62001000", "81726354").findViewById(R.id.submitButton).performClick();
        // An 8-digit number is refused with the length message, since a card number must have 16
        // digits.
        assertEquals("*卡号应为16位", text(bind, R.id.errorTipView));
        // Another user binds card 6200100000000003 first, so that card counts as already bound
        // when this user tries it.
        withCard("13921000404", "6200100000000003", "90817263");
        // Each row holds a card number, its password and the expected error: wrong password,
        // unknown number, expired card, and the card bound just above.
        String[][] refused = {{"6200100000000001", "00000000", "*卡密码错误"}, {"6200100000000077", "81726354", "*卡号不存在"},
                {"6200100000000009", "11223344", "*该卡已过期"}, {"6200100000000003", "90817263", "*该卡已被绑定"}};
        for (String[] card : refused) {
            enter(bind, card[0], card[1]).findViewById(R.id.submitButton).performClick();
            TestServer.idleUntil(card[2], () -> card[2].equals(text(bind, R.id.errorTipView)));
        }
        // No refused attempt adds a card to the user.
        assertTrue(user.pickCards.isEmpty());
    }

    @Test
    public void accountSafetyShowsThePasswordRowsByItsSettingAndLeadsToSettingIt() {
        ShoppingCardActivity screen = open(MineTab.logIn("13921000405"));
        AccountSafetyActivity safety = MineTab.click(screen, screen.findViewById(R.id.accountSafetyButton), AccountSafetyActivity.class);
        // Without a pay password the safety screen offers setting it and hides the login password
        // row; once the user has one, that row hides, the trade password row shows, and the bind
        // button opens the bind screen with no dialog.
        assertEquals(View.VISIBLE, safety.findViewById(R.id.pay_pwd_layout).getVisibility());
        assertEquals(View.GONE, safety.findViewById(R.id.login_pwd_layout).getVisibility());
        MineTab.click(safety, safety.findViewById(R.id.pay_pwd_layout), PaymentCodeSetActivity.class);

        ShoppingCardActivity withPassword = open(withCard("13921000406", "6200100000000004", "40506070"));
        safety = MineTab.click(withPassword, withPassword.findViewById(R.id.accountSafetyButton), AccountSafetyActivity.class);
        assertEquals(View.GONE, safety.findViewById(R.id.pay_pwd_layout).getVisibility());
        assertEquals(View.VISIBLE, safety.findViewById(R.id.trade_pwd_layout).getVisibility());
        withPassword.findViewById(R.id.bindButton).performClick();
        assertEquals(BindPickCardActivity.class.getName(), shadowOf(withPassword).getNextStartedActivity().getComponent().getClassName());
    }
}
