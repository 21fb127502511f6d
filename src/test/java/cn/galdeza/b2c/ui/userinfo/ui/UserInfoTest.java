package cn.galdeza.b2c.ui.userinfo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.ManageAddressTest;
import shopserver.Accounts;
import shopserver.ShopServer;

/** Job 31: the profile, opened from the Mine tab's avatar row, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private static int nextPhone;
    private ShopServer server;
    private Accounts.User user;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestServer.get();
        AppState.freshInstall();
        String phone = "1350000" + String.format("%04d", ++nextPhone);
        server.accounts.issueCode(phone);
        user = server.accounts.login(phone, server.issuedCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
    }

    /** From the Mine tab's avatar row to the profile screen. */
    private UserInfoActivity openProfile() {
        Intent tab = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("tab_index", 3);
        mainController = Robolectric.buildActivity(MainActivity.class, tab).setup();
        main = mainController.get();
        TextView nickname = main.findViewById(R.id.tv_nickName);
        TestServer.idleUntil("the user's info", () -> user.nickName.equals(nickname.getText().toString()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.user_info_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static String text(UserInfoActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static void pickBirthday(UserInfoActivity profile, LocalDate date) {
        profile.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileChangesAreSavedAndShownOnTheMineTab() throws IOException {
        UserInfoActivity profile = openProfile();
        assertEquals(user.nickName, text(profile, R.id.tv_nickname));
        assertEquals(profile.getString(R.string.mine_man), text(profile, R.id.tv_sex));

        profile.findViewById(R.id.rl_nickname).performClick();
        View nicknameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) nicknameDialog.findViewById(R.id.et_nickname)).setText("阿花");
        nicknameDialog.findViewById(R.id.button_confirm).performClick();

        profile.findViewById(R.id.rl_sex).performClick();
        View sexDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View wheel = sexDialog.findViewById(R.id.spv_picker);
        float row = 40 * profile.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, 50, 50 + row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 50, 50 + row, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sexDialog.findViewById(R.id.button_confirm).performClick();

        pickBirthday(profile, LocalDate.of(1995, 3, 8));
        assertEquals("1995-3-8", text(profile, R.id.tv_birth));

        ManageAddressTest.pickPicture(profile, R.id.avatar_fragment_content, "avatar.png");
        PreferenceHelper prefs = PreferenceHelper.getInstance(profile);
        TestServer.idleUntil("the avatar's upload", () -> prefs.getString("header_url", "").contains("/upload/"));
        assertTrue(server.uploads.containsKey(prefs.getString("header_url", "").substring(server.baseUrl().length())));

        profile.findViewById(R.id.tv_save).performClick();
        TestServer.idleUntil("the save", profile::isFinishing);
        assertEquals(profile.getString(R.string.change_user_info_success), ShadowToast.getTextOfLatestToast());
        assertEquals("阿花", user.nickName);
        assertEquals("0", user.sex);
        assertEquals("1995-03-08", user.birthday);

        mainController.pause().resume();
        TestServer.idleUntil("the Mine tab's reload", () -> "阿花".equals(((TextView) main.findViewById(R.id.tv_nickName)).getText().toString()));
    }

    @Test
    public void futureBirthdayAndEmptyNicknameAreRefusedAndPasswordEntriesOpenWithTheirExtras() {
        user.card = new JSONObject();
        user.card.put("cardCode", "8800456");
        UserInfoActivity profile = openProfile();
        pickBirthday(profile, LocalDate.now().plusDays(1));
        assertEquals(profile.getString(R.string.birthtime_not_more_current_time), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(profile, R.id.tv_birth));

        profile.findViewById(R.id.rl_nickname).performClick();
        View nicknameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) nicknameDialog.findViewById(R.id.et_nickname)).setText("  ");
        nicknameDialog.findViewById(R.id.button_confirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(user.nickName, text(profile, R.id.tv_nickname));

        profile.findViewById(R.id.rl_pay_password).performClick();
        assertEquals(ChangePayPwdActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.rl_forget_password).performClick();
        Intent forget = shadowOf(profile).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPswActivity forgetScreen = Robolectric.buildActivity(ForgetPswActivity.class, forget).setup().get();
        assertEquals(user.phone, ((EditText) forgetScreen.findViewById(R.id.et_forget_phone)).getText().toString());
    }
}
