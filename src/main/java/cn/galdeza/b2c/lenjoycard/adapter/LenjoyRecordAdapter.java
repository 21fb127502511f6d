/*
 * Lists card transaction records in rows built from a layout id supplied by the caller. Each row
 * shows the date, a labelled amount, an icon and the transaction code. saveType "1" to "8" chooses
 * the label and icon. The divider is hidden on the first row. setRecords replaces the list and
 * redraws every row.
 */
package cn.galdeza.b2c.lenjoycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardRecordResponse;

import java.util.ArrayList;

public class LenjoyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LenjoyCardRecordResponse.DealRecord> records;
    /**
     * The supplied layout must contain the ids looked up in RecordViewHolder.
     */
    private int layoutId;


    public LenjoyRecordAdapter(Context context, ArrayList<LenjoyCardRecordResponse.DealRecord> records, int layoutId) {
        this.context = context;
        this.records = records;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        if (null == records) {
            return 0;
        }
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            LenjoyCardRecordResponse.DealRecord record = records.get(position);
            viewHolder.dateText.setText(record.consumerdate);

            // Types 1, 3, 6, 7 and 8 use ic_add, type 2 uses ic_replay, and types 4 and 5 use
            // ic_waste. Type 5 shows a fixed label with no amount. Any other saveType sets neither
            // the text nor the icon.
            if (record.saveType.equals("1")) {
                // saveMoney is inserted unformatted, unlike the recharge adapter, which passes
                // amounts through formatAmount.
                viewHolder.typeAmountText.setText("充值：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("2")) {
                viewHolder.typeAmountText.setText("退款：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_replay);
            } else if (record.saveType.equals("3")) {
                viewHolder.typeAmountText.setText("奖励：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("4")) {
                viewHolder.typeAmountText.setText("消费：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_waste);
            } else if (record.saveType.equals("5")) {
                viewHolder.typeAmountText.setText("回收清零");
                viewHolder.iconImage.setImageResource(R.drawable.ic_waste);
            } else if (record.saveType.equals("6")) {
                viewHolder.typeAmountText.setText("会员返储值：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("7")) {
                viewHolder.typeAmountText.setText("积分兑现：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_add);
            } else if (record.saveType.equals("8")) {
                viewHolder.typeAmountText.setText("会员退返储值：" + context.getString(R.string.price_with_rmb, record.saveMoney));
                viewHolder.iconImage.setImageResource(R.drawable.ic_add);
            }

            viewHolder.transCodeText.setText("交易单号：" + record.transCode);
            // Reset to visible first so a holder reused from row 0 gets its divider back; only
            // position 0 hides it.
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the caller's layout, so different screens can reuse this adapter with
        // their own row design.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecordViewHolder(view);
    }


    private class RecordViewHolder extends RecyclerView.ViewHolder {

        private View dividerView;
        private TextView dateText;
        private TextView typeAmountText;
        private TextView transCodeText;
        private ImageView iconImage;

        public RecordViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.divide_line);
            dateText = (TextView) view.findViewById(R.id.record_date);
            typeAmountText = (TextView) view.findViewById(R.id.record_amount);
            transCodeText = (TextView) view.findViewById(R.id.trans_code);
            iconImage = (ImageView) view.findViewById(R.id.amount_image);
        }
    }

    /**
     * Replaces the list reference and redraws all rows at once.
     */
    public void setRecords(ArrayList<LenjoyCardRecordResponse.DealRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }
}
