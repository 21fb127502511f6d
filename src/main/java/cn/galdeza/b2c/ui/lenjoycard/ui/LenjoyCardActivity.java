/*
 * Shows a membership card screen that switches between a bind fragment and a card-detail fragment
 * inside one container. initData reads the stored bind flag and picks the starting fragment
 * through switchFragment. The unbind button asks for confirmation and then posts an unbind
 * request. On success the handler clears the stored card keys and sets the static needRefresh
 * flag, and onBackPressed then reopens MainActivity on tab index 3.
 */
package cn.galdeza.b2c.ui.lenjoycard.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.card.ui.LenjoyCardBindFragment;
import cn.galdeza.b2c.card.ui.LenjoyCardTabFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardUnbindRequest;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardUnbindResponse;

public class LenjoyCardActivity extends BaseActivity {

    /**
     * Read from the "is_bind" preference; 1 opens the detail view, any other value opens the bind
     * view.
     */
    private int isBind;
    private String cardNo;
    private String userSex = "1";
    private LenjoyCardTabFragment cardFragment;
    private LenjoyCardBindFragment bindFragment;
    private TextView unbindButton;
    /**
     * Static, so it is shared by all instances. initData resets it to false, the unbind handler
     * sets it to true, and onBackPressed reads it.
     */
    public static boolean needRefresh;
    private PreferenceHelper prefs;

    /**
     * Handles only what == 65562, the code unbindCard passes to HttpCallback. On arg1 == 1 it
     * marks the refresh, clears the card data and leaves the screen; otherwise it shows the
     * message text.
     */
    private Handler unbindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 65562) {
                LoadingDialog.dismiss();
                if (msg.arg1 == 1) {
                    needRefresh = true;
                    ToastUtils.show(LenjoyCardActivity.this, R.string.unbind_success, 0);
                    // Blanking "card_key" makes any later switchFragment(2) find an empty number
                    // and fall back to the bind view.
                    PreferenceHelper prefs = PreferenceHelper.getInstance(LenjoyCardActivity.this);
                    prefs.putString("card_key", "");
                    prefs.putString("gradeId_key", "");
                    onBackPressed();
                } else {
                    ToastUtils.showText(LenjoyCardActivity.this, (String) msg.obj, 0);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Index 2 shows card details and index 1 shows the bind form; other values do nothing. Each
     * branch hides the other fragment, adds its own fragment on first use, shows it and commits.
     */
    public void switchFragment(int index) {
        FragmentTransaction transaction;
        BaseFragment targetFragment;
        switch (index) {
            case 2: {
                titleView.setText(R.string.card_detail);
                cardNo = prefs.getString("card_key", "");
                // No stored card number sends the call to the bind view instead, so the detail
                // view never shows without a number.
                if (StringUtils.isEmpty(cardNo)) {
                    switchFragment(1);
                } else {
                    unbindButton.setVisibility(View.VISIBLE);
                    String cardBalance = prefs.getString("card_balance", "");
                    // A missing balance is shown as "0".
                    if (StringUtils.isEmpty(cardBalance)) {
                        cardBalance = "0";
                    }
                    String cardType = prefs.getString("card_type", "");
                    // The last setCardInfo argument tells the fragment whether it is already
                    // attached. A fragment is added to the container only the first time, which
                    // keeps duplicate copies out of it.
                    if (cardFragment.isAdded()) {
                        cardFragment.setCardInfo(cardNo, cardBalance, cardType, userSex, true);
                        transaction = getSupportFragmentManager().beginTransaction().hide(bindFragment);
                    } else {
                        cardFragment.setCardInfo(cardNo, cardBalance, cardType, userSex, false);
                        transaction = getSupportFragmentManager().beginTransaction()
                                .hide(bindFragment)
                                .add(R.id.fragment_container, cardFragment, "LenjoyCardFragment");
                    }
                    targetFragment = cardFragment;
                    transaction
                            .show(targetFragment)
                            .commit();
                }
                break;
            }
            case 1: {
                titleView.setText(R.string.card_bind);
                unbindButton.setVisibility(View.GONE);
                // The bind form is added only on its first display and is just shown after that.
                if (bindFragment.isAdded()) {
                    transaction = getSupportFragmentManager().beginTransaction()
                            .hide(cardFragment);
                } else {
                    transaction = getSupportFragmentManager().beginTransaction()
                            .hide(cardFragment)
                            .add(R.id.fragment_container, bindFragment, "LenjoyCardBindFragment");
                }
                targetFragment = bindFragment;
                transaction
                        .show(targetFragment)
                        .commit();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful unbind, MainActivity is brought back with CLEAR_TOP on tab index 3
        // before this screen finishes; otherwise the screen just finishes.
        if (needRefresh) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab_index", 3);
            startActivity(intent);
        }
        this.finish();
    }

    private View.OnClickListener unbindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text: {
                    // cardNo stays null until switchFragment(2) has run, so the button does
                    // nothing before then.
                    if (null == cardNo) {
                        break;
                    }
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(LenjoyCardActivity.this);
                    builder.setMessage(R.string.tip_content_unbind);
                    builder.setPositiveButton(R.string.dialog_okay, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            unbindCard();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;

                }
            }
        }
    };

    /**
     * Stops with a log-in toast when no valid user id exists. Otherwise it sends the user id and
     * the current card number, and the result arrives at unbindHandler.
     */
    private void unbindCard() {
        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) {
            ToastUtils.showShort(this, R.string.please_log_in_tip);
            return;
        }
        LoadingDialog.show(this);
        LenjoyCardUnbindRequest request = new LenjoyCardUnbindRequest();
        request.userId = userId;
        request.lecardNo = cardNo;
        HttpUtil.post(ApiUrls.LENJOY_CARD_UNBIND, request, new HttpCallback(this, unbindHandler, LenjoyCardUnbindResponse.class, 65562));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lenjoy;
    }

    @Override
    public void initData() {
        prefs = PreferenceHelper.getInstance(this);
        // Clears any flag left by an earlier instance, because the field is static.
        needRefresh = false;
        bindFragment = new LenjoyCardBindFragment();
        cardFragment = new LenjoyCardTabFragment();
        isBind = prefs.getInt("is_bind", 0);
        userSex = prefs.getString("user_sex", "1");
        // The starting view depends only on the stored flag. Flag 1 with an empty card number
        // still ends on the bind view through the fallback in switchFragment.
        if (isBind == 1) {
            switchFragment(2);
        } else {
            switchFragment(1);
        }
    }

    @Override
    public void initListeners() {
        unbindButton = (TextView) findViewById(R.id.right_text);
        unbindButton.setText(R.string.unbind_card);
    }

    @Override
    public void initPresenter() {
        unbindButton.setOnClickListener(unbindClickListener);
    }


}
