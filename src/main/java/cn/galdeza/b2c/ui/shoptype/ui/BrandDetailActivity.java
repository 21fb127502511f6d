/*
 * Shows one brand's page: its cover, logo, flag, story, an optional video and a two-column grid of
 * its goods, all filled from one brand-detail request keyed by the brand_id intent extra. The sort
 * tabs change sortMode and sortType and send the same request again. messageHandler routes each
 * reply to onBrandDetailResult, which fills the header only from the first good reply and
 * refreshes the goods grid from any reply that has goods. Scrolling fades the title bar in and
 * swaps its icons and the status bar style.
 */
package cn.galdeza.b2c.ui.shoptype.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StatusBarUtils;
import cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.scrollview.MyScrollView;
import cn.galdeza.b2c.shop.adapter2.GoodsListAdapter;
import cn.galdeza.b2c.struct.brand.BrandDetailRsp;
import cn.galdeza.b2c.struct.brand.BrandListRsp;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandDetailActivity extends BaseActivity {

    private ImageView bannerImage;                  // 品牌封面
    private CustomShapeImageView brandLogo;         // 品牌logo
    private TextView brandNameText;                 // 品牌名称
    private ImageView countryFlag;                  // 品牌国旗
    private TextView goodsCountText;                // 在售商品数量

    private TextView storyText;                     // 品牌故事
    private ImageView storyToggle;                  // 展开和关闭按钮

    private CardView videoCard;                     // 视频卡片

    private NiceVideoPlayer videoPlayer;            // 视频播放器

    private TxVideoPlayerController videoController;               // 视频控制器

    private TextView videoTitleText;                // 视频标题

    private TextView tabSortDefault;                // 默认排序
    private TextView tabSortSales;                  // 销量排序
    private TextView tabSortPrice;                  // 价格排序

    private LinearLayout goodsContainer;            // 商品容器
    private RecyclerView goodsRecycler;             // 商品列表

    /**
     * Custom scroll view whose scroll callback drives the title bar fade set up in initPresenter.
     */
    private MyScrollView scrollView;

    private GoodsListAdapter goodsAdapter;

    private LinearLayout titleBar;
    private TextView titleText;
    private ImageView backButton;
    private ImageView titleIconSecondary;

    // 品牌id
    private String brandId;
    // 排序方式（默认0，1：销量 2：价格）
    private int sortMode = 0;
    // 主要排序类型：0：升序 1：降序
    private int sortType = 0;
    // 价格排序状态(-1:未选择 0:降序 1：升序)
    private int priceSortState = -1;

    // 品牌故事 展开和关闭
    private boolean storyExpanded;

    // 商品列表
    private ArrayList<BrandListRsp.Goods> goodsList = new ArrayList<>();

    // 品牌详情
    private BrandDetailRsp.Data brandData;


    /**
     * Routes HttpCallback results. 65645 is the code passed by requestBrandDetail, and each reply
     * closes the loading dialog that the request opened.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65645:
                    LoadingDialog.dismiss();
                    onBrandDetailResult(msg);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_detail;
    }

    @Override
    public void initData() {
        // This extra is the only brand key sent; every sort tab reuses it when it sends the
        // request again.
        brandId = getIntent().getStringExtra("brand_id");

        // 使用 GridLayoutManager 并设置为两列
        goodsAdapter = new GoodsListAdapter(this);
        // Nested scrolling is off so that the grid moves with the outer scroll view rather than
        // scrolling by itself.
        goodsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        goodsRecycler.setHasFixedSize(true);
        goodsRecycler.setNestedScrollingEnabled(false);
        goodsRecycler.setAdapter(goodsAdapter);

        videoPlayer.setPlayerType(111); // 设置IjkPlayer视频播放器
        // 视频播放控制器
        videoController = new TxVideoPlayerController(this);
        // The controller is created once here. onBrandDetailResult later gives it the cover image
        // and gives the player its URL.
        videoPlayer.setController(videoController);

        // 获取品牌详情
        requestBrandDetail(brandId);
    }

    @Override
    public void initListeners() {
        // Despite the method name, this binds every view. initData uses goodsRecycler and
        // videoPlayer, and initPresenter attaches listeners, so these lookups must run before
        // both.
        bannerImage = findViewById(R.id.banner_image);                  // 品牌封面
        brandLogo = findViewById(R.id.brand_logo);         // 品牌logo
        brandNameText = findViewById(R.id.brand_name_text);                 // 品牌名称
        countryFlag = findViewById(R.id.country_flag);                  // 品牌国旗
        goodsCountText = findViewById(R.id.goods_count_text);                // 在售商品数量

        storyText = findViewById(R.id.story_text);                     // 品牌故事
        storyToggle = findViewById(R.id.story_toggle);                  // 展开和关闭按钮

        videoCard = findViewById(R.id.video_card);                     // 视频卡片

        videoPlayer = findViewById(R.id.video_player);            // 视频播放器

        videoTitleText = findViewById(R.id.video_title_text);                // 视频标题

        tabSortDefault = findViewById(R.id.tab_sort_default);                // 默认排序
        tabSortDefault.setSelected(true);
        tabSortSales = findViewById(R.id.tab_sort_sales);                  // 销量排序
        tabSortPrice = findViewById(R.id.tab_sort_price);                  // 价格排序

        goodsContainer = findViewById(R.id.goods_container);            // 商品容器
        goodsRecycler = findViewById(R.id.goods_recycler);             // 商品列表
        scrollView = findViewById(R.id.scroll_view);

        titleBar = findViewById(R.id.title_bar);               //  标题布局
        // The title bar and title text start fully transparent; the scroll listener raises their
        // alpha as the page moves.
        titleBar.getBackground().setAlpha(0);
        titleText = findViewById(R.id.title_text);                     // 标题
        titleText.setTextColor(Color.argb(0, 0, 0, 0));
        backButton = findViewById(R.id.back_button);                     // 返回按钮
        titleIconSecondary = findViewById(R.id.title_icon_secondary);         // 标题栏图标按钮

    }

    @Override
    public void initPresenter() {
        storyToggle.setOnClickListener(this);
        tabSortDefault.setOnClickListener(this);
        tabSortSales.setOnClickListener(this);
        tabSortPrice.setOnClickListener(this);

        backButton.setOnClickListener(this);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha is half the scroll offset, capped at 204. With t = 80, alpha is 40, so the
                // light icons are used and setLightStatusBar gets false. With t = 120, alpha is
                // 60, which is above 50, so the dark icons are used and setLightStatusBar gets
                // true. With t = 600, alpha is capped to 204.
                int alpha = t / 2;
                if (alpha > 204) alpha = 204;
                if (alpha > 50) { // 根据滚动高度改变导航栏背景透明度
                    backButton.setImageResource(R.drawable.icon_back);
                    titleIconSecondary.setImageResource(R.drawable.search_default);

                    StatusBarUtils.setLightStatusBar(BrandDetailActivity.this, true);
                } else {
                    backButton.setImageResource(R.drawable.icon_back_light);
                    titleIconSecondary.setImageResource(R.drawable.search_default_light);
                    StatusBarUtils.setLightStatusBar(BrandDetailActivity.this, false);
                }
                titleBar.getBackground().setAlpha(alpha);
                titleText.setTextColor(Color.argb(alpha, 0, 0, 0));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.story_toggle:
                // Collapsed shows three lines ending in an ellipsis; expanded raises the line
                // limit high enough to show the whole story.
                if (storyExpanded) {
                    // 关闭
                    storyText.setMaxLines(3);
                    storyText.setEllipsize(TextUtils.TruncateAt.END);
                    storyToggle.setImageResource(R.drawable.down_icon);
                    storyExpanded = false;
                } else {
                    // 展开
                    storyExpanded = true;
                    storyText.setMaxLines(100000);
                    storyText.setEllipsize(null);
                    storyToggle.setImageResource(R.drawable.up_icon);
                }
                break;
            case R.id.tab_sort_default:
                // Tapping the default or sales tab while it is already active returns early, so no
                // repeat request is sent.
                if (tabSortDefault.isSelected()) {
                    return;
                }
                tabSortDefault.setSelected(true);
                tabSortPrice.setSelected(false);
                tabSortSales.setSelected(false);
                // Leaving price sort resets its state to -1, so the next price tap starts again
                // from the first step.
                priceSortState = -1;
                updatePriceIcon();
                sortMode = 0;
                sortType = 0;

                requestBrandDetail(brandId);
                break;
            case R.id.tab_sort_sales:
                if (tabSortSales.isSelected()) {
                    return;
                }
                tabSortDefault.setSelected(false);
                tabSortPrice.setSelected(false);
                tabSortSales.setSelected(true);
                priceSortState = -1;
                updatePriceIcon();

                sortMode = 1; // 按销量排序
                sortType = 0;

                requestBrandDetail(brandId);
                break;
            case R.id.tab_sort_price:
                // The price tab has no early return, so each tap flips the direction. From -1 or 1
                // it moves to state 0 with sortType 1 and the price_down icon; from 0 it moves to
                // state 1 with sortType 0 and price_up. The first tap therefore sends sortMode 2
                // with sortType 1, and the second sends sortType 0.
                tabSortDefault.setSelected(false);
                tabSortPrice.setSelected(true);
                tabSortSales.setSelected(false);

                sortMode = 2; // 按价格排序
                switch (priceSortState) {
                    case -1:    // 未选择价格排序
                        priceSortState = 0;
                        sortType = 1;
                        break;
                    case 0:     // 降序状态
                        priceSortState = 1;
                        sortType = 0;
                        break;
                    case 1:     // 升序状态
                        priceSortState = 0;
                        sortType = 1;
                        break;
                }
                //更新价格
                updatePriceIcon();

                requestBrandDetail(brandId);
                break;
        }
    }

    /**
     * onBrandDetailResult:品牌详情.
     */
    private void onBrandDetailResult(Message msg) {
        if (msg.arg1 == 1) {
            // arg1 == 1 means obj holds the parsed BrandDetailRsp. A reply without a response body
            // only hides the video card.
            BrandDetailRsp rsp = (BrandDetailRsp) msg.obj;
            if (rsp == null || rsp.response == null) {
                videoCard.setVisibility(View.GONE);
                return;
            }

            // The header, story and video are filled once, from the first good reply. Later
            // replies caused by sort taps leave them unchanged and only touch the goods.
            if (brandData == null) {
                brandData = rsp.response;

                ImageLoader.loadCenterCrop(rsp.response.brandBannerCoverUrl, BrandDetailActivity.this, bannerImage);
                ImageLoader.loadCenterCropNoReset(rsp.response.brandImgUrl, BrandDetailActivity.this, brandLogo);
                ImageLoader.loadCenterCrop(rsp.response.countryUrl, BrandDetailActivity.this, countryFlag);

                brandNameText.setText(rsp.response.brandName);
                // The count shown is the size of the returned goods list, or 0 when that list is
                // null.
                goodsCountText.setText(rsp.response.countryName + " | " + "在售商品 " + (rsp.response.goodsList == null ? 0 : rsp.response.goodsList.size()));

                storyText.setText(rsp.response.brandStoryContent);

                // 视频
                if (TextUtils.isEmpty(rsp.response.videoImgUrl)) {
                    // Without a video cover image the whole video card is hidden, even when a
                    // video URL is present.
                    videoCard.setVisibility(View.GONE);
                } else {
                    videoCard.setVisibility(View.VISIBLE);
                    videoTitleText.setText(rsp.response.videoTitle);
                    videoController.setCoverImage(rsp.response.videoImgUrl, R.color.title_color);
                    videoPlayer.setUp(rsp.response.videoUrl, null);
                }

            }

            // 商品
            if (rsp.response.goodsList != null && rsp.response.goodsList.size() > 0) {
                // goodsList holds a copy of the list handed to the adapter. A reply with a null or
                // empty list skips this block, so the grid keeps what the previous reply set.
                goodsList.clear();
                goodsList.addAll(rsp.response.goodsList);

                goodsContainer.setVisibility(View.VISIBLE);
                goodsRecycler.setVisibility(View.VISIBLE);
                goodsAdapter.setGoods(rsp.response.goodsList);
                goodsAdapter.notifyDataSetChanged();
            }

        } else {
            // On failure obj carries an error text; the video card is hidden and the text is shown
            // as a toast.
            if (msg.obj instanceof String) {
                videoCard.setVisibility(View.GONE);
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * requestBrandDetail:品牌详情
     */
    private void requestBrandDetail(String brandId) {
        // Each call sends brandId with the current sortMode and sortType, so callers update those
        // fields first. The dialog closes when code 65645 comes back.
        LoadingDialog.show(this);
        Map<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("sortMode", sortMode);
        params.put("sortType", sortType);
        HttpUtil.post(ApiUrls.brandDetailUrl,
                params,
                new HttpCallback(this, messageHandler, BrandDetailRsp.class, 65645));
    }

    private void updatePriceIcon() {
        int iconResId;
        // Maps the state to an icon: -1 is neutral, 0 is down and 1 is up; any other value returns
        // and leaves the icon unchanged.
        switch (priceSortState) {
            case -1:
                iconResId = R.drawable.price_default; // 未选择图标
                break;
            case 0:
                iconResId = R.drawable.price_down; // 降序图标
                break;
            case 1:
                iconResId = R.drawable.price_up; // 升序图标
                break;
            default:
                return; // 如果状态无效，直接返回
        }

        // 设置价格按钮的图标
        Drawable drawable = ContextCompat.getDrawable(this, iconResId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tabSortPrice.setCompoundDrawables(null, null, drawable, null); // 设置右侧图标
        tabSortPrice.setCompoundDrawablePadding(10); // 设置图标与文字的间距
    }
}
