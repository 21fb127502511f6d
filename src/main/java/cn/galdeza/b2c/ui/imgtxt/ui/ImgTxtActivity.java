/*
 * Shows an article screen: a cover image and an HTML body in a WebView, followed by a product list
 * whose items add one unit to the cart when tapped. initListeners binds the views, initData fills
 * them from the launching Intent, and initPresenter wires the back and more buttons and the scroll
 * listener. A tap posts a cart-add request when a user id is valid and caches the item locally
 * otherwise. The more button opens a bottom sheet whose options go through a storage-permission
 * request.
 */
package cn.galdeza.b2c.ui.imgtxt.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StatusBarUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.scrollview.MyScrollView;
import cn.galdeza.b2c.homepage.adapter.HomeFloorAdapter;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CarAddRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ImgTxtActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private LinearLayout titleBar;
    private TextView titleText;
    private ImageView backButton;
    private ImageView moreButton;
    private RelativeLayout headerLayout;
    private MyScrollView scrollView;
    private ImageView coverImage;
    private WebView contentWebView;
    private RecyclerView productList;
    private ImageView floatImage;

    /**
     * Set by showOptionDialog and set back to null by every sheet option in onClick, so a null
     * value means no sheet is open.
     */
    private Dialog optionDialog;

    private String title;
    private String htmlContent;
    private String itemId;
    /**
     * Read from the "data_list" extra and may be null. The adapter and floorClickListener share
     * this same list, so positions from the adapter index straight into it.
     */
    private ArrayList<HomeDataResponse.HomeFloorDetail> floorList;

    private HomeFloorAdapter floorAdapter;

    private int selectedOption;
    /**
     * The last product tapped in the list. onActivityResult uses it to resend the cart-add
     * request, and does nothing while it is still null.
     */
    private HomeDataResponse.HomeFloorDetail selectedFloor;

    // color resource ids
    private int[] colorResIds = new int[]{
            R.color.imgtxt_title_color_0,
            R.color.imgtxt_title_color_1,
            R.color.imgtxt_title_color_2,
            R.color.imgtxt_title_color_3,
            R.color.imgtxt_title_color_4,
            R.color.imgtxt_title_color_5,
            R.color.imgtxt_title_color_6,
            R.color.imgtxt_title_color_7,
    };

    /**
     * Reacts only to what == 65566, the code both cart-add calls pass to HttpCallback. The loading
     * dialog closes for any such message. arg1 == 1 shows the success toast; otherwise the message
     * text is shown only when obj is a String.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65566) {
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    ToastUtils.showShort(ImgTxtActivity.this, R.string.add_cart_success);
                } else if (msg.obj instanceof String) {
                    ToastUtils.showShortText(ImgTxtActivity.this, (String) msg.obj);
                }
            }
        }
    };

    /**
     * Wraps the body fragment in a full page whose CSS caps every img at 100% width with auto
     * height, so wide images shrink to the WebView width and keep their aspect ratio.
     */
    private String wrapHtml(String html) {
        return "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + html
                + "</body></html>";
    }

    /**
     * webview初始化加载
     */
    private void initWebView() {
        //设置加载进来的页面文本的编码
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.getSettings().setDefaultTextEncodingName("UTF -8");

        // A null base URL means the HTML is loaded with no origin of its own; the data is decoded
        // as UTF-8.
        contentWebView.loadDataWithBaseURL(null, wrapHtml(htmlContent), "text/html", "utf-8", null);
        contentWebView.setBackgroundColor(Color.parseColor("#00000000"));
        contentWebView.setBackgroundResource(R.color.white);

        // The product list and floating image are revealed only once progress reaches 100, so they
        // appear under an already laid-out body instead of jumping as it loads.
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    productList.setVisibility(View.VISIBLE);
                    floatImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inflates the bottom-sheet layout and sends all four of its buttons to this activity's
     * onClick, which tells them apart by view id.
     */
    private void showOptionDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_image_bottom_sheet, null);
        contentView.findViewById(R.id.save_image).setOnClickListener(this);
        contentView.findViewById(R.id.copy_image).setOnClickListener(this);
        contentView.findViewById(R.id.qr_code_layout).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        optionDialog = DialogUtils.showBottomDialog(this, contentView);
    }

    /**
     * EasyPermissions calls this method again when request 101 is fully granted, so the granted
     * path runs through onStoragePermitted either way.
     */
    @AfterPermissionGranted(101)
    private void requestStoragePermission() {
        String[] writeReadPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both read and write storage must already be held to skip the system prompt.
        if (EasyPermissions.hasPermissions(this, writeReadPerms)) {
            onStoragePermitted();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.message_need_storage_permission), 101, writeReadPerms);
        }
    }

    private void onStoragePermitted() {

    }

    // permissions denied
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only a "don't ask again" denial opens the app-settings
        // dialog, which reuses request code 101.
        if (requestCode == 101 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.dialog_title)
                    .setRationale(R.string.message_storage_permission_denied)
                    .setPositiveButton(R.string.text_setting)
                    .setNegativeButton(R.string.text_cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    // permissions granted
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101: {
                // Runs only when both storage permissions arrive together in this callback; a
                // partial grant is ignored.
                if (perms.size() == 2) {
                    onStoragePermitted();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // retry adding the selected item to the cart once the user is logged in
        if ((requestCode == 200 || resultCode == 101)
                && null != selectedFloor) {
            // The resend happens on request code 200 or result code 101, and only if a user id is
            // now valid; otherwise the tapped item is left unsent.
            if (AppApplication.isValidValue(AppApplication.getUserId())) {
                LoadingDialog.show(this);
                HttpUtil.post(ApiUrls.CART_ADD,
                        new CarAddRequest(AppApplication.getUserId(), selectedFloor.getProductId(),
                                selectedFloor.getProductItemId(), 1),
                        new HttpCallback(this, messageHandler, CommonResponse.class, 65566, false));
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On API 21 and above the activity also finishes after its shared-element transition.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (optionDialog != null) {
                    optionDialog.dismiss();
                    optionDialog = null;
                }
                break;
            // Each sheet option records its choice (1 save, 2 copy, 3 QR code), closes the sheet
            // and then asks for storage permission.
            case R.id.save_image:
                selectedOption = 1;
                if (optionDialog != null) {
                    optionDialog.dismiss();
                    optionDialog = null;
                }
                requestStoragePermission();
                break;
            case R.id.copy_image:
                selectedOption = 2;
                if (optionDialog != null) {
                    optionDialog.dismiss();
                    optionDialog = null;
                }
                requestStoragePermission();
                break;
            case R.id.qr_code_layout:
                selectedOption = 3;
                if (optionDialog != null) {
                    optionDialog.dismiss();
                    optionDialog = null;
                }
                requestStoragePermission();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.more:
                showOptionDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_txt;
    }

    @Override
    public void initData() {
        // Every value comes from Intent extras. floorList is null when "data_list" is absent; the
        // adapter receives that value as is, and the click listener checks for null before use.
        floorList = getIntent().getParcelableArrayListExtra("data_list");
        htmlContent = getIntent().getStringExtra("web_string");
        itemId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        String imgPath = getIntent().getStringExtra("img_url");

        titleText.setText(title);
        // The cover skips the memory cache, and only the source data is kept in the disk cache,
        // not resized copies.
        Glide.with(this)
                .load(imgPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(coverImage);

        initWebView();

        floorAdapter = new HomeFloorAdapter(this, floorList);

        floorAdapter.setOnItemClickListener(floorClickListener);

        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productList.setHasFixedSize(true);
        // Nested scrolling is off so the list does not scroll on its own and moves with the
        // enclosing MyScrollView.
        productList.setNestedScrollingEnabled(false);
        productList.setAdapter(floorAdapter);
    }

    @Override
    public void initListeners() {
        // All views are bound here, and initData and initPresenter dereference them, so this
        // method must run before both.
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        // The title bar and title text start fully transparent; the scroll listener fades them in
        // as the page moves.
        titleBar.getBackground().setAlpha(0);
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setTextColor(Color.argb(0, 0, 0, 0));

        backButton = (ImageView) findViewById(R.id.back);
        moreButton = (ImageView) findViewById(R.id.more);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        coverImage = (ImageView) findViewById(R.id.main_image);
        contentWebView = (WebView) findViewById(R.id.web_view);
        productList = (RecyclerView) findViewById(R.id.product_list);
        floatImage = (ImageView) findViewById(R.id.float_image);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Half the vertical offset becomes an alpha capped at 204. At t = 150 the value is
                // 75, which is over 50, so white icons and a dark status bar are used; at t = 600
                // it is 300 and clamps to 204.
                int middleline = t / 2;
                if (middleline > 204)
                    middleline = 204;
                if (middleline > 50) {
                    backButton.setImageResource(R.mipmap.back_w);
                    moreButton.setImageResource(R.mipmap.more_w);
                    StatusBarUtils.setDarkStatusBar(ImgTxtActivity.this, true);
                } else {
                    backButton.setImageResource(R.mipmap.back);
                    moreButton.setImageResource(R.mipmap.more);
                    StatusBarUtils.setDarkStatusBar(ImgTxtActivity.this, false);
                }

                // The same 0–204 value drives the bar background alpha and the black title text
                // alpha, so both fade together.
                titleBar.getBackground().setAlpha(middleline);//0~255透明度值
                titleText.setTextColor(Color.argb(middleline, 0, 0, 0));

            }
        });
    }

    private HomeFloorAdapter.OnItemClickListener floorClickListener = new HomeFloorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores taps when the list is null or the position is out of range.
            if (floorList != null && floorList.size() > position) {
                selectedFloor = floorList.get(position);
                if (AppApplication.isValidValue(AppApplication.getUserId())) {
                    LoadingDialog.show(ImgTxtActivity.this);
                    HttpUtil.post(ApiUrls.CART_ADD,
                            new CarAddRequest(AppApplication.getUserId(), selectedFloor.getProductId(),
                                    selectedFloor.getProductItemId(), 1),
                            new HttpCallback(ImgTxtActivity.this, messageHandler, CommonResponse.class, 65566, false));
                } else {
                    // With no valid user id, the item goes into the local no-login cart cache and
                    // the success toast appears at once, with no network call.
                    ToastUtils.showShort(ImgTxtActivity.this, R.string.add_cart_success);
                    NoLoginCartCache.addItem(ImgTxtActivity.this, selectedFloor.getProductItemId(), 1, 1);
                }
            }
        }
    };
}
