/*
 * Checks, under Robolectric with the in-process TestServer, that the Mine tab's bell opens
 * NotificationActivity with a logged-in user's notifications listed newest first, and that a guest
 * who taps it is sent to LoginActivity with the please_login toast.
 */
package cn.galdeza.b2c.ui.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import shopserver.Accounts;

/** Job 33: the Mine tab's bell and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void theBellListsTheNotificationsNewestFirst() {
        Accounts.User user = MineTab.logIn("13900000301");
        user.addNotification("订单已发货", "您的订单已发货，请注意查收。");
        MainActivity main = MineTab.open(user);
        NotificationActivity notifications = MineTab.click(main, main.findViewById(R.id.mine_title_img), NotificationActivity.class);

        RecyclerView list = notifications.findViewById(R.id.srv_notification).findViewById(R.id.swipe_target);
        // Two rows are expected: the one added above and a 欢迎加入 one this test does not add, so the
        // added notice must sort first to sit at index 0.
        TestServer.idleUntil("the notifications", () -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("订单已发货", ((TextView) row.findViewById(R.id.item_notification_title)).getText().toString());
        assertEquals("您的订单已发货，请注意查收。", ((TextView) row.findViewById(R.id.item_notification_content)).getText().toString());
        // Element 2 of latestNotification is compared as text, so the screen must show the date
        // string exactly as the server holds it.
        assertEquals(user.latestNotification()[2], ((TextView) row.findViewById(R.id.item_notification_date)).getText().toString());
        assertEquals("欢迎加入", ((TextView) list.getChildAt(1).findViewById(R.id.item_notification_title)).getText().toString());
        // The view empty_base_rl must stay GONE while the list has rows.
        assertEquals(View.GONE, notifications.findViewById(R.id.empty_base_rl).getVisibility());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        MainActivity main = MineTab.open(null);
        // A plain performClick suffices here: with no login the bell starts LoginActivity straight
        // away.
        main.findViewById(R.id.mine_title_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(main.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }
}
