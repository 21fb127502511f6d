/*
 * Shows a list of cards in a RecyclerView, one shoppingcard_item row per entry of the list given
 * through setCards. Each row is styled by the card's status and shows its value, code, date range
 * and balance. A record button opens CardRecordActivity with the card code, and a use button opens
 * CommodityListActivity with the card's id, range, balance and dates. The list stays null until
 * setCards is called, and getItemCount reports zero rows until then.
 */
package cn.galdeza.b2c.ui.shoppingcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;
import cn.galdeza.b2c.ui.shoppingcard.CardRecordActivity;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list is held by reference. getItemCount and onBindViewHolder read it, and both
     * click listeners read it again when a button is tapped.
     */
    private ArrayList<CardListResponse.PickCard> cards;

    /**
     * Looks up the row's views once per inflated row, so binding can reuse them without searching
     * the layout again.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView cardValueView;
        private TextView recordButton;
        private TextView cardCodeView;
        private TextView dateRangeView;
        private TextView statusView;
        private TextView balanceView;
        private TextView useButton;
        private View dividerView;

        private CardViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_container);
            cardValueView = itemView.findViewById(R.id.tv_card_value);
            recordButton = itemView.findViewById(R.id.tv_record);
            cardCodeView = itemView.findViewById(R.id.tv_card_code);
            dateRangeView = itemView.findViewById(R.id.tv_date_range);
            statusView = itemView.findViewById(R.id.tv_status);
            balanceView = itemView.findViewById(R.id.tv_balance);
            useButton = itemView.findViewById(R.id.tv_use_now);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    public CardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls onBindViewHolder before
        // setCards has supplied data.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder.
        CardViewHolder viewHolder = (CardViewHolder) holder;
        // A status of 1 or lower picks the card_status_invalid background, grey text and a hidden
        // use button, while 2 and above pick the valid style. Both branches set every styled view,
        // so a recycled row never keeps the look of the card it showed before.
        if (cards.get(position).status <= 1) {
            viewHolder.container.setBackgroundResource(R.drawable.card_status_invalid);
            viewHolder.cardCodeView.setTextColor(ContextCompat.getColor(context, R.color.tab_title_unselected_color));
            viewHolder.dateRangeView.setTextColor(ContextCompat.getColor(context, R.color.tab_title_unselected_color));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.tab_title_unselected_color));
            viewHolder.balanceView.setTextColor(ContextCompat.getColor(context, R.color.tab_title_unselected_color));
            viewHolder.useButton.setVisibility(View.GONE);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.card_status_valid);
            viewHolder.container.setBackgroundResource(R.drawable.card_status_valid);
            viewHolder.cardCodeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.dateRangeView.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.red_card_status));
            viewHolder.balanceView.setTextColor(ContextCompat.getColor(context, R.color.red_card_status));
            viewHolder.useButton.setVisibility(View.VISIBLE);
        }
        viewHolder.cardValueView.setText(context.getString(R.string.pickcard_add_success_value, cards.get(position).cardValue));
        viewHolder.cardCodeView.setText(context.getString(R.string.card_item_code, cards.get(position).cardCode));
        // The begin and end times are joined with a double dash, then placed into the
        // pickcard_datae_range format.
        String date = cards.get(position).beginTime + " -- " + cards.get(position).endTime;
        viewHolder.dateRangeView.setText(context.getString(R.string.pickcard_datae_range, date));
        viewHolder.balanceView.setText(context.getString(R.string.shopping_card_balance, String.valueOf(cards.get(position).balance)));
        // The listener captures this bound position and looks the card up again at tap time. It
        // sends that card's code as the cardcode extra.
        viewHolder.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CardRecordActivity.class);
                intent.putExtra("cardcode", cards.get(position).cardCode);
                context.startActivity(intent);
            }
        });

        // Only the final row shows the divider. With 3 cards, position 2 shows it and positions 0
        // and 1 hide it.
        if (position == cards.size() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        // Opens the commodity list with type 11. The id, usingRange and balance are sent as
        // strings under id, usingRange and money, and the begin and end times under startTime and
        // endTime.
        viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommodityListActivity.class);
                intent.putExtra("type", 11);
                intent.putExtra("id", String.valueOf(cards.get(position).id));
                intent.putExtra("usingRange", String.valueOf(cards.get(position).usingRange));
                intent.putExtra("money", String.valueOf(cards.get(position).balance));
                intent.putExtra("startTime", cards.get(position).beginTime);
                intent.putExtra("endTime", cards.get(position).endTime);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.shoppingcard_item, parent, false));
    }

    /**
     * Only replaces the reference, and rows read from the new list on their next bind.
     */
    public void setCards(ArrayList<CardListResponse.PickCard> cards) {
        this.cards = cards;
    }
}
