/*
 * Lists the goods in an order list, binding a name, price, spec, tax, quantity and image for each
 * entry, and opens OrderDetailsActivity when any row is tapped. The list and an order key come in
 * through the constructor and do not change afterwards. Every row's tap passes that same key under
 * order_details_key and passes nothing taken from the tapped entry.
 */
package cn.galdeza.b2c.order.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.ui.order.ui.OrderDetailsActivity;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrderListResponse.OrderDetails> orders;
    private Context context;
    /**
     * One key for the whole adapter, shared by the click listener of every row.
     */
    private String orderKey;

    public OrderListAdapter(Context context, List<OrderListResponse.OrderDetails> orders, String orderKey) {
        this.context = context;
        this.orders = orders;
        this.orderKey = orderKey;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof OrderListViewHolder) {
            OrderListViewHolder listViewHolder = (OrderListViewHolder) viewHolder;
            // Guards against a null or empty list. getItemCount already reports zero in both
            // cases, so a bind normally never reaches this point with such a list.
            if (orders == null || orders.size() <= 0) {
                return;
            }
            listViewHolder.goodsNameLabel.setText(orders.get(i).getGoodsName());
            // Formats the price with the rmb string, whereas OrderDetailsAdapter uses rmb_mark for
            // the same field.
            listViewHolder.priceLabel.setText(context.getString(R.string.rmb,
                    StringUtils.formatPrice(orders.get(i).getPrice())));
            listViewHolder.specLabel.setText(orders.get(i).getNormsValue());
            // Uses the same tax rule as OrderDetailsAdapter: an empty or "0" formatted tax shows
            // zero_tax_mark, and any other value goes through tax_mark.
            String tax = StringUtils.formatPrice(orders.get(i).getTaxPrice());
            if (!tax.isEmpty() && !tax.equals("0")) {
                listViewHolder.taxLabel.setText(context.getString(R.string.tax_mark, tax));
            } else {
                listViewHolder.taxLabel.setText(R.string.zero_tax_mark);
            }
            listViewHolder.quantityLabel.setText(context.getString(R.string.quantity_mark, orders.get(i).getQuantity()));
            // Loads the image at a w100 by w100 pixel size, like the details list.
            ImageLoader.loadOverrideSize(orders.get(i).getImg(), context, listViewHolder.imageView,
                    context.getResources().getDimensionPixelOffset(R.dimen.w100),
                    context.getResources().getDimensionPixelOffset(R.dimen.w100));
            // A new listener is set on every bind, replacing the one a recycled holder kept from
            // its previous item.
            listViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_details_key", orderKey);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_order, viewGroup, false);
        return new OrderListViewHolder(v);
    }

    private class OrderListViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsNameLabel;
        private TextView priceLabel;
        private TextView specLabel;
        private TextView taxLabel;
        private TextView quantityLabel;
        private ImageView imageView;
        private View container;

        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row serves as the tap target.
            container = itemView;
            goodsNameLabel = itemView.findViewById(R.id.item_order_commodity_name);
            priceLabel = itemView.findViewById(R.id.item_order_commodity_price);
            specLabel = itemView.findViewById(R.id.item_order_commodity_spec);
            taxLabel = itemView.findViewById(R.id.item_order_commodity_tax);
            quantityLabel = itemView.findViewById(R.id.item_order_commodity_quantity);
            imageView = itemView.findViewById(R.id.item_order_commodity_img);
        }
    }
}
