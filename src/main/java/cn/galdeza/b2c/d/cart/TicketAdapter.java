/*
 * Shows the tickets available at settlement as a single-choice list, with the first ticket checked
 * by default. Each bind first resets visibility and colors. It then uses lhqType to show either a
 * plain reduction or a spending condition with its reduction, together with the expiry date.
 * Tapping a row makes it the selection, redraws every row and passes the index to the listener.
 * setSelectedIndex does not redraw, so a new choice shows only on rows bound after the call.
 */
package cn.galdeza.b2c.d.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.shopcart.settlement.SettlementInfoResponse;

import java.util.ArrayList;

/**
 * 立惠券可选列表
 */
public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference and indexed by row position.
     */
    private ArrayList<SettlementInfoResponse.LHTicket> tickets;

    //当前选中的立惠券位置，默认为第一个
    private int selectedIndex = 0;
    private int reservedIndex;
    private double orderAmount;

    private OnTicketSelectListener listener;

    public TicketAdapter(Context context, ArrayList<SettlementInfoResponse.LHTicket> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    public void setOrderAmount(double amount) {
        orderAmount = amount;
    }

    // 设置立惠券选取监听器
    public void setOnTicketSelectListener(OnTicketSelectListener listener) {
        this.listener = listener;
    }

    // 设置已选中的项
    public void setSelectedIndex(int index) {
        // Does not redraw; rows already on screen keep their old check state until they are bound
        // again.
        selectedIndex = index;
    }

    // 设置保留的项
    public void setReservedIndex(int index) {
        reservedIndex = index;
    }

    // 获取项总数
    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (tickets != null && tickets.size() > 0) {
            return tickets.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TicketViewHolder) {
            final SettlementInfoResponse.LHTicket ticket = tickets.get(position);
            final TicketViewHolder ticketHolder = (TicketViewHolder) holder;

            String valueTxt;
            String endTimeTxt;

            // Visibility and colors are reset to their defaults first, because a recycled row
            // keeps what the last bind set. The switch below then shows only the layout the type
            // needs.
            ticketHolder.checkBox.setVisibility(View.VISIBLE);
            ticketHolder.reduceLayout.setVisibility(View.GONE);
            ticketHolder.conditionLayout.setVisibility(View.GONE);
            ticketHolder.validTimeText.setVisibility(View.VISIBLE);

            ticketHolder.nameText.setText(ticket.lhqName);

            ticketHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            ticketHolder.conditionLabel.setTextColor(context.getResources().getColor(R.color.black));
            ticketHolder.reduceLabel.setTextColor(context.getResources().getColor(R.color.black));
            ticketHolder.conditionValue.setTextColor(context.getResources().getColor(R.color.red_strong));
            ticketHolder.reduceValueLabel.setTextColor(context.getResources().getColor(R.color.red_strong));

            //选中立惠券
            if (selectedIndex == position) {
                ticketHolder.checkBox.setChecked(true);
            } else {
                ticketHolder.checkBox.setChecked(false);
            }

            // Type 1 shows the reduction on its own. Type 2 shows the spending threshold
            // condition1 together with the reduction. Any other type keeps both layouts hidden and
            // also hides the expiry line.
            switch (ticket.lhqType) {
                //按值
                case 1:
                    ticketHolder.reduceLayout.setVisibility(View.VISIBLE);
                    // Both amounts pass through StringUtils.format before they are shown.
                    valueTxt = StringUtils.format(String.valueOf(ticket.reduceValue));
                    ticketHolder.reduceValueText.setText(valueTxt);
                    // Both known types show the same expiry text, filled with endTime.
                    endTimeTxt = context.getResources().getString(R.string.about_stopping_date_of_validity, ticket.endTime);
                    ticketHolder.validTimeText.setText(endTimeTxt);
                    break;
                //按额
                case 2:
                    ticketHolder.conditionLayout.setVisibility(View.VISIBLE);
                    valueTxt = StringUtils.format(String.valueOf(ticket.condition1));
                    String reduceValue = StringUtils.format(String.valueOf(ticket.reduceValue));
                    ticketHolder.conditionValue.setText(valueTxt);
                    ticketHolder.reduceValueLabel.setText(reduceValue);
                    endTimeTxt = context.getResources().getString(R.string.about_stopping_date_of_validity, ticket.endTime);
                    ticketHolder.validTimeText.setText(endTimeTxt);
                    break;
                default:
                    ticketHolder.validTimeText.setVisibility(View.GONE);
                    break;
            }
            // The listener keeps the position the row had when it was bound.
            ticketHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettlementInfoResponse.LHTicket ticket = tickets.get(position);
                    //立惠券选中状态（可用）
                    selectedIndex = position;
                    notifyDataSetChanged();
                    // The listener is called without a null check, so it must be set before any
                    // row can be tapped.
                    listener.onTicketSelected(selectedIndex);
                }
            });
        }
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcart_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    /**
     * Caches the row's views; every row holds both the reduce layout and the condition layout, and
     * binding shows at most one of them.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameText;
        private TextView validTimeText;

        private LinearLayout reduceLayout;
        private TextView reduceValueText;

        private LinearLayout conditionLayout;
        private TextView conditionLabel;
        private TextView conditionValue;
        private TextView reduceLabel;
        private TextView reduceValueLabel;

        public TicketViewHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.ticket_item_check_box);
            nameText = view.findViewById(R.id.ticket_item_name);
            validTimeText = view.findViewById(R.id.ticket_item_validtime);

            reduceLayout = view.findViewById(R.id.ticket_item_reduce_layout);
            reduceValueText = view.findViewById(R.id.ticket_item_reduce_value);

            conditionLayout = view.findViewById(R.id.ticket_item_condition_layout);
            conditionLabel = view.findViewById(R.id.ticket_item_condition_label);
            conditionValue = view.findViewById(R.id.ticket_item_condition_value);
            reduceLabel = view.findViewById(R.id.ticket_item_reduce_label);
            reduceValueLabel = view.findViewById(R.id.ticket_item_reduce_value_label);

        }
    }

    // 立惠券选取监听器接口
    public interface OnTicketSelectListener {
        void onTicketSelected(int index);
    }
}
