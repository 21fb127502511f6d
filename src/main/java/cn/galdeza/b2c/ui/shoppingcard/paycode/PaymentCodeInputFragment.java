/*
 * First step of setting a payment code: the user enters six digits on a keypad, one per digit
 * view. When the sixth digit is in, the joined code is handed to the hosting
 * PaymentCodeSetActivity, and its tab 2 is shown, where the confirm fragment checks it. Keys
 * beyond six are ignored, and delete removes the last digit.
 */
package cn.galdeza.b2c.ui.shoppingcard.paycode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.ui.shoppingcard.PaymentCodeSetActivity;

import java.util.ArrayList;

public class PaymentCodeInputFragment extends BaseFragment {

    private LinearLayout deleteContainer;
    private TextView digit1;
    private TextView digit2;
    private TextView digit3;
    private TextView digit4;
    private TextView digit5;
    private TextView digit6;

    /**
     * Digit views in entry order, filled by initViews. The index of the next free view equals
     * enteredCount.
     */
    private ArrayList<TextView> digitViews = new ArrayList<>();

    /**
     * Stays within 0..6. After the switch to tab 2 it stays at 6, so more digits are ignored until
     * one is deleted, and entering a sixth digit again stores the code and switches again.
     */
    private int enteredCount = 0;

    /**
     * Clears the last filled view and does nothing when no digit is entered. For example, with 4
     * digits it clears index 3 and leaves 3.
     */
    private void deleteDigit() {
        if (enteredCount <= 0) {
            return;
        }
        digitViews.get(enteredCount-1).setText("");
        enteredCount--;
    }

    private void appendDigit(String digit) {
        // A full entry of six digits blocks any further digit.
        if (enteredCount >= 6) {
            return;
        }
        enteredCount++;
        digitViews.get(enteredCount-1).setText(digit);

        // all six digits entered: hand them to the activity and switch to the confirmation page
        if (enteredCount >= 6) {
            // The six digits are joined, e.g. 1,2,3,4,5,6 becomes "123456", and stored with
            // setPayPassword before switching to tab 2.
            String cardCode = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString()
                    + digit4.getText().toString() + digit5.getText().toString() + digit6.getText().toString();
            ((PaymentCodeSetActivity) context).setPayPassword(cardCode);
            ((PaymentCodeSetActivity) context).showTab(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shoppingcard_pay_pwd_input;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        // The delete container gets this fragment as its click listener in initListeners.
        deleteContainer = (LinearLayout) view.findViewById(R.id.ll_delete);
        // Adding each view just after lookup keeps digitViews in the order of the six fields.
        digit1 = view.findViewById(R.id.tv_pwd_1);
        digitViews.add(digit1);
        digit2 = view.findViewById(R.id.tv_pwd_2);
        digitViews.add(digit2);
        digit3 = view.findViewById(R.id.tv_pwd_3);
        digitViews.add(digit3);
        digit4 = view.findViewById(R.id.tv_pwd_4);
        digitViews.add(digit4);
        digit5 = view.findViewById(R.id.tv_pwd_5);
        digitViews.add(digit5);
        digit6 = view.findViewById(R.id.tv_pwd_6);
        digitViews.add(digit6);
        view.findViewById(R.id.tv_0).setOnClickListener(this);
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_2).setOnClickListener(this);
        view.findViewById(R.id.tv_3).setOnClickListener(this);
        view.findViewById(R.id.tv_4).setOnClickListener(this);
        view.findViewById(R.id.tv_5).setOnClickListener(this);
        view.findViewById(R.id.tv_6).setOnClickListener(this);
        view.findViewById(R.id.tv_7).setOnClickListener(this);
        view.findViewById(R.id.tv_8).setOnClickListener(this);
        view.findViewById(R.id.tv_9).setOnClickListener(this);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_time).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        deleteContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_0:
                appendDigit("0");
                break;
            case R.id.tv_1:
                appendDigit("1");
                break;
            case R.id.tv_2:
                appendDigit("2");
                break;
            case R.id.tv_3:
                appendDigit("3");
                break;
            case R.id.tv_4:
                appendDigit("4");
                break;
            case R.id.tv_5:
                appendDigit("5");
                break;
            case R.id.tv_6:
                appendDigit("6");
                break;
            case R.id.tv_7:
                appendDigit("7");
                break;
            case R.id.tv_8:
                appendDigit("8");
                break;
            case R.id.tv_9:
                appendDigit("9");
                break;
            case R.id.iv_delete:
                deleteDigit();
                break;
        }
    }
}
