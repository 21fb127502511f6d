/*
 * Bottom sheet for choosing one voucher for an order. The caller chains the setters, then calls
 * show, which inflates the layout, binds the confirm button, builds the adapter and opens the
 * dialog. The adapter gets the order amount, selectMode as its reserved index, and the starting
 * selection. Its select callback updates selectedIndex. Confirm sends that index with the stored
 * ticket type to the listener before dismissing.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.d.cart.StoreTicketAdapter;
import cn.galdeza.b2c.d.cart.TicketAdapter;
import cn.galdeza.b2c.struct.shopcart.settlement.SettlementInfoResponse;

import java.util.ArrayList;

/**
 * 代金券选择
 */
public class TicketPickerDialog {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private TicketAdapter adapter;

    private double totalAmount;
    /**
     * Passed to the adapter as its reserved index.
     */
    private int selectMode;
    /**
     * A position in tickets; 0 unless selectTicket or a tap changes it.
     */
    private int selectedIndex;
    private ArrayList<SettlementInfoResponse.LHTicket> tickets;
    private TicketConfirmListener listener;
    private StoreTicketAdapter.StoreViewTag ticketType;

    private Dialog dialog;

    public interface TicketConfirmListener {
        void onConfirm(int selectedIndex, StoreTicketAdapter.StoreViewTag ticketType);
    }

    public TicketPickerDialog(Context context) {
        this.context = context;
    }

    public TicketPickerDialog setTotalAmount(double amount) {
        this.totalAmount = amount;
        return this;
    }

    public TicketPickerDialog setListener(TicketConfirmListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Looks the id up in the current tickets, so setTickets must be called first; otherwise the
     * index falls back to 0.
     */
    public TicketPickerDialog selectTicket(String ticketId){
        this.selectedIndex = indexOfTicket(ticketId);
        return this;
    }

    public TicketPickerDialog setTicketType(StoreTicketAdapter.StoreViewTag ticketType) {
        this.ticketType = ticketType;
        return this;
    }

    public TicketPickerDialog setTickets(ArrayList<SettlementInfoResponse.LHTicket> tickets) {
        this.tickets = tickets;
        return this;
    }

    public TicketPickerDialog setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public void show() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_ticket_picker, null);
        bindViews(contentView);
        setupAdapter();
        showDialog();
    }

    private void showDialog() {
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * A linear scan that returns the first position whose ticketId equals the given id. A null
     * list or no match both return 0, the same value as a match at position 0. A null id never
     * matches.
     */
    private int indexOfTicket(String ticketId) {
        if (tickets == null) {
            return 0;
        }
        int count = tickets.size();
        for (int i = 0; i < count; i++) {
            if (tickets.get(i).ticketId.equals(ticketId)) {
                return i;
            }
        }
        return 0;
    }

    private void setupAdapter() {
        adapter = new TicketAdapter(context, tickets);
        adapter.setReservedIndex(selectMode);
        adapter.setOrderAmount(totalAmount);
        // These values are read only here, so every setter must be called before show.
        adapter.setSelectedIndex(selectedIndex);
        adapter.setOnTicketSelectListener(itemSelectListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_ticket);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    /**
     * Only the confirm button is wired. Closing by touching outside or by pressing back dismisses
     * the dialog without calling the listener.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    if (listener!=null){
                        listener.onConfirm(selectedIndex, ticketType);
                    }
                    dialog.dismiss();
                    break;
            }
        }
    };

    private TicketAdapter.OnTicketSelectListener itemSelectListener = new TicketAdapter.OnTicketSelectListener() {
        @Override
        public void onTicketSelected(int index) {
            // Only records the index; nothing reaches the listener until confirm.
            selectedIndex = index;
        }
    };

}
