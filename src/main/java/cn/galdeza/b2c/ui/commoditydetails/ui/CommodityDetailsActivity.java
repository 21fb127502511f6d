/*
 * Shows one product's details screen: it loads the product from the server by goods number, goods
 * id or item id, then fills the image banner, prices, source label, promotion, evaluation preview,
 * store, freight and buy-button state, and hosts a detail web page and an evaluation list as two
 * fragments switched by tabs or swipes. Every network call posts its result to the main-thread
 * handler under its own message code, and the handler decides the next step. Spec selection,
 * buy-now and add-to-cart first record the pending action in operatingInfo and reload the goods;
 * the 65601 branch then reads those flags to open the spec dialog, add to cart, check addresses
 * before payment, or send the user to login. Login, address editing, payment and the cart are
 * started for a result, and their returns either resume the pending action or reload the goods.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.LocationHelper;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.ScreenUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.dragscroll.DragScrollDetailsLayout;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.viewpager.IndicatorViewPager;
import cn.galdeza.b2c.common.view.viewpager.SlidingPager;
import cn.galdeza.b2c.goods.detail.EvaluateListener;
import cn.galdeza.b2c.spec.dialog.SpecSelectDialog;
import cn.galdeza.b2c.goods.detail.BrowserFragment;
import cn.galdeza.b2c.goods.detail.EvaluateFragment;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.commodity.CommodityFreightRequest;
import cn.galdeza.b2c.struct.commodity.CommodityFreightResponse;
import cn.galdeza.b2c.struct.commodity.CommodityInfoRequest;
import cn.galdeza.b2c.struct.commodity.CommodityInfoResponse;
import cn.galdeza.b2c.struct.commodity.CommodityOperatingInfo;
import cn.galdeza.b2c.struct.commodity.CommoditySpecRequest;
import cn.galdeza.b2c.struct.commodity.CommoditySpecResponse;
import cn.galdeza.b2c.struct.commodity.JDStockRequest;
import cn.galdeza.b2c.struct.commodity.JDStockResponse;
import cn.galdeza.b2c.struct.commodity.SelectedAddressInfo;
import cn.galdeza.b2c.struct.mylehu.favorite.FavoriteAddOrCancelRequest;
import cn.galdeza.b2c.struct.mylehu.favorite.FavoriteAddOrCancelResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CarAddRequest;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreGoodsListActivity;
import cn.galdeza.b2c.ui.pay.ui.PayActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import cn.udesk.UdeskSDKManager;
import cn.udesk.model.UdeskCommodityItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 商品详情
 */
public class CommodityDetailsActivity extends BaseActivity implements EvaluateListener, EasyPermissions.PermissionCallbacks {
    //startActivityForResult 请求码
    private final int requestLogin = 200;
    /**
     * The four request codes are matched in onActivityResult: requestLogin and requestAddressEdit
     * act only when the child returns result code 101, while requestPay and requestCart act on any
     * result code other than 101.
     */
    private final int requestAddressEdit = 201;
    private final int requestPay = 202;
    private final int requestCart = 203;

    /**
     * Assigned at the start of initListeners and then used for dialogs, toasts, colors and intents
     * everywhere else, so nothing that uses it may run before initListeners.
     */
    private Context context;

    private IndicatorViewPager bannerPager;
    private TextView goodsNameView;
    private TextView priceView;
    private TextView originalPriceView;//原价
    private TextView vipPriceView;//会员价
    private TextView taxPriceView;//综合税费
    private TextView sourceLabelView;
    private FrameLayout specLayout;
    private TextView specNameView;
    private LinearLayout promotionLayout;
    private TextView promotionNameView;

    /**
     * Null until the first successful 65555 response runs bindGoods; many click paths and
     * refreshGoodsInfo return early while it is null. Its goodsItemId is overwritten with the SKU
     * picked in the spec dialog before a reload, so later requests target that SKU.
     */
    private CommodityInfoResponse.GoodsInfo goodsInfo;//商品信息
    /**
     * Filled by the 65593 response after bindGoods calls loadGoodsSpec, so it can arrive after the
     * goods; showSpecDialog does nothing until it is set.
     */
    private CommoditySpecResponse specResponse;//规格信息
    /**
     * Read by the 65601 branch after a reload: mLoginType 1 adds to cart, 2 loads the address
     * list, 3 opens the cart, and 0 falls through to mOperateType, where 1 opens the spec dialog
     * with mParameterType as the select type and 2 completes add-to-cart (mParameterType 2) or
     * buy-now (mParameterType 3).
     */
    private CommodityOperatingInfo operatingInfo;//用于判断当前用户操作，需要登录时使用

    private TextView subtitleView;

    private RelativeLayout addressLayout;
    private TextView addressView;
    private TextView addressHintView;

    private LinearLayout freightLayout;
    private TextView freightView;

    private RelativeLayout guaranteeLayout;
    private TextView guaranteeTextView;

    private TextView stockHintView;
    private ImageButton favoriteButton;
    private Button buyNowButton;
    private Button addToCartButton;

    private ImageView moreButton;

    private LinearLayout evaluationLayout;
    private TextView evaluationCountView;
    private CustomShapeImageView userAvatarView;
    private RatingBar ratingBar;
    private TextView userNameView;
    private TextView evaluationDateView;
    private TextView evaluationContentView;

    private TextView detailTabView;
    private TextView commentTabView;

    /**
     * All three come from the intent extras with empty-string defaults; loadGoodsInfo uses goodsNo
     * first, then goodsItemId alone when goodsId is empty, otherwise goodsId together with
     * goodsItemId.
     */
    private String goodsId;//商品id 有可能为空
    private String goodsItemId;//商品 item id 有可能为空
    private String goodsNo;//商品编号 有可能为空

    private ImageView placeholderImage;

    private DragScrollDetailsLayout dragScrollLayout;
    private ImageView dragArrowView;
    private TextView dragTitleView;
    private RelativeLayout topBarLayout;
    private TextView backButtonView;
    private TextView dragHintView;

    private LinearLayout stateContentLayout;
    private RelativeLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView errorMessageView;
    private TextView errorRetryView;

    /**
     * Both fragments are created together by setupDetailPages on every bindGoods and then only
     * shown or hidden by switchTab, which needs both to exist.
     */
    private BrowserFragment webFragment;
    private EvaluateFragment commentFragment;
    /**
     * Sent unchanged to the favorite endpoint; on success the 65574 branch flips it locally and
     * swaps the heart icon.
     */
    private int focusStatus = 0;//商品收藏状态 0：未收藏 1：已收藏

    private TextView storeNameView;
    private CircleImageView storeLogoView;

