/*
 * Lists the user's saved addresses and lets them add one, delete one or mark one as default. Two
 * modes are set by the "AddressManageType" extra: 1 picks an address and returns it to the caller,
 * and any other value only manages the list. Every server call reports back through the one
 * handler, keyed by message code. A successful delete or default change reloads the whole list
 * rather than changing rows locally. BaseActivity runs initListeners, which finds the views,
 * before initData, which builds the adapter and starts the first load.
 */
package cn.galdeza.b2c.ui.address.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.DefaultAddressRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.DeleteAddressRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.EditorAddressResponse;
import cn.galdeza.b2c.address.adapter.AddressListAdapter;

public class ManageAddressActivity extends BaseActivity {

    private View footerView;

    /**
     * 1 means an address is being selected for return; the default of 2 means plain management.
     */
    private int manageType;//管理类型
    /**
     * Read only in selection mode, defaulting to 1 there; in any other mode it stays 0.
     */
    private int payType;//  支付类型

    private ListView listView;

    private RelativeLayout emptyView;//列表为空提示

    private Button addFooterButton;//添加按钮 列表尾布局

    private Button addButton;//添加按钮 列表为空

    private AddressListAdapter adapter;

    /**
     * An arg1 of 1 marks success, with the parsed response in obj; otherwise obj holds error text,
     * which is shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgStr = null;
            switch (msg.what) {
                case 65549://查询地址列表
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        AddressListResponse data = (AddressListResponse) msg.obj;
                        // A null body leaves the current rows as they were; the spinner is already
                        // gone.
                        if (null == data) return;
                        adapter.setAddresses(data.response);
                    } else {
                        msgStr = (String) msg.obj;
                        ToastUtils.showToast(ManageAddressActivity.this, msgStr, Toast.LENGTH_SHORT);
                    }
                    break;
                // Delete and default change share this branch. On success the list is fetched
                // again, so removed rows and the default flag come from the server.
                case 65550://删除地址
                case 65583://  设置默认地址
                    if (msg.arg1 == 1) {
                        loadAddressList();
                    } else {
                        msgStr = (String) msg.obj;
                        ToastUtils.showToast(ManageAddressActivity.this, msgStr, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * With no valid user id this returns before showing the spinner, and nothing is loaded.
     */
    private void loadAddressList() {
        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) return;
        LoadingDialog.show(this);
        AddressListRequest request = new AddressListRequest(userId);
        HttpUtil.request(ApiUrls.ADDRESS_LIST_URL, request, new HttpCallback(ManageAddressActivity.this, handler, AddressListResponse.class, 65549));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the add request started in onClick (code 200), when it comes back with result 101,
        // triggers a reload.
        if (requestCode == 200 && resultCode == 101) {//添加地址返回
            loadAddressList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, backing out still reports result 101 but with no data Intent, so the
        // caller gets no addressItem.
        if (manageType == 1) {
            setResult(101);
        }
        super.onBackPressed();
    }

    /**
     * 删除地址 监听
     */
    private AddressListAdapter.OnDeleteListener deleteListener = new AddressListAdapter.OnDeleteListener() {
        @Override
        public void onDelete(final String addressId) {
            // Deletion waits for the user to confirm. addressId is final so the inner click
            // listener can use it.
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(ManageAddressActivity.this);
            builder.setMessage(R.string.delete_address_confirm);
            builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteAddress(addressId);
                }
            });
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }
    };



    /**
     * 删除地址
     */
    public void deleteAddress(String id) {
        // No spinner is shown here; the outcome arrives as code 65550 and reloads the list on
        // success.
        DeleteAddressRequest deleteRequest = new DeleteAddressRequest(id);
        HttpUtil.request(ApiUrls.DELETE_ADDRESS_URL, deleteRequest, new HttpCallback(ManageAddressActivity.this, handler, EditorAddressResponse.class, 65550));
    }

    /**
     * 设置默认
     *
     * @param setdefault false 设置为非默认 ,true 设置为默认
     */
    public void setDefaultAddress(String id, boolean setdefault) {
        // The request object is built before the user check; with an invalid user id nothing is
        // sent. The boolean is sent as 1 or 0.
        DefaultAddressRequest deleteRequest = new DefaultAddressRequest();
        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) return;
        deleteRequest.id = id;
        deleteRequest.userId = userId;
        deleteRequest.setdefault = setdefault ? 1 : 0;
        HttpUtil.request(ApiUrls.SET_DEFAULT_ADDRESS_URL, deleteRequest, new HttpCallback(ManageAddressActivity.this, handler, EditorAddressResponse.class, 65583));
    }

    /**
     * 默认地址 监听
     */
    private AddressListAdapter.OnCheckListener defaultListener = new AddressListAdapter.OnCheckListener() {
        @Override
        public void onCheckChanged(final String addressId, boolean isDefault) {
            //设置默认接口
            setDefaultAddress(addressId, isDefault);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the footer button and the empty-state button open the editor in add mode (type 1).
        // Request code 200 is the one onActivityResult checks.
        if (id == R.id.btn_add_address_footer || id == R.id.myLehu_btn_addAddress) {
            Intent intent = new Intent(this, EditorAddressActivity.class);
            intent.putExtra("AddressEditorType", 1);//1 添加地址
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.manage_address_activity;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra falls back to manage mode 2.
        manageType = intent.getIntExtra("AddressManageType", 2);
        if (manageType == 1) {
            payType = intent.getIntExtra("AddressPayType", 1);
        }
        // The adapter starts with no data until the first load returns. Outside selection mode,
        // setMode receives a payType of 0.
        adapter = new AddressListAdapter(this, null, R.layout.manage_address_list_item);
        adapter.setMode(manageType, payType);
        adapter.setOnDeleteListener(deleteListener);
        adapter.setOnCheckListener(defaultListener);
        listView.setAdapter(adapter);
        listView.addFooterView(footerView);
        // The empty view stands in for the list while the adapter has no rows.
        listView.setEmptyView(emptyView);
        loadAddressList();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.title_manage_address);
        // Views are looked up here, because BaseActivity runs initListeners first and initData
        // after it.
        listView = (ListView) this.findViewById(R.id.lv_address);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_address);
        addButton = (Button) findViewById(R.id.myLehu_btn_addAddress);
        // The footer is inflated without a parent; it is attached to the list later in initData.
        footerView = LayoutInflater.from(this).inflate(R.layout.manage_address_add_btn, null);
        addFooterButton = (Button) footerView.findViewById(R.id.btn_add_address_footer);
        listView.setOnItemClickListener(itemClickListener);
        addFooterButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing outside selection mode.
            if (manageType == 1) {//选择地址模式
                AddressListResponse.AddressItem item = (AddressListResponse.AddressItem) adapter.getItem(position);
                if (item == null) return;
                // An address with isAuth 0 is refused unless payType is 1. For example, payType 2
                // with isAuth 0 shows the prompt and the screen stays open.
                if (item.isAuth == 0 && payType != 1) {
                    ToastUtils.showMessage(ManageAddressActivity.this, "请选择实名认证地址");
                    return;
                }
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The tapped item goes back as a Parcelable under "addressItem" with result 101,
                // and the activity then finishes.
                b.putParcelable("addressItem", item);
                intent.putExtras(b);
                setResult(101, intent);
                finish();
            }
        }
    };

}
