package cn.galdeza.b2c.ui.address.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;
import shopserver.ShopServer;

/** Job 29: the Mine tab's address entry, the address list and the address editor, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressTest {

    private static int nextPhone;
    private ShopServer server;
    private Accounts.User user;

    @Before
    public void setUp() {
        server = TestServer.get();
        AppState.freshInstall();
        String phone = "1370000" + String.format("%04d", ++nextPhone);
        server.accounts.issueCode(phone);
        user = server.accounts.login(phone, server.issuedCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
    }

    private JSONObject address(String name, int enable, int isAuth) {
        JSONObject address = new JSONObject();
        address.put("addressId", server.accounts.newId());
        address.put("name", name);
        address.put("phone", "13911112222");
        address.put("province", "浙江省");
        address.put("provinceId", 15);
        address.put("city", "杭州市");
        address.put("cityId", 1213);
        address.put("area", "西湖区");
        address.put("address", "文三路1号");
        address.put("enable", enable);
        address.put("isAuth", isAuth);
        user.addresses.add(address);
        return address;
    }

    private static String shown(ListView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private ManageAddressActivity open(Intent intent) {
        ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_address);
        TestServer.idleUntil("the address list", () -> list.getAdapter().getCount() > 1);
        return activity;
    }

    @Test
    public void mineAddressEntryListsAndEditsAddresses() {
        address("王五", 1, 0);
        Intent tab = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("tab_index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_address).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageAddressActivity.class.getName(), intent.getComponent().getClassName());

        ManageAddressActivity manage = open(intent);
        ListView list = manage.findViewById(R.id.lv_address);
        assertEquals("王五", shown(list, 0, R.id.address_item_name));
        assertEquals("浙江省杭州市西湖区文三路1号", shown(list, 0, R.id.address_item_address));

        list.getAdapter().getView(0, null, list).findViewById(R.id.address_management_item_edit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("AddressEditorType", 0));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浙江省 杭州市 西湖区", ((TextView) editor.findViewById(R.id.tv_editor_address_region)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_editor_address_name)).setText("赵六");
        editor.findViewById(R.id.tv_share_or_confirm).performClick();
        TestServer.idleUntil("the edit's reply", editor::isFinishing);

        assertEquals(101, shadowOf(editor).getResultCode());
        assertEquals("赵六", user.addresses.get(0).getString("name"));
        assertEquals(15, user.addresses.get(0).getLongValue("provinceId"));
        shadowOf(manage).receiveResult(edit, 101, shadowOf(editor).getResultIntent());
        TestServer.idleUntil("the reloaded list", () -> "赵六".equals(shown(list, 0, R.id.address_item_name)));
    }
}
