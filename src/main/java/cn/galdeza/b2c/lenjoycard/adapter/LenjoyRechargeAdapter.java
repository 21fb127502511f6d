/*
 * Lists recharge options, each showing the amount paid and the amount credited, with one option
 * drawn as selected. selectedPosition decides the highlight and starts at 0. A tap updates it and
 * reports the view and position to the listener set through setOnRechargeClickListener. A touch
 * listener turns each ACTION_UP into a cancel followed by an explicit click, so each tap reaches
 * the click listener once.
 */
package cn.galdeza.b2c.lenjoycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardRechargeResponse;

import java.util.List;

public class LenjoyRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LenjoyCardRechargeResponse.RechargeInfo> rechargeList;
    private OnRechargeClickListener onRechargeClickListener;
    /**
     * Index of the highlighted option; 0 means the first option is shown as selected before any
     * tap.
     */
    private int selectedPosition = 0;


    public LenjoyRechargeAdapter(Context context, List<LenjoyCardRechargeResponse.RechargeInfo> rechargeList) {
        this.context = context;
        this.rechargeList = rechargeList;
    }

    @Override
    public int getItemCount() {
        return rechargeList != null ? rechargeList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lenjoy_card_recharge_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RechargeViewHolder) {
            RechargeViewHolder viewHolder = (RechargeViewHolder) holder;
            // Selection is set both ways because holders are recycled across positions.
            if (selectedPosition == position) {
                viewHolder.cardView.setSelected(true);
            } else {
                viewHolder.cardView.setSelected(false);
            }
            // Both amounts go through StringUtils.formatAmount before being placed into their
            // string resources.
            viewHolder.payAmountText.setText(context.getString(R.string.price_with_rmb, StringUtils.formatAmount(rechargeList.get(position).payAmount)));
            viewHolder.actualAmountText.setText(context.getString(R.string.lenjoy_recharge_actual, StringUtils.formatAmount(rechargeList.get(position).actualAmount)));

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap neither selects nor reports anything.
                    if (onRechargeClickListener == null) {
                        return;
                    }
                    // Only the field changes here; the highlight follows it when items are next
                    // bound.
                    selectedPosition = position;
                    onRechargeClickListener.onRechargeClick(view, position);
                }
            });

            viewHolder.cardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Other actions return false, so the view's own pressed-state handling still
                    // runs for down and move events.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // A click is fired on ACTION_UP. The view's own touch handling gets a cancel
                        // instead, so it clears its pressed state without firing a click of its own.
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        view.onTouchEvent(cancelEvent);
                        // The event copied by obtain() must be recycled here once it has been
                        // dispatched.
                        cancelEvent.recycle();
                        // Runs the click listener set above, once per ACTION_UP.
                        view.performClick();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private class RechargeViewHolder extends RecyclerView.ViewHolder {

        private View cardView;
        private TextView payAmountText;
        private TextView actualAmountText;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the selectable, clickable card.
            cardView = itemView;
            payAmountText = (TextView) itemView.findViewById(R.id.pay_amount_text);
            actualAmountText = (TextView) itemView.findViewById(R.id.actual_amount_text);
        }
    }


    /**
     * Only swaps the reference, so callers must notify the adapter for the new list to show.
     */
    public void setRechargeList(List<LenjoyCardRechargeResponse.RechargeInfo> rechargeList) {
        this.rechargeList = rechargeList;
    }

    public void setOnRechargeClickListener(OnRechargeClickListener onRechargeClickListener) {
        this.onRechargeClickListener = onRechargeClickListener;
    }

    public interface OnRechargeClickListener {
        void onRechargeClick(View view, int position);
    }
}
