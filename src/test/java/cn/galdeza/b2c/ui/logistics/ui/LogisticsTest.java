/*
 * Follows a shipment from a placed order to LogisticsInformationActivity, both from the order
 * details' ship-info row and, for JD goods, from the order list's tracking button.
 * OrderListRoutes.placeSamples seeds the user's orders on TestServer, and OrderTests opens the
 * list or the details on tab 3 and clicks through to the started screen. Records load
 * asynchronously, so each test waits for the list adapter to fill before it reads the company, the
 * number and the entries. A last test checks that saving in the address editor only updates the
 * address and starts no tracking screen.
 */
package cn.galdeza.b2c.ui.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.order.ui.OrderDetailsActivity;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import cn.galdeza.b2c.ui.order.ui.OrderTests;
import shopserver.Accounts;
import shopserver.OrderListRoutes;

/** Track a shipment: the logistics button of a shipped order shows the carrier's records, newest first. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private static String text(LogisticsInformationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String node(ListView list, int position) {
        // Builds the row straight from the adapter with no convertView, so rows can be read even
        // if they were never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.context)).getText().toString();
    }

    @Test
    public void theDetailsShipmentShowsItsRecordsAndTheNumberCopies() {
        Accounts.User user = MineTab.logIn("13800180301");
        OrderListRoutes.placeSamples(TestServer.get(), user);
        OrderDetailsActivity details = OrderTests.details(OrderTests.orders(user, 3), "禾田保湿面霜");
        // The details screen shows the tracking number before tracking is opened.
        assertEquals("物流单号：SF1234567890", ((TextView) details.findViewById(R.id.tv_logisticsState)).getText().toString());

        LogisticsInformationActivity screen = OrderTests.click(details, details.findViewById(R.id.lay_shipInfo), LogisticsInformationActivity.class);
        ListView list = screen.findViewById(R.id.logistics_list);
        TestServer.idleUntil("the records", () -> list.getAdapter().getCount() > 0);
        assertEquals("顺丰速运", text(screen, R.id.company_name));
        assertEquals("SF1234567890", text(screen, R.id.tracking_number));
        // All four records of the shipment are listed, and positions 0 and 3 are the two ends.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("【北京市】快递员正在派送", node(list, 0));
        assertEquals("【广州市】顺丰速运 已收取快件", node(list, 3));

        // Copying puts the bare tracking number on the clipboard and confirms with a toast.
        screen.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jdGoodsAreTrackedByTheirOrderFromTheList() {
        Accounts.User user = MineTab.logIn("13800180302");
        List<String> codes = OrderListRoutes.placeSamples(TestServer.get(), user);
        OrderListActivity orders = OrderTests.orders(user, 3);
        // The button is found by its text on the list's tab 3 page.
        View jd = Screens.find(OrderTests.tabView(orders, 3), "查看物流");
        LogisticsInformationActivity screen = OrderTests.click(orders, jd, LogisticsInformationActivity.class);
        // For JD goods the screen is keyed by the order code with a "-1" suffix and goodsSource 4,
        // and the order at index 3 of the placed codes is the one tracked here.
        assertEquals(codes.get(3) + "-1", screen.getIntent().getStringExtra("orderCode"));
        assertEquals(4, screen.getIntent().getIntExtra("goodsSource", 0));

        ListView list = screen.findViewById(R.id.logistics_list);
        TestServer.idleUntil("the records", () -> list.getAdapter().getCount() > 0);
        assertEquals("京东物流", text(screen, R.id.company_name));
        // The JD carrier's record replaces the courier records of the first test.
        assertEquals("您的订单已到达【北京朝阳营业部】", node(list, 0));
    }

    @Test
    public void theAddressEditorsSaveButtonSavesTheAddressAndOpensNoTracking() throws InterruptedException {
        Accounts.User user = MineTab.logIn("13800180303");
        // Cloning leaves the catalogue's sample address unchanged while the copy gets a fresh id
        // and goes into the user's addresses.
        JSONObject home = (JSONObject) TestServer.get().catalogue.data.getJSONObject("sampleOrders").getJSONObject("address").clone();
        home.put("addressId", TestServer.get().accounts.newId());
        user.addresses.add(home);
        // The editor receives type 2 and the address as an AddressItem, converted by a JSON round
        // trip of the stored object.
        Intent edit = new Intent(AppApplication.getInstance(), EditorAddressActivity.class).putExtra("AddressEditorType", 2)
                .putExtra("addressItem", JSON.parseObject(home.toJSONString(), AddressListResponse.AddressItem.class));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_editor_address_name)).setText("李小四");
        Thread.sleep(600); // the editor drops a tap within half a second of the last
        editor.findViewById(R.id.btn_editor_address_save).performClick();
        // The save has reached the server once the user's first address carries the new name.
        TestServer.idleUntil("the saved address", () -> "李小四".equals(user.addresses.get(0).getString("name")));
        // The save starts no logistics screen.
        assertFalse(OrderTests.started(editor, LogisticsInformationActivity.class, new Intent[1]));
    }
}
