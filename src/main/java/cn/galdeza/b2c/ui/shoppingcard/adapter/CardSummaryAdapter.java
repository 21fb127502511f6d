/*
 * Shows cards in a compact shoppingcard_item_summary row, one per entry of the list given through
 * setCards. Each row shows value, code, date range and balance with the same string resources as
 * CardListAdapter, but without status styling, a divider or a use button. Its only action opens
 * CardRecordActivity with the card code. A null list shows no rows.
 */
package cn.galdeza.b2c.ui.shoppingcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.ui.shoppingcard.CardRecordActivity;

import java.util.ArrayList;

public class CardSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CardListResponse.PickCard> cards;

    private class SummaryViewHolder extends RecyclerView.ViewHolder{

        private TextView cardValueView;
        private TextView recordButton;
        private TextView cardCodeView;
        private TextView dateRangeView;
        private TextView balanceView;

        private SummaryViewHolder(View itemView) {
            super(itemView);

            cardValueView = (TextView) itemView.findViewById(R.id.tv_card_value);
            recordButton = (TextView) itemView.findViewById(R.id.tv_record);
            cardCodeView = (TextView) itemView.findViewById(R.id.tv_card_code);
            dateRangeView = (TextView) itemView.findViewById(R.id.tv_date_range);
            balanceView = (TextView) itemView.findViewById(R.id.tv_balance);
        }
    }

    public CardSummaryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // There are zero rows while the list is null, so binding only runs after setCards.
        return cards == null ? 0: cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates SummaryViewHolder.
        SummaryViewHolder viewHolder = (SummaryViewHolder) holder;

        viewHolder.cardValueView.setText(context.getString(R.string.pickcard_add_success_value, cards.get(position).cardValue));
        viewHolder.cardCodeView.setText(context.getString(R.string.card_item_code, cards.get(position).cardCode));
        // Here the times are joined with a single dash, unlike the double dash in CardListAdapter.
        String date = cards.get(position).beginTime + " - " + cards.get(position).endTime;
        viewHolder.dateRangeView.setText(context.getString(R.string.pickcard_datae_range, date));
        // The balance is turned into text with String.valueOf before it fills the
        // shopping_card_balance format.
        viewHolder.balanceView.setText(context.getString(R.string.shopping_card_balance, String.valueOf(cards.get(position).balance)));
        // Looks the card up again by the bound position when tapped, and sends its code as the
        // cardcode extra.
        viewHolder.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CardRecordActivity.class);
                intent.putExtra("cardcode", cards.get(position).cardCode);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.shoppingcard_item_summary, parent, false));
    }

    public void setCards(ArrayList<CardListResponse.PickCard> cards) {
        this.cards = cards;
    }
}
