/*
 * Turns either a saved address or an area pick into a SelectedAddressInfo and passes it to
 * OnAddressSelectedListener. A saved-list reply that is non-empty becomes one tappable row per
 * address in a bottom sheet. A failed, empty or missing reply falls back to the area selector. An
 * area pick is built into an entry straight from its ids and names. The context must be an
 * Activity, because it is cast to one for the request callback and for the bottom dialog.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.shop.detail.adapter.AddressCallback;
import cn.galdeza.b2c.struct.commodity.SelectedAddressInfo;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AreaInfo;
import cn.galdeza.b2c.ui.address.ui.AddressSelectorDialog;

import java.util.ArrayList;

/**
 * Address chooser. The constructor asks a logged-in user's saved addresses and otherwise opens the
 * area selector at once; this handler receives both results.
 */
public class AddressSelectDialog {

    /**
     * The two message codes the handler switches on: the saved-list reply and an area pick.
     */
    private static final int MSG_GET_ADDRESS_LIST = 65549;
    private static final int MSG_SHOW_ADDRESS_SELECTOR = 65647;

    // ----------------------- 成员变量 -----------------------
    private Context context;
    private View rootView;
    private Dialog dialog;
    private OnAddressSelectedListener addressSelectedListener;
    /**
     * Rebuilt on each non-empty list reply; bindRootView iterates it, so it must be filled before
     * showAddressView is called.
     */
    ArrayList<SelectedAddressInfo> addressList;

    // ----------------------------------- 事件处理 -----------------------------------
    // 处理handler事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_GET_ADDRESS_LIST: { // 获取收货地址
                    // The loading dialog shown by the constructor is hidden first, whatever the
                    // outcome.
                    LoadingDialog.hideLoading();
                    // An arg1 of 1 marks a successful reply; a null body is handled like a
                    // failure.
                    if (msg.arg1 == 1) {
                        AddressListResponse obj = (AddressListResponse) msg.obj;
                        if (obj == null) {
                            openAddressPage();
                        }else{
                            showAddressList(obj.response);
                        }

                    } else { // 获取失败，打开地址选择
                        openAddressPage();
                    }
                    break;
                }

                case MSG_SHOW_ADDRESS_SELECTOR: {
                    // The listener is read only when a result is handled, so it can be set after
                    // construction as long as that happens before a result arrives.
                    if (addressSelectedListener == null) {
                        break;
                    }
                    AreaInfo obj = (AreaInfo) msg.obj;
                    SelectedAddressInfo addressInfo = new SelectedAddressInfo();
                    // Area picks carry addressId 0, while saved entries carry their parsed id, so
                    // the two kinds differ in that field.
                    addressInfo.addressId = 0;
                    addressInfo.provinceId = obj.getProvinceId();
                    addressInfo.cityId = obj.getCityId();
                    addressInfo.areaId = obj.getDistrictId();
                    // Names are joined with no separator: province "A", city "B", district "C" and
                    // street "D" give "ABCD". townId is set only when a street is present and
                    // otherwise keeps its default.
                    if(StringUtils.isEmpty(obj.getStreet())){
                        addressInfo.address = obj.getProvince()+obj.getCity()+obj.getDistrict();
                    }else{
                        addressInfo.address = obj.getProvince()+obj.getCity()+obj.getDistrict()+obj.getStreet();
                        addressInfo.townId=obj.getStreetId();
                    }
                    addressSelectedListener.onAddressSelected(addressInfo);
                    break;
                }
            }

        }
    };

    // 点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.close_icon: { // 关闭
                    // dialog is assigned when the sheet is shown, and this button exists only on
                    // that sheet, so dialog is set by the time of a tap.
                    dialog.dismiss();
                    break;
                }

                case R.id.manage_address_button: // 管理地址
                    // Opens the area selector on top of the sheet; the sheet itself stays open.
                    openAddressPage();
                    break;
            }
        }
    };

    private AddressCallback emptyCallback = new AddressCallback() {
    };

    // ----------------------------------- 初始函数 -----------------------------------
    public AddressSelectDialog(Context context) {
        this.context = context;
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
            LoadingDialog.show(context);
            // The reply goes to handler as MSG_GET_ADDRESS_LIST; a context that is not an Activity
            // makes this cast throw ClassCastException.
            HttpUtil.request(ApiUrls.ADDRESS_LIST_URL, new AddressListRequest(AppApplication.getUserId()),
                    new HttpCallback((Activity) context, handler, AddressListResponse.class, MSG_GET_ADDRESS_LIST, false));
        } else {
            openAddressPage();
        }
    }

    // ----------------------------------- 内部函数 -----------------------------------
    private void initLayoutViews() {
        dialog = DialogUtils.showBottomDialog((Activity) context, rootView);
    }

    //显示地址详情
    private void showAddressList(ArrayList<AddressListResponse.AddressItem> addressItems){
        // A null or empty list opens the area selector instead of showing an empty sheet.
        if(addressItems!=null&&addressItems.size()>0){
            // The list is reused and cleared first, so a later reply replaces the entries rather
            // than appending to them.
            if(addressList == null){
                addressList = new  ArrayList<>();
            }else{
                addressList.clear();
            }
            for (AddressListResponse.AddressItem item : addressItems) {
                SelectedAddressInfo addressInfo = new SelectedAddressInfo();
                addressInfo.cityId = item.cityId;
                addressInfo.areaId =0;
                addressInfo.address = item.city+item.area+item.address;
                // The id arrives as text and is parsed, so a non-numeric value throws
                // NumberFormatException and stops the whole list. areaId is fixed at 0, and the
                // text joins city, area and address with no separators.
                addressInfo.addressId=Long.parseLong(item.addressId);
                addressList.add(addressInfo);
            }
            showAddressView();
        }else{//没有地址时，直接打开地址
            openAddressPage();
        }

    }

    // 绑定监听器
    private void bindListeners() {
        rootView.findViewById(R.id.close_icon).setOnClickListener(clickListener);
        rootView.findViewById(R.id.manage_address_button).setOnClickListener(clickListener);

    }

    // 绑定弹窗
    private void bindRootView(View rootView) {
        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.address_select_list);
        // Rows follow list order; each row's click dismisses the sheet first and then reports that
        // row's entry.
        for (final SelectedAddressInfo addressInfo : addressList) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bottom_list, listLayout, false);
            item.setText(addressInfo.address);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onAddressSelected(addressInfo);
                    }
                }
            });
            listLayout.addView(item);
        }
    }

    private void openAddressPage() {
        // A new selector is built on each call and given this handler, so its result can come back
        // here.
        new AddressSelectorDialog(context, handler).showDialog();

    }

    // -------------------------- 操作函数 --------------------------
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    // 加载地址选择布局
    public void showAddressView() {
        // Inflates a fresh sheet on every call. Rows are bound before initLayoutViews hands
        // rootView to the bottom dialog; row clicks work because dialog is assigned before any tap
        // can happen.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_address_select, null);
        bindRootView(rootView);
        bindListeners();
        initLayoutViews();
    }

    // 选择地址监听器
    public interface OnAddressSelectedListener {
        void onAddressSelected(SelectedAddressInfo addressInfo);
    }



}
