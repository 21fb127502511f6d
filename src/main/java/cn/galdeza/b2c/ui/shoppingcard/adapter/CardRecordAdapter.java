/*
 * Lists the change records of a card in a RecyclerView, one shoppingcard_item_record row per
 * record given through setRecords. Each row shows the order code, a signed adjustment amount, the
 * record time and the balance. A null list shows no rows.
 */
package cn.galdeza.b2c.ui.shoppingcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.card.CardRecordResponse;

import java.util.ArrayList;

public class CardRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CardRecordResponse.PickCardRecordVOs> records;

    private class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView orderCodeView;
        private TextView amountView;
        private TextView timeView;
        private TextView balanceView;

        private RecordViewHolder(View itemView) {
            super(itemView);
            orderCodeView = itemView.findViewById(R.id.tv_order_code);
            amountView = itemView.findViewById(R.id.tv_amount);
            timeView = itemView.findViewById(R.id.tv_record_time);
            balanceView = itemView.findViewById(R.id.tv_record_balance);
        }
    }

    public CardRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list means no records yet, which keeps onBindViewHolder from running.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates RecordViewHolder.
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        viewHolder.orderCodeView.setText(context.getString(R.string.card_record_order_code, records.get(position).orderCode));
        // Only increase == 1 gets a plus, and any other value gets a minus. For example,
        // adjustAmount 20 shows "+ 20" with increase 1 and "- 20" with increase 0.
        if (records.get(position).increase == 1) {
            viewHolder.amountView.setText("+ " + records.get(position).adjustAmount);
        } else {
            viewHolder.amountView.setText("- " + records.get(position).adjustAmount);
        }
        viewHolder.timeView.setText(records.get(position).createTime);
        // The balance is appended straight after the balance string resource, with no format
        // placeholder.
        viewHolder.balanceView.setText(context.getString(R.string.balance) + records.get(position).balance);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.shoppingcard_item_record, parent, false));
    }

    public void setRecords(ArrayList<CardRecordResponse.PickCardRecordVOs> records) {
        this.records = records;
    }
}
