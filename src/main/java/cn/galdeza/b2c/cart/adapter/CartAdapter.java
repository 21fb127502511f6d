/*
 * Shows the cart as one row per store, each row holding a nested list of that store's goods groups
 * topped by a store header. Binding a row builds a CartPromotionAdapter for the groups and wraps
 * it in a HeaderFooterAdapter whose header comes from createGroupView. Tapping the header's right
 * area toggles selection for every item in the store. Logged-in users send a select request to the
 * server. Guests update the local cache and then re-request the cart list. Both requests report
 * back through the shared Handler, which receives the CartListResponse.
 */
package cn.galdeza.b2c.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.homeUI.car.ui.CartFragment2;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.struct.shopcart.cart.CartListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CartSelectedRequest;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Must be an Activity, since the click handler casts it to Activity for HttpCallback.
     */
    private Context context;
    /**
     * Given to every nested adapter and HTTP callback, so cart responses from any row arrive at
     * the same handler.
     */
    private Handler handler;
    /**
     * Held by reference, not copied, so changes made by the caller show up on the next bind.
     */
    private List<CartListResponse.Carts> carts;
    /**
     * Created once on the first logged-in header click and reused afterwards. Every field is
     * overwritten before each request.
     */
    private CartSelectedRequest selectedRequest = null;
    /**
     * Replaced on every bind, so it only ever refers to the adapter of the most recently bound
     * row.
     */
    private CartPromotionAdapter goodsAdapter;
    public CartAdapter(Context context, Handler handler, List<CartListResponse.Carts> carts) {
        this.context = context;
        this.handler = handler;
        this.carts = carts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated against the parent but not attached, so the RecyclerView can add it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.cart_item_group_adapter, viewGroup, false);
        // Forces full width and content height, replacing whatever parameters the inflated layout
        // carried.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                (ViewGroup.LayoutParams.MATCH_PARENT),
                (ViewGroup.LayoutParams.WRAP_CONTENT)));
        return new CartGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only one view type is created, so this check always passes. It simply guards the cast.
        if (viewHolder instanceof CartGroupViewHolder) {
            com.headerfooter.songhang.library.HeaderFooterAdapter adapter;
            CartGroupViewHolder holder = (CartGroupViewHolder) viewHolder;
            // A null list, a null store entry or a null goods-group list leaves the holder's inner
            // list unchanged from its last use.
            if (this.carts != null && this.carts.get(position) != null && this.carts.get(position).getGoodsGroup() != null) {
                goodsAdapter = new CartPromotionAdapter(this.context, this.handler, this.carts.get(position).getGoodsGroup(), this.carts.get(position).getCartId());
                // A new wrapper is built on every bind, so headers never pile up on a recycled
                // holder.
                adapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(goodsAdapter);

                int size = this.carts.get(position).getGoodsGroup().size();
                // Starts true and is cleared as soon as one item is sellable. For example, two
                // groups holding items with quantities "0" and "3", both status "20" and delFlag
                // "0", give false because of the second item.
                boolean allSoldOut = true; //该仓库下全部商品都无货
                for (int i = 0; i < size; i++) {
                    if (this.carts.get(position).getGoodsGroup().get(i).getGoodsItems() != null &&
                            this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().size() > 0) {
                        int len = this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().size();
                        for (int j = 0; j < len; j++) {
                            CartListResponse.GoodsItems item = this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j);
                            // An item counts as sellable only when its status is "20", its delete
                            // flag is "0" and its quantity parses to more than zero. A quantity
                            // that is not a number makes parseLong throw NumberFormatException.
                            if("20".equals(item.getGoodsStatus()) && "0".equals(item.getDelFlag())
                                    && Long.parseLong(item.getGoodsQyt())>0){
                                allSoldOut = false;
                            }
                        }
                    }
                }
                // One header per store, sold out only when no group of the store has stock.
                adapter.addHeaderView(createGroupView(position,allSoldOut));

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                // Auto-measure lets the inner list measure to the full height of its content
                // inside the outer row.
                layoutManager.setAutoMeasureEnabled(true);
                holder.recyclerView.setLayoutManager(layoutManager);
                holder.recyclerView.setHasFixedSize(true);
                // Turning off nested scrolling leaves all scrolling to the outer list.
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(adapter);
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.carts != null ? this.carts.size() : 0;
    }

    //仓库视图
    private View createGroupView(final int position,boolean allSoldOut){
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.cart_item_header_adapter, null);
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.right_layout);

        TextView name = (TextView) view.findViewById(R.id.cart_store_name);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.left_check_area);

        if (this.carts != null && this.carts.get(position) != null && this.carts.get(position).getGoodsGroup() != null) {
            name.setText(this.context.getString(R.string.cart_store_name_head, this.carts.get(position).getStoreName()));

            // The box is checked only when no item in the store has isSelected "0". An empty store
            // therefore shows as checked.
            boolean allItemSele = true;//该仓库下全部商品都选中了
            for (int i = 0; i < this.carts.get(position).getGoodsGroup().size(); i++) {
                for (int j = 0; j < this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().size(); j++) {
                    if("0".equals(this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j).getIsSelected())){
                        allItemSele = false;
                    }
                }
            }
            checkBox.setChecked(allItemSele);
            // The checkbox only displays the state. Taps are handled by the right-hand layout,
            // which reads checkBox.isChecked() to decide the direction of the toggle.
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
        }
        // A sold-out store hides its toggle area with INVISIBLE, which keeps the space. In editing
        // mode the area stays visible, so sold-out items can still be selected.
        if(allSoldOut){
            layout.setVisibility(View.INVISIBLE);
            // The static flag is read only while the header is being built, so a change in mode
            // shows up only after the row is rebound.
            if (CartFragment2.isEditing) { //编辑状态下
                layout.setVisibility(View.VISIBLE);
            }
        }else{
            layout.setVisibility(View.VISIBLE);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up again at click time through the captured position, so the
                // click acts on whatever the list holds at that index then.
                if (CartAdapter.this.carts != null && CartAdapter.this.carts.get(position) != null && CartAdapter.this.carts.get(position).getGoodsGroup() != null) {
                    // The request targets exactly one cart, the store's own, along with every item
                    // ID across all of its groups.
                    List<String> cartIds = new ArrayList<>();
                    cartIds.add(CartAdapter.this.carts.get(position).getCartId());
                    List<String> cartItemIds = new ArrayList<>();
                    List<String> goodsItemIds = new ArrayList<>();
                    for (int i = 0; i < CartAdapter.this.carts.get(position).getGoodsGroup().size(); i++) {
                        for (int j = 0; j < CartAdapter.this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().size(); j++) {
                            cartItemIds.add(CartAdapter.this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j).getCartItemId());
                            goodsItemIds.add(CartAdapter.this.carts.get(position).getGoodsGroup().get(i).getGoodsItems().get(j).getGoodsItemId());
                        }
                    }
                    if(AppApplication.isValidValue(AppApplication.getUserId())){
                        if (selectedRequest == null) {
                            selectedRequest = new CartSelectedRequest();
                        }
                        selectedRequest.userId = AppApplication.getUserId();
                        selectedRequest.cartIds = cartIds;
                        selectedRequest.cartItemIds = cartItemIds;
                        // A checked box sends "0", which deselects everything. An unchecked box
                        // sends "1", which selects everything.
                        selectedRequest.isSelected = checkBox.isChecked() ? "0" : "1";
                        // 打开网络加载提醒
                        LoadingDialog.show(context);
                        HttpUtil.request(ApiUrls.CART_SELECT, selectedRequest,
                                new HttpCallback((Activity) context, handler, CartListResponse.class, 65559));
                    }else{
                        //保存选中数据-未登陆情况
                        NoLoginCartCache.setSelectedForIds(context, goodsItemIds, checkBox.isChecked() ? 0 : 1);
                        // 获取购物车数据
                        final ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
                        // With an empty guest cache, no request is sent and nothing is shown, even
                        // though the selection flags were already saved.
                        if (items != null && items.size() > 0) {
                            NoLoginCartListRequest request = new NoLoginCartListRequest();
                            request.goodsItemInfo = items;
                            // 打开网络加载提醒
                            LoadingDialog.show(context);
                            HttpUtil.request(ApiUrls.NO_LOGIN_CART_LIST, request,
                                    new HttpCallback((Activity) context, handler, CartListResponse.class, 65629));
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Holds just the nested list. The header views live inside that list's wrapper adapter.
     */
    private class CartGroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public CartGroupViewHolder(View view) {
            super(view);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.cart_item_groups_recycler);
        }
    }
}
