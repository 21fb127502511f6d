/*
 * Backs the settings screen: it shows cache size, app version, push state, QQ binding and
 * account-deletion status, and routes taps on those rows through a single onClick. Network work
 * (version check, QQ unbind, account deletion) is posted with an HttpCallback carrying a numeric
 * code, which comes back as msg.what to the handler field. The handler closes the loading dialog
 * and dispatches on that code, treating arg1 == 1 as success. QQ binding state is read from and
 * written to the static MineFragment.thirdInfo, so changes made here are seen wherever that object
 * is shared. Views are bound in initListeners and then used by initData and initPresenter, so
 * initListeners has to run before both.
 */
package cn.galdeza.b2c.ui.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.ui.tab.mine.MineFragment;
import cn.galdeza.b2c.common.utils.CacheUtils;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.NotificationSettings;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.VersionUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.forceupdate.ForceUpdateRequest;
import cn.galdeza.b2c.struct.forceupdate.ForceUpdateResponse;
import cn.galdeza.b2c.struct.login.QQUnBindRequest;
import cn.galdeza.b2c.struct.login.QQUnBindResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.struct.setting.DeleteAccountRequest;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Set to this activity in initListeners and read by the push-switch listener; null until then.
     */
    private Context context;
    private CheckBox pushSwitch;
    private TextView cacheSizeText;
    private RelativeLayout clearCacheLayout;
    private TextView versionText;
    private TextView updateHintText;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout deleteAccountLayout;
    private TextView deleteAccountStatusText;
    /**
     * Deletion status from the "account_status" intent extra, -1 when absent; 1 means a deletion
     * request is pending and blocks a second one, and onDeleteAccountResult sets it to 1 after a
     * successful request.
     */
    private int accountStatus;
    private TextView logoutText;
    /**
     * Installed version name, trimmed; stays null if the package lookup in initData fails.
     */
    private String currentVersion;
    /**
     * Trimmed version name from the last successful version check; while it is empty or null,
     * checkUpdate sends a new request instead of comparing.
     */
    private String latestVersion;
    private String updateDesc;
    private String downloadUrl;
    private RelativeLayout qqBindLayout;
    private TextView qqBindStatusText;
    private ImageView qqIcon;
    /**
     * Cached result of the QQ package check in refreshBindState; onClick uses it to choose between
     * the bind dialog and a not-installed toast, so it only changes when refreshBindState runs
     * again.
     */
    private boolean qqInstalled = true;

    private PreferenceHelper screenHelper;


    /**
     * Receives the results of the requests posted in this class: msg.what equals the code given to
     * each HttpCallback, arg1 == 1 means success, and obj holds the parsed response or, on
     * failure, possibly an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before dispatching so the loading dialog closes for every result, success
            // or failure.
            LoadingDialog.dismiss();
            switch (msg.what) {
                // 版本检查结果
                case 65607:
                    // On success obj is the parsed ForceUpdateResponse; any other outcome passes
                    // null, which hides the update hint.
                    if (msg.arg1 == 1) {
                        ForceUpdateResponse response = (ForceUpdateResponse) msg.obj;
                        showVersionInfo(response);
                    } else {
                        showVersionInfo(null);
                    }
                    break;
                // QQ绑定结果
                case 65610:
                    if (msg.arg1 == 1) {
                        // thirdInfo may be null if the mine tab has not loaded it; the status text
                        // is then left unchanged but the success toast still shows.
                        if (MineFragment.thirdInfo != null) {
                            MineFragment.thirdInfo.setIs_qq("1");
                            qqBindStatusText.setText(getString(R.string.qq_bound));
                        }
                        ToastUtils.showToast(SettingActivity.this, getString(R.string.qq_bind_success));
                    } else {
                        // A failure whose obj is not a String shows nothing to the user.
                        if (msg.obj instanceof String) {
                            String errorMsg = (String) msg.obj;
                            ToastUtils.showToast(SettingActivity.this, errorMsg);
                        }
                    }
                    break;
                // QQ解绑结果
                case 65611:
                    if (msg.arg1 == 1) {
                        // Writing "0" into the shared thirdInfo makes the next tap on the QQ row
                        // offer binding instead of unbinding.
                        if (MineFragment.thirdInfo != null) {
                            MineFragment.thirdInfo.setIs_qq("0");
                            qqBindStatusText.setText(getString(R.string.qq_unbound));
                        }
                        ToastUtils.showToast(SettingActivity.this, getString(R.string.qq_unbind_success));
                    } else {
                        if (msg.obj instanceof String) {
                            String errorMsg = (String) msg.obj;
                            ToastUtils.showToast(SettingActivity.this, errorMsg);
                        }
                    }
                    break;
                // 注销账号结果
                case 65640:
                    LoadingDialog.dismiss();
                    onDeleteAccountResult(msg);
                    break;
            }
        }
    };

    /**
     * 显示注销账号确认对话框
     * <p>
     * 若当前已处于注销申请状态，弹出Toast提示并返回
     * 否则展示二次确认对话框，用户确认后发起网络请求
     */
    private void showDeleteAccountDialog() {
        // A pending request (status 1) is rejected locally without contacting the server.
        if (accountStatus == 1) {
            ToastUtils.showToastResId(this, R.string.delete_account_repeat);
            return;
        }

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(R.string.delete_account_confirm);
        builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Shown before posting; the handler's 65640 branch closes it when the result
                // arrives.
                LoadingDialog.show(SettingActivity.this);

                // The request carries the current user id; the row that leads here is hidden in
                // initData when that id is not valid.
                DeleteAccountRequest request = new DeleteAccountRequest(AppApplication.getUserId());
                HttpUtil.post(ApiUrls.deleteAccountUrl, request,
                        new HttpCallback(SettingActivity.this, handler, CommonResponse.class, 65640));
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

    /**
     * 处理注销账号接口返回结果
     * <p>
     * arg1 = 1：注销申请成功，更新注销状态文本，并将accountStatus置为1
     * arg1 ≠ 1：若有错误信息则弹出Toast提示
     *
     * @param msg 网络请求返回的消息
     */
    private void onDeleteAccountResult(Message msg) {
        // Setting accountStatus to 1 means a second tap on the row now hits the early return in
        // showDeleteAccountDialog.
        if (msg.arg1 == 1) {
            ToastUtils.showToastResId(this, R.string.delete_account_success);
            deleteAccountStatusText.setText(R.string.delete_account_pending);
            accountStatus = 1;
        } else {
            Object obj = msg.obj;
            if (obj instanceof String) {
                String errorMsg = (String) obj;
                ToastUtils.showToast(this, errorMsg);
            }
        }
    }

    /**
     * 展示版本更新信息
     *
     * @param response 强制更新接口返回的响应对象，null 表示请求失败，此时隐藏更新提示
     */
    private void showVersionInfo(ForceUpdateResponse response) {
        // Both a failed request (null) and a body without the inner response hide the hint;
        // latestVersion keeps its old value, so if it is still empty the next checkUpdate requests
        // again.
        if (response == null || response.response == null) {
            updateHintText.setVisibility(View.GONE);
            return;
        }
        updateHintText.setVisibility(View.VISIBLE);

        // Trimmed so surrounding whitespace does not break the comparison below; for example
        // installed "2.3.0" against server " 2.3.0 " gives the up-to-date text, while server
        // "2.4.0" gives the new-version text ending in V2.4.0.
        latestVersion = response.response.androidVer.trim();
        updateDesc = response.response.androidUpdateDesc;
        downloadUrl = response.response.downloadUrl;

        // currentVersion is empty or null when the package lookup in initData failed; the version
        // label then shows the unknown text and the hint keeps whatever it showed before.
        if (StringUtils.isEmpty(currentVersion)) {
            versionText.setText("最新版本:" + "未知");
        } else if (currentVersion.equals(latestVersion)) {
            updateHintText.setText("已是最新版本");
        } else {
            updateHintText.setText("检测到新版本：V" + latestVersion);
        }
    }

    /**
     * 发起版本检查
     * <p>
     * 若latestVersion为空，视为还没向服务器请求当前最新版本，
     * 故此时发起版本检查的请求
     * <p>
     * 如果已获取最新版本号，而且跟当前版本不一致，调用空方法 onUpdateSkipped
     */
    private void checkUpdate() {
        // Example: the first tap finds latestVersion null and requests; once a response sets it,
        // later taps send no request and only compare it with currentVersion.
        if (StringUtils.isEmpty(latestVersion)) {
            requestForceUpdate();
        } else {
            if (!latestVersion.equals(currentVersion)) {
                onUpdateSkipped();
            }
        }
    }

    private void onUpdateSkipped() {
    }

    /**
     * 刷新QQ绑定状态
     * <p>
     * 根据当前登录用户和缓存中的第三方绑定信息，更新QQ绑定状态文本和QQ图标；
     * 若用户未登录，则状态文本置空
     */
    private void refreshBindState() {
        // A user id that fails isValidValue is treated as logged out, leaving the status text
        // blank.
        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
            qqBindStatusText.setText("");
        } else {
            // "1" in is_qq marks a bound account; a null thirdInfo or any other value shows
            // unbound.
            if (MineFragment.thirdInfo != null && "1".equals(MineFragment.thirdInfo.getIs_qq())) {
                qqBindStatusText.setText(getString(R.string.qq_bound));

            } else {
                qqBindStatusText.setText(getString(R.string.qq_unbound));
            }
        }

        //检测手机中是否安装QQ
        qqInstalled = PackageUtils.isPackageInstalled(this, "com.tencent.mobileqq");
        // The grey icon marks QQ as not installed; onClick then shows a toast instead of the bind
        // dialog.
        if (qqInstalled) {
            qqIcon.setImageResource(R.drawable.qq20);
        } else {
            qqIcon.setImageResource(R.drawable.qqgray20);
        }
    }

    /**
     * 发起强制更新请求
     */
    private void requestForceUpdate() {
        ForceUpdateRequest request = new ForceUpdateRequest();
        request.origin = "1";
        // The response reaches the handler as what 65607, where showVersionInfo updates the hint
        // and stores the version fields.
        HttpUtil.post(ApiUrls.forceUpdateUrl, request,
                new HttpCallback(this, handler, ForceUpdateResponse.class, 65607));
    }

    /**
     * 权限请求被拒绝时的回调
     *
     * @param requestCode 请求码
     * @param list        被拒绝的权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only request 110 is handled, and only when a permission was permanently denied; plain
        // denials do nothing here. The settings dialog reuses 110 as its request code, while
        // onActivityResult acts only on 200, so coming back from settings triggers nothing in this
        // class.
        if (requestCode == 110 && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_dialog_title)
                    .setRationale(R.string.rationale_setting_permission)
                    .setPositiveButton(R.string.common_confirm)
                    .setNegativeButton(R.string.common_cancel)
                    .setRequestCode(110)
                    .build()
                    .show();
        }
    }

    /**
     * 权限请求通过时的回调
     *
     * @param requestCode 请求码
     * @param list        通过的权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == 110) {
            list.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the login screen started from the QQ row when no user is logged in;
        // result code 101 from it closes this screen, any other result leaves it open.
        if (requestCode == 200 && resultCode == 101) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_clear_layout:
                // Internal, external and in-memory image caches are all cleared before the size is
                // read again, so the label reflects the cleared state.
                CacheUtils.clearInternalCache(SettingActivity.this);
                CacheUtils.clearExternalCache(SettingActivity.this);
                ImageLoader.clearMemoryCache(SettingActivity.this);
                try {
                    // If getTotalCacheSize throws, the label keeps its old value and the success
                    // toast is skipped too, since both sit inside the try.
                    String cacheSize = CacheUtils.getTotalCacheSize(SettingActivity.this);
                    cacheSizeText.setText(cacheSize);
                    Toast.makeText(SettingActivity.this, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_update_layout:
                checkUpdate();
                break;
            case R.id.setting_logoff:
                showDeleteAccountDialog();
                break;
            case R.id.setting_logout:
                CommonDialog.CommonDialogBuilder logoutDialogBuilder = new CommonDialog.CommonDialogBuilder(this);
                logoutDialogBuilder.setMessage(R.string.logout_confirm);
                logoutDialogBuilder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Login info is cleared first, then this screen is left through back
                        // navigation and the login screen is started from this activity's context.
                        AppApplication.clearLoginInfo();
                        onBackPressed();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                logoutDialogBuilder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                logoutDialogBuilder.create().show();
                break;
            case R.id.setting_qq_bind_layout://QQ绑定
                // Not logged in: login is started for result with code 200, handled in
                // onActivityResult.
                if (!AppApplication.isValidValue(AppApplication.getUserId())) {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 200);
                } else {
                    // Bound ("1") leads to the unbind confirmation; a null thirdInfo is treated as
                    // unbound.
                    if (MineFragment.thirdInfo != null && "1".equals(MineFragment.thirdInfo.getIs_qq())) {//解绑
                        CommonDialog.CommonDialogBuilder qqUnBindBuilder = new CommonDialog.CommonDialogBuilder(this);
                        qqUnBindBuilder.setMessage(R.string.qq_unbind_message);
                        qqUnBindBuilder.setPositiveButton(R.string.qq_unbind_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LoadingDialog.show(SettingActivity.this);
                                // The result returns to the handler as what 65611, which marks
                                // thirdInfo unbound on success.
                                QQUnBindRequest request = new QQUnBindRequest(1);
                                HttpUtil.post(ApiUrls.qqUnBindUrl, request,
                                        new HttpCallback(SettingActivity.this, handler, QQUnBindResponse.class, 65611));
                            }
                        });
                        qqUnBindBuilder.setNegativeButton(R.string.qq_unbind_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        qqUnBindBuilder.create().show();
                    } else {
                        // qqInstalled comes from the last refreshBindState call, not from a fresh
                        // package check.
                        if (qqInstalled) {//未绑定，检测手机中是否安装QQ
                            CommonDialog.CommonDialogBuilder qqBindBuilder = new CommonDialog.CommonDialogBuilder(this);
                            qqBindBuilder.setMessage(R.string.qq_bind_message);
                            qqBindBuilder.setPositiveButton(R.string.qq_bind_go, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            qqBindBuilder.setNegativeButton(R.string.qq_bind_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            qqBindBuilder.create().show();
                        } else {
                            ToastUtils.showToast(this, getString(R.string.qq_not_installed));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // Defaults to -1 when the caller passes no extra, which leaves the delete row without the
        // pending text.
        accountStatus = getIntent().getIntExtra("account_status", -1);
        screenHelper = PreferenceHelper.getInstance(this);
        // Logged-out users get neither the delete-account row nor the logout entry, so those
        // onClick branches are only reachable when logged in.
        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
            deleteAccountLayout.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
        } else {
            if (accountStatus == 1) {
                deleteAccountStatusText.setText(R.string.delete_account_pending);
            }
        }
        //推送开关设置
        boolean isEnabled = NotificationSettings.isNotificationEnabled(this);
        // The switch mirrors the current notification setting each time data is loaded; user
        // changes go back through the listener set in initPresenter.
        pushSwitch.setChecked(isEnabled);

        //设置缓存
        try {
            String cacheSize = CacheUtils.getTotalCacheSize(this);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //版本号设置
        try {
            // A NameNotFoundException leaves currentVersion null and the version label unchanged,
            // which showVersionInfo later treats as an unknown version.
            currentVersion = VersionUtils.getVersionName(this).trim();
            versionText.setText("V" + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs last so the QQ row reflects both login state and whether QQ is installed.
        refreshBindState();
    }

    @Override
    public void initListeners() {
        // context has to be set here because the push-switch listener registered in initPresenter
        // reads it.
        context = SettingActivity.this;
        titleView.setText(R.string.title_setting);
        pushSwitch = findViewById(R.id.setting_push_check);
        cacheSizeText = findViewById(R.id.setting_cache_size);
        clearCacheLayout = findViewById(R.id.setting_clear_layout);
        versionText = findViewById(R.id.setting_version);
        updateHintText = findViewById(R.id.setting_update_hint);
        checkUpdateLayout = findViewById(R.id.setting_update_layout);
        deleteAccountLayout = findViewById(R.id.setting_logoff);
        deleteAccountStatusText = findViewById(R.id.setting_logoff_status);
        logoutText = findViewById(R.id.setting_logout);
        qqBindLayout = findViewById(R.id.setting_qq_bind_layout);
        qqBindStatusText = findViewById(R.id.setting_qq_bind_status);
        qqIcon = findViewById(R.id.setting_qq_icon);
    }

    @Override
    public void initPresenter() {
        // Each row routes its taps to onClick, which dispatches on the view id.
        clearCacheLayout.setOnClickListener(this);
        qqBindLayout.setOnClickListener(this);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new switch state through NotificationSettings on every toggle.
                NotificationSettings.setNotificationEnabled(context, isChecked);
            }
        });
        checkUpdateLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }
}
