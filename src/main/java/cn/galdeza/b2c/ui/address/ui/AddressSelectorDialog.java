/*
 * Drives a four-level region picker (province, city, district, street) inside a dialog pinned to
 * the bottom of the screen. Each pick stores the chosen region, clears every deeper level, and
 * asks the server for that region's children, using the picked id as the parent. Responses arrive
 * on responseHandler and refill the selector. When a street is picked, or a level comes back with
 * no children, the chosen levels are packed into an AreaInfo and posted to the caller's
 * resultHandler, and the dialog is dismissed. The constructor already requests the top level, so
 * showDialog must run before a result can be returned.
 */
package cn.galdeza.b2c.ui.address.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.addressselector.AddressSelector;
import cn.galdeza.b2c.common.view.addressselector.OnAddressSelectedListener;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.jdaddress.JDAddressListRequest;
import cn.galdeza.b2c.struct.jdaddress.JDAddressListResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AreaInfo;

public class AddressSelectorDialog {

    private Context context;
    private Handler resultHandler;
    private Dialog dialog;
    private View contentView;
    private AddressSelector selector;

    private JDAddressListResponse.JDAddress province;
    private JDAddressListResponse.JDAddress city;
    private JDAddressListResponse.JDAddress district;
    private JDAddressListResponse.JDAddress street;

    /**
     * Receives the region lists requested by requestRegions and dismisses the loading dialog that
     * requestRegions showed, whatever the outcome.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65646: // 地区列表返回
                    LoadingDialog.dismiss();
                    handleAreaResponse(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the selector view and at once requests the top level (parent 0, type 1), so the list
     * may finish loading before showDialog is called.
     */
    public AddressSelectorDialog(Context context, Handler resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
        initSelector();
        requestRegions(0, 1);
    }

    /**
     * An arg1 of 1 marks success, with the parsed response in obj; any other value means obj holds
     * error text for the toast. An empty or missing list means the last chosen level has no
     * children, so the selection is final and returned at once. For example, a city with no
     * districts is returned with district "" and district id -1.
     */
    private void handleAreaResponse(Message msg) {
        if (msg.arg1 == 1) {
            JDAddressListResponse result = (JDAddressListResponse) msg.obj;
            if (result == null || result.response == null || result.response.size() <= 0) {
                returnSelectedArea();
                return;
            }
            selector.setCities(result.response);
        } else {
            selector.onLoadFailed();
            String errorMsg = (String) msg.obj;
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any level that was not chosen gets an empty name and id -1. The caller receives message code
     * 65647 with the AreaInfo as obj, and then the dialog is dismissed, which needs the dialog
     * that showDialog created.
     */
    private void returnSelectedArea() {
        AreaInfo selectedArea = new AreaInfo();
        selectedArea.setProvince(province.regionname);
        selectedArea.setProvinceId(province.id);
        selectedArea.setCity(city.regionname);
        selectedArea.setCityId(city.id);
        if (district != null) {
            selectedArea.setDistrict(district.regionname);
            selectedArea.setDistrictId(district.id);
        } else {
            selectedArea.setDistrict("");
            selectedArea.setDistrictId(-1L);
        }
        selectedArea.setStreet(street != null ? street.regionname : "");
        selectedArea.setStreetId(street != null ? street.id : -1L);
        Message message = resultHandler.obtainMessage(65647, selectedArea);
        resultHandler.sendMessage(message);
        dialog.dismiss();
    }

    private void initSelector() {
        contentView = LayoutInflater.from(context).inflate(R.layout.address_selector_dialog_layout, null);
        selector = (AddressSelector) contentView.findViewById(R.id.address_selector);
        // Four tabs, one for each level from province to street.
        selector.setTabAmount(4);

        selector.setOnItemClickListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelector selector, JDAddressListResponse.JDAddress item, int j) {
                if (item == null) return;
                switch (j) {
                    case 0: // 选择的是省份
                        province = item;
                        city = null;
                        district = null;
                        street = null;
                        requestRegions(province.id, 2);
                        break;
                    case 1: // 选择的是城市
                        city = item;
                        district = null;
                        street = null;
                        requestRegions(city.id, 3);
                        break;
                    case 2:
                        district = item;
                        street = null;
                        requestRegions(district.id, 4);
                        break;
                    // Street is the deepest level, so picking one ends the selection without
                    // another request.
                    case 3:
                        street = item;
                        returnSelectedArea();
                        break;
                }
            }
        });
        selector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }

            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                int i = tab.getIndex();
                long parentid;
                int regionType;
                switch (i) {
                    case 0:
                        parentid = 0;
                        regionType = 1;
                        break;
                    case 1:
                        if (province == null) return;
                        parentid = province.id;
                        regionType = 2;
                        break;
                    case 2:
                        if (city == null) return;
                        parentid = city.id;
                        regionType = 3;
                        break;
                    case 3:
                        if (district == null) return;
                        parentid = district.id;
                        regionType = 4;
                        break;
                    default:
                        return;
                }
                requestRegions(parentid, regionType);
            }
        });
    }

    private void requestRegions(long parentid, int regionType) {
        // Each request shows the loading dialog; responseHandler dismisses it. Results come back
        // under code 65646. The context is cast to Activity, so the dialog must be built with an
        // Activity context.
        LoadingDialog.show(context);
        JDAddressListRequest request = new JDAddressListRequest();
        request.parentid = parentid;
        request.regiontype = regionType;
        HttpUtil.request(ApiUrls.JD_ADDRESS_LIST_URL, request,
                new HttpCallback((Activity) context, responseHandler, JDAddressListResponse.class, 65646));
    }

    public void showDialog() {
        // A new Dialog is built on each call around the same content view. Its window is anchored
        // to the bottom and stretched to full width.
        dialog = new Dialog(context, R.style.AddressSelectorDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

}
