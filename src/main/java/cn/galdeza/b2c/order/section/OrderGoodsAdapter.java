/*
 * Binds the goods lines of one order into item rows that show name, price, spec value, tax,
 * quantity and image, and opens the return-goods request screen when a row is tapped. Every row
 * carries the same order code given to the constructor, so a tap passes the order and not the
 * tapped line.
 */
package cn.galdeza.b2c.order.section;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.ui.returngood.ui.ReturnGoodsRequestActivity;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderListResponse.OrderDetails> goods;
    /**
     * Order the goods belong to; it is the only value passed on when a row is tapped.
     */
    private String orderCode = null;

    public OrderGoodsAdapter(Context context, List<OrderListResponse.OrderDetails> goods,String orderCode) {
        this.context = context;
        this.goods = goods;
        this.orderCode = orderCode;
    }

    @Override
    public int getItemCount() {
        // A null goods list counts as zero rows.
        return goods!=null?goods.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GoodsViewHolder){
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            if(goods!=null && goods.size()>0){
                goodsViewHolder.nameView.setText(goods.get(position).getGoodsName());
                // The price is formatted by StringUtils and then inserted into the price_with_rmb
                // string.
                goodsViewHolder.priceView.setText(context.getString(R.string.price_with_rmb,StringUtils.formatPrice(goods.get(position).getPrice())));
                goodsViewHolder.normsView.setText(goods.get(position).getNormsValue());

                String taxPrice = StringUtils.formatPrice(goods.get(position).getTaxPrice());
                // A formatted tax of "" or "0" shows the tax-free text; any other formatted value
                // goes into the commodity_tax_price string.
                if(taxPrice.isEmpty()||taxPrice.equals("0")){
                    goodsViewHolder.taxView.setText(R.string.commodity_tax_free);
                }else
                    goodsViewHolder.taxView.setText(context.getString(R.string.commodity_tax_price,taxPrice));
                goodsViewHolder.quantityView.setText(context.getString(R.string.goods_quantity,goods.get(position).getQuantity()));
                // The image is loaded center-cropped into the row's ImageView.
                ImageLoader.loadCenterCrop(goods.get(position).getImg(),context,goodsViewHolder.imageView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_item_layout,parent,false);
        return new GoodsViewHolder(view);
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;
        private TextView nameView;
        private TextView priceView;
        private TextView normsView;
        private TextView taxView;
        private TextView quantityView;
        private ImageView imageView;

        public GoodsViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) view.findViewById(R.id.name);
            priceView = (TextView) view.findViewById(R.id.price);
            normsView = (TextView) view.findViewById(R.id.norms);
            taxView = (TextView) view.findViewById(R.id.tax);
            quantityView = (TextView) view.findViewById(R.id.quantity);
            imageView = (ImageView) view.findViewById(R.id.image);

            // The whole row is the click target, not a single child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ReturnGoodsRequestActivity.class);
            intent.putExtra("order_details_key", orderCode);
            context.startActivity(intent);
        }
    }
}
