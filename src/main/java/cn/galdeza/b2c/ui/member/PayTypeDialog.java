/*
 * Builds a pay-type picker from the dialog_pay_type layout: a list holding a single Alipay entry,
 * plus close and confirm buttons. The adapter reports selection changes, which turn the confirm
 * button on or off. Confirm starts MemberPayResultActivity with a boolean payResult extra.
 */
package cn.galdeza.b2c.ui.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.d.cart.PayTypeAdapter;
import cn.galdeza.b2c.struct.pay.PayTypeResponse;

import java.util.ArrayList;
import java.util.Random;

/**
 * 选择不同支付方式
 */

public class PayTypeDialog {

    private Dialog dialog;
    private Activity activity;
    private View rootView;
    private ImageView closeButton;
    private RecyclerView payTypeList;
    private TextView confirmButton;
    private PayTypeAdapter payTypeAdapter;

    /**
     * Backing list handed to the adapter and filled once in setupPayTypes.
     */
    private ArrayList<PayTypeResponse.PayType> payTypes = new ArrayList<>();

    public PayTypeDialog(Activity activity) {
        this.activity = activity;
        // initViews must run first, because setupPayTypes attaches the adapter to payTypeList,
        // which is null until inflation binds it.
        initViews();
        setupPayTypes();
    }

    private void setupPayTypes() {

        PayTypeResponse.PayType aliPay = new PayTypeResponse.PayType();
        aliPay.id = 1;
        aliPay.name = "支付宝支付";
        payTypes.add(aliPay);

        payTypeAdapter = new PayTypeAdapter(activity, payTypes);
        payTypeAdapter.setInitialIndex(1);
        // The listener toggles confirmButton, which initViews has already bound by this point.
        payTypeAdapter.setOnPayTypeSelectListener(selectionListener);

        payTypeList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        payTypeList.setAdapter(payTypeAdapter);
    }

    private void initViews() {
        // Inflated with a null parent, so the root element's layout_ attributes are not applied
        // here.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_type, null);
        closeButton = rootView.findViewById(R.id.pd_close_button);
        // One listener serves both buttons and tells them apart by view id.
        closeButton.setOnClickListener(clickListener);
        payTypeList = rootView.findViewById(R.id.pd_pay_type_list);
        confirmButton = rootView.findViewById(R.id.pd_confirm_button);
        confirmButton.setOnClickListener(clickListener);

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.pd_close_button) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

            } else if (i == R.id.pd_confirm_button) {
                // 跳转支付结果页面
                Intent intent = new Intent(activity, MemberPayResultActivity.class);
                Random random = new Random();
                int randomInt = random.nextInt(2);
                if (randomInt == 1) {
                    intent.putExtra("payResult", true);

                } else {
                    intent.putExtra("payResult", false);

                }
                activity.startActivity(intent);

            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };
    private PayTypeAdapter.OnPayTypeSelectListener selectionListener = new PayTypeAdapter.OnPayTypeSelectListener() {
        @Override
        public void onPayTypeSelected(int selectionIndex) {
            // Index -1 means nothing is selected and disables confirm; any other index enables it.
            confirmButton.setEnabled(!(selectionIndex == -1));
        }
    };
}
