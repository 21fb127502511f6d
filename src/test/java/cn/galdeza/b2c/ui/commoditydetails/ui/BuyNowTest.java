package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.pay.ui.PayActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import shopserver.Accounts;

/** Buy now on the goods page: the login, the address check (ADDRESS_LIST_URL), then PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private static Intent started(CommodityDetailsActivity activity, Class<?> screen) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestServer.idleUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    @Test
    public void aGuestLogsInIsAskedForAnAddressAndThenPays() {
        CommodityDetailsActivity activity = SpecAndCartTest.open("1002", "10022");
        Dialog spec = SpecAndCartTest.specDialog(activity, R.id.commodity_bottom_buy_now);
        spec.findViewById(R.id.spec_confirm).performClick();
        Intent login = started(activity, LoginActivity.class);

        SpecAndCartTest.logIn("13800170001");
        shadowOf(activity).receiveResult(login, 101, null);
        TestServer.idleUntil("the prompt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有收货地址，是否现在添加？", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.button_confirm).performClick();
        Intent editor = started(activity, EditorAddressActivity.class);
        assertEquals(1, editor.getIntExtra("AddressEditorType", 0));

        shadowOf(activity).receiveResult(editor, 101, null);
        Intent pay = started(activity, PayActivity.class);
        assertEquals("10022", pay.getStringExtra("goodsItemId"));
        assertEquals(1, pay.getIntExtra("quantity", 0));
    }

    @Test
    public void withAnAddressTheChosenGoodsGoToPay() {
        Accounts.User user = SpecAndCartTest.logIn("13800170002");
        JSONObject address = new JSONObject();
        address.put("addressId", "1");
        address.put("enable", 1);
        user.addresses.add(address);
        CommodityDetailsActivity activity = SpecAndCartTest.open("1002", "10021");
        Dialog spec = SpecAndCartTest.specDialog(activity, R.id.commodity_bottom_buy_now);
        spec.findViewById(R.id.spec_plus).performClick();
        spec.findViewById(R.id.spec_confirm).performClick();

        Intent pay = started(activity, PayActivity.class);
        assertEquals(2, pay.getIntExtra("pay_source", 0));
        assertEquals(1, pay.getIntExtra("goodsSource", 0));
        assertEquals("22", pay.getStringExtra("storeId"));
        assertEquals("1002", pay.getStringExtra("goodsId"));
        assertEquals("10021", pay.getStringExtra("goodsItemId"));
        assertEquals(2, pay.getIntExtra("quantity", 0));
    }
}
