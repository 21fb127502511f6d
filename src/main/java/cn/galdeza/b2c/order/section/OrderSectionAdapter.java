/*
 * Lists orders as rows, each holding a nested RecyclerView that shows the order's goods between a
 * header and a footer. Binding a row builds a fresh OrderGoodsAdapter for that order and wraps it
 * in a HeaderFooterAdapter. It adds a header with store name and status text and a footer with the
 * total price and a return-goods button. The footer button treats the adapter's context as a
 * ReturnGoodsListActivity and asks it to call the hotline.
 */
package cn.galdeza.b2c.order.section;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.ui.order.returngood.ui.ReturnGoodsListActivity;

import com.headerfooter.songhang.library.HeaderFooterAdapter;

import java.util.List;

public class OrderSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler = null;
    /**
     * Overwritten on every bind, so it only refers to the goods adapter of the most recently bound
     * row.
     */
    private OrderGoodsAdapter goodsAdapter;
    private List<OrderListResponse.Orders> orders;

    public OrderSectionAdapter(Context context,Handler handler,List<OrderListResponse.Orders> orders) {
        this.context = context;
        this.handler = handler;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // A null orders list counts as zero rows.
        return orders!=null?orders.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof OrderViewHolder){
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            // A row is only set up when its order and that order's detail list are non-null.
            if(orders!=null && orders.get(position)!=null && orders.get(position).parentOrder.orderDetails!=null){
                // Each bind creates new adapters, header and footer instead of reusing the
                // recycled row's, so the nested list matches the order at this position.
                goodsAdapter = new OrderGoodsAdapter(context, orders.get(position).parentOrder.orderDetails,this.orders.get(position).parentOrder.orderCode);
                HeaderFooterAdapter sectionAdapter = new HeaderFooterAdapter(goodsAdapter);
                sectionAdapter.addHeaderView(createHeaderView(position));
                sectionAdapter.addFooterView(createFooterView(position));

                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                manager.setSmoothScrollbarEnabled(true);
                // Auto-measure lets the nested list size itself to its content inside the outer
                // row.
                manager.setAutoMeasureEnabled(true);
                // 而确定这些item的大小后可以设置成true来增加性能
                orderViewHolder.goodsRecycler.setLayoutManager(manager);
                orderViewHolder.goodsRecycler.setHasFixedSize(true);
                //解决嵌套recyclerview滑动不流畅的问题
                orderViewHolder.goodsRecycler.setNestedScrollingEnabled(false);
                orderViewHolder.goodsRecycler.setAdapter(sectionAdapter);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylehu_order_return_goods_list_layout,parent,false);
        // The inflated layout params are replaced with full-width, content-height RelativeLayout
        // params, so each order row spans the list and grows with its goods.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new OrderViewHolder(view);
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView goodsRecycler;
        public OrderViewHolder(View view) {
            super(view);
            goodsRecycler = (RecyclerView) view.findViewById(R.id.order_goods_list);
        }
    }

    private View createHeaderView(int position){
        // Inflated with a null parent, so the root layout attributes from the XML are not applied
        // to the header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.mylehu_order_return_goods_item_header,null);
        TextView orderStatusView = (TextView) headerView.findViewById(R.id.order_status);
        TextView shopView = (TextView) headerView.findViewById(R.id.shop);

        if(orders!=null && orders.size()>0){
            shopView.setText(context.getString(R.string.return_goods_store,this.orders.get(position).parentOrder.storeName));
            // The numeric status is turned into a string before OrderStatusHelper maps it to
            // display text.
            orderStatusView.setText(OrderStatusHelper.getInstance().getStatusText(String.valueOf(orders.get(position).parentOrder.status)));
        }
        return headerView;
    }

    private View createFooterView(final int position){
        View footerView = LayoutInflater.from(context).inflate(R.layout.mylehu_order_return_goods_item_footer,null);
        TextView totalPriceView = (TextView) footerView.findViewById(R.id.total_price);
        TextView paymentMethodView = (TextView) footerView.findViewById(R.id.payment_method);
        Button returnGoodsView = (Button) footerView.findViewById(R.id.return_goods);
        if(orders!=null && orders.size()>0){
            // totalPrice is inserted as it is, without the price formatting used for goods lines.
            totalPriceView.setText(context.getString(R.string.return_goods_total_price,this.orders.get(position).parentOrder.totalPrice));
        }
        // The cast throws ClassCastException if this adapter was built with any context other than
        // a ReturnGoodsListActivity.
        returnGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReturnGoodsListActivity)context).callHotline();
            }
        });
        return footerView;
    }

}
