/*
 * Tests the address list and address editor screens against the test shop server, whose per-user
 * address list the tests fill and read directly. setUp logs in a new phone number for each test,
 * and address() adds JSON rows straight to that user's list on the server. The tests then drive
 * the screens and compare what they show and send with those rows. Results from the editor are
 * handed back to the list with receiveResult, because Robolectric builds each screen on its own.
 * Picture picking, region picking and the editor's double-tap guard each have a helper.
 */
package cn.galdeza.b2c.ui.address.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.addressselector.AddressSelector;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;
import shopserver.PlaceholderPng;
import shopserver.ShopServer;

/** Job 29: the Mine tab's address entry, the address list and the address editor, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressTest {

    /**
     * Static, so it keeps counting across tests in the JVM: the first test logs in 13700000001 and
     * the second 13700000002, so no test sees another test's addresses.
     */
    private static int nextPhone;
    private ShopServer server;
    private Accounts.User user;

    @Before
    public void setUp() {
        // Taken before freshInstall, which calls get() as well; both return the same server.
        server = TestServer.get();
        AppState.freshInstall();
        user = MineTab.logIn("1370000" + String.format("%04d", ++nextPhone));
    }

    /**
     * Adds the row to the user's list on the server and returns that same object, so later
     * assertions read the server's copy as the app changed it; the tests treat enable as the
     * default flag and isAuth as the verified flag.
     */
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

    /**
     * Lays the list out at a fixed size and asks the adapter for a fresh row (null convertView),
     * so the text comes from the adapter's current data rather than a row on screen.
     */
    private static String shown(ListView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private ManageAddressActivity open(Intent intent) {
        ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_address);
        // The adapter holds one more item than there are addresses (see the delete loop), so a
        // count above 1 means at least one address has arrived.
        TestServer.idleUntil("the address list", () -> list.getAdapter().getCount() > 1);
        return activity;
    }

    @Test
    public void mineAddressEntryListsAndEditsAddresses() {
        address("王五", 1, 0);
        // tab_index 3 opens MainActivity on its fourth tab, where the address entry is.
        Intent tab = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("tab_index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_address).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageAddressActivity.class.getName(), intent.getComponent().getClassName());

        ManageAddressActivity manage = open(intent);
        ListView list = manage.findViewById(R.id.lv_address);
        assertEquals("王五", shown(list, 0, R.id.address_item_name));
        // The list joins province, city, area and street without spaces.
        assertEquals("浙江省杭州市西湖区文三路1号", shown(list, 0, R.id.address_item_address));

        // The edit button of a freshly built row still starts the editor, with AddressEditorType
        // 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.address_management_item_edit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("AddressEditorType", 0));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor shows the region with spaces between the levels, unlike the list.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) editor.findViewById(R.id.tv_editor_address_region)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_editor_address_name)).setText("赵六");
        editor.findViewById(R.id.tv_share_or_confirm).performClick();
        // The editor finishes only once the server has accepted the edit.
        TestServer.idleUntil("the edit's reply", editor::isFinishing);

        assertEquals(101, shadowOf(editor).getResultCode());
        assertEquals("赵六", user.addresses.get(0).getString("name"));
        // Fields the user did not touch, such as provinceId, are sent back unchanged.
        assertEquals(15, user.addresses.get(0).getLongValue("provinceId"));
        // Hands the editor's result to the list as onActivityResult would receive it; the wait
        // below shows the list reloads from it.
        shadowOf(manage).receiveResult(edit, 101, shadowOf(editor).getResultIntent());
        TestServer.idleUntil("the reloaded list", () -> "赵六".equals(shown(list, 0, R.id.address_item_name)));
    }

    @Test
    public void defaultMovesAndDeleteAsksFirstThenEmptiesTheList() {
        JSONObject home = address("王五", 1, 0);
        JSONObject office = address("钱七", 0, 0);
        ManageAddressActivity manage = open(new Intent(AppApplication.getInstance(), ManageAddressActivity.class));
        ListView list = manage.findViewById(R.id.lv_address);
        assertEquals("王五", shown(list, 0, R.id.address_item_name));

        // Checking the second row makes it the default: the server flips enable on both rows and
        // the list shows the new default first.
        list.getAdapter().getView(1, null, list).findViewById(R.id.address_management_item_check).performClick();
        TestServer.idleUntil("the new default first", () -> "钱七".equals(shown(list, 0, R.id.address_item_name)));
        assertEquals(1, office.getIntValue("enable"));
        assertEquals(0, home.getIntValue("enable"));

        // Deletes the first row twice; each delete asks for confirmation first, and afterwards the
        // server list has left rows and the adapter has left + 1 items.
        for (int left = 1; left >= 0; left--) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.address_management_item_delete).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(manage.getString(R.string.delete_address_confirm),
                    ((TextView) confirm.findViewById(R.id.message)).getText().toString());
            confirm.findViewById(R.id.button_confirm).performClick();
            // A copy of left for the lambda, which needs an effectively final value.
            int expected = left;
            TestServer.idleUntil("the list after the delete", () -> user.addresses.size() == expected
                    && list.getAdapter().getCount() == expected + 1);
        }
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_empty_address).getVisibility());
    }

    @Test
    public void pickModeReturnsTheTappedAddressAndCrossBorderWantsAVerifiedOne() {
        address("王五", 1, 0);
        JSONObject verified = address("钱七", 0, 1);
        // AddressManageType 1 opens the list for picking; AddressPayType 2 asks for a verified
        // address, as the toast on the unverified row shows.
        Intent pick = new Intent(AppApplication.getInstance(), ManageAddressActivity.class)
                .putExtra("AddressManageType", 1).putExtra("AddressPayType", 2);
        ManageAddressActivity manage = open(pick);
        ListView list = manage.findViewById(R.id.lv_address);

        // Position 0 is the default row, which is not verified; it is refused with a toast and the
        // list stays open.
        list.performItemClick(null, 0, 0);
        assertEquals("请选择实名认证地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!manage.isFinishing());

        // Position 1 is the verified row; the list finishes with 101 and puts the tapped item in
        // the addressItem extra.
        list.performItemClick(null, 1, 1);
        assertEquals(101, shadowOf(manage).getResultCode());
        AddressListResponse.AddressItem item = shadowOf(manage).getResultIntent().getParcelableExtra("addressItem");
        assertEquals(verified.getString("addressId"), item.addressId);
        assertEquals("钱七", item.name);
    }

    @Test
    public void editorRefusesEmptyNameWrongPhoneAndBadIdNumberWithoutSending() throws InterruptedException {
        JSONObject home = address("王五", 1, 0);
        Intent edit = new Intent(AppApplication.getInstance(), EditorAddressActivity.class)
                .putExtra("AddressEditorType", 2).putExtra("addressItem", JSON.parseObject(home.toJSONString(), AddressListResponse.AddressItem.class));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.et_editor_address_name);
        EditText phone = editor.findViewById(R.id.et_editor_address_phone);
        EditText idNumber = editor.findViewById(R.id.et_editor_address_idcard);
        // Edit calls so far, used below to show that none of the refused saves reached the server.
        int edits = server.calls("address/edit");

        // The checks run in order (name, phone, ID number, ID photos), and each refusal stops the
        // save before anything is sent, so each field is fixed before the next check can be
        // reached.
        name.setText("");
        save(editor);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王五");
        // Ten digits, one short of a valid phone number.
        phone.setText("1391111222");
        save(editor);
        assertEquals(editor.getString(R.string.error_expressPhone), ShadowToast.getTextOfLatestToast());
        phone.setText("13911112222");
        // 17 characters, one short of an 18-character ID number.
        idNumber.setText("11010119900307123");
        save(editor);
        assertEquals("请输入合法的身份证号码", ShadowToast.getTextOfLatestToast());
        // A well-formed number, so the missing front photo is now the reason for the refusal.
        idNumber.setText("110101199003071234");
        save(editor);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

        // Gives any request that was sent time to reach the server before the count is compared.
        Thread.sleep(300);
        assertEquals(edits, server.calls("address/edit"));
        assertEquals("王五", home.getString("name"));
    }

    /** Saves, past the editor's guard against a double tap (half a second of the wall clock). */
    private static void save(EditorAddressActivity editor) throws InterruptedException {
        // Sleeps 550 ms, just past the editor's 500 ms window, so the tap counts; every save costs
        // this wait.
        Thread.sleep(550);
        editor.findViewById(R.id.tv_share_or_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture of the device for an ID card side through the album, as the user does. */
    public static void pickPicture(Activity activity, int side, String name) throws IOException {
        // Writes a placeholder PNG into the app's files directory, so the file URI handed back
        // points at a real picture.
        File picture = new File(activity.getFilesDir(), name);
        Files.write(picture.toPath(), PlaceholderPng.of("img/" + name));
        // Opens that side's chooser dialog; item 1 is the entry that starts the album pick, as the
        // ACTION_PICK check confirms.
        activity.findViewById(side).findViewById(R.id.select_image_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the pick as the album would, with the file's URI as the data.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void idCardPhotosAreUploadedAndMakeTheAddressVerified() throws IOException, InterruptedException {
        JSONObject home = address("王五", 1, 0);
        Intent edit = new Intent(AppApplication.getInstance(), EditorAddressActivity.class)
                .putExtra("AddressEditorType", 2).putExtra("addressItem", JSON.parseObject(home.toJSONString(), AddressListResponse.AddressItem.class));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        int uploads = server.uploads.size();
        pickPicture(editor, R.id.fl_id_card_front, "front.png");
        pickPicture(editor, R.id.fl_id_card_back, "back.png");
        // Both uploads must be stored on the server and all replies handled before the ID number
        // is typed and the save is made.
        TestServer.idleUntil("both uploads", () -> server.uploads.size() == uploads + 2 && TestServer.answered());
        ((EditText) editor.findViewById(R.id.et_editor_address_idcard)).setText("110101199003071234");
        save(editor);
        TestServer.idleUntil("the edit's reply", editor::isFinishing);

        assertEquals(1, home.getIntValue("isAuth"));
        assertEquals("110101199003071234", home.getString("idCardNumber"));
        // The stored image URLs are the server's base URL followed by an upload key; cutting off
        // the base leaves the key.
        assertTrue(server.uploads.containsKey(home.getString("cardFrontImg").substring(server.baseUrl().length())));
        assertTrue(server.uploads.containsKey(home.getString("cardBackImg").substring(server.baseUrl().length())));
    }

    /** Taps a region of the picker's current level, then waits for the next level's list (if one is to come). */
    private static void pickRegion(AddressSelector selector, String name, boolean more) {
        // Child 1 of the selector is the list of regions at the current level.
        ListView regions = (ListView) selector.getChildAt(1);
        // Kept by reference: the wait ends when item 0 is a different object, meaning the adapter
        // now holds the next level.
        Object first = regions.getAdapter().getItem(0);
        regions.performItemClick(null, indexOf(regions, name), 0);
        // When more is false the condition holds at once, so only one idle runs.
        TestServer.idleUntil("the regions under " + name, () -> !more || regions.getAdapter().getItem(0) != first);
    }

    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        // Returns -1 when the item is absent, and the item click receives that value.
        return -1;
    }

    @Test
    public void addedAddressWithItsRegionShowsInTheList() throws InterruptedException {
        // No extras: the plain list for a new user, who has no addresses yet.
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        TestServer.idleUntil("the empty list", () -> manage.findViewById(R.id.rl_empty_address).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.myLehu_btn_addAddress).performClick();
        Intent add = shadowOf(manage).getNextStartedActivity();
        // Type 1 means adding a new address.
        assertEquals(1, add.getIntExtra("AddressEditorType", 0));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.et_editor_address_name)).setText("孙八");
        ((EditText) editor.findViewById(R.id.et_editor_address_phone)).setText("13655556666");
        ((EditText) editor.findViewById(R.id.et_editor_address_address)).setText("漕溪北路9号");
        editor.findViewById(R.id.rl_editor_address_region).performClick();
        AddressSelector selector = ShadowDialog.getLatestDialog().findViewById(R.id.address_selector);
        // The province list loads from the server after the dialog opens.
        TestServer.idleUntil("the provinces", () -> ((ListView) selector.getChildAt(1)).getAdapter().getCount() > 0);
        // Province, city and district; the first two levels carry the same name here.
        pickRegion(selector, "上海市", true);
        pickRegion(selector, "上海市", true);
        pickRegion(selector, "徐汇区", false);
        TestServer.idleUntil("the picked region", () -> "上海市 上海市 徐汇区".equals(
                ((TextView) editor.findViewById(R.id.tv_editor_address_region)).getText().toString()));
        ((CheckBox) editor.findViewById(R.id.cb_editor_address)).setChecked(true);
        // The checkbox ticked above makes the new address the default, which enable confirms
        // below.
        save(editor);
        TestServer.idleUntil("the add's reply", editor::isFinishing);

        assertEquals(1, user.addresses.size());
        JSONObject added = user.addresses.get(0);
        assertEquals(310104, added.getLongValue("areaId"));
        assertEquals(1, added.getIntValue("enable"));
        shadowOf(manage).receiveResult(add, 101, shadowOf(editor).getResultIntent());
        ListView list = manage.findViewById(R.id.lv_address);
        // One address plus the adapter's extra item.
        TestServer.idleUntil("the list with the new address", () -> list.getAdapter().getCount() == 2);
        assertEquals("上海市上海市徐汇区漕溪北路9号", shown(list, 0, R.id.address_item_address));
    }

    @Test
    public void editOfAnAddressDeletedMeanwhileShowsTheServersMessage() throws InterruptedException {
        JSONObject home = address("王五", 1, 0);
        Intent edit = new Intent(AppApplication.getInstance(), EditorAddressActivity.class)
                .putExtra("AddressEditorType", 2).putExtra("addressItem", JSON.parseObject(home.toJSONString(), AddressListResponse.AddressItem.class));
        EditorAddressActivity editor = Robolectric.buildActivity(EditorAddressActivity.class, edit).setup().get();
        // The address is removed on the server after the editor has opened, so the save sends an
        // id the server no longer has.
        user.addresses.clear();
        save(editor);
        // The server's message is shown as a toast and the editor stays open.
        TestServer.idleUntil("the edit's reply", () -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!editor.isFinishing());
        assertTrue(user.addresses.isEmpty());
    }
}
