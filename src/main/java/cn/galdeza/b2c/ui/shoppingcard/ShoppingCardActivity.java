/*
 * Shows the user's pick-up card summary and card list, split into a valid tab (type 1) and an
 * invalid tab (type 2). It also opens binding, account safety and the protocol page. loadCards
 * sends a list request whose what code, 65632 or 65633, tells responseHandler which tab the reply
 * is for. The reply also sets payPassword, which decides whether binding opens directly or first
 * asks the user to set a payment password. onResume reloads the current tab, so coming back from
 * any child screen refreshes the list.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.card.CardInfoResponse;
import cn.galdeza.b2c.struct.card.CardListRequest;
import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.ui.shoppingcard.adapter.CardListAdapter;
import cn.galdeza.b2c.ui.shoppingcard.adapter.CardSummaryAdapter;
import cn.galdeza.b2c.ui.web.FileWebviewActivity;

import java.util.ArrayList;

/**
 * 购物卡
 */

public class ShoppingCardActivity extends BaseActivity {
    private TextView balanceView;
    private TextView totalCountView;
    private TextView validTab;
    private TextView invalidTab;
    private RecyclerView cardListView;
    private ImageView emptyView;
    private TextView accountSafetyButton;

    private CardListAdapter cardAdapter;
    private CardSummaryAdapter pickCardAdapter;
    private Dialog loadingDialog;

    private TextView cardTotalView;
    private TextView cardValidView;
    private TextView cardInvalidView;

    /**
     * It starts at 1, so the first onResume loads the valid tab. loadCards updates it, so later
     * resumes reload the tab that was last requested.
     */
    public int cardType = 1;
    /**
     * Filled in from the list response. A value of 1 is the only one that lets bindButton open
     * BindPickCardActivity directly, and the value is passed to AccountSafetyActivity as
     * "pwd_type". It is 0 until the first successful response arrives.
     */
    public int payPassword; // 用来获取交易密码与登录密码

