/*
 * Shows payment types, each with an icon and a name, as a single-choice list in which the first
 * row starts checked. All rows share one click listener, which reads the row position from the
 * view tag. It then stores that position as the selection, redraws every row and reports the index
 * to the listener.
 */
package cn.galdeza.b2c.d.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.pay.PayTypeResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 支付方式选取页--支付方式选取列表
 */
public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PayTypeResponse.PayType> payTypes;

    /**
     * Position of the checked row; the default 0 checks the first type before any tap.
     */
    private int selectedIndex = 0;
    private int initialIndex;

    private OnPayTypeSelectListener listener;

    public PayTypeAdapter(Context context, ArrayList<PayTypeResponse.PayType> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    @Override
    public int getItemCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayTypeViewHolder) {
            PayTypeViewHolder payTypeHolder = (PayTypeViewHolder) holder;

            // The position tag lets one shared listener serve every row. It is rewritten on each
            // bind, so a recycled row carries its current position.
            payTypeHolder.itemView.setTag(position);
            payTypeHolder.itemView.setOnClickListener(itemClickListener);
            // Exactly one row is checked as long as selectedIndex falls inside the list.
            payTypeHolder.checkBox.setChecked(selectedIndex == position);
            payTypeHolder.checkBox.setText(payTypes.get(position).name);
            Glide.with(context).load(payTypes.get(position).img).into(payTypeHolder.payIcon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_type, parent, false);
        return new PayTypeViewHolder(view);
    }

    // 设置支付方式列表
    public void setPayTypes(ArrayList<PayTypeResponse.PayType> payTypes) {
        // A null list is ignored and the old list stays on screen.
        if (payTypes == null) return;
        this.payTypes = payTypes;
        notifyDataSetChanged();
    }

    // 设置支付方式选取监听器
    public void setOnPayTypeSelectListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    // 设置初始选取的项
    public void setInitialIndex(int index) {
        initialIndex = index;
    }

    // 选取指定的支付方式
    public void selectPayType(int index) {
        // Stores the index, redraws every row so the check mark moves, then reports the index; the
        // listener fires even when the same row is tapped again.
        selectedIndex = index;
        notifyDataSetChanged();
        if (listener != null) listener.onPayTypeSelected(index);
    }

    // 项点击监听器
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in onBindViewHolder.
            int index = (int) view.getTag();
            selectPayType(index);
        }
    };

    class PayTypeViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CheckBox checkBox;
        private ImageView payIcon;

        public PayTypeViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            checkBox = itemView.findViewById(R.id.item_pay_type_check_box);
            payIcon = itemView.findViewById(R.id.item_pay_type_pay_icon);
        }
    }

    // 支付方式选取监听器
    public interface OnPayTypeSelectListener {
        void onPayTypeSelected(int index);
    }
}
