/*
 * Lists the goods lines of one order, showing each line's image, name, price, spec, tax and
 * quantity, and opens a goods page when a row is tapped. The list is given at construction, and
 * setSourceType chooses where a tap goes. Source type 26 opens CustomWebActivity with a URL built
 * from ApiUrls.GOODS_WEB_URL and the goods item id. Any other value opens CommodityDetailsActivity
 * with the id in a bundle. The listener reads the field at tap time, so calling setSourceType also
 * changes the target of rows that are already bound.
 */
package cn.galdeza.b2c.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.mylehu.order.OrderDetailsResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrderDetailsResponse.OrderDetails> orders;
    private Context context;
    /**
     * Stays 0 until setSourceType is called, and 0 routes taps to CommodityDetailsActivity.
     */
    private int sourceType;

    public OrderDetailsAdapter(Context context, List<OrderDetailsResponse.OrderDetails> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof OrderDetailsViewHolder)) {
            return;
        } else {
            OrderDetailsViewHolder oViewHolder = (OrderDetailsViewHolder) viewHolder;
            List<OrderDetailsResponse.OrderDetails> orderList = orders;
            // Returns early when there is no list or the entry at this position is null, and the
            // recycled holder then keeps whatever it showed for its last item.
            if (orderList == null || orderList.get(i) == null || orders.size() <= 0) {
                return;
            }
            // Declared final so the anonymous click listener below can capture it.
            final OrderDetailsResponse.OrderDetails od = orders.get(i);
            // Requests the image at a w100 by w100 pixel size, read from dimension resources on
            // every bind.
            ImageLoader.loadOverrideSize(od.getImg(), context, oViewHolder.imageView,
                    context.getResources().getDimensionPixelOffset(R.dimen.w100),
                    context.getResources().getDimensionPixelOffset(R.dimen.w100));
            oViewHolder.goodsNameLabel.setText(od.getGoodsName());
            oViewHolder.priceLabel.setText(context.getString(R.string.rmb_mark, StringUtils.formatPrice(od.getPrice())));
            oViewHolder.specLabel.setText(od.getNormsValue());
            // The formatted tax is shown through tax_mark unless formatPrice gives an empty result
            // or exactly "0". For example, "3.5" is shown with tax_mark, while "0" is shown with
            // zero_tax_mark.
            String tax = StringUtils.formatPrice(od.getTaxPrice());
            if (!tax.isEmpty() && !tax.equals("0")) {
                oViewHolder.taxLabel.setText(context.getString(R.string.tax_mark, tax));
            } else {
                oViewHolder.taxLabel.setText(R.string.zero_tax_mark);
            }
            oViewHolder.quantityLabel.setText(context.getString(R.string.quantity_mark, od.getQuantity()));
            oViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // source type 26 opens the goods page in the web view
                    if (sourceType == 26) {
                        intent = new Intent(context,
                                CustomWebActivity.class);
                        // The goods item id and a fixed hyfrom=app parameter are appended as raw
                        // text straight after GOODS_WEB_URL, with no separator added, so the URL
                        // is only well formed if that constant ends where a query parameter can
                        // begin.
                        intent.putExtra("url", ApiUrls.GOODS_WEB_URL
                                + "goodsItemId=" + od.getGoodsItemId()
                                + "&hyfrom=app");
                    } else {
                        intent = new Intent(context,
                                CommodityDetailsActivity.class);
                        Bundle b = new Bundle();
                        // The id goes into a Bundle that putExtras merges into the intent's extras
                        // under the key goodsItemId.
                        b.putString("goodsItemId", od.getGoodsItemId());
                        intent.putExtras(b);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is item_home, and the holder looks up item_order_details ids inside it.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home, viewGroup, false);
        return new OrderDetailsViewHolder(view);
    }

    private class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsNameLabel;
        private TextView priceLabel;
        private TextView specLabel;
        private TextView taxLabel;
        private TextView quantityLabel;
        private ImageView imageView;
        private View container;

        public OrderDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            // container is the whole row, so a tap anywhere on it triggers the listener set in
            // onBindViewHolder.
            container = itemView;
            goodsNameLabel = itemView.findViewById(R.id.item_order_details_commodity_name);
            priceLabel = itemView.findViewById(R.id.item_order_details_commodity_price);
            specLabel = itemView.findViewById(R.id.item_order_details_commodity_spec);
            taxLabel = itemView.findViewById(R.id.item_order_details_commodity_tax);
            quantityLabel = itemView.findViewById(R.id.item_order_details_commodity_quantity);
            imageView = itemView.findViewById(R.id.item_order_details_commodity_img);
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
