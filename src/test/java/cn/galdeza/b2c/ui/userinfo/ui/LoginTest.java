/*
 * Exercises LoginActivity's phone-and-SMS-code login under Robolectric against the shared
 * ShopServer from TestServer.get. setUp resets the app, builds the activity and idles so the
 * fragment's views exist. requestCode types a phone and waits for the sent-code toast; logIn fills
 * in the code, ticks the policy box and taps login. The server records every code it issues and
 * counts calls per endpoint, so a test can read the right code, derive a wrong one, and check that
 * a refusal sent nothing.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.ShopServer;

/** Log in with phone and SMS code: LoginActivity with its LoginFragment, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The server is shared across tests, so issued codes and call counts carry over; each test
     * therefore uses its own phone number.
     */
    private ShopServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        AppState.freshInstall();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void requestCode(String phone) {
        ((EditText) view(R.id.et_login_phone_input)).setText(phone);
        view(R.id.tv_send_code).performClick();
        // The awaited text is the app's sent-code message; seeing it means the server answered and
        // the countdown has started.
        TestServer.idleUntil("the code's reply", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void logIn(String code) {
        ((EditText) view(R.id.et_code_input)).setText(code);
        ((CheckBox) view(R.id.cb_login_policy)).setChecked(true);
        // Login stays disabled until both phone and code hold text, so this fails fast if either
        // field was left empty.
        assertTrue(view(R.id.btn_login).isEnabled());
        view(R.id.btn_login).performClick();
    }

    /** The resend countdown's "(59)S". */
    private static int secondsLeft(TextView sendCode) {
        // Reads the number between the parentheses: for "(59)S", substring(1, length - 2) gives
        // "59"; the regex check runs first so a malformed label fails with its own text as the
        // message.
        String text = sendCode.getText().toString();
        assertTrue(text, text.matches("\\(\\d+\\)S"));
        return Integer.parseInt(text.substring(1, text.length() - 2));
    }

    @Test
    public void codeIsRequestedAndTheResendCountdownRuns() {
        requestCode("13800000001");

        assertNotNull(server.issuedCode("13800000001"));
        TextView sendCode = view(R.id.tv_send_code);
        assertFalse(sendCode.isEnabled());
        int secondsLeft = secondsLeft(sendCode);
        // A range rather than 60, because part of a second or more may pass while waiting for the
        // toast.
        assertTrue(secondsLeft >= 58 && secondsLeft <= 60);
        // Advances the looper's fake clock one second, which should run exactly one countdown
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(secondsLeft - 1, secondsLeft(sendCode));
        // Sixty more seconds take the countdown past zero, after which the button is enabled again
        // and shows its send-code label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(sendCode.isEnabled());
        assertEquals(activity.getString(R.string.send_code), sendCode.getText().toString());
    }

    @Test
    public void rightCodeStoresTheLoginRemembersThePhoneAndReturns() {
        String phone = "13800000002";
        requestCode(phone);
        logIn(server.issuedCode(phone));
        // Finishing is the signal because the activity closes only after the login and the
        // user-info load that follows it.
        TestServer.idleUntil("the login and the user's info", () -> activity.isFinishing());

        assertEquals(101, shadowOf(activity).getResultCode());
        // The stored user id and token must name a live session on the server, not just be
        // non-empty.
        assertNotNull(server.accounts.session(AppApplication.getUserId(), AppApplication.getToken()));
        assertEquals(phone, AppApplication.getPhone());
        // the next login screen has the phone filled in
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) view(R.id.et_login_phone_input)).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        String phone = "13800000003";
        requestCode(phone);
        // Picks whichever of two codes differs from the issued one, so the wrong code can never
        // match by chance.
        String wrong = "000000".equals(server.issuedCode(phone)) ? "111111" : "000000";
        logIn(wrong);
        TextView codeError = view(R.id.tv_login_code_error);
        // The error label turning visible is the sign that the login reply has arrived.
        TestServer.idleUntil("the login's reply", () -> codeError.getVisibility() == View.VISIBLE);

        assertEquals("验证码错误", codeError.getText().toString());
        // After a failed login the button stays, the screen stays open and no login is recorded
        // for the current user id.
        assertEquals(View.VISIBLE, view(R.id.btn_login).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(AppApplication.isLogin(AppApplication.getUserId()));
    }

    @Test
    public void emptyPhoneOrCodeOrUncheckedPolicyIsRefusedBeforeAnyRequest() throws InterruptedException {
        // Counts are read first because the shared server keeps counting across tests; only the
        // change is compared at the end.
        int codeRequests = server.calls("sms/code");
        int loginRequests = server.calls("login/codeLogin");
        EditText phoneInput = view(R.id.et_login_phone_input);
        View loginButton = view(R.id.btn_login);

        // Tapping send with an empty phone shows the phone error without asking the server.
        view(R.id.tv_send_code).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_login_phone_error).getVisibility());
        assertEquals(activity.getString(R.string.login_phone_error),
                ((TextView) view(R.id.tv_login_phone_error)).getText().toString());

        assertFalse(loginButton.isEnabled());
        phoneInput.setText("13800000004");
        // A phone alone keeps login disabled; it turns on only once the code has text too.
        assertFalse(loginButton.isEnabled());
        ((EditText) view(R.id.et_code_input)).setText("123456");
        assertTrue(loginButton.isEnabled());
        // The policy box was never ticked, so the tap only raises the tick-the-policy toast.
        loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先勾选隐私政策", ShadowToast.getTextOfLatestToast());

        // Leaves time for a request already sent from a background thread to reach the server
        // before the counts are compared.
        Thread.sleep(300);
        assertEquals(codeRequests, server.calls("sms/code"));
        assertEquals(loginRequests, server.calls("login/codeLogin"));
    }
}