    /**
     * Cases 65632 and 65633 answer the two requests from loadCards and pass on type 1 or 2. Each
     * branch hides the loading dialog that the request showed.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 65632:
                    LoadingDialog.hideLoading();
                    handleCardListResult(1, msg);
                    break;

                case 65633:
                    LoadingDialog.hideLoading();
                    handleCardListResult(2, msg);
                    break;

                case 65635:
                    LoadingDialog.hideLoading();
                    handleCardInfoResult(msg);
                    break;

                case 65636:
                    LoadingDialog.hideLoading();
                    handleBindResult(msg);
                    break;
            }
        };
    };

    /**
     * After a successful bind the valid tab is reloaded, so the new card appears in the list.
     */
    private void handleBindResult(Message msg) {
        if (msg.arg1 == 1) {
            Toast.makeText(this, R.string.bind_card_success_tip, Toast.LENGTH_SHORT).show();
            loadCards(1);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

        } else {
            Object obj = msg.obj;
            if (obj instanceof String) {
                Toast.makeText(this, ((String) obj), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void handleCardInfoResult(Message msg) {
        int code = msg.arg1;
        Object obj = msg.obj;
        if (code == 1) {
            CardInfoResponse response = (CardInfoResponse) obj;
            if (response != null && response.response != null) {
                cardTotalView.setText(getString(R.string.valid_period, String.valueOf(response.response.validTime)));
                cardValidView.setText(getString(R.string.end_time, String.valueOf(response.response.endTime)));
                if (StringUtils.isEmpty(response.response.cardValue)) {
                    cardInvalidView.setText("0");
                } else {
                    cardInvalidView.setText(response.response.cardValue);
                }
            }
        } else {
            if (obj instanceof String) {
                Toast.makeText(this, ((String) obj), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the tab font sizes are set first to mark the active tab; for example, type 2
     * gives invalidTab font_16 and validTab font_14. The summary and the list are filled in after
     * that. A failed reply leaves the fonts and the list unchanged.
     */
    private void handleCardListResult(int type, Message msg) {
        if (msg.arg1 == 1) { // success
            Resources resources = getResources();
            if (type == 1) {
                validTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.font_16));
                invalidTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_14));
            } else {
                validTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.font_14));
                invalidTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_16));
            }

            CardListResponse response = (CardListResponse) msg.obj;

            if (response != null && response.response != null) {
                // This is updated on every successful list reply, so a password set on another
                // screen takes effect at the next reload.
                payPassword = response.response.payPassword; // 获取密码设置状态
                if (response.response.pickCardBalanceVO != null) {
                    balanceView.setText(response.response.pickCardBalanceVO.totalBalance);
                    totalCountView.setText(getString(R.string.total_count, response.response.pickCardBalanceVO.totalCount));
                    validTab.setText(getString(R.string.valid_count, response.response.pickCardBalanceVO.validCount));
                    invalidTab.setText(getString(R.string.invalid_count, response.response.pickCardBalanceVO.invalidCount));
                }

                // Each tab has its own adapter, and the adapter on the RecyclerView is replaced on
                // every load. If two loads are in flight at once, the list shows whichever reply
                // arrives last.
                ArrayList<CardListResponse.PickCard> items = response.response.pickCardVOs;
                if (items != null && items.size() > 0) {
                    cardListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (type == 1) {
                        cardAdapter.setCards(response.response.pickCardVOs);
                        cardListView.setAdapter(cardAdapter);
                    } else {
                        pickCardAdapter.setCards(response.response.pickCardVOs);
                        cardListView.setAdapter(pickCardAdapter);
                    }
                } else {
                    cardListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            } else {
                // A reply without a body shows an empty list, while the summary text keeps its
                // previous values.
                cardListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } else { // failed
            Object obj = msg.obj;
            if (obj instanceof String) {
                Toast.makeText(this, obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * This dialog is offered when payPassword is not 1. Yes starts PaymentCodeSetActivity with
     * request code 200, the code that onActivityResult checks.
     */
    private void showPaymentCodeDialog() {
        CommonDialog.CommonDialogBuilder Builder = new CommonDialog.CommonDialogBuilder(this);
        Builder.setMessage(R.string.unset_bind_pickcard_tip);
        Builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ShoppingCardActivity.this, PaymentCodeSetActivity.class);
                startActivityForResult(intent, 200);
                dialog.dismiss();
            }
        });

        Builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonDialog mCommDialog = Builder.create();
        mCommDialog.show();
    }

    /**
     * The tab is recorded before the request, so onResume repeats the same tab. The two branches
     * differ only in the what code, which is how responseHandler knows which tab a reply belongs
     * to.
     */
    private void loadCards(int type) {
        cardType = type;
        LoadingDialog.showLoading(this);
        if (type == 1) {
            HttpUtil.request(ApiUrls.PICK_CARD_LIST, new CardListRequest(AppApplication.getUserId(), type), new HttpCallback(
                    this, responseHandler, CardListResponse.class, 65632));
        } else {
            HttpUtil.request(ApiUrls.PICK_CARD_LIST, new CardListRequest(AppApplication.getUserId(), type), new HttpCallback(
                    this, responseHandler, CardListResponse.class, 65633));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 101 for request 200 goes on to binding. Any other result just returns here,
        // where onResume reloads the list.
        if (requestCode == 200 && resultCode == 101) { // 设置成功，在进入绑定提货卡
            Intent intent = new Intent(ShoppingCardActivity.this, BindPickCardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validTab:
                loadCards(1);
                break;

            case R.id.invalidTab:
                loadCards(2);
                break;

            case R.id.viewProtocol:
                Intent intent = new Intent(ShoppingCardActivity.this, FileWebviewActivity.class);
                startActivity(intent);
                break;

            case R.id.accountSafetyButton: // 账户安全
                intent = new Intent(this, AccountSafetyActivity.class);
                intent.putExtra("pwd_type", payPassword);
                startActivity(intent);
                break;

            case R.id.bindButton: // 绑定 提货卡
                // Any value other than 1, including 0 before the first list reply arrives, shows
                // the password dialog instead.
                if (payPassword == 1) {
                    intent = new Intent(this, BindPickCardActivity.class);
                    startActivity(intent);
                } else {
                    showPaymentCodeDialog();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs when coming back from binding, password setup or account safety, so the
        // list and payPassword are refreshed.
        loadCards(cardType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_card;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.pay_shoppingcard_bar);
        accountSafetyButton.setText(R.string.card_password_setting);
        cardAdapter = new CardListAdapter(this);
        pickCardAdapter = new CardSummaryAdapter(this);
        // No adapter is set here; handleCardListResult attaches the matching one for each tab once
        // data arrives.
        cardListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initListeners() {
        balanceView = findViewById(R.id.balanceView);
        totalCountView = findViewById(R.id.totalCountView);
        validTab = findViewById(R.id.validTab);
        invalidTab = (TextView) findViewById(R.id.invalidTab);
        cardListView = (RecyclerView) findViewById(R.id.cardList);
        emptyView = findViewById(R.id.emptyView);
        accountSafetyButton = findViewById(R.id.accountSafetyButton); // 账户安全
        accountSafetyButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void initPresenter() {
        findViewById(R.id.viewProtocol).setOnClickListener(this);
        validTab.setOnClickListener(this);
        invalidTab.setOnClickListener(this);
        accountSafetyButton.setOnClickListener(this);
        findViewById(R.id.bindButton).setOnClickListener(this);
    }
}
