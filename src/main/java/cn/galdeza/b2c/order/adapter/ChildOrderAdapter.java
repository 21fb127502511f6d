/*
 * Lists the child orders of one split order, one row per child, and each row holds its own
 * vertical inner RecyclerView. For the child at a position, onBindViewHolder builds an
 * OrderListAdapter over that child's detail lines. It wraps that adapter in a HeaderFooterAdapter
 * whose header, from buildChildHeader, shows the child's store name and its child order code in
 * red. OrderListAdapter2 uses this class as the inner adapter for rows of view type 2.
 */
package cn.galdeza.b2c.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.order.list.OrderListFragment;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;

import java.util.ArrayList;
import java.util.List;

public class ChildOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Read directly by getItemCount and onBindViewHolder; null is shown as an empty list.
   */
  private ArrayList<OrderListResponse.ChildOrderList> childOrders;
  private Context context;
  private Handler handler;
  private OrderListFragment listener;

  public ChildOrderAdapter(Context context, Handler handler, OrderListFragment fragment, List<OrderListResponse.ChildOrderList> childOrderList) {
    this.context = context;
    this.handler = handler;
    listener = fragment;
    // The list is cast to ArrayList, not copied, so the caller must pass an ArrayList or
    // construction throws ClassCastException.
    childOrders = ((ArrayList)childOrderList);
  }

  /**
   * Inflated without a parent, so the layout params on the XML root are not applied. For an empty
   * list both labels keep their layout text. The second label shows a fixed prefix followed by
   * getOrderCode().
   */
  private View buildChildHeader(int position) {
    View view = LayoutInflater.from(context).inflate(R.layout.order_item_header, null);
    TextView storeName = (TextView)view.findViewById(R.id.store_name);
    TextView orderCode = (TextView)view.findViewById(R.id.order_status);
    if ((childOrders != null) && (childOrders.size() > 0)) {
      storeName.setText(context.getString(R.string.from_store, new Object[] { childOrders.get(position).getStoreName() }));
      orderCode.setText("子单号：" + childOrders.get(position).getOrderCode());
      orderCode.setTextColor(context.getResources().getColor(R.color.red));
    }
    return view;
  }

  @Override
  public int getItemCount() {
    if (childOrders == null) {
      return 0;
    }
    return childOrders.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ChildOrderHolder holder = (ChildOrderHolder)viewHolder;
    // Each bind builds a fresh detail adapter, header and layout manager for the child at
    // position, so a recycled row never shows the previous child's items; null entries are
    // skipped.
    if ((childOrders != null )&&(childOrders.get(position)!=null)) {
        OrderListAdapter detailAdapter = new OrderListAdapter(context,(childOrders.get(position)).getOrderDetails(), (childOrders.get(position)).getOrderCode());
        com.headerfooter.songhang.library.HeaderFooterAdapter wrapper = new com.headerfooter.songhang.library.HeaderFooterAdapter(detailAdapter);
        wrapper.addHeaderView(buildChildHeader(position));
        // Orientation 1 is LinearLayoutManager.VERTICAL. Auto-measure lets the inner list size
        // itself to its items inside the outer row, and disabled nested scrolling leaves scrolling
        // to the outer list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(wrapper);
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_child_item, parent, false);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; they replace the params the row
    // got from inflate.
    view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
    return new ChildOrderHolder(view);
  }

  private class ChildOrderHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;

    public ChildOrderHolder(View parentView) {
      super(parentView);
      recyclerView = ((RecyclerView)parentView.findViewById(R.id.child_recycler_view));
    }
  }
}
