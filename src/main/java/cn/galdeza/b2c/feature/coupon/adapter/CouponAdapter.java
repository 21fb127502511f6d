/*
 * Binds a list of coupons to RecyclerView rows and styles each row by the list mode given at
 * construction. onCreateViewHolder inflates one row layout and caches its child views in a
 * CouponViewHolder. onBindViewHolder fills in the name, subtitle and validity period, then picks
 * the background, condition text and button visibility from the mode and the coupon's getLhqType
 * value. Only mode 1 attaches a click handler, which opens CommodityListActivity and passes the
 * coupon's activity id, range, dates and amounts as extras. setCoupons supplies the coupon list,
 * and each bind reads it by index.
 */
package cn.galdeza.b2c.feature.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.coupon.CouponResponse;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Used to build the launch Intent and to format the condition string with the coupon's
     * threshold.
     */
    private Context context;
    /**
     * Selects the row style in onBindViewHolder, where 1, 2 and 3 are the handled modes. Any other
     * value sets no background, condition, value or button visibility, so a recycled row keeps
     * whatever its previous item set.
     */
    private int type;
    private List<CouponResponse.CouponInfo> coupons;

    public CouponAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Before setCoupons is called the list is null, and that counts as an empty list, so the
        // RecyclerView draws no rows.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The coupon is fetched before the holder type check, so position must be a valid index
        // into the current list.
        CouponResponse.CouponInfo couponInfo = coupons.get(position);
        if (viewHolder instanceof CouponViewHolder) {
            CouponViewHolder couponViewHolder = ((CouponViewHolder) viewHolder);
            couponViewHolder.subNameText.setText(couponInfo.lhqSubName);
            couponViewHolder.nameText.setText(couponInfo.getLhqName());
            // Joins the two times with a hyphen, so start "A" and end "B" become "A-B".
            couponViewHolder.timeText.setText(couponInfo.getStartTime() + "-" + couponInfo.getEndTime());
            switch (type) {
                case 1:
                    // 可使用优惠券：显示使用按钮，点击跳转商品列表
                    if (couponInfo.getLhqType() == 1) {
                        // A getLhqType of 1 gets the green background and a fixed condition text.
                        // Every other value gets blue and a condition string formatted with
                        // getCondition1.
                        couponViewHolder.container.setBackgroundResource(R.drawable.coupon_green);
                        couponViewHolder.conditionText.setText(R.string.mylehu_mylehu_coupon_unused);
                    } else {
                        couponViewHolder.container.setBackgroundResource(R.drawable.coupon_blue);
                        couponViewHolder.conditionText.setText(context.getString(R.string.mylehu_mylehu_coupon_used, String.valueOf(couponInfo.getCondition1())));
                    }
                    couponViewHolder.valueText.setText(String.valueOf(couponInfo.getReduceValue()));
                    // Only this mode shows the use button. Modes 2 and 3 hide it, which also
                    // resets a recycled row that was last bound in mode 1.
                    couponViewHolder.useButton.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind and replaces the one from the row's
                    // previous item, so a tap always opens the coupon currently shown.
                    couponViewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CommodityListActivity.class);
                            // "type" is fixed at 10, and the ids and amounts are sent as strings
                            // through String.valueOf.
                            intent.putExtra("type", 10);
                            intent.putExtra("id", String.valueOf(couponInfo.getActiveId()));
                            intent.putExtra("usingRange", String.valueOf(couponInfo.getUsingRange()));
                            intent.putExtra("startTime", couponInfo.getStartTime());
                            intent.putExtra("endTime", couponInfo.getEndTime());
                            intent.putExtra("couponName", couponInfo.activeName);
                            // Both branches send the same reduceValue. They differ only in
                            // condition, which is empty for getLhqType 1 and the getCondition1
                            // value otherwise.
                            if (couponInfo.getLhqType() == 1) {
                                intent.putExtra("reduceValue", String.valueOf(couponInfo.getReduceValue()));
                                intent.putExtra("condition", "");
                            } else {
                                intent.putExtra("reduceValue", String.valueOf(couponInfo.getReduceValue()));
                                intent.putExtra("condition", String.valueOf(couponInfo.getCondition1()));
                            }
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    // 已使用优惠券
                    couponViewHolder.container.setBackgroundResource(R.drawable.coupon_gray);
                    if (couponInfo.getLhqType() == 1) {
                        couponViewHolder.conditionText.setText(R.string.mylehu_mylehu_coupon_unused);
                    } else {
                        couponViewHolder.conditionText.setText(context.getString(R.string.mylehu_mylehu_coupon_used, String.valueOf(couponInfo.getCondition1())));
                    }
                    couponViewHolder.valueText.setText(String.valueOf(couponInfo.getReduceValue()));
                    couponViewHolder.useButton.setVisibility(View.GONE);
                    break;
                case 3:
                    // 已失效优惠券
                    couponViewHolder.container.setBackgroundResource(R.drawable.coupon_red);
                    couponViewHolder.useButton.setVisibility(View.GONE);
                    if (couponInfo.getLhqType() == 1) {
                        couponViewHolder.conditionText.setText(R.string.mylehu_mylehu_coupon_unused);
                    } else {
                        couponViewHolder.conditionText.setText(context.getString(R.string.mylehu_mylehu_coupon_used, String.valueOf(couponInfo.getCondition1())));
                    }
                    couponViewHolder.valueText.setText(String.valueOf(couponInfo.getReduceValue()));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent, while the parent's layout params still apply.
        return new CouponViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mylehu_coupon_list_item, viewGroup, false));
    }

    /**
     * Stores the list by reference without copying it; getItemCount and every bind read this field
     * again.
     */
    public void setCoupons(List<CouponResponse.CouponInfo> coupons) {
        this.coupons = coupons;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding never calls findViewById
     * again.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView useButton; // 使用按钮
        private LinearLayout container; // 整个布局
        private TextView valueText; // 优惠券面值
        private TextView conditionText; // 优惠券使用条件
        private TextView subNameText; // 优惠券副标题
        private TextView nameText; // 优惠券名称
        private TextView timeText; // 优惠券使用期限

        public CouponViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.mylehu_coupon_list_item_container);
            valueText = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_value);
            conditionText = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_condition);
            subNameText = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_sub_name);
            nameText = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_name);
            timeText = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_time);
            useButton = (TextView) view.findViewById(R.id.mylehu_coupon_list_item_use);
        }
    }
}
