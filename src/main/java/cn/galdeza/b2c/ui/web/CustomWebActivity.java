/*
 * Hosts a CustomWebView page and turns the page's script calls into native actions. The embedded
 * view posts numbered Messages to the handler field. That handler updates the toolbar, stores
 * share data, opens native screens or builds a payment dialog. The same handler is added to
 * MqttManager in onResume and removed in onPause, so MQ payment and connection messages reach it
 * only while this screen is in front. initData and initPresenter use views that initListeners
 * looks up, so initListeners must run before them. The static needReload flag is set before the
 * login or address screens open, and the next onResume then reloads the page after refreshing its
 * cookies.
 */
package cn.galdeza.b2c.ui.web;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.common.utils.CookieUtils;
import cn.galdeza.b2c.common.utils.KeyboardUtils;
import cn.galdeza.b2c.common.utils.MqttManager;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.other.MarqueeText;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.struct.marketing.AddrListResponse;
import cn.galdeza.b2c.struct.marketing.CopyDataResponse;
import cn.galdeza.b2c.struct.marketing.PointPayResponse;
import cn.galdeza.b2c.struct.marketing.ShareDataResponse;
import cn.galdeza.b2c.struct.mqtt.MQMessage;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.coupon.ui.MyCouponActivity;
import cn.galdeza.b2c.ui.member.MemberCenterActivity;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;
import cn.galdeza.b2c.ui.pay.ui.PayResultActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomWebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Static, so one flag is shared by every instance of this screen; any instance can set it, and
     * whichever instance resumes next reloads its page and clears it.
     */
    private static boolean needReload = false;

    /**
     * Taken from the "url" extra in initData; onActivityResult may rewrite its addressId parameter
     * before the next reload, and onResume sets cookies for it.
     */
    private String url = null;

    private PreferenceHelper sharedPrefs;

    private Dialog shareDialog;
    /**
     * Set to 1, 2 or 3 by the share row that was tapped, before the storage permission check runs.
     */
    private int shareType;
    private PayDialog payDialog;
    private CustomWebView webView;
    private MarqueeText titleText;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView cartButton;
    private RelativeLayout helpLayout;

    /**
     * Value of the "type" extra; only 1 registers the MQTT receiver in initData, and start() never
     * sets it, so it stays 0 there.
     */
    private int type = 0;
    private String userId = null;
    private String token = null;
    private String userName = null;
    /**
     * Last share payload the page sent, stored by handler message 1.
     */
    private ShareDataResponse shareData = null;

    /**
     * CustomWebView.loadUrl throws when url is empty or its WebView is missing; the exception is
     * only logged, so a missing "url" extra leaves a blank page and does not crash the activity.
     */
    private void loadUrl() {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the static field, so the request to reload is seen by every instance, not only this
     * one.
     */
    private void setNeedReload(boolean needReload) {
        CustomWebActivity.needReload = needReload;
    }

    /**
     * Each row sends its click back to onClick through this activity; the dialog is kept in
     * shareDialog so the row handlers can dismiss it.
     */
    private void showShareDialog() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_share, null);
        // 微信好友
        rootView.findViewById(R.id.layout_wechat).setOnClickListener(this);
        // 朋友圈
        rootView.findViewById(R.id.layout_moments).setOnClickListener(this);
        // QQ好友
        rootView.findViewById(R.id.layout_QQ).setOnClickListener(this);
        // 取消
        rootView.findViewById(R.id.cancel_button).setOnClickListener(this);
        shareDialog = DialogUtils.showDialog(this, rootView);
    }

    /**
     * Sets only the "url" extra. The web view also calls this to open every link that differs from
     * its current page, so each link becomes a new screen.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reacts only to request 101 when a permission was permanently denied, because the system
        // prompt no longer appears then; the settings dialog reuses code 101 so the return is tied
        // to the same request.
        if (requestCode == 101 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.title_dialog_rationale_ask_again)
                    .setRationale(R.string.rationale_ask_again_write)
                    .setPositiveButton(R.string.setting)
                    .setNegativeButton(R.string.cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the check again only when both storage permissions were granted; it then finds them
        // held and goes on to onStoragePermissionGranted. A grant of just one leaves size 1 and
        // does nothing.
        if (requestCode == 101 && perms.size() == 2) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the address picker started by message 12, and result 101 carries the chosen
        // address. The url keeps everything before the first "addressId=", then gets the new id
        // and "&hyfrom=app"; for example "p?x=1&addressId=5&hyfrom=app" with id 9 becomes
        // "p?x=1&addressId=9&hyfrom=app". The page is not reloaded here; needReload, set when the
        // picker opened, makes onResume load the new url.
        if (requestCode == 200 && resultCode == 101) {
            Bundle b = data.getExtras();
            AddressListResponse.AddressItem addressItem = b.getParcelable("addressItem");

            if (!StringUtils.isEmpty(url)) {
                String[] urlArray = url.split("addressId=");
                if (urlArray.length > 0) {
                    url = urlArray[0] + "addressId=" + addressItem.addressId + "&hyfrom=app";
                }
            }
        } else if (requestCode == 10) {
            // The payment result is passed to the live PayDialog only on RESULT_OK, and only if
            // message 5 or an MQ message has built one.
            if (resultCode == Activity.RESULT_OK) {
                if (payDialog == null) {
                    return;
                }
                payDialog.onPayResult(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the toolbar buttons and the rows of the share sheet.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.common_share_btn:
                showShareDialog();
                break;

            case R.id.cart_button:
                Intent intent = new Intent(this, ShoppingCartListActivity.class);
                startActivity(intent);
                break;
            case R.id.help_layout:
                // Help opens another instance of this same screen on the help address.
                CustomWebActivity.start(this, ApiUrls.HELP_URL);
                break;

            case R.id.layout_wechat:
                // Each share row closes and forgets the sheet first, so a later showShareDialog
                // always builds a fresh one.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                shareType = 1;
                requestStoragePermission();
                break;

            case R.id.layout_moments:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                shareType = 2;
                requestStoragePermission();
                break;

            case R.id.layout_QQ:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                shareType = 3;
                requestStoragePermission();
                break;
            case R.id.cancel_button:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Messages from the web view and from MqttManager are therefore handled on the UI
     * thread, where view changes are allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 分享数据
                    shareData = (ShareDataResponse) msg.obj;
                    break;

                case 2: // 显示购物车按钮
                    cartButton.setVisibility(View.VISIBLE);
                    break;

                case 3: // 标题
                    // Non-string or empty titles are ignored, so the previous title stays on
                    // screen.
                    if (msg.obj instanceof String && !StringUtils.isEmpty((String) msg.obj)) {
                        titleText.setText((String) msg.obj);
                    }
                    break;
                case 4: // 显示帮助入口
                    helpLayout.setVisibility(View.VISIBLE);
                    break;
                case 5: // 积分支付
                    PointPayResponse pointPayResponse = (PointPayResponse) msg.obj;
                    // When isZero is 1, it goes straight to the result screen with TYPE 5.
                    // Otherwise it builds a PayDialog from the same order data, with tax 0 and
                    // fixed goodsSource and source of 1. payDialog is kept so onActivityResult can
                    // pass on request 10.
                    if (pointPayResponse.isZero == 1) {
                        Intent i = new Intent(CustomWebActivity.this, PayResultActivity.class);
                        i.putExtra("TYPE", 5);
                        i.putExtra("totalPrice", pointPayResponse.totalPrice);
                        i.putExtra("orderCode", pointPayResponse.orderCode);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CustomWebActivity.this.startActivity(i);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 5);
                        bundle.putDouble("totalPrice", pointPayResponse.totalPrice);
                        bundle.putString("orderCode", pointPayResponse.orderCode);
                        bundle.putDouble("totalTax", 0);
                        bundle.putInt("goodsSource", 1);
                        bundle.putInt("source", 1);
                        payDialog = new PayDialog(CustomWebActivity.this, bundle);
                    }
                    break;
                case 6: // 登录
                    Intent loginIntent = new Intent(CustomWebActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    // Flags a reload so that, after login, onResume sets the new user's cookies
                    // and then reloads the page.
                    CustomWebActivity.this.setNeedReload(true);
                    break;

                case 7: // 商品详情
                    try {
                        // msg.obj is the raw params text; optString gives "" for missing keys, and
                        // malformed JSON is only logged, so nothing opens.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        Intent ci = new Intent(CustomWebActivity.this, CommodityDetailsActivity.class);
                        Bundle cb = new Bundle();
                        cb.putString("goodsId", jsonObject.optString("goodsId"));
                        cb.putString("goodsItemId", jsonObject.optString("goodsItemId"));
                        ci.putExtras(cb);
                        CustomWebActivity.this.startActivity(ci);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 8: // 优惠券
                    Intent couponIntent = new Intent(CustomWebActivity.this, MyCouponActivity.class);
                    startActivity(couponIntent);
                    break;

                case 9: // 会员中心
                    Intent memberIntent = new Intent(CustomWebActivity.this, MemberCenterActivity.class);
                    startActivity(memberIntent);
                    break;
                case 10: // 复制
                    CopyDataResponse copyData = (CopyDataResponse) msg.obj;
                    // Null or empty content is skipped; the text is trimmed before it goes to the
                    // clipboard.
                    if (copyData != null && !StringUtils.isEmpty(copyData.content)) {
                        ClipboardManager cmb = KeyboardUtils.getClipboardManager(CustomWebActivity.this);
                        ClipData clip = ClipData.newPlainText("info", copyData.content.trim());
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showToast(CustomWebActivity.this, "已复制成功");
                    }
                    break;
                case 11: // 添加地址
                    Intent ai = new Intent(CustomWebActivity.this, EditorAddressActivity.class);
                    ai.putExtra("AddressEditorType", 1);
                    CustomWebActivity.this.startActivity(ai);
                    // Reload on return so the page shows the address just added.
                    CustomWebActivity.this.setNeedReload(true);
                    break;
                case 12: // 选择地址
                    AddrListResponse addrListResponse = (AddrListResponse) msg.obj;
                    if (addrListResponse != null) {
                        Intent ali = new Intent(CustomWebActivity.this, ManageAddressActivity.class);
                        ali.putExtra("AddressManageType", 1);
                        ali.putExtra("AddressPayType", addrListResponse.goodsSource);
                        // Request code 200 must match the address branch in onActivityResult,
                        // which rewrites url before the flagged reload.
                        CustomWebActivity.this.startActivityForResult(ali, 200);
                        CustomWebActivity.this.setNeedReload(true);
                    }
                    break;
                case 13: // 加入购物车
                    // A non-string obj is ignored. The web view sends optString's "" for a missing
                    // goodsItemId, which lands in the error toast branch.
                    if (msg.obj instanceof String) {
                        if (!StringUtils.isEmpty((String) msg.obj)) {
                            String goodsItemId = (String) msg.obj;
                            NoLoginCartCache.addItem(CustomWebActivity.this, goodsItemId, 1, 1);
                            Toast.makeText(CustomWebActivity.this, R.string.add_cart_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustomWebActivity.this, "商品id为空错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MqttManager.MSG_MQ_MESSAGE: // MQ消息
                    // An MQ payment push builds a PayDialog much like message 5, but with TYPE 6
                    // and the amount taken from orderAmt.
                    MQMessage mqMessage = (MQMessage) msg.obj;

                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 6);
                    bundle.putDouble("totalPrice", mqMessage.orderAmt);
                    bundle.putString("orderCode", mqMessage.orderCode);
                    bundle.putDouble("totalTax", 0);
                    bundle.putInt("goodsSource", 1);
                    bundle.putInt("source", 1);
                    payDialog = new PayDialog(CustomWebActivity.this, bundle);
                    break;
                case MqttManager.MSG_CONNECTION: // MQ连接状态
                    int isConnected = msg.arg1;
                    // arg1 equal to 1 means the MQ link is up; the page is then loaded again.
                    if (isConnected == 1) {
                        loadUrl();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with addHandler in onResume, so a screen in the background gets no MQ messages.
        MqttManager.getInstance().removeHandler(handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what fires onPermissionsGranted or
        // onPermissionsDenied and reruns the method marked with @AfterPermissionGranted(101).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Login state is read on every resume, so a login done in another screen is seen here;
        // userName falls back to "0".
        userId = AppApplication.getUserId();
        token = AppApplication.getToken();
        userName = sharedPrefs.getString("user_name_key", "0");

        // Cookies are set only for a valid user id and a non-empty url, and before the reload
        // below, so the reloaded page carries them.
        if (AppApplication.isValidValue(userId)) {
            String[] cookieValue = new String[]{userId, token, userName};
            if (!StringUtils.isEmpty(url)) {
                CookieUtils.setCookies(this, url, cookieValue);
            }
        }

        // Clearing after the load means one flag produces one reload.
        if (needReload) {
            loadUrl();
            needReload = false;
        }

        MqttManager.getInstance().addHandler(handler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_web;
    }


    @Override
    public void initData() {

        // onResume reads sharedPrefs, so this must have run before the first onResume.
        sharedPrefs = PreferenceHelper.getInstance(this);

        // Pull-to-refresh is turned off, and load errors show the 404 page that has no back
        // button.
        webView.setOnRefreshEnable(false);
        webView.set404Page(false);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            type = intent.getIntExtra("type", 0);

            if (type == 1) {
                MqttManager.getInstance().registerMqttReceiver();
            }

        }

        loadUrl();
    }

    @Override
    public void initListeners() {
        // webView must be found here, before initData and initPresenter use it.
        webView = (CustomWebView) findViewById(R.id.custom_web_view);
        titleText = (MarqueeText) findViewById(R.id.title_text);

        backButton = (ImageView) findViewById(R.id.back_button);
        shareButton = (ImageView) findViewById(R.id.common_share_btn);
        cartButton = (ImageView) findViewById(R.id.cart_button);
        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
    }

    /**
     * 注册点击事件
     */
    @Override
    public void initPresenter() {
        backButton.setOnClickListener(CustomWebActivity.this);
        shareButton.setOnClickListener(CustomWebActivity.this);
        cartButton.setOnClickListener(CustomWebActivity.this);
        helpLayout.setOnClickListener(CustomWebActivity.this);

        // CustomWebView posts only when a handler is set, so every page action before this line is
        // dropped.
        webView.setHandler(handler);
    }

    /**
     * EasyPermissions calls this again after request 101 is granted.
     */
    @AfterPermissionGranted(101)
    private void requestStoragePermission() {

        // hasPermissions needs both, so holding only read access still triggers the request.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //判断有没有存储权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            onStoragePermissionGranted();
        } else {//No permissions
            //请求存储权限
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.explain_acquire_storage_permission),
                    101, perms);
        }
    }

    private void onStoragePermissionGranted() {
    }
}
