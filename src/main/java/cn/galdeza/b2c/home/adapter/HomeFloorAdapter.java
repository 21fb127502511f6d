/*
 * Drives the home page list: an optional promotion header at adapter position 0, followed by one
 * row per floor, where each floor's template id picks a view type, a layout and a holder. Each
 * floor row fills a nested RecyclerView with its own product adapter, or shows an image or article
 * cover, and its clicks open list, web, global-area or article screens. setHomeData stores the
 * data, derives promotionMode and clears the countdown registry. Views with a CountdownView
 * register their position when bound. requestLimitDiscount sends its result to countdownHandler,
 * which picks one discount state and restarts every registered countdown with the same remaining
 * time.
 */
package cn.galdeza.b2c.home.adapter;

import cn.galdeza.b2c.R;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.home.comparator.LimitDiscountComparator;
import cn.galdeza.b2c.home.comparator.PromotionComparator;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.struct.homepage.LimitDiscountResponse;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;
import cn.galdeza.b2c.ui.globalshop.ui.GlobalAreaActivity;
import cn.galdeza.b2c.ui.imgtxt.ui.ImgTxtActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页 推广及楼层adapter
 */
public class HomeFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for image loading, intents and click handling; requestLimitDiscount and the
     * article-floor click cast it to Activity, so those paths need an Activity here.
     */
    private Context context;
    /**
     * Banner promotions as given to setHomeData; may be null, in which case updatePromotionMode
     * leaves promotionMode at 0 and no header row exists.
     */
    private List<HomeDataResponse.HomePromotion> promotions;
    /**
     * One adapter row per floor after the optional header; toFloorIndex maps an adapter position
     * into this list.
     */
    private List<HomeDataResponse.HomeFloor> floors;
    /**
     * Header layout variant: 0 means no header row, while 2, 3 and 5 select which slot images are
     * shown. It is set only by updatePromotionMode.
     */
    private int promotionMode;
    /**
     * The first promotion whose template id matches the one checked in updatePromotionMode. Modes
     * 3 and 5 load it into the hero image, and it is removed from the list that fills the slots.
     */
    private HomeDataResponse.HomePromotion limitPromotion;
    /**
     * Holds one entry per adapter position that has bound a CountdownView. It is cleared in
     * setHomeData because the stored positions refer to the previous data.
     */
    private ArrayList<CountdownEntry> countdownEntries = new ArrayList<>();

    /**
     * 倒计时信息
     */
    private class CountdownEntry {
        /**位置 */
        int position;
        /**倒计时View */
        WeakReference<CountdownView> countdownRef;
        int state;
    }

    /**
     * 倒计时处理 Handler
     */
    private Handler countdownHandler = new Handler() {

        // new Handler() without a Looper binds to the looper of the thread that creates the
        // adapter, so applyLimitDiscount runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            // 65535 is the same code that requestLimitDiscount passes to HttpCallback. Messages
            // with any other code or arg1 are ignored.
            if (msg.what == 65535 && msg.arg1 == 1) {
                LimitDiscountResponse response = (LimitDiscountResponse) msg.obj;
                applyLimitDiscount(response);
            }

        }
    };

    /**
     * 注册倒计时
     */
    private void registerCountdown(CountdownView countdownView, int position) {
        // Linear search by adapter position keeps at most one entry per position. When a position
        // is bound again, possibly with a different recycled view, only the weak reference is
        // replaced and the existing entry is reused.
        boolean founded = false;
        int poi = 0;
        for (int i = 0; i < countdownEntries.size(); i++) {
            if (countdownEntries.get(i).position == position) {
                poi = i;
                founded = true;
                break;
            }
        }

        if (!founded) {
            // 未找到
            CountdownEntry entry = new CountdownEntry();
            entry.position = position;
            // A weak reference lets a recycled or detached view be collected even while its entry
            // stays in the list.
            entry.countdownRef = new WeakReference<>(countdownView);
            entry.state = 0;
            countdownEntries.add(entry);
        } else {
            countdownEntries.get(poi).countdownRef = new WeakReference<>(countdownView);
        }
    }

    /**
     * 根据promotionMode 将adapter位置换算为楼层下标
     *
     * @param position adapter位置
     */
    private int toFloorIndex(int position) {
        // Shifts past the header row when one exists. For example, with promotionMode 3, position
        // 1 maps to floor 0; with mode 0, position 0 maps to floor 0.
        return position - (promotionMode == 0 ? 0 : 1);
    }

    /**
     * Derives promotionMode from the promotion count and from whether the special promotion is
     * present. For example, 6 promotions including it give 5, and 4 including it give 3. With 2
     * including it the result is 0, 2 without it give 2, and 1 without it or a null list give 0.
     */
    private void updatePromotionMode() {
        limitPromotion = null;
        if (promotions != null) {
            for (HomeDataResponse.HomePromotion promotion : promotions) {
                // The first match wins; later promotions with the same template id stay in the
                // ordinary slot list.
                if (promotion.getTmpItemId() == 2000602) {
                    limitPromotion = promotion;
                    break;
                }
            }
            if (limitPromotion != null) {
                // Mode 5 uses all four slot images and mode 3 uses two, so these thresholds keep
                // at least as many other promotions as slots once limitPromotion is removed.
                if (promotions.size() >= 5) {
                    promotionMode = 5;
                    return;
                }
                if (promotions.size() >= 3) {
                    promotionMode = 3;
                    return;
                }
            } else {
                if (promotions.size() >= 2) {
                    promotionMode = 2;
                    return;
                }
            }
        }
        // Reached when the list is null or the count is too small for the case found, for example
        // 2 promotions that include the special one.
        promotionMode = 0;
    }

    /**
     * 刷新倒计时
     */
    private void refreshCountdowns(int state, long nowTime, long startTime,
                                   long endTime) {
        // Computes a single remaining time and applies it to every registered countdown, so the
        // header and any countdown floors all show the same value.
        if (countdownEntries != null && countdownEntries.size() > 0) {
            long time = 0;
            // State 1 counts down to endTime and state 2 counts down to startTime. For any other
            // state, time stays 0 and the views are hidden below.
            if (state == 1) { // 进行中
                // 结束时间-nowTime
                time = endTime - nowTime;
                // The difference is scaled by 1000 before it is passed to start; for example,
                // endTime − nowTime = 90 becomes 90000.
                time *= 1000;
            } else if (state == 2) {
                // startTime - nowTime
                time = startTime - nowTime;
                time *= 1000;
            }

            for (CountdownEntry entry : countdownEntries) {
                if (entry.countdownRef != null && entry.countdownRef.get() != null) {
                    // dynamicShow is reapplied before start on each refresh, so the unit layout
                    // set by buildCountdownConfig holds even on a view that was recycled.
                    if (state == 1 || state == 2) {
                        entry.countdownRef.get().dynamicShow(buildCountdownConfig(time));
                        entry.countdownRef.get().start(time);
                        entry.countdownRef.get().setVisibility(View.VISIBLE);
                    } else {
                        entry.countdownRef.get().setVisibility(View.GONE);
                    }
                } else {
                    Log.e("zqp", "refreshLimitCountdownView error");
                    // Stops at the first entry whose view is gone, so entries after it keep their
                    // previous display until the next refresh.
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when no countdown view has registered yet, so a response that arrives before
     * any binding is dropped.
     */
    private void applyLimitDiscount(LimitDiscountResponse response) {
        if (countdownEntries != null && countdownEntries.size() > 0) {
            long nowTime = response.getNowTime();
            List<LimitDiscountResponse.LimitDiscountInfo> discounts = response
                    .getResponse();
            // The default of 3 hides every countdown when the response list is null or empty, or
            // when no discount qualifies.
            int state = 3;
            long startTime = 0;
            long endTime = 0;
            int dataSize = discounts == null ? 0 : discounts.size();
            // The labeled block lets the in-progress case jump straight to refreshCountdowns and
            // skip the search for upcoming discounts.
            onStart: if (dataSize != 0) {
                // 首先检查当前有没有正在进行的
                LimitDiscountResponse.LimitDiscountInfo willStartLimitDiscount = null;
                for (LimitDiscountResponse.LimitDiscountInfo discount : discounts) {
                    // The first discount with status 1 is used even if several are in progress.
                    if (discount.getStatus() == 1) {
                        state = 1;
                        willStartLimitDiscount = discount;
                        break;
                    }
                }
                if (willStartLimitDiscount != null) {
                    // 直接拿正在进行的这一个里面取时间
                    startTime = willStartLimitDiscount.getStartTime();
                    endTime = willStartLimitDiscount.getEndTime();
                    break onStart;
                }
                // 在进行中是空的，算下不在进行中的
                List<LimitDiscountResponse.LimitDiscountInfo> notInProcesss = new ArrayList<>();
                for (LimitDiscountResponse.LimitDiscountInfo discount : discounts) {
                    // Only status-2 discounts that start strictly after nowTime are kept, and each
                    // one's remaining time is stored for the comparator. For example, with nowTime
                    // 100, starts of 160 and 130 are kept with remaining times 60 and 30, while a
                    // start of 100 is dropped.
                    if (discount.getStatus() == 2
                            && (discount.getStartTime() - nowTime) > 0) {
                        discount.setRemainTime(discount.getStartTime() - nowTime);
                        notInProcesss.add(discount);
                    }
                }
                // 排序
                Collections.sort(notInProcesss, new LimitDiscountComparator());
                // The first element after sorting supplies both times; refreshCountdowns only
                // reads startTime in state 2.
                if (notInProcesss.size() > 0) {
                    state = 2;
                    LimitDiscountResponse.LimitDiscountInfo willStarLimitDiscountEntity = notInProcesss
                            .get(0);
                    startTime = willStarLimitDiscountEntity.getStartTime();
                    endTime = willStarLimitDiscountEntity.getEndTime();
                } else {
                    state = 3;
                }
            }

            refreshCountdowns(state, nowTime, startTime, endTime);

        }
    }

    private DynamicConfig buildCountdownConfig(
            long time) {
        // Shows days, hours, minutes and seconds and hides milliseconds; every countdown gets the
        // same unit layout.
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        builder.setShowDay(true).setShowHour(true).setShowMinute(true).setShowSecond(true)
                .setShowMillisecond(false);
        return builder.build();
    }

    /**
     * 倒计时查询
     *
     */
    public void requestLimitDiscount() {
        // Sent from setHomeData, from updateVisibleRange and from each countdown's end listener.
        // The response is delivered to countdownHandler under code 65535, and the cast requires
        // context to be an Activity.
        HttpUtil.request(ApiUrls.LIMIT_DISCOUNT_URL, new HttpCallback((Activity) context, countdownHandler, LimitDiscountResponse.class, 65535));
    }


    public HomeFloorAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param promotions Banner推广列表
     * @param floors     楼层列表
     */
    public void setHomeData(List<HomeDataResponse.HomePromotion> promotions, List<HomeDataResponse.HomeFloor> floors) {
        // The adapter does not notify the RecyclerView here; the new rows only appear after the
        // caller triggers a refresh.
        this.promotions = promotions;
        this.floors = floors;
        // This must run before getItemCount or getItemViewType are called, because both depend on
        // promotionMode.
        updatePromotionMode();
        countdownEntries.clear();
        // This request can complete before any countdown view binds; in that case
        // applyLimitDiscount ignores the response.
        requestLimitDiscount();
    }

    /**
     * Sends one request for each registered entry whose position lies within the inclusive range.
     * Two visible countdowns therefore cause two identical requests, and none is sent when nothing
     * registered falls inside the range.
     */
    public void updateVisibleRange(int startPos, int endPos) {
        if (countdownEntries != null && countdownEntries.size() > 0) {
            for (CountdownEntry entry : countdownEntries) {
                if (startPos <= entry.position && entry.position <= endPos) {
                    requestLimitDiscount();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per floor plus the header when promotionMode is not 0. For example, 5 floors
        // with mode 3 give 6 rows, and null floors with mode 0 give 0.
        return (floors == null ? 0 : floors.size()) + (promotionMode == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header always gets type 3. Floor template ids map to types 2, 1, 4, 5, 6, 8, 9 and
        // 10 in the order checked, and any other id falls back to 7, which onCreateViewHolder
        // serves with SubtitledListHolder.
        if (position == 0 && promotionMode != 0) {
            return 3;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000401) {
            return 2;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000402) {
            return 1;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000403) {
            return 4;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000404) {
            return 5;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000405) {
            return 6;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000407) {
            return 8;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000408) {
            return 9;
        } else if (floors.get(toFloorIndex(position)).getTmpItemId() == 2000409) {
            return 10;
        } else {
            return 7;
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. Each floor branch creates a new
     * nested adapter and layout manager on every bind, so a recycled holder never keeps the
     * previous floor's items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PromotionHolder) {

            PromotionHolder promotionHolder = (PromotionHolder) holder;
            // Registered before binding, so the end listeners set inside bindPromotionSlots also
            // cover this header's countdown.
            registerCountdown(promotionHolder.countdownView, position);
            promotionHolder.bindPromotionSlots();

        } else if (holder instanceof BannerFloorHolder) {

            BannerFloorHolder bannerFloorHolder = (BannerFloorHolder) holder;

            // The floor is re-read by position on every bind, and the click listeners below
            // capture it in a final variable for later use.
            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            ImageLoader.loadCenterCrop(floorInfo.getFloorImg(), context,
                    bannerFloorHolder.bannerImage);

            bannerFloorHolder.itemList.setLayoutManager(new LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false));
            bannerFloorHolder.itemList.setHasFixedSize(true);
            bannerFloorHolder.itemList.setNestedScrollingEnabled(false);
            ProductGridAdapter commodityGridAdapter = new ProductGridAdapter(context);
            commodityGridAdapter.setProducts(floorInfo.getFloorDetail());
            bannerFloorHolder.itemList
                    .setAdapter(commodityGridAdapter);
            // Opens the product list screen for this floor with type 9, the floor's id and title,
            // and sorting turned off, the same extras the grid floor's more button sends.
            bannerFloorHolder.bannerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,
                            CommodityListActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floorInfo.getId());
                    intent.putExtra("title", floorInfo.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);

                }
            });

        } else if (holder instanceof CommodityGridHolder) {

            CommodityGridHolder commodityGridHolder = (CommodityGridHolder) holder;

            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            // An empty title hides the title view; the else branch makes it visible again because
            // a recycled holder may have hidden it before.
            if (StringUtils.isEmpty(floorInfo.getFloorTitle())) {
                commodityGridHolder.titleView.setVisibility(View.GONE);
            } else {
                commodityGridHolder.titleView.setVisibility(View.VISIBLE);
                commodityGridHolder.titleView.setText(floorInfo.getFloorTitle());
            }
            // Two-column grid; GridFloorHolder uses the same layout with an image-only item
            // adapter.
            commodityGridHolder.itemList.setLayoutManager(new GridLayoutManager(
                    context, 2));
            commodityGridHolder.itemList.setHasFixedSize(true);
            commodityGridHolder.itemList.setNestedScrollingEnabled(false);
            ProductCardAdapter floorAdapter = new ProductCardAdapter(context);
            floorAdapter.setProducts(floorInfo.getFloorDetail());

            commodityGridHolder.itemList.setAdapter(floorAdapter);

            commodityGridHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(context,
                            CommodityListActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("id", floorInfo.getId());
                    intent.putExtra("title", floorInfo.getFloorTitle());
                    intent.putExtra("showSorting", false);
                    context.startActivity(intent);

                }
            });
        } else if (holder instanceof GridFloorHolder) {

            GridFloorHolder gridFloorHolder = (GridFloorHolder) holder;

            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            if (StringUtils.isEmpty(floorInfo.getFloorTitle())) {
                gridFloorHolder.titleView.setVisibility(View.GONE);
            } else {
                gridFloorHolder.titleView.setVisibility(View.VISIBLE);
                gridFloorHolder.titleView.setText(floorInfo.getFloorTitle());
            }
            gridFloorHolder.itemList.setLayoutManager(new GridLayoutManager(
                    context, 2));
            gridFloorHolder.itemList.setHasFixedSize(true);
            gridFloorHolder.itemList.setNestedScrollingEnabled(false);
            ProductImageAdapter productImageAdapter = new ProductImageAdapter(context);
            productImageAdapter.setProducts(floorInfo.getFloorDetail());

            gridFloorHolder.itemList.setAdapter(productImageAdapter);

            gridFloorHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The more button opens the floor's moreUrl in the web screen; the list,
                    // countdown and subtitled floors do the same.
                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", floorInfo.getMoreUrl());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof CountdownFloorHolder) {

            CountdownFloorHolder countdownFloorHolder = (CountdownFloorHolder) holder;
            // Registers this floor's countdown under its adapter position, so applyLimitDiscount
            // updates it together with the header countdown.
            registerCountdown(countdownFloorHolder.countdownView, position);

            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            if (StringUtils.isEmpty(floorInfo.getFloorTitle())) {
                countdownFloorHolder.titleView.setVisibility(View.GONE);
            } else {
                countdownFloorHolder.titleView.setVisibility(View.VISIBLE);
                countdownFloorHolder.titleView.setText(floorInfo.getFloorTitle());
            }
            countdownFloorHolder.itemList.setLayoutManager(new LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false));
            countdownFloorHolder.itemList.setHasFixedSize(true);
            countdownFloorHolder.itemList.setNestedScrollingEnabled(false);
            // The count check stops the margin decoration from being added again each time a
            // recycled holder is rebound; without it the spacing would grow with every bind.
            if (countdownFloorHolder.itemList.getItemDecorationCount() == 0) {
                countdownFloorHolder.itemList
                        .addItemDecoration(new MarginItemDecoration(context,
                                R.dimen.floor_item_spacing, R.dimen.floor_item_edge_spacing));
            }
            // The countdown floor is the only branch here that fills its list with
            // HomeFloorAdapter2 and passes floor details through setFloorDetails.
            HomeFloorAdapter2 floorAdapter = new HomeFloorAdapter2(context);
            floorAdapter.setFloorDetails(floorInfo.getFloorDetail());
            countdownFloorHolder.itemList.setAdapter(floorAdapter);

            countdownFloorHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", floorInfo.getMoreUrl());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ListFloorHolder) {

            ListFloorHolder listFloorHolder = (ListFloorHolder) holder;

            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            if (StringUtils.isEmpty(floorInfo.getFloorTitle())) {
                listFloorHolder.titleView.setVisibility(View.GONE);
            } else {
                listFloorHolder.titleView.setVisibility(View.VISIBLE);
                listFloorHolder.titleView.setText(floorInfo.getFloorTitle());
            }
            listFloorHolder.itemList.setLayoutManager(new LinearLayoutManager(
                    context, LinearLayoutManager.VERTICAL, false));
            listFloorHolder.itemList.setHasFixedSize(true);
            listFloorHolder.itemList.setNestedScrollingEnabled(false);
            ProductListAdapter singleRowFloorAdapter = new ProductListAdapter(context);
            singleRowFloorAdapter.setProducts(floorInfo.getFloorDetail());

            listFloorHolder.itemList.setAdapter(singleRowFloorAdapter);

            listFloorHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", floorInfo.getMoreUrl());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof SubtitledListHolder) {

            SubtitledListHolder subtitledListHolder = (SubtitledListHolder) holder;

            final HomeDataResponse.HomeFloor floorInfo = floors.get(toFloorIndex(position));

            if (StringUtils.isEmpty(floorInfo.getFloorTitle())) {
                subtitledListHolder.titleView.setVisibility(View.GONE);
            } else {
                subtitledListHolder.titleView.setVisibility(View.VISIBLE);
                subtitledListHolder.titleView.setText(floorInfo.getFloorTitle());
            }

            // The subtitle follows the same hide-or-show rule as the title, so a recycled holder
            // never shows the previous floor's subtitle.
            if (StringUtils.isEmpty(floorInfo.getSubtitle())) {
                subtitledListHolder.subtitleView.setVisibility(View.GONE);
            } else {
                subtitledListHolder.subtitleView.setVisibility(View.VISIBLE);
                subtitledListHolder.subtitleView.setText(floorInfo.getSubtitle());
            }

            subtitledListHolder.itemList.setLayoutManager(new LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false));
            subtitledListHolder.itemList.setHasFixedSize(true);
            subtitledListHolder.itemList.setNestedScrollingEnabled(false);
            if (subtitledListHolder.itemList.getItemDecorationCount() == 0) {
                subtitledListHolder.itemList
                        .addItemDecoration(new MarginItemDecoration(context,
                                R.dimen.floor_item_spacing, R.dimen.floor_item_edge_spacing));
            }
            ProductStripAdapter productHorizontalAdapter = new ProductStripAdapter(context);
            productHorizontalAdapter.setProducts(floorInfo.getFloorDetail());
            subtitledListHolder.itemList.setAdapter(productHorizontalAdapter);

            subtitledListHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", floorInfo.getMoreUrl());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof GlobalAreaHolder) {
            GlobalAreaHolder globalAreaHolder = (GlobalAreaHolder) holder;
            final HomeDataResponse.HomeFloor floor = floors.get(toFloorIndex(position));
            globalAreaHolder.itemList.setLayoutManager(new LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false));
            globalAreaHolder.itemList.setHasFixedSize(true);
            globalAreaHolder.itemList.setNestedScrollingEnabled(false);
            // The origin list is handed to GlobalShopAdapter through its constructor rather than a
            // setter; the more button opens the global area screen without extras.
            GlobalShopAdapter globalShopAdapter = new GlobalShopAdapter(context, floor.floorOriginList);
            globalAreaHolder.itemList.setAdapter(globalShopAdapter);
            globalAreaHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GlobalAreaActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ArticleFloorHolder) {
            final ArticleFloorHolder articleFloorHolder = (ArticleFloorHolder) holder;

            final HomeDataResponse.HomeFloor floor = floors.get(toFloorIndex(position));

            // Unlike the other floors, the texts are set directly with no empty check, so an empty
            // title or subtitle still leaves its view visible.
            articleFloorHolder.subtitleView.setText(floor.getSubtitle());
            articleFloorHolder.titleView.setText(floor.getFloorTitle());
            ImageLoader.loadCenterCropSkipCache(floor.getFloorImg(), context, articleFloorHolder.coverImage, false);
            articleFloorHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw ArrayList lets the floor detail list go to
                    // putParcelableArrayListExtra without a cast; its elements must be Parcelable
                    // for the Intent to be written.
                    final ArrayList data_list = new ArrayList<>();
                    data_list.addAll(floor.getFloorDetail());
                    Intent intent = new Intent(context, ImgTxtActivity.class);
                    intent.putParcelableArrayListExtra("data_list",data_list);
                    intent.putExtra("img_url", floor.getFloorImg());
                    intent.putExtra("web_string", floor.articleContent);
                    intent.putExtra("title", floor.getFloorTitle());
                    intent.putExtra("id", floor.getId());
                    // 5.0及以上使用共享元素转场动画
                    if (Build.VERSION.SDK_INT >= 21) {

                        Activity activity = (Activity) context;

                        // The cover image is shared under the name "share_img", which the target
                        // screen has to use for the transition to match.
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, articleFloorHolder.coverImage, "share_img");
                        activity.startActivity(intent, options.toBundle());
                        activity.overridePendingTransition(2130771980, 2130771981);

                    } else {
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ImageFloorHolder) {
            // The whole image is the click target and opens the floor's moreUrl in the web screen.
            final HomeDataResponse.HomeFloor floor = floors.get(toFloorIndex(position));
            ImageFloorHolder imageFloorHolder = (ImageFloorHolder) holder;
            ImageLoader.loadCenterCropSkipCache(floor.getFloorImg(), context, imageFloorHolder.image, false);
            imageFloorHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url", floor.getMoreUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Mirrors getItemViewType: each type inflates its own layout with parent as the layout parent
     * but not attached, as RecyclerView requires. Type 7 and any unknown type fall through to
     * SubtitledListHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new PromotionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_activity2, parent, false));
        }
        if (viewType == 1) {
            return new BannerFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_body_list, parent, false));
        }
        if (viewType == 2) {
            return new CommodityGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_header_selling, parent, false));
        }
        if (viewType == 4) {
            return new GridFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_new_product, parent, false));
        }
        if (viewType == 5) {
            return new CountdownFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_limit_time, parent, false));
        }
        if (viewType == 6) {
            return new ListFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_hot_selling, parent, false));
        }
        if (viewType == 8) {
            return new GlobalAreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.origin_floor, parent, false));
        }
        if (viewType == 9) {
            return new ArticleFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.img_txt_floor, parent, false));
        }
        if (viewType == 10) {
            return new ImageFloorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flat_img_floor, parent, false));
        }
        return new SubtitledListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_new_floor, parent, false));
    }

    /**
     * Header row. The modes show slots 1–2 with the top layout and hero image, and slots 3–4 with
     * the bottom layout; its countdownView is registered by onBindViewHolder before the slots are
     * bound.
     */
    private class PromotionHolder extends RecyclerView.ViewHolder {
        private LinearLayout topLayout;
        private LinearLayout bottomLayout;
        private ImageView heroImage;
        public CountdownView countdownView;
        private ImageView slotImage1;
        private ImageView slotImage2;
        private ImageView slotImage3;
        private ImageView slotImage4;
        /**
         * Rebuilt on every bind to hold only the slot images the current mode uses, in the order
         * promotions are assigned to them.
         */
        private List<ImageView> slotImages = new ArrayList<>();

        public PromotionHolder(View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.promotion_top_layout);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.promotion_bottom_layout);
            heroImage = (ImageView) itemView.findViewById(R.id.promotion_hero_image);
            countdownView = (CountdownView) itemView.findViewById(R.id.promotion_countdown);
            slotImage1 = (ImageView) itemView.findViewById(R.id.promotion_slot_image1);
            slotImage2 = (ImageView) itemView.findViewById(R.id.promotion_slot_image2);
            slotImage3 = (ImageView) itemView.findViewById(R.id.promotion_slot_image3);
            slotImage4 = (ImageView) itemView.findViewById(R.id.promotion_slot_image4);
        }

        /**
         * Picks the visible layouts and slots for promotionMode, wires the hero click, sets end
         * listeners on every registered countdown, then fills the slots with the remaining
         * promotions.
         */
        private void bindPromotionSlots() {
            slotImages.clear();

            if (promotionMode == 2) {
                // 只有两个图片位
                slotImages.add(slotImage3);
                slotImages.add(slotImage4);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

            } else if (promotionMode == 3) {
                // 3个图
                slotImages.add(slotImage1);
                slotImages.add(slotImage2);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // limitPromotion is never null here, because updatePromotionMode sets mode 3 or 5
                // only after finding it.
                ImageLoader.loadCenterCrop(limitPromotion.getImgUrl(), context, heroImage);

            } else if (promotionMode == 5) {
                slotImages.add(slotImage1);
                slotImages.add(slotImage2);
                slotImages.add(slotImage3);
                slotImages.add(slotImage4);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterCrop(limitPromotion.getImgUrl(), context, heroImage);

            } else {
                // 为0，不显示推广位
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            // The hero click is wired only in the modes that show the hero image; in the other
            // modes its listener from an earlier bind, if any, is left unchanged.
            if (promotionMode == 3 || promotionMode == 5) {
                heroImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (limitPromotion.getLinkUrl() != null
                                && limitPromotion.getLinkUrl().length() > 0) {
                            // A missing user id or phone number stops navigation with a toast, and
                            // nothing opens.
                            if (!AppApplication.isValidValue(AppApplication.getUserId())) {
                                Toast.makeText(context, "请先登录才能使用此功能", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (AppApplication.getPhone() == null
                                    || AppApplication.getPhone().length() <= 0) {
                                Toast.makeText(context, "缺少手机号，无法使用此功能。",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Intent intent = new Intent(context, CustomWebActivity.class);
                            intent.putExtra("type", 1);
                            // The user id, phone and fixed client/type parameters are appended
                            // after a "?". For example, link L, user U and phone P give
                            // L?userId=U&phoneNum=P&client=1&type=1.
                            intent.putExtra("url", limitPromotion.getLinkUrl()
                                    + "?userId=" + AppApplication.getUserId() + "&phoneNum="
                                    + AppApplication.getPhone() + "&client=1&type=1");
                            context.startActivity(intent);
                        }
                    }
                });
            }

            // Attaches the end listener to every registered countdown view, including countdown
            // floors bound before the header. A floor registered after the last header bind gets
            // no listener until the header is bound again.
            if (countdownEntries != null && countdownEntries.size() > 0) {
                for (CountdownEntry entry : countdownEntries) {
                    if (entry.countdownRef.get() == null) {
                        continue;
                    }
                    entry.countdownRef.get().setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            // 重新查询倒计时接口
                            requestLimitDiscount();
                        }
                    });
                }
            }

            // 排序
            final List<HomeDataResponse.HomePromotion> sortedPromotions = new ArrayList<>();
            sortedPromotions.addAll(promotions);
            sortedPromotions.remove(limitPromotion);
            Collections.sort(sortedPromotions, new PromotionComparator());

            // Slot i shows the i-th sorted promotion. Given the thresholds in updatePromotionMode,
            // the list from setHomeData always holds at least as many entries as slots; for
            // example, mode 3 with 3 promotions leaves 2 for 2 slots.
            for (int i = 0; i < slotImages.size(); i++) {

                if (i <= sortedPromotions.size() - 1) {
                    ImageLoader.loadCenterCrop(
                            sortedPromotions.get(i).getImgUrl(), context, slotImages.get(i));
                    // Copying i into a final local gives each listener its own slot index to look
                    // up when clicked.
                    final int slot = i;
                    slotImages.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CustomWebActivity.class);
                            intent.putExtra("url", sortedPromotions.get(slot).getLinkUrl());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * View type 2: a titled two-column product grid with a more button that opens the product list
     * screen.
     */
    private class CommodityGridHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreButton;
        private RecyclerView itemList;

        public CommodityGridHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.selling_title);
            moreButton = (TextView) itemView.findViewById(R.id.selling_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.selling_list);
        }
    }


    /**
     * View type 1: a banner image above a horizontal product row; clicking the banner opens the
     * floor's product list.
     */
    private class BannerFloorHolder extends RecyclerView.ViewHolder {

        private ImageView bannerImage;
        private RecyclerView itemList;

        public BannerFloorHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.body_list_banner);
            itemList = (RecyclerView) itemView.findViewById(R.id.body_list_items);
        }
    }

    /**
     * View type 4: a titled two-column image grid whose more button opens the floor's moreUrl.
     */
    private class GridFloorHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreButton;
        private RecyclerView itemList;

        public GridFloorHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.new_product_title);
            moreButton = (TextView) itemView.findViewById(R.id.new_product_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.new_product_list);
        }
    }

    /**
     * View type 5: a titled horizontal row with a CountdownView that registers in countdownEntries
     * on every bind.
     */
    private class CountdownFloorHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreButton;
        private RecyclerView itemList;
        private CountdownView countdownView;

        public CountdownFloorHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.limit_time_title);
            moreButton = (TextView) itemView.findViewById(R.id.limit_time_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.limit_time_list);
            countdownView = (CountdownView) itemView.findViewById(R.id.limit_time_countdown);
        }
    }

    /**
     * View type 6: a titled vertical product list whose more button opens the floor's moreUrl.
     */
    private class ListFloorHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreButton;
        private RecyclerView itemList;

        public ListFloorHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.hot_selling_title);
            moreButton = (TextView) itemView.findViewById(R.id.hot_selling_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.hot_selling_list);
        }
    }

    /**
     * View type 7 and the fallback for unknown template ids: a horizontal row with a title and
     * subtitle, each hidden when empty.
     */
    private class SubtitledListHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subtitleView;
        private TextView moreButton;
        private RecyclerView itemList;

        public SubtitledListHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.new_floor_title);
            subtitleView = (TextView) itemView.findViewById(R.id.new_floor_subtitle);
            moreButton = (TextView) itemView.findViewById(R.id.new_floor_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.new_floor_list);
        }
    }

    /**
     * View type 8: a horizontal row of origin entries whose more button opens the global area
     * screen.
     */
    private class GlobalAreaHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView moreButton;
        private RecyclerView itemList;

        public GlobalAreaHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.origin_floor_title);
            moreButton = (TextView) itemView.findViewById(R.id.origin_floor_more);
            itemList = (RecyclerView) itemView.findViewById(R.id.origin_floor_list);
        }
    }

    /**
     * View type 9: an article cover with title and subtitle; clicking the whole row opens the
     * article screen with the shared cover transition.
     */
    private class ArticleFloorHolder extends RecyclerView.ViewHolder {

        private TextView subtitleView;
        private TextView titleView;
        private ImageView coverImage;

        public ArticleFloorHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.img_txt_title);
            subtitleView = (TextView) itemView.findViewById(R.id.img_txt_subtitle);
            coverImage = (ImageView) itemView.findViewById(R.id.img_txt_cover);
        }
    }

    /**
     * View type 10: a single full image that opens the floor's moreUrl when clicked.
     */
    private class ImageFloorHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageFloorHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.flat_img);
        }
    }

}
