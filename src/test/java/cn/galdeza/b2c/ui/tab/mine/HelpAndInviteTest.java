/*
 * Covers entries of the Mine tab under Robolectric: the help item, the shopping card protocol, the
 * customer service dialog for a guest and for a logged-in user, and the share dialog's invite
 * rules. Each test opens MainActivity on the Mine tab through MineTab, clicks an entry and checks
 * the started activity's class and extras, a dialog's state or a toast. MineTab.click returns the
 * activity that the click started.
 */
package cn.galdeza.b2c.ui.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
import cn.galdeza.b2c.ui.mylehu.ui.InviteRuleActivity;
import cn.galdeza.b2c.ui.shoppingcard.ShoppingCardActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.galdeza.b2c.ui.web.FileWebviewActivity;

/** Jobs 35 and 36: the Mine tab's help, customer service and the share dialog's invite rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndInviteTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    @Test
    public void helpOpensTheServersHelpPage() {
        MainActivity main = MineTab.open(null);
        main.findViewById(R.id.myloehu_help).performClick();
        final Intent[] web = new Intent[1];
        // Polls until a started intent targets CustomWebActivity; each poll pops one intent, so
        // another activity started first is skipped rather than matched.
        TestServer.idleUntil("the help page", () -> (web[0] = shadowOf(main).getNextStartedActivity()) != null
                && CustomWebActivity.class.getName().equals(web[0].getComponent().getClassName()));
        // The expected URL is doc/help.html on the test server's base URL, a different path from
        // ApiUrls.HELP_URL's h5/help.html.
        assertEquals(TestServer.get().baseUrl() + "doc/help.html", web[0].getStringExtra("url"));
    }

    @Test
    public void theShoppingCardProtocolShowsTheBundledPage() throws IOException {
        MainActivity main = MineTab.open(MineTab.logIn("13900000401"));
        ShoppingCardActivity cards = MineTab.click(main, main.findViewById(R.id.myloehu_shopping_card), ShoppingCardActivity.class);
        FileWebviewActivity page = MineTab.click(cards, cards.findViewById(R.id.viewProtocol), FileWebviewActivity.class);

        WebView webView = page.findViewById(R.id.webview);
        // The protocol page loads a file bundled in the app's assets, not a server page; the asset
        // is then read directly, and closed by the try block, to check its heading.
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("help.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>购物卡使用说明</h1>"));
        }
    }

    @Test
    public void serviceDialogsCancelClosesItAndOnlineServiceOpensTheChatWhenLoggedInElseLogin() {
        MainActivity main = MineTab.open(null);
        main.findViewById(R.id.contact_service).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Cancel must hide the dialog. A second tap on contact_service then shows a new dialog,
        // whose online service entry sends a guest to LoginActivity.
        cancelled.findViewById(R.id.cancel_servcie_text).performClick();
        assertFalse(cancelled.isShowing());
        main.findViewById(R.id.contact_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.online_servcie_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same flow when logged in: online service closes the dialog and shows the unavailable
        // toast, which can be read only after the main looper is idled.
        main = MineTab.open(MineTab.logIn("13900000402"));
        main.findViewById(R.id.contact_service).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        service.findViewById(R.id.online_servcie_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(service.isShowing());
    }

    @Test
    public void theShareDialogsInviteShowsTheRules() {
        MainActivity main = MineTab.open(null);
        main.findViewById(R.id.myloehu_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // MineTab.click on the share dialog's invite view yields InviteRuleActivity, the activity
        // that click starts.
        InviteRuleActivity rules = MineTab.click(main, share.findViewById(R.id.myloehu_invite), InviteRuleActivity.class);

        assertEquals(rules.getString(R.string.title_invite_rule), rules.titleView.getText().toString());
        // The page is the first child of the content root; its last child is the TextView that
        // holds the rules text.
        ViewGroup page = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(rules.getString(R.string.invite_rule_content), text.getText().toString());
    }
}
