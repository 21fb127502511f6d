/*
 * Shows the gold-card benefit list and a status line. It sets the main button's label and enabled
 * state from membership values passed in the fragment arguments. The button opens either a payment
 * screen for card type 3 or an upgrade screen carrying the current card's details. A trial button
 * posts a free-card request whose reply returns through responseHandler, and an entry row opens
 * LenjoyCardActivity. initCardState writes into the views, so initViews must have run before
 * initData.
 */
package cn.galdeza.b2c.ui.member.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.ConfirmDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.other.NoScrollListView;
import cn.galdeza.b2c.struct.mylehu.member.MemberCreateTryGoldCardRequest;
import cn.galdeza.b2c.struct.mylehu.member.MemberCreateTryGoldCardResponse;
import cn.galdeza.b2c.ui.lenjoycard.ui.LenjoyCardActivity;
import cn.galdeza.b2c.ui.member.MemberPayActivity;
import cn.galdeza.b2c.ui.member.MemberUpgradeActivity;
import cn.galdeza.b2c.ui.member.adapter.MemberTextAdapter;

public class GoldCardFragment extends BaseFragment {

    private LinearLayout rootLayout;

    private NoScrollListView benefitList;
    private RelativeLayout lenjoyEntry;
    private Button upgradeButton,tryButton;
    private TextView statusText;

