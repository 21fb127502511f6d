/*
 * Lists pick cards in a RecyclerView and marks the chosen ones with a checkbox and a text color on
 * each row. The host passes in the card list, the chosen positions and a listener through setters.
 * Every bind reads these fields again, so a row shows whatever they hold when it is drawn. In
 * select mode every card is active and can be tapped. Otherwise only cards whose position is among
 * the chosen ones stay active; the rest are grayed out, lose their checkbox and ignore taps. A tap
 * only reports the row position to the listener; changing the chosen list is left to the
 * listener's owner.
 */
package cn.galdeza.b2c.d.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.card.CardListResponse;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 配货卡选取页的列表适配器
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to look up colors, format strings and inflate rows.
     */
    private Context context;
    private ArrayList<CardListResponse.PickCard> cards;
    private OnCardSelectListener listener;
    /**
     * Holds adapter positions, not card fields: each entry is compared with the row position, so
     * the value 2 marks the third card.
     */
    private ArrayList<Integer> selectedIds;

    //选取模式，true为可选择模式，false为不可选择模式
    private boolean selectMode = true;

    // 构造函数
    public CardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference without notifying the RecyclerView; later count and bind calls read
     * whatever list is held at that time.
     */
    public void setCards(ArrayList<CardListResponse.PickCard> list) {
        cards = list;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    // 设置选取监听器
    public void setOnCardSelectListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    // 设置已选中的项
    public void setSelectedIds(ArrayList<Integer> selecteds) {
        // Like setCards, this only stores the list, which the next bind reads. A null or empty
        // list means no card is chosen.
        selectedIds = selecteds;
    }

    // 获取项总数
    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of an exception.
        return cards == null ? 0 : cards.size();
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        CardViewHolder cardHolder = (CardViewHolder) holder;
        boolean found;

        // Both branches set the color, the checkbox visibility and the checked state, because a
        // recycled row keeps whatever the last bind set.
        if (selectMode) {
            // 使配货卡信息的颜色为可选状态的颜色
            cardHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));
            cardHolder.balanceText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));
            cardHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));

            cardHolder.checkBox.setVisibility(View.VISIBLE);
            //配货卡是否被选择
            found = false;
            // Linear scan in which each Integer is unboxed and compared with position as a number.
            // Example: selectedIds [0, 2] checks rows 0 and 2 and leaves row 1 unchecked.
            if (selectedIds != null && selectedIds.size() > 0) {
                for (Integer selectedId : selectedIds) {
                    if (selectedId == position) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                cardHolder.checkBox.setChecked(false);
            } else {
                cardHolder.checkBox.setChecked(true);
            }
        } else {
            //配货卡是否被选择
            found = false;
            if (selectedIds != null && selectedIds.size() > 0) {
                for (Integer selectedId : selectedIds) {
                    if (selectedId == position) {
                        found = true;
                        break;
                    }
                }
            }

            // In view-only mode an unchosen card is grayed and its checkbox hidden; with [0, 2],
            // row 1 turns gray and has no checkbox.
            if (!found) {

                // 使配货卡信息的颜色为不可选状态的颜色
                cardHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_deep));
                cardHolder.balanceText.setTextColor(ContextCompat.getColor(context, R.color.gray_deep));
                cardHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.gray_deep));

                //隐藏单选按钮
                cardHolder.checkBox.setVisibility(View.GONE);
                cardHolder.checkBox.setChecked(false);
            } else {

                // 使配货卡信息的颜色为可选状态的颜色
                cardHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));
                cardHolder.balanceText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));
                cardHolder.valueText.setTextColor(ContextCompat.getColor(context, R.color.black_shallow));

                cardHolder.checkBox.setVisibility(View.VISIBLE);
                cardHolder.checkBox.setChecked(true);
            }
        }

        cardHolder.titleText.setText(cards.get(position).usingRangeName);
        // Shows the balance followed by a slash, so together with valueText the row reads as
        // balance/value.
        cardHolder.balanceText.setText(context.getString(R.string.rmb_value, String.valueOf(cards.get(position).balance)) + "/");
        cardHolder.valueText.setText(cards.get(position).cardValue);
        cardHolder.numberText.setText("No：" + cards.get(position).cardNumber);
        cardHolder.endTimeText.setText("有效期至：" + cards.get(position).endTime);
        // The listener keeps the position the row had when it was bound.
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = false;
                if (selectMode) {
                    // In select mode a tap on any row is reported.
                    if (listener == null) return;
                } else {
                    //配货卡是否被选择
                    if (selectedIds != null && selectedIds.size() > 0) {
                        for (Integer selectedId : selectedIds) {
                            if (selectedId == position) {
                                isSelected = true;
                                break;
                            }
                        }
                    }
                    // In view-only mode only chosen rows are reported; with [0, 2], a tap on row 1
                    // does nothing.
                    if (!isSelected) return;
                    if (listener == null) return;
                }

                listener.onCardSelected(position);
            }
        });
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_card, parent, false));
    }

    /**
     * Looks up the row's views once for each inflated layout.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView balanceText;
        private TextView valueText;
        private TextView numberText;
        private TextView endTimeText;
        private CheckBox checkBox;

        public CardViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.show_range);
            balanceText = itemView.findViewById(R.id.balance);
            valueText = itemView.findViewById(R.id.value);

            numberText = itemView.findViewById(R.id.card_no);
            endTimeText = itemView.findViewById(R.id.end_time);
            checkBox = itemView.findViewById(R.id.select_card);
        }
    }

    // 选取配货卡监听器接口
    public interface OnCardSelectListener {
        /**
         * Receives the tapped row's position.
         */
        void onCardSelected(int index);
    }
}