    /**
     * Bottom share dialog; every option in it dismisses it and sets this to null before acting, so
     * a closed dialog is not dismissed again.
     */
    private Dialog moreDialog;
    /**
     * Shows the picked address text, clears the hint, queries freight for that address, and keeps
     * it as selectedAddress for later reloads.
     */
    private AddressSelectDialog.OnAddressSelectedListener addressSelectListener = new AddressSelectDialog.OnAddressSelectedListener() {

        @Override
        public void onAddressSelected(SelectedAddressInfo address) {
            addressView.setText(address.address);
            addressHintView.setText("");
            loadFreight(address);
            selectedAddress = address;
        }
    };
    /**
     * Set from the goods response in bindGoods and from each freight response; updateBuyButtons
     * uses it only to choose the stock hint, and for goods in stock the buttons stay enabled even
     * when it is 0.
     */
    private int freightRange;// 0：不可售 1：可售

    @Override
    public int getLayoutId() {
        return R.layout.commodity_details_activity;
    }

    /**
     * Depends on context and bannerPager, which initListeners assigns, so it must run after that
     * method. It expects a non-null extras bundle; missing keys become empty strings. The banner
     * and its placeholder take full width and a height equal to the first element returned by
     * ScreenUtils.getScreenSize.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        this.goodsItemId = bundle.getString("goodsItemId", "");
        this.goodsId = bundle.getString("goodsId", "");
        this.goodsNo = bundle.getString("goodsNo", "");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenSize(context)[0]);
        bannerPager.setLayoutParams(layoutParams);
        placeholderImage.setLayoutParams(layoutParams);

        bannerPager.setViewPager(true);
        bannerPager.setIndicatorDrawables(R.drawable.pic_dot_red, R.drawable.pic_dot_gray);
        // When the pager reports onPageToDetail, the drag layout scrolls to the top and the detail
        // tab is shown; onPageToComment does nothing.
        bannerPager.setSlidingCallback(new SlidingPager.SlidingCallback() {
            @Override
            public void onPageToComment() {

            }

            @Override
            public void onPageToDetail() {
                dragScrollLayout.scrollToTop();
                switchTab(0);
            }
        });

        // Created before the first load so click handlers, the spec dialog and the handler can all
        // write and read it.
        operatingInfo = new CommodityOperatingInfo();

        loadGoodsInfo();
    }

    /**
     * Taken from the goods response's addressFreight in bindGoods (0 when the server sends none)
     * and passed to the stock check in getJdStock.
     */
    private long addressId;

