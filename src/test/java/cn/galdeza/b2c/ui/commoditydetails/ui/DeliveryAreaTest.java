/*
 * Checks how the goods page picks a delivery area and what it then shows: the area text, the
 * freight line and the stock hint. A guest taps the address row and walks the AddressSelector list
 * level by level. A logged-in user first gets a dialog of saved addresses whose manage button
 * leads to the same picker. The pick helper and the shownBefore field work together so that each
 * tap waits for the next level to load. The last test checks that a goods of source four is
 * refused once the saved area has no stock.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.addressselector.AddressSelector;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;

/** The delivery area of the goods page: saved addresses or the area picker, then freight and stock. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAreaTest {

    private CommodityDetailsActivity activity;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list contents at the last pick; openPicker empties it so that on the first level the
     * list only has to contain the name.
     */
    private List<String> shownBefore = new ArrayList<>();

    /**
     * Reads every adapter item as a String, so the picker's adapter must hold plain area names.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /** Picks the area of that name once the picker shows the next level's list. */
    private void pick(ListView list, String name) {
        // Waiting for a changed list as well as the name matters when a name repeats across
        // levels: after picking the province 北京市 the old list still contains 北京市, so without the
        // change check the city tap would hit the province list again.
        TestServer.idleUntil(name, () -> !shown(list).equals(shownBefore) && shown(list).contains(name));
        shownBefore = shown(list);
        // The index comes from the list just read, so it matches the item that is shown.
        list.performItemClick(null, shownBefore.indexOf(name), 0);
    }

    /**
     * For a guest, tapping the address row opens the picker directly; one ListView serves every
     * level, which is why pick compares its contents.
     */
    private ListView openPicker() {
        activity.findViewById(R.id.comimdity_bottom_address_layout).performClick();
        shownBefore = new ArrayList<>();
        return findList(ShadowDialog.getLatestDialog().findViewById(R.id.address_selector));
    }

    /**
     * Depth-first search that returns the first ListView under the view, the view itself included,
     * or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void theAreaPickedShowsOnTheRowWithItsFreight() {
        activity = SpecAndCartTest.open("1001", "10011");
        assertEquals("请选择收货地址", text(R.id.commodity_freight_address_hint));
        ListView list = openPicker();
        pick(list, "广东省");
        pick(list, "深圳市");
        pick(list, "南山区");
        // The row text and the freight come in after the last pick, so both are awaited rather
        // than read at once.
        TestServer.idleUntil("the area", () -> text(R.id.commodity_freight_address).equals("广东省深圳市南山区"));
        TestServer.idleUntil("the freight", () -> text(R.id.commodity_freight_freight_info).equals("该地区暂不配送"));
        assertEquals("所选地区暂不支持配送", text(R.id.goods_qty_hint));

        // The second round picks a four-level area and shows that a deliverable area clears the
        // stock hint the first round set.
        list = openPicker();
        pick(list, "北京市");
        pick(list, "北京市");
        pick(list, "朝阳区");
        pick(list, "三里屯街道");
        TestServer.idleUntil("the freight", () -> text(R.id.commodity_freight_freight_info).equals("运费10.00元，满99.00元包邮"));
        assertEquals("北京市北京市朝阳区三里屯街道", text(R.id.commodity_freight_address));
        assertEquals(View.GONE, activity.findViewById(R.id.goods_qty_hint).getVisibility());
    }

    /**
     * Adds an enabled saved address to the test server's account, so the page reads it the next
     * time it opens.
     */
    private static void saveAddress(Accounts.User user, String id, String city, String area, long cityId) {
        JSONObject address = new JSONObject();
        address.put("addressId", id);
        address.put("city", city);
        address.put("area", area);
        address.put("address", "科技园1号");
        address.put("cityId", cityId);
        address.put("enable", 1);
        user.addresses.add(address);
    }

    @Test
    public void aLoggedInUserPicksASavedAddress() {
        Accounts.User user = SpecAndCartTest.logIn("13800160001");
        saveAddress(user, "501", "深圳市", "南山区", 440300);
        activity = SpecAndCartTest.open("1001", "10011");
        // With a saved address the page fills the row from city, area and address as it opens,
        // with no picker.
        assertEquals("深圳市南山区科技园1号", text(R.id.commodity_freight_address));
        assertEquals("所选地区暂不支持配送", text(R.id.goods_qty_hint));
        // "manage addresses" opens the area picker instead
        savedAddresses().findViewById(R.id.manage_address_button).performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().findViewById(R.id.address_selector));
        pick(list, "上海市");
        pick(list, "上海市");
        pick(list, "徐汇区");
        TestServer.idleUntil("the freight", () -> text(R.id.commodity_freight_freight_info).equals("运费10.00元，满99.00元包邮"));
        assertEquals("上海市上海市徐汇区", text(R.id.commodity_freight_address));
        assertEquals(View.GONE, activity.findViewById(R.id.goods_qty_hint).getVisibility());

        // Reopens the saved-address dialog; its first row is the saved address, and tapping it
        // switches the freight back to the undeliverable text.
        TextView first = (TextView) ((ViewGroup) savedAddresses().findViewById(R.id.address_select_list)).getChildAt(0);
        assertEquals("深圳市南山区科技园1号", first.getText().toString());
        first.performClick();
        TestServer.idleUntil("the freight", () -> text(R.id.commodity_freight_freight_info).equals("该地区暂不配送"));
        assertEquals("深圳市南山区科技园1号", text(R.id.commodity_freight_address));
    }

    private Dialog savedAddresses() {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.comimdity_bottom_address_layout).performClick();
        // A new dialog with the address list is needed, since the picker dialog can still be the
        // latest one.
        TestServer.idleUntil("the saved addresses", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.address_select_list) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void goodsOfSourceFourAreAddedOnlyWhereTheirStockIsSold() {
        Accounts.User user = SpecAndCartTest.logIn("13800160002");
        activity = SpecAndCartTest.open("1003", "10031");
        Dialog dialog = SpecAndCartTest.specDialog(activity, R.id.commodity_bottom_add_to_cart);
        dialog.findViewById(R.id.spec_plus).performClick();
        dialog.findViewById(R.id.spec_confirm).performClick();
        TestServer.idleUntil("the toast", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // With no address saved, the add goes through, and one plus tap makes the quantity 2.
        assertEquals(2, user.cart.get(0).quantity);

        saveAddress(user, "502", "上海市", "浦东新区", 310100);
        activity = SpecAndCartTest.open("1003", "10031");
        // After an address in another city is saved, the reopened page refuses the add, and the
        // cart line keeps its quantity of 2.
        SpecAndCartTest.specDialog(activity, R.id.commodity_bottom_add_to_cart).findViewById(R.id.spec_confirm).performClick();
        TestServer.idleUntil("the refusal", () -> "所选地区无货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, user.cart.get(0).quantity);
    }
}
