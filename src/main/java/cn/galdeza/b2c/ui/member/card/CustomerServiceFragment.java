/*
 * Shows two icons: the chat icon builds a PayTypeDialog, and the phone icon places a call to a
 * customer-service hotline. The number is fetched over HTTP on first use and cached in hotLine.
 * The response handler stores it and calls requestHotLineCall again, which then goes straight to
 * dialling. Dialling needs CALL_PHONE. Request code 102 links the runtime request, the annotated
 * method that EasyPermissions re-runs on grant, and the settings dialog shown after a permanent
 * denial.
 */
package cn.galdeza.b2c.ui.member.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.galdeza.b2c.ui.member.PayTypeDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomerServiceFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private ImageView chatButton, phoneButton;

    /**
     * Stays null until the server returns a non-empty number. After that it is kept for the
     * fragment's lifetime, so later taps skip the request.
     */
    private String hotLine = null;


    @Override
    public int getLayoutId() {
        return R.layout.customer_service_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View layRoot) {
        chatButton = (ImageView) layRoot.findViewById(R.id.customer_service_ico_chart);
        phoneButton = (ImageView) layRoot.findViewById(R.id.customer_service_ico_phone);
    }

    @Override
    public void initListeners() {
        chatButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_service_ico_chart:
                // The dialog instance is not kept; nothing else in this class refers to it.
                new PayTypeDialog(getActivity());
                break;
            case R.id.customer_service_ico_phone:
                requestHotLineCall();
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(102)
    private void dialHotLine() {
        String[] wsPerms = new String[] {android.Manifest.permission.CALL_PHONE};
        // If the permission is already held, the call is placed at once. Otherwise the request is
        // made, and when it is granted EasyPermissions invokes this method again through
        // @AfterPermissionGranted(102).
        if (EasyPermissions.hasPermissions(getActivity(), wsPerms)) {
            PhoneUtils.callPhone(getActivity(), hotLine);
        } else {
            // A denial leaves the call unplaced; the permission callbacks receive the result.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.call_phone_rationale), 102, wsPerms);
        }
    }

    // Fetches the hotline number first when it is not known yet
    private void requestHotLineCall(){
        // While no number is cached, a loading dialog covers the request. The response arrives at
        // responseHandler tagged 65604, which continues the flow.
        if (StringUtils.isEmpty(hotLine)) {
            LoadingDialog.show(getActivity());
            HttpUtil.get(ApiUrls.CUSTOMER_SERVICE, new HttpCallback(getActivity(), responseHandler, CustomerServiceResponse.class, 65604));
        }else{
            dialHotLine();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what triggers onPermissionsDenied and the
        // annotated dialHotLine. Without this forwarding a grant would never place the call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and
        // the next tap on the phone icon asks again, because the number is already cached.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(getActivity())
                    .setTitle(R.string.small_dialog_title)
                    .setRationale(R.string.operation_failed)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setRequestCode(102)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A granted call permission (102) is dialled by the @AfterPermissionGranted(102) method alone.
    }

    /**
     * Every message first dismisses the loading dialog, whatever its code, so the spinner closes
     * on success and on failure alike.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingDialog.dismiss();

            // Only the tag given to the hotline request is handled; other codes only close the
            // spinner.
            if (msg.what == 65604) {
                // An arg1 of 1 marks success. On any other value, obj is cast to a String and
                // shown as a toast.
                if (msg.arg1 == 1) {
                    if (msg.obj instanceof CustomerServiceResponse) {
                        CustomerServiceResponse responseData = (CustomerServiceResponse) msg.obj;
                        if (responseData != null) {
                            if (responseData.getResponse()!=null&&!StringUtils.isEmpty(responseData.getResponse().getHotLine())){
                                hotLine=responseData.getResponse().getHotLine();
                                // With hotLine now set, the re-entry takes the dialling branch, so
                                // it does not loop. A null response or an empty number ends here
                                // silently.
                                requestHotLineCall();
                            }
                        }
                    }

                }else {
                    ToastUtils.show(getActivity(), (String) msg.obj);
                }
            }
        }
    };
}