    /**
     * Sets context and finds every view, so it must run before initData and initPresenter, which
     * use these views and context.
     */
    @Override
    public void initListeners() {
        context = this;

        dragScrollLayout = findViewById(R.id.commodity_draggable_details_layout);
        dragArrowView = findViewById(R.id.commodity_draggable_arrow);
        dragTitleView = findViewById(R.id.commodity_draggable_hint);

        topBarLayout = findViewById(R.id.commodity_details_top);
        backButtonView = findViewById(R.id.commodity_details_top_back);
        dragHintView = findViewById(R.id.commodity_details_top_hint);
        moreButton = findViewById(R.id.commodity_details_top_more);
        // Starts in the over-image style: shadowed back arrow, no title and a transparent bar; the
        // drag-status listener and showLoadState switch between this and the opaque style.
        backButtonView.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
        dragHintView.setText("");
        topBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.commodity_top_bar_transparent));

        stateContentLayout = findViewById(R.id.commodity_state_content);
        stockHintView = findViewById(R.id.goods_qty_hint);
        // Only some clickable views are wired here; the rest get their listeners in initPresenter,
        // and all of them land in onClick.
        findViewById(R.id.commodity_bottom_customer_service).setOnClickListener(this);
        favoriteButton = findViewById(R.id.commodity_bottom_favorite);
        findViewById(R.id.commodity_bottom_cart).setOnClickListener(this);
        buyNowButton = findViewById(R.id.commodity_bottom_buy_now);
        buyNowButton.setOnClickListener(this);
        addToCartButton = findViewById(R.id.commodity_bottom_add_to_cart);
        addToCartButton.setOnClickListener(this);
        loadingLayout = findViewById(R.id.commodity_loading_layout);
        errorLayout = findViewById(R.id.commodity_error_layout);
        errorMessageView = findViewById(R.id.commodity_error_message);
        errorRetryView = findViewById(R.id.commodity_error_retry);
        errorRetryView.setOnClickListener(this); //重试
        bannerPager = findViewById(R.id.commodity_top_viewpager);
        placeholderImage = findViewById(R.id.commodity_top_viewpager_placeholder);
        goodsNameView = findViewById(R.id.commodity_basic_info_name);
        priceView = findViewById(R.id.commodity_basic_info_price);
        originalPriceView = findViewById(R.id.commodity_basic_info_original_price);
        vipPriceView = findViewById(R.id.commodity_basic_info_vip_price);
        taxPriceView = findViewById(R.id.commodity_basic_info_tax_price);
        sourceLabelView = findViewById(R.id.commodity_basic_info_source_label);
        specLayout = findViewById(R.id.commodity_basic_info_spec_layout);
        specNameView = findViewById(R.id.commodity_basic_info_spec_name);
        promotionLayout = findViewById(R.id.commodity_promotion_layout);
        promotionNameView = findViewById(R.id.commodity_promotion_name);
        evaluationLayout = findViewById(R.id.commodity_evaluation_layout);
        evaluationCountView = findViewById(R.id.commodity_evaluation_count);
        userAvatarView = findViewById(R.id.commodity_evaluation_avatar);
        ratingBar = findViewById(R.id.commodity_evaluation_stars);

        userNameView = findViewById(R.id.commodity_evaluation_user);
        evaluationDateView = findViewById(R.id.commodity_evaluation_date);
        evaluationContentView = findViewById(R.id.commodity_evaluation_content);
        (findViewById(R.id.commodity_evaluation_more)).setOnClickListener(this);
        addressLayout = findViewById(R.id.comimdity_bottom_address_layout);
        addressView = findViewById(R.id.commodity_freight_address);
        addressHintView = findViewById(R.id.commodity_freight_address_hint);
        freightLayout = findViewById(R.id.commodity_freight_freight);
        freightView = findViewById(R.id.commodity_freight_freight_info);
        guaranteeLayout = findViewById(R.id.commodity_guarantee_layout);
        guaranteeTextView = findViewById(R.id.commodity_guarantee_text);
        subtitleView = findViewById(R.id.commodity_basic_info_subtitle);
        detailTabView = findViewById(R.id.commodity_tab_detail);
        commentTabView = findViewById(R.id.commodity_tab_comment);
        storeNameView = findViewById(R.id.tv_shop_name);
        storeLogoView = findViewById(R.id.civ_shop_avatar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 权限已授予
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request 101 covers the two storage permissions asked for in onStoragePermissionGranted;
        // sharing starts here only when both appear in the granted list.
        if (requestCode == 101 && perms.size() == 2) {
            goShare();
        }
    }

    // 权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If either storage permission was denied with "don't ask again", the user is sent to the
        // app settings screen through a dialog that reuses request code 101.
        if (requestCode == 101) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                //选择了拒绝，且不再弹出提示
                new AppSettingsDialog.Builder(this).setTitle(R.string.permission_dialog_title).setRationale(R.string.permission_denied_go_settings).setPositiveButton(R.string.common_confirm).setNegativeButton(R.string.common_cancel).setRequestCode(101).build().show();
            }
        }
    }

    /**
     * Wires the remaining click listeners and the drag-layout status listener, relying on views
     * found in initListeners.
     */
    @Override
    public void initPresenter() {
        backButtonView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        promotionLayout.setOnClickListener(this);
        specLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        //点击店铺图片
        findViewById(R.id.iv_go_shop).setOnClickListener(this);

        dragScrollLayout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideDetailsListener() {

            @Override
            public void onStatusChanged(DragScrollDetailsLayout.State status) {
                // In the UPSTAIRS state the hint invites dragging to details and the top bar goes
                // back to the transparent, shadowed-arrow style; any other state shows the white
                // bar with plain back arrow and title, and the hint offers dragging back to the
                // goods.
                if (status == DragScrollDetailsLayout.State.UPSTAIRS) {
                    dragArrowView.setImageResource(R.drawable.ic_up);
                    dragTitleView.setText(R.string.commodity_drag_to_details);

                    backButtonView.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
                    dragHintView.setText("");
                    topBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.commodity_top_bar_transparent));
                }
                else {
                    dragArrowView.setImageResource(R.drawable.ic_down);
                    dragTitleView.setText(R.string.commodity_drag_back_to_goods);

                    backButtonView.setBackgroundResource(R.drawable.ic_arrow_back_black);
                    dragHintView.setText(R.string.commodity_details_title);
                    topBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

        detailTabView.setOnClickListener(this);
        commentTabView.setOnClickListener(this);

        addressLayout.setOnClickListener(this);
        guaranteeLayout.setOnClickListener(this);
    }


    /**
     * Hold a spec choice while the stock check for goods source 4 is running; the 65648 branch
     * copies them into quantity, goodsInfo and operatingInfo only on success. selectedSpecIndex
     * stores the chosen quantity, not an index.
     */
    private int selectedSpecIndex = 0;
    private String selectedGoodsItemId = null;
    private int selectedParameterType = 0;
    /**
     * 显示商品规格选择界面
     *
     * @param selectType 规格选择类型 1：首次选择（点击选择按钮）2：加入购物车 3：立即购买
     */
    private void showSpecDialog(final int selectType) {
        // Needs both the goods and the separately loaded spec response; a tap before the 65593
        // response arrives does nothing at all.
        if (goodsInfo == null || specResponse == null) {
            return;
        }

        // The spec dialog gets the select type, goods and spec data through these Bundle keys.
        Bundle bundle = new Bundle();
        bundle.putInt("CommodifySelectType", selectType);
        bundle.putSerializable("CommodifySelectInfo", goodsInfo);
        bundle.putSerializable("CommodifySelectSpec", specResponse);
        SpecSelectDialog dialog = new SpecSelectDialog(this, bundle);
        dialog.setSpecListener(new SpecSelectDialog.SpecActionListener() {

            // Goods source 4 runs a stock check first and stashes the choice; any other source
            // applies the SKU and quantity at once and reloads, and the 65601 branch then finishes
            // the add because mOperateType is 2 and mParameterType 2.
            @Override
            public void onAddToCart(CommoditySpecResponse.SKUInfo skuInfo, int quantity) {
                if (goodsInfo.getGoodsSource() == 4) {
                    selectedSpecIndex = quantity;
                    selectedGoodsItemId = skuInfo.getGoodsItemId();
                    selectedParameterType = 2;
                    getJdStock(quantity);
                }
                else {
                    CommodityDetailsActivity.this.quantity = quantity;
                    goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                    operatingInfo.mOperateType = 2;
                    operatingInfo.mParameterType = 2;
                    refreshGoodsInfo(true);
                }
            }

            @Override
            public void onCancel(CommoditySpecResponse.SKUInfo skuInfo) {
                operatingInfo.mOperateType = 2;
                operatingInfo.mParameterType = 1;
                if (!skuInfo.getGoodsItemId().equals(goodsInfo.getGoodsItemId())) {
                    goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                    refreshGoodsInfo(true);
                }
            }

            // Same flow as onAddToCart but with mParameterType 3, so after the reload the 65601
            // branch checks login and then loads the address list before payment.
            @Override
            public void onBuyNow(CommoditySpecResponse.SKUInfo skuInfo, int quantity) {
                if (goodsInfo.getGoodsSource() == 4) {
                    selectedSpecIndex = quantity;
                    selectedGoodsItemId = skuInfo.getGoodsItemId();
                    selectedParameterType = 3;
                    getJdStock(quantity);
                }
                else {
                    CommodityDetailsActivity.this.quantity = quantity;
                    goodsInfo.setGoodsItemId(skuInfo.getGoodsItemId());
                    operatingInfo.mOperateType = 2;
                    operatingInfo.mParameterType = 3;
                    refreshGoodsInfo(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示底部分享框
     */
    private void showMoreDialog() {
        // Opens only once goods with a non-empty item id are loaded; the four option views route
        // back to onClick, which dismisses the dialog through moreDialog.
        if (goodsInfo != null && !StringUtils.isEmpty(goodsInfo.getGoodsItemId())) {
            View layout = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);

            //分享到 微信
            layout.findViewById(R.id.share_to_weChat).setOnClickListener(this);
            //微信朋友圈
            layout.findViewById(R.id.share_to_timeLines).setOnClickListener(this);
            //底部分享按钮
            layout.findViewById(R.id.share_to_bottomShare).setOnClickListener(this);
            //底部取消按钮
            layout.findViewById(R.id.dialog_bottom_cancel_button).setOnClickListener(this);

            moreDialog = DialogUtils.showBottomDialog(this, layout);
        }
    }

    //检查存储读写权限，已获取则分享
    @AfterPermissionGranted(101)
    private void onStoragePermissionGranted() {
        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            goShare();
        }
        else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.share_storage_permission_rationale), 101, perms);
        }
    }


    /**
     * Quantity chosen in the spec dialog, set before the reload so the 65601 branch and goToPay
     * use it; it stays 0 until a choice is made.
     */
    private int quantity = 0;

    /**
     * 添加购物车
     *
     * @param quantity 商品数量
     */
    private void addToCart(int quantity) {
        // The parameter shadows the field of the same name. The 65566 branch toasts success, and
        // when the server answers -10 it sends the user to login with mLoginType 1, so the
        // post-login reload adds to cart again.
        HttpUtil.request(ApiUrls.CART_ADD_URL, new CarAddRequest(AppApplication.getUserId(), goodsInfo.getStoreId(), goodsInfo.getGoodsId(), goodsInfo.getGoodsItemId(), quantity), new HttpCallback(this, handler, CommonResponse.class, 65566, false));
    }

    /**
     * 收藏 -- 取消收藏
     */
    private void toggleFavorite() {
        // Logged-in users send the current focusStatus so the server can switch it; guests go to
        // login with mLoginType 4, which matches no resume case in the 65601 branch, so after
        // login the goods and favorite icon are only rebound.
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
            //请求收藏接口
            LoadingDialog.show(context);
            HttpUtil.request(ApiUrls.FAVORITE_URL, new FavoriteAddOrCancelRequest(AppApplication.getUserId(), goodsInfo.getGoodsItemId(), focusStatus), new HttpCallback(this, handler, FavoriteAddOrCancelResponse.class, 65574));
        }
        else {
            // 没有登录 跳转登录
            operatingInfo.mLoginType = 4;
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, requestLogin);
        }

    }

    //底部客服点击后 打开客服IM界面
    private void openCustomerService() {
        // Logged-in users are registered with the chat SDK using their user id as sdk_token, the
        // current goods (name, price, image and, once known, the detail URL) are attached, and the
        // chat screen opens.
        Map<String, String> info = new HashMap<>();
        String userId = AppApplication.getUserId();
        if (AppApplication.isValidValue((userId))) {
            info.put("sdk_token", userId);
            // 初始化sdk
            UdeskSDKManager.getInstance().setUserInfo(getApplicationContext(), userId, info);

            if (goodsInfo != null) {
                // 聊天页设置商品信息
                UdeskCommodityItem udeskCommodityItem = new UdeskCommodityItem();
                udeskCommodityItem.setTitle(goodsInfo.getGoodsName());
                udeskCommodityItem.setSubTitle(goodsInfo.getGoodsPrice());
                udeskCommodityItem.setThumbHttpUrl(goodsInfo.getGoodsItemImg());
                if (detailUrl != null) {
                    udeskCommodityItem.setCommodityUrl(detailUrl);
                }
                UdeskSDKManager.getInstance().setCommodity(udeskCommodityItem);
            }

            // 聊天页面
            UdeskSDKManager.getInstance().entryChat(this);
        }

        else {
            // Started without a request code, so returning from this login does not reload the
            // goods or resume anything.
            startActivity(new Intent(this, LoginActivity.class));
        }

    }


    /**
     * 商品分享
     */
    private void goShare() {
    }

    /**
     * 加载商品内容
     */
    private void loadGoodsInfo() {
        LoadingDialog.show(context);

        AppApplication.isValidValue(AppApplication.getUserId());
        if (selectedAddress != null) {
            long cityId = selectedAddress.cityId;
            long areaId = selectedAddress.areaId;
            long addressId = selectedAddress.addressId;
        }

        CommodityInfoRequest request;
        //先根据 No 请求
        if (!StringUtils.isEmpty(goodsNo)){
            request = new CommodityInfoRequest();
            request.userId = AppApplication.getUserId();
            request.goodsNo = goodsNo;

        } else if (StringUtils.isEmpty(goodsId)) {
            request = new CommodityInfoRequest();
            request.userId = AppApplication.getUserId();
            request.goodsItemId = goodsItemId;
        }else {
            request = new CommodityInfoRequest(goodsId, goodsItemId, AppApplication.getUserId());
        }

        // The reply arrives as message 65555, which hides the loading views and either binds the
        // goods or shows the error page.
        HttpUtil.request(ApiUrls.GOODS_INFO_URL, request, new HttpCallback(this, handler, CommodityInfoResponse.class, 65555));
    }

    private void loadGoodsSpec(String goodsId) {
        // Runs on every bindGoods; a successful 65593 reply replaces specResponse, and a failure
        // falls through to the handler's toast.
        HttpUtil.request(ApiUrls.SPEC_URL, new CommoditySpecRequest(goodsId), new HttpCallback(this, handler, CommoditySpecResponse.class, 65593));
    }

    /**
     * 跳转支付界面
     */
    private void goToPay() {
        // Sends pay_source 2 with the current source, store, goods, SKU and quantity; the pay
        // screen is started for a result so its return can clear the pending action and reload.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("pay_source", 2);
        intent.putExtra("goodsSource", goodsInfo.getGoodsSource());
        intent.putExtra("storeId", goodsInfo.getStoreId());
        intent.putExtra("goodsId", goodsInfo.getGoodsId());
        intent.putExtra("goodsItemId", goodsInfo.getGoodsItemId());
        intent.putExtra("quantity", quantity);
        startActivityForResult(intent, requestPay);
    }

    /**
     * 打开购物车
     */
    private void openCart() {
        // Started for a result so that coming back from the cart clears the pending action and
        // reloads the goods.
        Intent intent = new Intent();
        intent.setClass(CommodityDetailsActivity.this, ShoppingCartListActivity.class);
        startActivityForResult(intent, requestCart);
    }

    @Override
    public void onClick(View view) {
        // Spec, buy-now and add-to-cart taps only record the action in operatingInfo and then
        // reach refreshGoodsInfo(true) at the bottom, so the action runs on fresh price and stock
        // in the 65601 branch; every other branch returns before that call.
        int id = view.getId();
        if (id == R.id.commodity_details_top_back) {//返回键
            onBackPressed();
        }
        else if (id == R.id.commodity_bottom_cart) { //访问购物车
            openCart();
        }
        else {
            if (id == R.id.commodity_basic_info_spec_layout) {//点击时弹出规格
                // isFastClick drops repeated quick taps so one tap does not start several reloads.
                if (PackageUtils.isFastClick()) {
                    return;
                }
                // mLoginType 0 makes the 65601 branch look at mOperateType; 1 there opens the spec
                // dialog, and mParameterType becomes its select type (1 choose, 2 add to cart, 3
                // buy now).
                operatingInfo.mLoginType = 0;
                operatingInfo.mOperateType = 1;
                operatingInfo.mParameterType = 1;
            }
            else if (id == R.id.commodity_bottom_buy_now) {
                if (PackageUtils.isFastClick()) {
                    return;
                }
                operatingInfo.mLoginType = 0;
                operatingInfo.mOperateType = 1;
                operatingInfo.mParameterType = 3;
            }
            else if (id == R.id.commodity_bottom_add_to_cart) {
                if (PackageUtils.isFastClick()) {
                    return;
                }
                operatingInfo.mLoginType = 0;
                operatingInfo.mOperateType = 1;
                operatingInfo.mParameterType = 2;
            }
            else if (id == R.id.commodity_evaluation_more) { //查看评价
                // Evaluation and tab taps need loaded goods, because the fragments are created
                // only by bindGoods.
                if (goodsInfo == null) {
                    return;
                }
                dragScrollLayout.scrollToTop();
                switchTab(1);
                return;
            }
            else if (id == R.id.commodity_tab_detail) { //点击商品详情
                if (goodsInfo != null) {
                    switchTab(0);
                }
                return;
            }
            else if (id == R.id.commodity_tab_comment) {//点击商品评价
                if (goodsInfo == null) {
                    return;
                }
                switchTab(1);
                return;
            }
            else if (id == R.id.commodity_guarantee_layout) {
                new CommodityGuaranteesDialog(this).show();
                return;
            }
            else if (id == R.id.commodity_details_top_more) {
                showMoreDialog();//点击更多
                return;
            }
            else if (id == R.id.share_to_weChat) { //底部 分享到微信
                if (moreDialog != null) {
                    moreDialog.dismiss();
                    moreDialog = null;
                }
                selectedMoreAction = 1;
                onStoragePermissionGranted();
                return;
            }
            else if (id == R.id.share_to_bottomShare) { //底部分享按钮
                if (moreDialog != null) {
                    moreDialog.dismiss();
                    moreDialog = null;
                }
                selectedMoreAction = 3;
                onStoragePermissionGranted();
                return;
            }
            else if (id == R.id.share_to_timeLines) { //微信朋友圈
                if (moreDialog != null) {
                    moreDialog.dismiss();
                    moreDialog = null;
                }
                selectedMoreAction = 2;
                onStoragePermissionGranted();
                return;
            }
            else if (id == R.id.dialog_bottom_cancel_button) { //底部取消按钮
                if (moreDialog != null) {
                    moreDialog.dismiss();
                    moreDialog = null;
                }
                return;
            }
            else if (id == R.id.commodity_bottom_favorite) { //收藏
                toggleFavorite();
                return;
            }
            else if (id == R.id.commodity_bottom_customer_service) { //底部客服点击后 打开客服IM界面
                if (PackageUtils.isFastClick()) {
                    return;
                }
                openCustomerService();
                return;
            }
            else if (id == R.id.commodity_error_retry) {
                // Retry reloads from the intent's ids, not from goodsInfo.
                loadGoodsInfo();
                return;
            }
            else if (id == R.id.comimdity_bottom_address_layout) {
                // The chosen address is reported to addressSelectListener, which updates the
                // address text and freight.
                new AddressSelectDialog(this).setOnAddressSelectedListener(addressSelectListener);
                return;
            }
            else if (id == R.id.iv_go_shop) { //进入店铺
                // Opening the store needs loaded goods; it passes the store id as an Integer and
                // the store name.
                if (goodsInfo != null) {
                    Intent intent = new Intent(context, StoreGoodsListActivity.class);
                    intent.putExtra("storeId", Integer.valueOf(goodsInfo.getStoreId()));
                    intent.putExtra("storeName", goodsInfo.getStoreName());
                    context.startActivity(intent);
                }
                return;
            }
            else {
                return;
            }
            refreshGoodsInfo(true);
        }
    }

    /**
     * Set by the three share options just before the permission check.
     */
    private int selectedMoreAction;//分享方式 1：微信 2：朋友圈 3：底部分享

    //结束activity，加载动画停止
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }

    /**
     * 转换不同的 tab 视图
     *
     * @param index 0：商品详情 1：商品评价
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            detailTabView.setSelected(true);
            commentTabView.setSelected(false);

            transaction.hide(commentFragment).show(webFragment).commitAllowingStateLoss();
        }
        else {
            detailTabView.setSelected(false);
            commentTabView.setSelected(true);

            transaction.hide(webFragment).show(commentFragment).commitAllowingStateLoss();
        }
    }

    // showError：显示错误页面，否则显示商品内容
    // showErrorRetry：错误页面是否显示重试按钮
    // errorMessage：错误提示语
    private void showLoadState(boolean showError, boolean showErrorRetry, int errorMessage) {
        // Error mode hides the content and drag layouts, shows the message, and uses the plain
        // back arrow with the title; normal mode restores the shadowed arrow and empty title and
        // hides the error views.
        if (showError) {
            backButtonView.setBackgroundResource(R.drawable.ic_arrow_back_black);
            dragHintView.setText(R.string.commodity_details_title);
            stateContentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorMessageView.setText(errorMessage);
            dragScrollLayout.setVisibility(View.GONE);
            if (showErrorRetry)
                errorRetryView.setVisibility(View.VISIBLE);
            else
                errorRetryView.setVisibility(View.GONE);
            return;
        }
        backButtonView.setBackgroundResource(R.drawable.ic_arrow_back_black_shadow);
        dragHintView.setText("");
        errorMessageView.setText("");
        stateContentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        dragScrollLayout.setVisibility(View.VISIBLE);
        errorRetryView.setVisibility(View.GONE);
    }

    /**
     * item Id 请求
     *
     * @param isFromDialog 是否显示加载框
     */
    private void refreshGoodsInfo(boolean isFromDialog) {
        // Reloads the current item using goodsInfo's ids rather than the intent's, so a SKU picked
        // in the spec dialog is what gets requested; the reply is message 65601, which rebinds and
        // resumes the pending action. The loading dialog is shown only when isFromDialog is true.
        if (goodsInfo == null) {
            return;
        }

        if (isFromDialog) {
            LoadingDialog.show(context);
        }

        HashMap<String, String> cityMap = null;
        boolean hasCity = false;

        if (selectedAddress != null) {
            hasCity = true;
        }
        else {
            cityMap = LocationHelper.getSavedCity(this);
            if (cityMap != null) {
                hasCity = true;
            }
        }

        long cityId = 0;
        long areaId = 0;
        long addressId = 0;

        if (hasCity) {
            if (selectedAddress != null) {
                cityId = selectedAddress.cityId;
                areaId = selectedAddress.areaId;
                addressId = selectedAddress.addressId;
            }
            else if (cityMap != null) {
                String cityName = cityMap.get("cityName");
                String areaName = cityMap.get("areaName");
                cityId = LocationHelper.getAreaIdByName(this, cityName);
                areaId = LocationHelper.getAreaIdByName(this, areaName);
            }
        }

        CommodityInfoRequest request;
        // Without a goods id the request carries only item id and user id; otherwise the
        // three-argument constructor sends goods id, item id and user id.
        if (StringUtils.isEmpty(goodsInfo.getGoodsId())) {
            request = new CommodityInfoRequest();
            request.goodsItemId = goodsInfo.getGoodsItemId();
            request.userId = AppApplication.getUserId();
        }
        else {

            request = new CommodityInfoRequest(goodsInfo.getGoodsId(), goodsInfo.getGoodsItemId(), AppApplication.getUserId());
        }

        HttpUtil.request(ApiUrls.GOODS_INFO_URL, request, new HttpCallback(this, handler, CommodityInfoResponse.class, 65601));
    }

    //  根据收货地址查询运费
    private void loadFreight(SelectedAddressInfo address) {
        // Freight depends on the store, the address's city and the goods' freight template; the
        // 65612 reply updates freightRange, the freight text and the buttons.
        if (goodsInfo == null || address == null) {
            return;
        }
        CommodityFreightRequest request = new CommodityFreightRequest();
        request.storeId = goodsInfo.getStoreId();
        request.cityId = address.cityId;
        request.freightTemplateId = goodsInfo.getFreightTemplateId();
        HttpUtil.request(ApiUrls.FREIGHT_URL, request, new HttpCallback(this, handler, CommodityFreightResponse.class, 65612));
    }

    /**
     * 更新购买/加入购物车按钮的状态
     *
     * @return 可购买时返回 true
     */
    private boolean updateBuyButtons() {
        // Status 21 shows the off-shelves hint and disables; zero stock shows out-of-stock and
        // disables; any other stock enables buttons, spec and address rows, showing the
        // not-deliverable hint only when freightRange is 0. Example: status 10, stock 5, range 0
        // gives that hint with buttons enabled and returns true.
        if (goodsInfo.getGoodsStatus() == 21) {
            stockHintView.setVisibility(View.VISIBLE);
            stockHintView.setText(R.string.commodity_off_shelves);
        }
        else if (goodsInfo.getGoodsQty() != 0) {//有库存
            if (freightRange == 0) {//  0：不可售
                stockHintView.setVisibility(View.VISIBLE);
                stockHintView.setText(R.string.commodity_area_not_deliverable);
            }
            else {//  1：可售
                stockHintView.setVisibility(View.GONE);
            }
            buyNowButton.setEnabled(true);
            buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            buyNowButton.getPaint().setFakeBoldText(false);
            addToCartButton.setEnabled(true);
            addToCartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            addToCartButton.getPaint().setFakeBoldText(false);
            specLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            return true;
        }
        else { //无货
            stockHintView.setVisibility(View.VISIBLE);
            stockHintView.setText(R.string.commodity_out_of_stock);
        }
        // Disabled buttons get the grey disabled color and fake-bold text; the spec and address
        // rows are disabled too so no purchase path can start.
        buyNowButton.setEnabled(false);
        buyNowButton.setTextColor(ContextCompat.getColor(context, R.color.commodity_button_disabled));
        buyNowButton.getPaint().setFakeBoldText(true);
        addToCartButton.setEnabled(false);
        addToCartButton.setTextColor(ContextCompat.getColor(context, R.color.commodity_button_disabled));
        addToCartButton.getPaint().setFakeBoldText(true);
        specLayout.setEnabled(false);
        addressLayout.setEnabled(false);

        return false;
    }

    /**
     * 绑定商品的基本信息
     *
     * @param goods 商品的basic经营信息
     */
    private void bindGoods(CommodityInfoResponse.Goods goods) {
        // Called by the first load (65555) and every reload (65601); replaces goodsInfo, requests
        // specs again, recreates both detail fragments and rebuilds every visible field, ending
        // with freight and button state.
        if (goods == null) {
            return;
        }

        goodsInfo = goods.getGoodsInfo();

        CommodityInfoResponse.AddressFreight addressFreight = goods.addressFreight;
        // freightRange must be set here before updateBuyButtons runs at the end of this method.
        freightRange = addressFreight.range;
        if (StringUtils.isEmpty(addressFreight.addressId)) {
            addressId = 0;
        }
        else {
            addressId = Long.parseLong(goods.addressFreight.addressId);
        }

        //店铺头像
        storeNameView.setText(goodsInfo.getStoreName());
        ImageLoader.loadCenterCropNoReset(goodsInfo.getStoreLogo(), this, storeLogoView);

        loadGoodsSpec(goodsInfo.getGoodsId());

        // detailUrl is also attached to the chat SDK goods item. Example: detail base "B" and
        // goods id 7 give "B?goodsId=7".
        detailUrl = goods.getGoodsDetailUrl() + "?goodsId=" + goodsInfo.getGoodsId();
        setupDetailPages(detailUrl);

        // Images come as one comma-separated string; a null or empty list shows the placeholder
        // instead of the pager.
        final List<String> images = StringUtils.split(goodsInfo.getGoodsImg(), ",");
        int count = 0;
        if (images != null) {
            count = images.size();
        }
        if (count == 0) {
            placeholderImage.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.GONE);
        }
        else {
            placeholderImage.setVisibility(View.GONE);
            bannerPager.setVisibility(View.VISIBLE);
            bannerPager.setImageUrls(images);
        }
        goodsNameView.setText(goodsInfo.getGoodsName());
        if (StringUtils.isEmpty(goodsInfo.getGoodsSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        }
        else {
            subtitleView.setText(goodsInfo.getGoodsSubtitle());
            subtitleView.setVisibility(View.VISIBLE);
        }
        bindPrice();
        String tax = StringUtils.normalize(goodsInfo.getTaxPrice());
        // A tax that is empty or "0" after normalizing shows the tax-free text; otherwise the
        // amount is formatted into the tax string.
        if (tax.isEmpty() || tax.equals("0")) {
            taxPriceView.setText(R.string.commodity_tax_free);
        }
        else {
            taxPriceView.setText(getString(R.string.commodity_tax_price, tax));
        }
        specNameView.setText(goodsInfo.getGoodsSpecName());

        int resId;
        // Sources 2 and 3 get their own label and icon; any other value, 4 included, uses the
        // domestic label.
        if (goodsInfo.getGoodsSource() == 2) {
            sourceLabelView.setText(R.string.commodity_source_direct_mail);
            resId = R.drawable.pic_airport;
        }
        else if (goodsInfo.getGoodsSource() == 3) {

            sourceLabelView.setText(R.string.commodity_source_bonded);
            resId = R.drawable.pic_tax;
        }
        else {
            sourceLabelView.setText(R.string.commodity_source_domestic);
            resId = R.drawable.pic_product;
        }

        Drawable sourceLabelDrawable = ContextCompat.getDrawable(this, resId);
        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set to the intrinsic size first.
        sourceLabelDrawable.setBounds(0, 0, sourceLabelDrawable.getIntrinsicWidth(), sourceLabelDrawable.getIntrinsicHeight());
        sourceLabelView.setCompoundDrawables(sourceLabelDrawable, null, null, null);
        sourceLabelView.setCompoundDrawablePadding(10);

        // activityId 0 hides the promotion row; any other id shows the activity name.
        if (goods.getPromotionInfo().getActivityId() == 0) {  //促销活动
            promotionLayout.setVisibility(View.GONE);
        }
        else {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionNameView.setText(goods.getPromotionInfo().getActivityName());
        }

        evaluationCountView.setText(getString(R.string.commodity_evaluation_count, goods.getEvaInfo().getEvaCount()));



        if (goods.getEvaInfo().getEva() != null) { //评论
            evaluationLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadResized(goods.getEvaInfo().getEva().getUserImg(), context, userAvatarView, R.drawable.avatar_empty);
            ratingBar.setRating(goods.getEvaInfo().getEva().getEvaGrade());

            String userName = goods.getEvaInfo().getEva().getUserName();
            // 11位手机号中间四位隐藏
            if (userName != null && userName.matches("^[0-9]{11}$")) {
                userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
            }

            userNameView.setText(userName != null ? userName : "");
            evaluationDateView.setText(goods.getEvaInfo().getEva().getEvaDate());
            evaluationContentView.setText(goods.getEvaInfo().getEva().getContent());
        }
        else {// evaluation为空，隐藏评论内容
            evaluationLayout.setVisibility(View.GONE);
        }


        commentTabView.setText(getString(R.string.commodity_tab_comment_count, goods.getEvaInfo().getEvaCount()));

        // The favorite icon follows the server's state on every bind, which also refreshes it
        // after a login.
        focusStatus = goods.getFocuStatus();
        if (focusStatus == 0) {
            // focuStatus:0未收藏，1已收藏
            favoriteButton.setImageResource(R.drawable.ic_favorite_outline);

        }
        else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
        }

        // Address and freight text come first, then the buttons, whose hint depends on
        // freightRange set earlier in this method.
        showFreight(goods.addressFreight);

        updateBuyButtons();
    }

    private void bindPrice() {
        // Promotion flag 1 shows the promotion price with the regular price struck through and no
        // VIP price; otherwise the regular price shows, plus a VIP price with its icon when that
        // price is set and not "0" after normalizing.
        if (goodsInfo.getIsPromoiton() != 1) { // 非促销
            priceView.setText(getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getGoodsPrice())));
            originalPriceView.setVisibility(View.GONE);
            vipPriceView.setVisibility(View.GONE);

            String vipPrice = goodsInfo.getVipPrice();
            if (StringUtils.isEmpty(vipPrice) || ValueUtils.normalize(vipPrice).equals("0")) {
                vipPriceView.setVisibility(View.GONE);
            }
            else {
                final Drawable vipDrawable = ContextCompat.getDrawable(this, R.drawable.pic_vip_price);
                vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
                vipPriceView.setVisibility(View.VISIBLE);
                vipPriceView.setText(getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getVipPrice())));
                vipPriceView.setCompoundDrawables(null, null, vipDrawable, null);
                vipPriceView.setCompoundDrawablePadding(5);
            }
        }
        else { // 1 促销价   - 显示中划线原价
            priceView.setText(getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getPromotionPirce())));
            originalPriceView.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has
            // to be switched back on on the next line.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
            originalPriceView.setText(getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getGoodsPrice())));
            vipPriceView.setVisibility(View.GONE);
        }

    }


    private void getJdStock(long quantity) {
        // Used only for goods source 4 before a spec choice is applied; it sends the item number,
        // two zero ids, the addressId from bindGoods and the quantity. A successful 65648 reply
        // applies the stashed choice; any other reply falls through to the toast.
        HttpUtil.request(ApiUrls.JD_STOCK_URL, new JDStockRequest(goodsInfo.goodsItemNo, 0L, 0L, addressId, quantity), new HttpCallback(this, handler, JDStockResponse.class, 65648, false));
    }

    private void loadAddressList() {
        // In the 65549 branch a non-empty list goes straight to payment; an empty one offers to
        // add an address, and a return with code 101 then opens payment. A -10 answer sends the
        // user to login with mLoginType 2.
        HttpUtil.request(ApiUrls.ADDRESS_LIST_URL, new AddressListRequest(AppApplication.getUserId()), new HttpCallback(this, handler, AddressListResponse.class, 65549, false));
    }

    private void showFreight(CommodityInfoResponse.AddressFreight freight) {
        // An address from the server is shown as text; without one the hint asks the user to
        // choose an address. A missing freightInfo shows as empty text.
        if (freight != null && !StringUtils.isEmpty(freight.address)) {
            addressView.setText(freight.address);
            addressHintView.setText("");
        }
        else {
            addressView.setText("");
            addressHintView.setText(R.string.commodity_choose_address);
        }
        String info = freight.freightInfo;
        if (info == null) {
            info = "";
        }
        freightView.setText(info);
    }


    /**
     * 处理运费范围消息
     *
     * @param message 运费查询结果消息
     */
    private void handleFreightMessage(Message message) {
        if (message == null) {
            return;
        }
        // Only arg1 1 with a non-null reply changes state; every other result is ignored, with no
        // toast.
        switch (message.arg1) {
            case 1:
                CommodityFreightResponse freight = (CommodityFreightResponse) message.obj;
                if (freight != null && freight.response != null) {
                    freightRange = freight.response.range;
                    freightView.setText(freight.response.freightInfo);
                    updateBuyButtons();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建商品详情与商品评价页面
     *
     * @param url 商品详情页地址
     */
    private void setupDetailPages(String url) {
        // The previous pair is removed before the new ones are added, so repeated binds do not
        // stack fragments in commodity_lower_layout; both go into the same container and
        // switchTab(0) then hides the evaluation one.
        if (webFragment != null && commentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(webFragment).remove(commentFragment)
                    .commitAllowingStateLoss();
        }
        webFragment = BrowserFragment.newInstance(url);
        webFragment.setListener(this);
        commentFragment = EvaluateFragment.newInstance(goodsInfo.getGoodsItemId(), goodsInfo.getGoodsId());
        commentFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.commodity_lower_layout, webFragment, "webpage")
                .add(R.id.commodity_lower_layout, commentFragment, "comment").commitAllowingStateLoss();
        switchTab(0);
    }

    /**
     * Built in bindGoods and reused by openCustomerService; it stays null until the goods are
     * first bound.
     */
    private String detailUrl = null;

    /**
     * The fragments report swipes through EvaluateListener: right shows details, left shows
     * evaluations.
     */
    @Override
    public void onSwipeRight() {
        switchTab(0);
    }

    @Override
    public void onSwipeLeft() {
        switchTab(1);
    }


    /**
     * Runs on the main looper so every branch can touch views. Each case is a code given to
     * HttpCallback; arg1 1 marks success, -10 is handled as not logged in where checked, and cases
     * that break reach the final toast, which shows obj as a String message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //地址查询
                case 65549: {
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        AddressListResponse response = (AddressListResponse) msg.obj;
                        // Payment opens only when the user already has at least one address.
                        if (response != null && response.response != null && response.response.size() > 0) {
                            goToPay();
                            return;
                        }
                        CommonDialog.CommonDialogBuilder tipsDialog = new CommonDialog.CommonDialogBuilder(context);
                        tipsDialog.setMessage(R.string.commodity_no_address_tips);
                        tipsDialog.setPositiveButton(R.string.commodity_add_address, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, EditorAddressActivity.class);
                                intent.putExtra("AddressEditorType", 1);
                                // AddressEditorType 1 opens the editor for a new address; its 101
                                // result leads to goToPay in onActivityResult.
                                startActivityForResult(intent, requestAddressEdit);
                            }
                        });
                        tipsDialog.setNegativeButton(R.string.commodity_address_tips_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        tipsDialog.create().show();
                        return;
                    }
                    if (msg.arg1 == -10) { //未登录
                        ToastUtils.showToast(context, (String) msg.obj);
                        operatingInfo.mLoginType = 2;
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, requestLogin);
                        return;
                    }
                    break;
                }
                //首次加载商品信息
                case 65555: {
                    // Codes 500005 and 500000 show the off-shelves error without retry; any other
                    // failure shows the retry page, and when the network is available it also
                    // breaks to toast the server message.
                    LoadingDialog.dismiss();
                    loadingLayout.setVisibility(View.GONE);
                    int result = msg.arg1;
                    if (result == 1) {
                        CommodityInfoResponse goodsinfoTResponse = (CommodityInfoResponse) msg.obj;
                        // A success without a goods object is treated like a failure and shows the
                        // retry page.
                        if (goodsinfoTResponse != null && goodsinfoTResponse.getResponse() != null && goodsinfoTResponse.getResponse().getGoods() != null) {
                            showLoadState(false, false, 0);
                            bindGoods(goodsinfoTResponse.getResponse().getGoods());
                            return;
                        }
                        showLoadState(true, true, R.string.load_failed_retry);
                        return;
                    }
                    if (result != 500005 && result != 500000) {
                        if (NetworkUtils.isNetworkAvailable(CommodityDetailsActivity.this)) {
                            showLoadState(true, true, R.string.load_failed_retry);
                            break;
                        }
                        showLoadState(true, true, R.string.load_failed_retry);
                        return;
                    }
                    showLoadState(true, false, R.string.commodity_off_shelves);
                    return;
                }
                //加入购物车
                case 65566: {
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        ToastUtils.showToast(context, R.string.commodity_add_cart_success);
                        return;
                    }
                    if (msg.arg1 == -10) { //未登录
                        ToastUtils.showToast(context, (String) msg.obj);
                        operatingInfo.mLoginType = 1;
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, requestLogin);
                        return;
                    }
                    break;
                }
                //收藏 -- 取消收藏
                case 65574:
                    // focusStatus is flipped locally on success instead of being read back from
                    // the reply.
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        //收藏状态 1：已收藏 0：未收藏
                        if (focusStatus == 0) {
                            focusStatus = 1;
                            favoriteButton.setImageResource(R.drawable.ic_favorite);
                            return;
                        }
                        focusStatus = 0;
                        favoriteButton.setImageResource(R.drawable.ic_favorite_outline);
                        return;
                    }
                    break;
                // Stores the spec data for showSpecDialog; a failure breaks to the toast.
                case 65593:
                    if (msg.arg1 == 1) {
                        specResponse = (CommoditySpecResponse) msg.obj;
                        return;
                    }
                    break;
                //收藏状态
                case 65598:
                    // Rebinds only the favorite state and icon from a goods reply, leaving the
                    // rest of the page unchanged.
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        CommodityInfoResponse response = (CommodityInfoResponse) msg.obj;
                        focusStatus = response.getResponse().getGoods().getFocuStatus();
                        if (focusStatus == 0) {
                            favoriteButton.setImageResource(R.drawable.ic_favorite_outline);
                            return;
                        }
                        favoriteButton.setImageResource(R.drawable.ic_favorite);
                        return;
                    }
                    return;
                //刷新商品信息后继续之前的操作
                case 65601: {
                    // The loading dialog from refreshGoodsInfo(true) stays open on paths that
                    // start another request (address list, add to cart) and is dismissed by those
                    // replies; every other path dismisses it here.
                    int result = msg.arg1;
                    if (result == 1) {
                        CommodityInfoResponse response = (CommodityInfoResponse) msg.obj;
                        bindGoods(response.getResponse().getGoods());
                        // The pending action resumes only when the rebound goods are on shelf and
                        // in stock; otherwise only the rebind happens.
                        if (goodsInfo.getGoodsStatus() != 21 && goodsInfo.getGoodsQty() != 0L) {
                            if (operatingInfo.mLoginType == 3) {
                                LoadingDialog.dismiss();
                                Intent cartIntent = new Intent(context, ShoppingCartListActivity.class);
                                startActivityForResult(cartIntent, requestCart);
                                return;
                            }
                            if (operatingInfo.mLoginType == 2) {
                                loadAddressList();
                                return;
                            }
                            if (operatingInfo.mLoginType == 1) {
                                addToCart(quantity);
                                return;
                            }
                            if (operatingInfo.mLoginType == 0) {
                                if (operatingInfo.mOperateType == 1) {//打开规格选择对话框
                                    LoadingDialog.dismiss();
                                    showSpecDialog(operatingInfo.mParameterType);
                                    return;
                                }
                                if (operatingInfo.mOperateType == 2) {//规格已选择
                                    if (operatingInfo.mParameterType == 2) { //加入购物车
                                        // A guest's add-to-cart goes into NoLoginCartCache locally
                                        // instead of the server, with the same success toast.
                                        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
                                            LoadingDialog.dismiss();
                                            ToastUtils.showToast(context, R.string.commodity_add_cart_success);
                                            NoLoginCartCache.addItem(context, goodsInfo.getGoodsItemId(), quantity, 1);
                                            return;
                                        }
                                        addToCart(quantity);
                                        return;
                                    }
                                    if (operatingInfo.mParameterType == 3) { //立即购买
                                        // Guests must log in before buying; mLoginType 2 makes the
                                        // post-login reload load the address list.
                                        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
                                            LoadingDialog.dismiss();
                                            operatingInfo.mLoginType = 2;
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivityForResult(intent, requestLogin);
                                            return;
                                        }
                                        loadAddressList();
                                        return;
                                    }
                                }
                            }
                        }
                        LoadingDialog.dismiss();
                        return;
                    }
                    // As in the first load, 500005 and 500000 switch to the off-shelves page;
                    // other failures dismiss the dialog and break to the toast.
                    if (result != 500005 && result != 500000) {
                        LoadingDialog.dismiss();
                        break;
                    }
                    LoadingDialog.dismiss();
                    showLoadState(true, false, R.string.commodity_off_shelves);
                    return;
                }
                //获取当前的运费
                case 65612:
                    handleFreightMessage(msg);
                    return;
                //京东库存
                case 65648:
                    // On a successful stock check the stashed quantity, SKU and action are applied
                    // and the goods are reloaded, so the 65601 branch finishes the add-to-cart or
                    // buy-now.
                    if (msg.arg1 == 1) {
                        quantity = selectedSpecIndex;
                        goodsInfo.setGoodsItemId(selectedGoodsItemId);
                        operatingInfo.mOperateType = 2;
                        operatingInfo.mParameterType = selectedParameterType;
                        //重新刷新
                        refreshGoodsInfo(true);
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Shared failure path for every case that breaks: obj carries the message shown to the
            // user.
            ToastUtils.showToast(context, (String) msg.obj);
        }
    };

    /**
     * Null until the user picks an address in the address dialog.
     */
    private SelectedAddressInfo selectedAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login returning 101 reloads so the 65601 branch resumes by mLoginType; address editing
        // returning 101 goes to payment. Returns from pay or cart with any other code reset the
        // pending action to 0, so the reload only rebinds, without a loading dialog after payment.
        if (resultCode == 101) {
            if (requestCode == requestLogin) {
                refreshGoodsInfo(true);
            }
            else if (requestCode == requestAddressEdit) {
                goToPay();
            }
        }
        else if (requestCode == requestPay) {
            operatingInfo.mLoginType = 0;
            operatingInfo.mOperateType = 0;
            refreshGoodsInfo(false);
        }
        else if (requestCode == requestCart) {
            operatingInfo.mLoginType = 0;
            operatingInfo.mOperateType = 0;
            refreshGoodsInfo(true);
        }
    }

}
