/*
 * Binds each promotion group in the cart to one row. Each row holds a nested vertical list of that
 * group's goods, with a footer that describes the group's promotion. For each bound row,
 * getPromotionViewType reads the group's activity id, type, rule and remaining amount and picks a
 * code from 0 to 7. createPromotionView then inflates one of three footer layouts for that code
 * and fills in its text. Footers for full-reduction and gift activities open a web page for the
 * activity when tapped.
 */
package cn.galdeza.b2c.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.shopcart.cart.CartListResponse;
import cn.galdeza.b2c.ui.web.CustomWebActivity;

import com.headerfooter.songhang.library.HeaderFooterAdapter;

import java.util.List;

public class CartPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the inner goods adapter from the most recent bind; each bind replaces it, so it refers
     * only to the last bound group.
     */
    private CartItemAdapter innerAdapter;
    /**
     * Holds the footer-wrapping adapter from the most recent bind and is replaced on every bind,
     * like innerAdapter.
     */
    private HeaderFooterAdapter wrappedAdapter;
    /**
     * The list reference is stored as given and read by position during binding and inside click
     * handlers, so the data it holds at that moment is what gets shown or linked.
     */
    private List<CartListResponse.GoodsGroup> goodsGroups;
    /**
     * Not read here except to pass it on to each CartItemAdapter.
     */
    private String sourceTag;
    /**
     * Passed unchanged to each CartItemAdapter.
     */
    private Handler handler;

    public CartPromotionAdapter(Context context, Handler handler, List<CartListResponse.GoodsGroup> goodsGroups, String sourceTag) {
        this.context = context;
        this.handler = handler;
        this.goodsGroups = goodsGroups;
        this.sourceTag = sourceTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_goods_list, viewGroup, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the parent's width and
        // takes its height from its nested list.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new GoodsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GoodsListViewHolder) {
            GoodsListViewHolder goodsListViewHolder = (GoodsListViewHolder) viewHolder;
            // A fresh inner adapter is built on every bind from group i's goods, and it is also
            // given the position i.
            innerAdapter = new CartItemAdapter(context, handler, goodsGroups.get(i).getGoodsItems(), i, sourceTag);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Auto-measure lets the nested list size itself to all of its rows instead of
            // scrolling inside a fixed height.
            layoutManager.setAutoMeasureEnabled(true);
            goodsListViewHolder.goodsList.setLayoutManager(layoutManager);
            goodsListViewHolder.goodsList.setHasFixedSize(true);
            // With nested scrolling off, scroll gestures are left to the outer cart list rather
            // than consumed by the inner one.
            goodsListViewHolder.goodsList.setNestedScrollingEnabled(false);
            // Wrapping the inner adapter is what allows a footer view to be appended after the
            // group's goods.
            wrappedAdapter = new HeaderFooterAdapter(innerAdapter);
            // The same index i chooses the footer layout and supplies the texts, so the footer
            // always matches group i.
            View promotionView = createPromotionView(getPromotionViewType(i), i);
            wrappedAdapter.addFooterView(promotionView);
            // The adapter is attached after the footer is added, so the list sees the footer from
            // its first layout pass.
            goodsListViewHolder.goodsList.setAdapter(wrappedAdapter);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row reports the default type from super, so all holders are GoodsListViewHolder
        // and the instanceof check in onBindViewHolder passes for them.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null group list is shown as zero rows.
        return goodsGroups != null ? goodsGroups.size() : 0;
    }

    private class GoodsListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsList;

        public GoodsListViewHolder(View view) {
            super(view);
            goodsList = view.findViewById(R.id.cart_goods_item_list);
        }
    }

    /**
     * 根据分组的活动信息返回促销视图类型
     */
    private int getPromotionViewType(int index) {
        // Null entries and groups with activityId "0" get code 0. Type "1" maps to 6 and type "2"
        // to 7. Type "3" with rule "1" gives 2 or 3 depending on lessValue, and with any other
        // rule gives 1. Type "4" gives 4 or 5 by lessValue. For example, type "3", rule "1",
        // lessValue "20.5" gives 2, while lessValue "0" gives 3.
        if (goodsGroups != null && goodsGroups.get(index) != null && !"0".equals(goodsGroups.get(index).getActivityId())) {
            if ("1".equals(goodsGroups.get(index).getActivityType())) {
                return 6;
            } else if ("2".equals(goodsGroups.get(index).getActivityType())) {
                return 7;
            } else if ("3".equals(goodsGroups.get(index).getActivityType())) {
                if ("1".equals(goodsGroups.get(index).getActivityRule())) {
                    // lessValue is compared as a number, so "0", "0.0" and "0.00" all count as the
                    // threshold being reached.
                    if (0 == Double.parseDouble(goodsGroups.get(index).getLessValue())) {
                        return 3;
                    }
                    return 2;
                } else {
                    return 1;
                }
            } else if ("4".equals(goodsGroups.get(index).getActivityType())) {
                if (0 == Double.parseDouble(goodsGroups.get(index).getLessValue())) {
                    return 5;
                }
                return 4;
            }
            // A real activity with an unrecognised type falls back to the no-activity code 0.
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * 创建分组的促销头部视图
     *
     * @param type  0 无活动，1 每满减，2 满减未达门槛，3 满减已达门槛，4 满赠未达门槛，5 满赠已达门槛，6 单品促销，7 限时折扣
     * @param index 分组下标
     * @return 促销视图，类型未知时为 null
     */
    private View createPromotionView(int type, int index) {
        // These views stay null unless the matching branch below assigns them. The second switch
        // touches only the views that its own case inflated, because both switches group the codes
        // the same way.
        View view = null;
        TextView promotionTitlePromotionTvTitle = null;
        TextView promotionTvContent = null;
        TextView promotionTvButton = null;
        TextView promotionTvContent2 = null;
        TextView promotionTvButton2 = null;
        switch (type) {
            case 0:
            case 6:
            case 7:
                // Codes 0, 6 and 7 share the title-only layout, which gets no click handler.
                view = LayoutInflater.from(context).inflate(R.layout.cart_promotion_title, null);
                promotionTitlePromotionTvTitle = view.findViewById(R.id.cart_promotion_tv_title);
                break;
            case 1:
            case 2:
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.cart_promotion, null);
                promotionTvContent = view.findViewById(R.id.cart_promotion_tv_content);
                promotionTvButton = view.findViewById(R.id.cart_promotion_tv_button);
                // Tapping a full-reduction footer opens CustomWebActivity with the reduction
                // activity URL, appending the group's activity id and its detail id as
                // storeActivityId.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // The group is looked up again at tap time through the captured index, so
                        // the URL reflects the list contents when the footer is tapped.
                        if (goodsGroups != null && goodsGroups.get(index) != null) {
                            stringBuffer.append(ApiUrls.REDUCE_ACTIVITY_URL);
                            stringBuffer.append("&activityId=");
                            stringBuffer.append(goodsGroups.get(index).getActivityId());
                            stringBuffer.append("&storeActivityId=");
                            stringBuffer.append(goodsGroups.get(index).getDetailId());
                        }
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("url", stringBuffer.toString());
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.cart_promotion2, null);
                promotionTvContent2 = view.findViewById(R.id.cart_promotion2_tv_content);
                promotionTvButton2 = view.findViewById(R.id.cart_promotion2_tv_button);
                // Gift footers build the same kind of link as reduction footers, but start from
                // the gift activity URL.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuffer stringBuffer = new StringBuffer();
                        if (goodsGroups != null && goodsGroups.get(index) != null) {
                            stringBuffer.append(ApiUrls.GIFT_ACTIVITY_URL);
                            stringBuffer.append("&activityId=");
                            stringBuffer.append(goodsGroups.get(index).getActivityId());
                            stringBuffer.append("&storeActivityId=");
                            stringBuffer.append(goodsGroups.get(index).getDetailId());
                        }
                        Intent intent = new Intent(context, CustomWebActivity.class);
                        intent.putExtra("url", stringBuffer.toString());
                        context.startActivity(intent);
                    }
                });
                break;
        }

        // Texts are filled only when the list is non-null. A code outside 0 to 7 inflates nothing,
        // and the method then returns null.
        if (goodsGroups != null) {
            String giftName = null;
            StringBuffer sb = new StringBuffer();
            // Fetched once and shared by every case below.
            CartListResponse.GoodsGroup goodsGroup = goodsGroups.get(index);
            switch (type) {
                case 0:
                    promotionTitlePromotionTvTitle.setText("以上商品没有参加活动");
                    break;
                // Code 2 shows how much is still missing, then the threshold and the reduction,
                // with each amount passed through StringUtils.formatPrice.
                case 2:

                    sb.append("还差");
                    sb.append(StringUtils.formatPrice(goodsGroup.getLessValue()));
                    sb.append("元");
                    sb.append("，");
                    sb.append("商品满");
                    sb.append(StringUtils.formatPrice(goodsGroup.getCondition()));
                    sb.append("元");
                    sb.append("减");
                    sb.append(StringUtils.formatPrice(goodsGroup.getReduceValue()));
                    sb.append("元");
                    promotionTvContent.setText(sb.toString());
                    promotionTvButton.setText("去凑单");
                    break;
                // Code 3 shows the threshold that has been met and the reduction already granted.
                case 3:
                    sb.append("已购满");
                    sb.append(StringUtils.formatPrice(goodsGroup.getCondition()));
                    sb.append("元");
                    sb.append("，");
                    sb.append("已减");
                    sb.append(StringUtils.formatPrice(goodsGroup.getReduceValue()));
                    sb.append("元");
                    promotionTvContent.setText(sb.toString());
                    promotionTvButton.setText("再逛逛");
                    break;
                // Code 1 is the repeating per-threshold offer, and it also shows promotionAmount,
                // the total already reduced.
                case 1:
                    sb.append("每满");
                    sb.append(StringUtils.formatPrice(goodsGroup.getCondition()));
                    sb.append("元");
                    sb.append("减");
                    sb.append(StringUtils.formatPrice(goodsGroup.getReduceValue()));
                    sb.append("元");
                    sb.append("活动(已减");
                    sb.append(StringUtils.formatPrice(goodsGroup.getPromotionAmount()));
                    sb.append("元");
                    sb.append(")");
                    promotionTvContent.setText(sb.toString());
                    promotionTvButton.setText("再逛逛");
                    break;
                case 4:
                    // Only the first gift's name is shown, even when the group lists several
                    // gifts.
                    if (goodsGroup.getGift() != null && goodsGroup.getGift().size() > 0) {
                        giftName = goodsGroup.getGift().get(0).getGiftName();
                    }
                    sb.append("还差");
                    sb.append(StringUtils.formatPrice(goodsGroup.getLessValue()));
                    sb.append("元");
                    sb.append("，");
                    sb.append("获赠");
                    sb.append(giftName);
                    sb.append("劵");
                    promotionTvContent2.setText(sb.toString());
                    promotionTvButton2.setText("去凑单");
                    break;
                case 5:
                    if (goodsGroup.getGift() != null && goodsGroup.getGift().size() > 0) {
                        giftName = goodsGroup.getGift().get(0).getGiftName();
                    }
                    // Code 5 shows the threshold that has been reached, rather than the remaining
                    // amount that code 4 shows.
                    sb.append("已购满");
                    sb.append(StringUtils.formatPrice(goodsGroup.getCondition()));
                    sb.append("元");
                    sb.append("，");
                    sb.append("获赠");
                    sb.append(giftName);
                    sb.append("劵");
                    promotionTvContent2.setText(sb.toString());
                    promotionTvButton2.setText("再逛逛");
                    break;
                // Codes 6 and 7 only set a fixed title naming the kind of activity.
                case 6:
                    promotionTitlePromotionTvTitle.setText("以上商品参加单品促销活动");
                    break;
                case 7:
                    promotionTitlePromotionTvTitle.setText("以上商品参加限时折扣活动");
                    break;
            }
        }

        return view;
    }

}
