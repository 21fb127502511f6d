/*
 * Renders one row per store in a settlement cart. Each row is a nested vertical list of that
 * store's products, topped by a header with the store name and, when the store has tickets, the
 * chosen ticket's name. onBindViewHolder builds a fresh product adapter and header on every bind.
 * createStoreHeader records a default ticket per store in selectedTickets and tags the picker
 * views with a StoreViewTag. Tapping those views opens TicketPickerDialog preselected from
 * selectedTickets; its confirm callback reports to the TicketChangeListener, rewrites the header
 * label and updates selectedTickets, and remark edits go to the same listener.
 */
package cn.galdeza.b2c.d.cart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.struct.shopcart.settlement.CustomStoreInfo;
import cn.galdeza.b2c.struct.shopcart.settlement.SettlementInfoResponse;
import cn.galdeza.b2c.ui.pay.ui.TicketPickerDialog;

import com.headerfooter.songhang.library.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺信息展示
 */
public class StoreTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps a store's storeId to the ticketId currently chosen for it; it is written when a header
     * is built and when a pick is confirmed, and read when the picker opens.
     */
    private HashMap<String, String> selectedTickets = new HashMap<>();
    /**
     * Reassigned on every bind, so it holds only the adapter of the most recently bound store.
     */
    private PostageAdapter productAdapter;
    private Context context;
    private ArrayList<CustomStoreInfo> stores;

    /**
     * Set as the tag of both ticket views in a header, so the shared click listener and the
     * confirm callback can find the store position and the label to update.
     */
    public static class StoreViewTag {
        int position;
        ImageView icon;
        TextView ticketText;
    }

    public StoreTicketAdapter(Context context, ArrayList<CustomStoreInfo> stores) {
        this.context = context;
        this.stores = stores;
    }

    public void setStores(ArrayList<CustomStoreInfo> stores) {
        // A null or empty list is ignored: the old list stays and no refresh is sent.
        if (stores != null && stores.size() > 0) {
            this.stores = stores;
            notifyDataSetChanged();
        }
    }

    public void setTicketChangeListener(TicketChangeListener listener) {
        ticketListener = listener;
    }

    private View createStoreHeader(int position) {
        CustomStoreInfo store = stores.get(position);
        // Inflated with no parent; the view is attached later when it is added as a header through
        // HeaderFooterAdapter.
        View header = LayoutInflater.from(context).inflate(R.layout.store_ticket_header, null);
        //Store info
        TextView storeName = (TextView) header.findViewById(R.id.store_name);
        ImageView tcketPickerIcon = (ImageView) header.findViewById(R.id.icon_available_ticket);
        TextView storeTicketName = (TextView) header.findViewById(R.id.storeTicketName);
        storeName.setText("店铺：" + store.storeName);
        if (store.tickets != null && store.tickets.size() > 0) {
            // 默认选中最后一张券
            int selectedIndex = store.tickets.size() - 1;
            SettlementInfoResponse.LHTicket lastTicket = store.tickets.get(selectedIndex);
            storeTicketName.setText(lastTicket.lhqName);
            // This runs on every bind, so rebinding a row resets the store's entry to its last
            // ticket and replaces an earlier pick; with three tickets, index 2 is recorded.
            if (selectedTickets.containsKey(store.storeId)) {
                selectedTickets.remove(store.storeId);
            }
            selectedTickets.put(store.storeId, lastTicket.ticketId);
            // Both the icon and the label open the picker, sharing one listener and one tag.
            tcketPickerIcon.setOnClickListener(ticketClickListener);
            storeTicketName.setOnClickListener(ticketClickListener);
            StoreViewTag tag = new StoreViewTag();
            tag.position = position;
            tag.icon = tcketPickerIcon;
            tag.ticketText = storeTicketName;
            tcketPickerIcon.setTag(tag);
            storeTicketName.setTag(tag);
        } else {
            // A store without tickets gets hidden picker views and no selectedTickets entry.
            tcketPickerIcon.setVisibility(View.GONE);
            storeTicketName.setVisibility(View.GONE);
        }
        return header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_product_list_item, parent, false);
        // Replaces the inflated params so each store row fills the width and wraps the height of
        // its nested list.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StoreViewHolder) {
            StoreViewHolder viewHolder = (StoreViewHolder) holder;
            // A new product adapter and header view are built on every bind, so a recycled holder
            // never shows a previous store's header.
            productAdapter = new PostageAdapter(context, stores.get(position).customProductList);
            HeaderFooterAdapter headerAdapter = new HeaderFooterAdapter(productAdapter);
            View header = createStoreHeader(position);
            headerAdapter.addHeaderView(header);
            // Auto-measure and disabled nested scrolling let the inner list size itself to all its
            // products inside the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(false);
            layoutManager.setAutoMeasureEnabled(true);
            viewHolder.productList.setLayoutManager(layoutManager);
            viewHolder.productList.setHasFixedSize(true);
            viewHolder.productList.setNestedScrollingEnabled(false);
            viewHolder.productList.setAdapter(headerAdapter);
            // Each bind replaces the holder's previous TextWatcher, so only the watcher for the
            // currently bound position reports remark changes.
            if (viewHolder.remarkWatcher != null) {
                viewHolder.remarkInput.removeTextChangedListener(viewHolder.remarkWatcher);
            }
            // position is captured as it was at bind time, so remark changes are reported against
            // that store index.
            viewHolder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The toast shows whenever an edit leaves exactly 100 characters, again on any
                    // later edit that keeps that length; the remark is forwarded either way.
                    if (s.length() == 100) {
                        ToastUtils.show(context, context.getResources().getString(R.string.toast_exceed_reamark_max_size));
                    }
                    ticketListener.onRemarkChanged(position, s.toString());
                }
            };
            viewHolder.remarkInput.addTextChangedListener(viewHolder.remarkWatcher);

        }
    }

    @Override
    public int getItemCount() {
        // No list yet means an empty adapter.
        if (stores == null) {
            return 0;
        }

        return stores.size();
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView productList;
        private EditText remarkInput;
        private TextWatcher remarkWatcher;

        public StoreViewHolder(View itemView) {
            super(itemView);
            productList = (RecyclerView) itemView.findViewById(R.id.store_product_list);
            remarkInput = (EditText) itemView.findViewById(R.id.storeRemark);
        }
    }

    /**
     * storePosition is an index into stores, and ticketIndex an index into that store's tickets.
     */
    public interface TicketChangeListener {
        void onTicketSelected(int storePosition, int ticketIndex, boolean isSelected);

        void onRemarkChanged(int storePosition, String remark);
    }

    private TicketChangeListener ticketListener;
    private View.OnClickListener ticketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in createStoreHeader carries the store position from when the header was
            // built.
            StoreViewTag tag = (StoreViewTag) v.getTag();
            CustomStoreInfo store = stores.get(tag.position);
            if (store.tickets != null && store.tickets.size() > 0) {
                // "0" is passed as the preselected id when the store has no recorded choice.
                String ticketId = "0";
                if (selectedTickets.containsKey(store.storeId)) {
                    ticketId = selectedTickets.get(store.storeId);
                }
                // The tag goes to the dialog along with the listener; the confirm callback below
                // reads its position and label view.
                new TicketPickerDialog(context)
                        .setSelectMode(1)
                        .setTickets(store.tickets)
                        .selectTicket(ticketId)
                        .setTicketType(tag)
                        .setListener(ticketPickListener)
                        .show();
            }
        }
    };

    private TicketPickerDialog.TicketConfirmListener ticketPickListener = new TicketPickerDialog.TicketConfirmListener() {
        @Override
        public void onConfirm(int position, StoreViewTag tag) {
            // 通知外部
            if (ticketListener != null) {
                // ticketIndex is the position confirmed in the dialog, and isSelected is always
                // true from this path.
                ticketListener.onTicketSelected(tag.position, position, true);
            }
            // 修改内部
            if (tag != null && stores != null && stores.size() > 0) {
                // position indexes the store's tickets, so the label and the stored id both come
                // from the confirmed ticket; confirming index 0 of a store with tickets A and B
                // shows A's name and stores A's ticketId.
                String ticketName = stores.get(tag.position).tickets.get(position).lhqName;
                tag.ticketText.setText(ticketName);
                if (selectedTickets.containsKey(stores.get(tag.position).storeId)) {
                    selectedTickets.remove(stores.get(tag.position).storeId);
                }
                selectedTickets.put(stores.get(tag.position).storeId, stores.get(tag.position).tickets.get(position).ticketId);
            }
        }
    };
}
