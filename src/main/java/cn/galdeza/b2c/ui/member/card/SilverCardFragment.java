/*
 * Shows the silver-card benefit list and a status line. It sets the main button from membership
 * values in the fragment arguments, where an expired type 2 or 3 hides the button entirely. The
 * button opens a payment screen for card type 1 or an upgrade screen targeting type 1. A trial
 * button posts the same free-card request as the gold page, with the reply handled by
 * responseHandler, and an entry row opens LenjoyCardActivity. initViews must run before initData,
 * because initCardState writes into the views.
 */
package cn.galdeza.b2c.ui.member.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

public class SilverCardFragment extends BaseFragment {


    private NoScrollListView benefitList;
    private RelativeLayout lenjoyEntry;
    private Button upgradeButton,tryButton;
    private TextView statusText;

    private String vipType, cardNo, validity, sex,cardState;
    /**
     * expired is treated as a flag; any non-zero value counts as expired in the checks below.
     */
    private int bindState,expired;//是否绑定状态 0：否， 1：是
    private MemberTextAdapter benefitAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.lay_member_silver_card;
    }

    @Override
    public void initData() {
        // Reads the arguments and sets the status and button before the benefit list gets its
        // adapter.
        initCardState();
        String[] benifits = getResources().getStringArray(R.array.silver_card_benefit);
        benefitAdapter = new MemberTextAdapter(getActivity(), benifits);
        benefitList.setAdapter(benefitAdapter);
    }

    @Override
    public void initViews(View layRoot) {
        benefitList = (NoScrollListView) layRoot.findViewById(R.id.silver_card_benefit_lv);

        lenjoyEntry = (RelativeLayout) layRoot.findViewById(R.id.silver_entrance_of_lenjoy);
        upgradeButton = (Button) layRoot.findViewById(R.id.upgrade_btn);
        tryButton= (Button) layRoot.findViewById(R.id.silver_try_btn);
        statusText= (TextView) layRoot.findViewById(R.id.silver_card_status_tv);
    }

    @Override
    public void initListeners() {
        upgradeButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        lenjoyEntry.setOnClickListener(this);
    }



    private void initCardState() {
        // Arguments are required. A fragment built without a bundle fails on the first read below.
        Bundle bundle=getArguments();
        // The "" default keeps the string switch below from receiving null.
        vipType=bundle.getString("vipType","");
        bindState=bundle.getInt("mIsBind");
        sex=bundle.getString("sex");
        cardState=bundle.getString("cardState");
        validity=bundle.getString("validity");
        cardNo=bundle.getString("cardNO");
        expired=bundle.getInt("isExpiry",0);
        // Example: bound (1) with a card number and isExpiry 1 shows bind_and_expired. Bound with
        // no number, or not expired, shows unbind. An unbound user sees no_member.
        if (bindState==1){
            if(!StringUtils.isEmpty(cardNo)&&expired!=0){
                statusText.setText(getString(R.string.bind_and_expired));
            }else{
                statusText.setText(getString(R.string.unbind));
            }
        }else {
            statusText.setText(getString(R.string.no_member));
        }
        // Unlike the gold page, each branch here sets the enabled state itself. Example: "1"
        // expired shows renew_card and stays enabled. "2" or "3" expired is disabled and removed
        // from the layout. A clear flag, or the default, shows accord_management and is enabled.
        switch (vipType){
            case"1":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.renew_card));
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                }
                upgradeButton.setEnabled(true);
                break;
            case"2":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.upgrade));
                    upgradeButton.setEnabled(false);
                    // Once set to GONE, the button stays hidden: the checks below change only its
                    // enabled state.
                    upgradeButton.setVisibility(View.GONE);
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                    upgradeButton.setEnabled(true);
                }
                break;
            case"3":
                if (expired!=0){
                    upgradeButton.setText(getString(R.string.upgrade));
                    upgradeButton.setEnabled(false);
                    upgradeButton.setVisibility(View.GONE);
                }else{
                    upgradeButton.setText(getString(R.string.accord_management));
                    upgradeButton.setEnabled(true);
                }
                break;
                default:
                    upgradeButton.setText(getString(R.string.accord_management));
                    upgradeButton.setEnabled(true);
                    break;
        }
        // A card state of 1 to 4 disables the button even when the switch above enabled it.
        if (!StringUtils.isEmpty(cardState)&&(cardState.equals("1")||cardState.equals("2")||cardState.equals("3")||cardState.equals("4"))){
            upgradeButton.setEnabled(false);
        }
        // A type with no card number cannot be renewed or managed here, so the button is disabled.
        if (!StringUtils.isEmpty(vipType)&&StringUtils.isEmpty(cardNo)) {
            upgradeButton.setEnabled(false);
        }
        // Shown only with neither a type nor a card number; otherwise the layout's default
        // visibility stands.
        if (StringUtils.isEmpty(vipType)&&StringUtils.isEmpty(cardNo)){
            tryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        int viewId = v.getId();
        if (viewId == R.id.silver_entrance_of_lenjoy) {
            // The entry row's intent is started by the shared startActivity call at the end.
            intent = new Intent(getActivity(), LenjoyCardActivity.class);
        }else if (viewId == R.id.silver_try_btn){
            LoadingDialog.show(getActivity());
            final MemberCreateTryGoldCardRequest request=new MemberCreateTryGoldCardRequest();
            request.userId= AppApplication.getUserId();
            // These are the same fixed values the gold page sends, including cardType 1; only the
            // user id varies.
            request.cardType=1;
            request.operType=1;
            request.source=1;
            request.price=0;
            request.isTry=1;
            HttpUtil.post(ApiUrls.CREATE_TRY_GOLD_CARD,request,new HttpCallback(getActivity(),responseHandler,MemberCreateTryGoldCardResponse.class,65614));
            // Returns early because this path builds no intent for startActivity.
            return;
        } else if (viewId != R.id.upgrade_btn) {
            return;
        } else {
            // Example: vipType "" or isExpiry 0 opens the pay screen with card_type 1. vipType "1"
            // with isExpiry 1 opens the upgrade screen with card_type 1 and upgrade_to 1. vipType
            // must parse as an integer on that branch.
            if (StringUtils.isEmpty(vipType)||expired==0){
                intent = new Intent(getActivity(), MemberPayActivity.class);
                intent.putExtra("card_type", 1);
                intent.putExtra("is_bind",bindState);
            }else{
                intent = new Intent(getActivity(), MemberUpgradeActivity.class);
                intent.putExtra("card_type", Integer.parseInt(vipType));
                intent.putExtra("upgrade_to", 1);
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

            // Every reply closes the spinner first, including failures and unrelated codes.
            LoadingDialog.dismiss();

            if (msg.what == 65614) {
                // On failure, obj holds the error text, which is cast to a String for the toast.
                if (msg.arg1 == 1) {
                    if (msg.obj instanceof MemberCreateTryGoldCardResponse) {
                        MemberCreateTryGoldCardResponse responseData = (MemberCreateTryGoldCardResponse) msg.obj;
                        if (responseData != null) {
                            MemberCreateTryGoldCardResponse.Response response=responseData.response;
                            // Only isZero "1" leads to the dialog; any other reply leaves the
                            // screen as it was.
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
                                // Fires on any dismissal, including the confirm button's, so the
                                // page always backs out once the dialog closes.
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
