/*
 * Shows a grid of card recharge amounts, lets the user pick one and submits a card order for that
 * amount, then opens the payment dialog with the new order code. The pay button is enabled only
 * when a card key and a non-zero expiry state are stored in preferences. The list request and the
 * order request both go through HttpUtil with an HttpCallback that posts to responseHandler, and
 * each uses its own tag so the handler can tell the replies apart. A loading dialog is shown
 * before each request and dismissed in the handler or in onDestroyView. The selected amount,
 * payAmount, is shared state: the list reply and the amount click write it, and onClick,
 * submitOrder and the pay bundle read it.
 */
package cn.galdeza.b2c.card.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.recycleriewlayout.SpaceItemDecoration;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.lenjoycard.adapter.LenjoyRechargeAdapter;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardRechargeResponse;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderRequest;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderResponse;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import java.util.List;

/**
 * 乐虎卡充值
 */

public class CardRechargeFragment extends BaseFragment {

    // 充值金额列表
    private RecyclerView amountList;
    private LinearLayout amountContainer;
    private LenjoyRechargeAdapter amountAdapter;
    /**
     * Amount options from the last successful list reply; null until then, so the adapter is
     * created in initData with no data.
     */
    private List<LenjoyCardRechargeResponse.RechargeInfo> rechargeInfos;
    // 充值认购
    private double payAmount = 0.0;

    private Button payButton;
    private TextView tipText;

    // 乐虎卡有效期状态
    private int cardExpiryState;

    private PreferenceHelper prefs;
    // 乐虎卡key
    private String cardKey;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_recharge_main;
    }

    @Override
    public void initViews(View view) {
        amountContainer = view.findViewById(R.id.recharge_vo_container);
        amountList = view.findViewById(R.id.recharge_vo_list);
        tipText = view.findViewById(R.id.card_recharge_tip_txt);
        payButton = view.findViewById(R.id.card_recharge_sure_btn);
    }

    @Override
    public void initData() {
        // 每行显示3列
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        amountList.setLayoutManager(layoutManager);
        amountAdapter = new LenjoyRechargeAdapter(getActivity(), rechargeInfos);
        amountAdapter.setOnRechargeClickListener(amountClickListener);
        int spaceHeight = 50;
        amountList.addItemDecoration(new SpaceItemDecoration(3, spaceHeight, true));
        amountList.setAdapter(amountAdapter);

        prefs = PreferenceHelper.getInstance(getActivity());
        cardKey = prefs.getString("card_key", "");
        // A missing key reads as 0, which the check below treats as having no valid card.
        cardExpiryState = prefs.getInt("card_expiry_state", 0);

        // Either an empty card key or an expiry state of 0 leaves the pay button disabled and
        // shows the no-card notice.
        if (!StringUtils.isEmpty(cardKey) && cardExpiryState != 0) {
            // 已有尊鉴卡，且生效
            payButton.setEnabled(true);
            tipText.setText(R.string.recharge_card_notice);
        } else {
            // 没有尊鉴卡
            payButton.setEnabled(false);
            tipText.setText(R.string.no_valid_card_notice);
        }
        // The amount list is requested in both cases, so users without a card still see the
        // options.
        loadRechargeList();
    }

    @Override
    public void initListeners() {
        payButton.setOnClickListener(this);
    }

    // 金额选择回调
    private LenjoyRechargeAdapter.OnRechargeClickListener amountClickListener = new LenjoyRechargeAdapter.OnRechargeClickListener() {
        @Override
        public void onRechargeClick(View view, int pos) {
            if (rechargeInfos != null) {
                // A tap replaces the amount, e.g. a payAmount of "100" becomes 100.0; a
                // non-numeric string makes Double.parseDouble throw NumberFormatException.
                payAmount = Double.parseDouble(rechargeInfos.get(pos).payAmount);
                refreshAmountList();
            }
        }
    };

    /**
     * 刷新充值金额列表
     */
    public void refreshAmountList() {
        if (amountAdapter != null) {
            amountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.card_recharge_sure_btn) {
            // Blocks payment before any amount is set, for example when the list request failed
            // and payAmount is still 0.
            if (payAmount == 0) {
                ToastUtils.showToast(getActivity(), R.string.invalid_card_recharge);
                return;
            }
            submitOrder();
        }
    }

    private void submitOrder() {
        // The login check runs before the loading dialog is shown, so this early return leaves no
        // dialog open.
        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
            ToastUtils.showToast(getActivity(), R.string.please_login);
            return;
        }

        LoadingDialog.show(getActivity());
        MemberCardOrderRequest orderRequest = new MemberCardOrderRequest();
        orderRequest.userId = AppApplication.getUserId();
        orderRequest.source = 1;
        orderRequest.cardType = 1;
        orderRequest.operType = 4;
        // Only the price depends on the user's choice; the other order fields are fixed values.
        orderRequest.price = payAmount;

        // The reply is posted to responseHandler under tag 65619, which routes it to the order
        // branch.
        HttpUtil.post(ApiUrls.MEMBER_CARD_ORDER_URL, orderRequest,
                new HttpCallback(getActivity(), responseHandler,
                        MemberCardOrderResponse.class, 65619));
    }

    // 查询充值金额列表
    private void loadRechargeList() {
        LoadingDialog.show(getActivity());
        HttpUtil.get(ApiUrls.LENJOY_RECHARGE_LIST_URL,
                new HttpCallback(getActivity(), responseHandler,
                        LenjoyCardRechargeResponse.class, 65624));
    }

    /**
     * Each branch dismisses the loading dialog first, then treats arg1 == 1 as success with a
     * typed response in obj, and any other arg1 as failure with a String message in obj.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 65619:
                    LoadingDialog.dismiss();
                    if (message.arg1 == 1) {
                        MemberCardOrderResponse response = (MemberCardOrderResponse) message.obj;
                        // A successful reply without an order body ends here, with no toast and no
                        // payment dialog.
                        if (response != null && response.response != null) {
                            // The bundle carries the new order code and the selected amount into
                            // PayDialog.
                            Bundle bundle = new Bundle();
                            bundle.putInt("TYPE", 4);
                            bundle.putString("orderCode", response.response.orderCode);
                            bundle.putDouble("totalPrice", payAmount);
                            bundle.putDouble("totalTax", 0);
                            bundle.putInt("goodsSource", 1);
                            bundle.putInt("source", 1);

                            new PayDialog(getActivity(), bundle);
                        }
                        return;
                    }
                    ToastUtils.showToast(getActivity(), (String) message.obj);
                    break;

                case 65624: {
                    LoadingDialog.dismiss();
                    if (message.arg1 == 1) {
                        LenjoyCardRechargeResponse resp = (LenjoyCardRechargeResponse) message.obj;
                        // A missing or empty list keeps the previous options and selection.
                        if (resp != null && resp.response != null && resp.response.vipRechargeVOs != null && resp.response.vipRechargeVOs.size() > 0) {
                            rechargeInfos = resp.response.vipRechargeVOs;
                            amountAdapter.setRechargeList(rechargeInfos);
                            // 设置默认选择金额
                            refreshAmountList();
                            // The first option becomes the default amount, so paying works without
                            // a tap on the grid.
                            payAmount = Double.parseDouble(rechargeInfos.get(0).payAmount);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), (String) message.obj);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that is still showing when the view goes away before a reply
        // arrives.
        LoadingDialog.dismiss();
    }
}