    private String vipType, cardNo, validity, sex,cardState;
    /**
     * expired works as a flag: any non-zero value takes the expired branches below.
     */
    private int bindState,expired;//是否绑定状态 0：否， 1：是
    private MemberTextAdapter benefitAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.lay_member_gold_card;
    }

    @Override
    public void initData() {
        // Runs first so the status text and button state are set from the arguments before the
        // list is filled.
        initCardState();
        String[] benifits = getResources().getStringArray(R.array.gold_card_benefit);
        benefitAdapter = new MemberTextAdapter(getActivity(), benifits);
        benefitList.setAdapter(benefitAdapter);
        // Making the root layout focusable in touch mode and requesting focus gives it the initial
        // focus instead of one of its children.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
    }

    @Override
    public void initViews(View layRoot) {

        benefitList = (NoScrollListView) layRoot.findViewById(R.id.gold_card_benefit_lv);
        rootLayout = (LinearLayout) layRoot.findViewById(R.id.gold_card_lay);
        lenjoyEntry = (RelativeLayout) layRoot.findViewById(R.id.entrance_of_lenjoy);
        upgradeButton = (Button) layRoot.findViewById(R.id.upgrade_btn);
        tryButton = (Button) layRoot.findViewById(R.id.try_btn);
        statusText= (TextView) layRoot.findViewById(R.id.gold_card_status_tv);
    }

    @Override
    public void initListeners() {
        upgradeButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        lenjoyEntry.setOnClickListener(this);
    }



    private void initCardState() {
        // The fragment must be created with arguments. Every field below is read from them, and a
        // missing bundle fails on the first read.
        Bundle bundle=getArguments();
        // Defaults to "" because the switch below cannot take a null string.
        vipType=bundle.getString("vipType","");
        // A missing mIsBind reads as 0, the not-bound case.
        bindState=bundle.getInt("mIsBind");
        sex=bundle.getString("sex");
        cardState=bundle.getString("cardState");
        validity=bundle.getString("validity");
        cardNo=bundle.getString("cardNO");
        expired=bundle.getInt("isExpiry",0);
        // Example: mIsBind 1 with a card number and isExpiry 1 shows bind_and_expired. Bound with
        // no number, or with isExpiry 0, shows unbind. Any other bind value shows no_member.
        if (bindState==1){
            if(!StringUtils.isEmpty(cardNo)&&expired!=0){
                statusText.setText(getString(R.string.bind_and_expired));
            }else{
                statusText.setText(getString(R.string.unbind));
            }
        }else {
            statusText.setText(getString(R.string.no_member));
        }
        // Example: vipType "2" with isExpiry 1 shows immediately_renewal, and "3" with isExpiry 1
        // shows renew_card. When the flag is clear, or the type is any other value including "",
        // the label is accord_management.
        switch (vipType){
            case"1":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.immediately_renewal));
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                }
                break;
            case"2":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.immediately_renewal));
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                }
                break;
            case"3":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.renew_card));
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                }
                break;
                default:
                    upgradeButton.setText(getString(R.string.accord_management));
                    break;
        }
        // The button is enabled first so each check below can only turn it off. Either a card
        // state of 1 to 4, or a type with no card number, disables it.
        upgradeButton.setEnabled(true);
        if (!StringUtils.isEmpty(cardState)&&(cardState.equals("1")||cardState.equals("2")||cardState.equals("3")||cardState.equals("4"))){
            upgradeButton.setEnabled(false);
        }
        if (!StringUtils.isEmpty(vipType)&&StringUtils.isEmpty(cardNo)) {
            upgradeButton.setEnabled(false);
        }
        // The trial button is shown only when there is neither a type nor a card number. Nothing
        // here hides it, so its default visibility comes from the layout.
        if (StringUtils.isEmpty(vipType)&&StringUtils.isEmpty(cardNo)){
            tryButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {

        Intent intent;
        int viewId = v.getId();
        if (viewId == R.id.entrance_of_lenjoy) {
            // Taps on the entry row fall through to startActivity below with this intent.
            intent = new Intent(getActivity(), LenjoyCardActivity.class);
        }else if (viewId == R.id.try_btn) {
            LoadingDialog.show(getActivity());
            final MemberCreateTryGoldCardRequest request=new MemberCreateTryGoldCardRequest();
            request.userId= AppApplication.getUserId();
            // Apart from the user id, every request field is a fixed constant; the silver page
            // sends the same values.
            request.cardType=1;
            request.operType=1;
            request.source=1;
            request.price=0;
            request.isTry=1;
            HttpUtil.post(ApiUrls.CREATE_TRY_GOLD_CARD,request,new HttpCallback(getActivity(),responseHandler,MemberCreateTryGoldCardResponse.class,65614));
            // Returning here skips startActivity, since this path sets no intent.
            return;
        } else if (viewId != R.id.upgrade_btn) {
            // Clicks from any other view are ignored.
            return;
        } else {
            // Example: vipType "" or isExpiry 0 opens the pay screen with card_type 3. vipType "2"
            // with isExpiry 1 opens the upgrade screen with card_type 2 and upgrade_to 3. Here
            // vipType must be numeric for parseInt.
            if (StringUtils.isEmpty(vipType)||expired==0){
                intent = new Intent(getActivity(), MemberPayActivity.class);
                intent.putExtra("card_type", 3);
                intent.putExtra("is_bind",bindState);
            }else{
                intent = new Intent(getActivity(), MemberUpgradeActivity.class);
                intent.putExtra("card_type", Integer.parseInt(vipType));
                intent.putExtra("upgrade_to", 3);
                intent.putExtra("validity", validity);
                intent.putExtra("card_num",cardNo);
                intent.putExtra("sex",sex);
            }
        }
        startActivity(intent);
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The spinner started by the trial tap is closed for every message before the tag is
            // checked.
            LoadingDialog.dismiss();

            if (msg.what == 65614) {
                // An arg1 other than 1 carries an error text in obj, which is shown as a toast.
                if (msg.arg1 == 1) {
                    if (msg.obj instanceof MemberCreateTryGoldCardResponse) {
                        MemberCreateTryGoldCardResponse responseData = (MemberCreateTryGoldCardResponse) msg.obj;
                        if (responseData != null) {
                            MemberCreateTryGoldCardResponse.Response response=responseData.response;
                            // A dialog appears only when the response's isZero is "1". A null
                            // response or any other value ends with just the spinner closed.
                            if (response!=null&&"1".equals(response.isZero)){
                                final ConfirmDialog.Builder mDialog=new ConfirmDialog.Builder(getActivity());
                                mDialog.setTitle(R.string.prompt);
                                mDialog.setMessage(R.string.already_consumed_money_card);
                                mDialog.setShowTitle(true);
                                mDialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                // This listener fires on every dismissal, whether from the confirm
                                // button or otherwise, so closing the dialog always sends a back
                                // press to the host activity.
                                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                mDialog.create().show();
                            }
                        }
                    }

                }else {
                    ToastUtils.show(getActivity(), (String) msg.obj);
                }
            }
        }
    };

}
