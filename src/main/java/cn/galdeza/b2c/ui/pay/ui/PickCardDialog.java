/*
 * Bottom sheet for choosing gift cards to pay part of an amount. The caller builds it with the
 * card list and may set the amount, the preselected indexes and a listener. It then calls show,
 * which inflates the layout, binds the views, builds the adapter and opens the dialog, in that
 * order. Tapping a card toggles its index in selectedIndexes and recomputes the total. Confirm
 * hands that same list to the listener. The selection holds positions into cards, so cards must
 * not change between show and confirm.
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
import cn.galdeza.b2c.common.utils.DecimalUtils;
import cn.galdeza.b2c.d.cart.CardAdapter;
import cn.galdeza.b2c.struct.card.CardListResponse;

import java.util.ArrayList;

/**
 * 礼品卡选择
 */
public class PickCardDialog {

    private Context context;
    private View contentView;

    private TextView titleText;
    private TextView countText;
    private TextView totalText;
    private RecyclerView recyclerView;
    private TextView confirmButton;

    /**
     * Positions into cards. Null means nothing has been picked yet and is treated the same as an
     * empty list.
     */
    private ArrayList<Integer> selectedIndexes;
    private ArrayList<CardListResponse.PickCard> cards;
    private CardAdapter adapter;

    /**
     * The amount to be covered; the total shown never exceeds it.
     */
    private double amount;

    private Dialog dialog;

    private CardsConfirmListener listener;

    public interface CardsConfirmListener {
        void onConfirm(ArrayList<Integer> selectedIndexes);
    }

    public PickCardDialog(Context context, ArrayList<CardListResponse.PickCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setListener(CardsConfirmListener listener) {
        this.listener = listener;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Copies the given indexes into this dialog's own list, so later toggles leave the caller's
     * list unchanged, and null clears the selection. Call this before show, because setupAdapter
     * hands the list to the adapter.
     */
    public void setSelected(ArrayList<Integer> selectedIndexes) {
        if (selectedIndexes == null) {
            this.selectedIndexes = null;
        } else {
            if (this.selectedIndexes == null) {
                this.selectedIndexes = new ArrayList<>();
            } else {
                this.selectedIndexes.clear();
            }
            for (int index : selectedIndexes) {
                this.selectedIndexes.add(index);
            }
        }
    }

    public void show() {
        // bindViews must run before setupAdapter, because updateTotal writes to totalText and the
        // adapter needs recyclerView.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_gift_card, null);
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

    private void setupAdapter() {
        adapter = new CardAdapter(context);
        adapter.setCards(cards);
        adapter.setSelectedIds(selectedIndexes);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnCardSelectListener(new CardAdapter.OnCardSelectListener() {
            @Override
            public void onCardSelected(int index) {
                // An index already in the list is removed, otherwise it is appended; for example,
                // selecting 2, then 0, then 2 leaves [0].
                if (selectedIndexes == null || selectedIndexes.size() <= 0) {
                    if (selectedIndexes == null) {
                        selectedIndexes = new ArrayList<>();
                    }
                    selectedIndexes.add(index);
                } else {
                    Boolean isChoose = false;
                    for (int i = 0; i < selectedIndexes.size(); i++) {
                        if (selectedIndexes.get(i) == index) {
                            isChoose = true;
                            selectedIndexes.remove(i);
                        }
                    }
                    if (!isChoose) {
                        selectedIndexes.add(index);
                    }
                }
                // Recomputes the total before the count and rows are redrawn, so the adapter's
                // select mode is current when it repaints.
                updateTotal();
                countText.setText(context.getString(R.string.x_item, selectedIndexes.size()));
                // The same list object goes back to the adapter, and every row is redrawn so the
                // row states follow the toggle.
                adapter.setSelectedIds(selectedIndexes);
                adapter.notifyDataSetChanged();
            }
        });
        // Runs once at setup, so a preselected set shows its total and select mode at once.
        updateTotal();
    }

    private void bindViews(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.text_card_count);
        titleText.setText(context.getString(R.string.you_have_x_card, cards.size()));
        countText = (TextView) contentView.findViewById(R.id.text_card_quantity);
        countText.setText(context.getString(R.string.x_item, selectedIndexes == null ? 0 : selectedIndexes.size()));
        totalText = (TextView) contentView.findViewById(R.id.text_card_price);
        // Cancel shares the confirm listener; the switch on the view id dismisses it without
        // notifying the listener.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(confirmClickListener);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_card);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    if (listener != null) {
                        listener.onConfirm(selectedIndexes);
                    }
                    dialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Sums the balances of the selected cards with DecimalUtils.add2 and shows the lower of that
     * sum and amount. Select mode stays true while the sum is below amount and is set to false
     * once the sum reaches it. For example, amount 100 with balances 60 and 50 gives 110, so 100
     * is shown and select mode is set to false. With no selection the text shows 0 and select mode
     * is true.
     */
    private void updateTotal() {
        if (selectedIndexes == null || selectedIndexes.size() <= 0) {
            adapter.setSelectMode(true);
            totalText.setText(context.getString(R.string.total_quantity_x, "0"));
        } else {
            Double total = 0.0;
            for (int index : selectedIndexes) {
                total = DecimalUtils.add2(total, cards.get(index).balance);
            }
            if (amount > total) {
                adapter.setSelectMode(true);
                totalText.setText(context.getString(R.string.total_quantity_x, String.valueOf(total)));
            } else {
                adapter.setSelectMode(false);
                totalText.setText(context.getString(R.string.total_quantity_x, String.valueOf(amount)));
            }
        }
    }

}
