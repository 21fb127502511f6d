/*
 * Shows a membership card screen driven by the fragment arguments. initData reads them through
 * bindCardState, which sets the status text and the primary button's label, enabled state and
 * visibility, then fills the benefit list from a string array. A primary button click opens either
 * the pay or the upgrade screen, with extras built from those same fields. The card area opens the
 * card screen, and the secondary button posts a trial gold card request. Its result comes back on
 * the handler under code 65614, where a success with isZero "1" shows a dialog whose dismissal
 * leaves the screen through back navigation.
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
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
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

public class MemberCardFragment extends BaseFragment {

    private NoScrollListView listView;

    private RelativeLayout cardLayout; ///卡片

    private Button primaryButton, secondaryButton;  ///button

    private TextView statusText; ///卡的文本状态

    private MemberTextAdapter adapter;

    /**
     * Read from the "vipType" argument with "" as default, so it is never null after
     * bindCardState. The values "1", "2" and "3" pick button texts, and a non-empty value is
     * parsed with Integer.parseInt on a primary click.
     */
    private String vipType; ///卡类型

    /**
     * The value 1 selects a card status text; any other value, including the 0 that getInt returns
     * when the argument is missing, shows the not-bound text. It is forwarded unchanged to the pay
     * screen.
     */
    private int isBind; ///是否绑定

    private String sex; //性别

    private String cardState; //会员状态

    private String validity;  //会员有效期

    private String cardNo; //卡号

    /**
     * Defaults to 0 when absent. A value of 0 routes the primary button to the pay screen and
     * shows the get-card label whatever vipType holds.
     */
    private int isExpiry;  //是否过期

    @Override
    public int getLayoutId() {
        return R.layout.member_card_fragment;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.member_listview);
        cardLayout = view.findViewById(R.id.cardLayout);
        primaryButton = view.findViewById(R.id.occCenterBtn);
        secondaryButton = view.findViewById(R.id.tryBtn);
        statusText = view.findViewById(R.id.status_text);

    }

    @Override
    public void initListeners() {
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Relies on initViews having already bound statusText and the buttons. It also needs
        // getArguments() to be non-null, since bindCardState uses it directly.
        bindCardState();
        String[] textArray = getResources().getStringArray(R.array.member_card_text);
        adapter = new MemberTextAdapter(getActivity(), textArray);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.occCenterBtn:
                // The same condition picks both the target screen and the extras below. An empty
                // vipType or isExpiry 0 goes to MemberPayActivity with card_type 2. Otherwise
                // MemberUpgradeActivity gets the current type, e.g. vipType "1" gives card_type 1
                // with upgrade_to 2.
                intent = StringUtils.isEmpty(vipType) || isExpiry == 0 ?
                        new Intent(getActivity(), MemberPayActivity.class) : new Intent(getActivity(), MemberUpgradeActivity.class);
                if (StringUtils.isEmpty(vipType) || isExpiry == 0) {
                    intent.putExtra("card_type", 2);
                    intent.putExtra("is_bind", isBind);
                } else {
                    // vipType is non-empty on this path, and parseInt needs it to be a numeric
                    // string.
                    intent.putExtra("card_type", Integer.parseInt(vipType));
                    intent.putExtra("upgrade_to", 2);
                    intent.putExtra("validity", validity);
                    intent.putExtra("card_num", cardNo);
                    intent.putExtra("sex", sex);
                }

                break;
            case R.id.cardLayout:
                intent = new Intent(getActivity(), LenjoyCardActivity.class);
                break;
            case R.id.tryBtn:
                // The loading dialog shown here is hidden at the start of handleMessage, for every
                // message the handler receives.
                LoadingDialog.showLoading(getActivity());
                MemberCreateTryGoldCardRequest postRequest = kGetRequest();
                // HttpCallback gets this fragment's handler and the code 65614, the same code
                // handleMessage switches on to read the reply as MemberCreateTryGoldCardResponse.
                HttpUtil.post(ApiUrls.MEMBER_CREATE_TRY_GOLD_CARD, postRequest, new HttpCallback(getActivity(), handler, MemberCreateTryGoldCardResponse.class, 65614));
                break;
        }

        // Only the two navigation cases set intent; the trial request leaves it null, so nothing
        // is started for it.
        if (intent != null) {
            startActivity(intent);
        }
    }

    ///获取请求
    private MemberCreateTryGoldCardRequest kGetRequest() {
        // Every field except userId is a constant, so trial requests differ only by the logged-in
        // user.
        MemberCreateTryGoldCardRequest memberCreateTryCardRequest = new MemberCreateTryGoldCardRequest();
        memberCreateTryCardRequest.userId = AppApplication.getUserId();
        memberCreateTryCardRequest.cardType = 1;
        memberCreateTryCardRequest.operType = 1;
        memberCreateTryCardRequest.source = 1;
        memberCreateTryCardRequest.price = 0.0;
        memberCreateTryCardRequest.isTry = 1;
        return memberCreateTryCardRequest;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment, and replies are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingDialog.hideLoading();

            switch (msg.what) {
                case 65614: ///金卡体验
                    // arg1 of 1 marks success with the parsed response in obj. Any other arg1
                    // treats obj as an error message string for the toast.
                    if (msg.arg1 == 1) {
                        Object o = msg.obj;
                        if (o instanceof MemberCreateTryGoldCardResponse) {
                            MemberCreateTryGoldCardResponse response = (MemberCreateTryGoldCardResponse) o;
                            // Only a success whose inner response has isZero "1" shows the dialog;
                            // other successful replies only hide the loader.
                            if (response != null && response.response != null && "1".equals(response.response.isZero)) {
                                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                                builder.setTitle(R.string.lenjoycard_title_dialog);
                                builder.setMessage(R.string.lenjoycard_message_dialog);
                                builder.setShowTitle(true);
                                builder.setPositiveButton(R.string.lenjoycard_confirm_dialog, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // Any dismissal, including the one from the positive button, calls
                                // onBackPressed on the host activity.
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        getActivity().onBackPressed();
                                    }
                                });
                                builder.create().show();
                            }

                        }
                    } else {
                        ToastUtils.showMessage(getActivity(), (String) msg.obj);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void bindCardState() {
        Bundle data = getArguments();
        vipType = data.getString("vipType", "");
        isBind = data.getInt("mIsBind");
        sex = data.getString("sex");
        cardState = data.getString("cardState");
        validity = data.getString("validity");
        cardNo = data.getString("cardNO");
        isExpiry = data.getInt("isExpiry", 0);
        // With isBind 1, an empty cardNo or isExpiry 0 picks member_card_not_text, and anything
        // else picks member_no_authentication. For example, cardNo "123" with isExpiry 1 gives the
        // latter.
        if (isBind == 1) {
            statusText.setText(getString(StringUtils.isEmpty(cardNo) || isExpiry == 0 ? R.string.member_card_not_text : R.string.member_no_authentication));
        } else {
            statusText.setText(getString(R.string.member_no_bind));
        }
        // The String switch is safe from null because vipType defaults to "". An empty or unknown
        // type falls to default, which shows the get-card label enabled.
        switch (vipType) {
            case "1":

                if (isExpiry == 0) {
                    primaryButton.setText(getString(R.string.member_occ_get_card));
                    primaryButton.setEnabled(true);
                } else {
                    primaryButton.setText(getString(R.string.entity_entity_can_comperere));
                    primaryButton.setEnabled(true);
                }
                break;
            case "2":

                if (isExpiry == 0) {
                    primaryButton.setText(getString(R.string.member_occ_get_card));
                    primaryButton.setEnabled(true);
                } else {
                    primaryButton.setText(getString(R.string.entity_entity_renew));
                    primaryButton.setEnabled(true);
                }
                break;
            case "3":

                // Only type "3" with a non-zero isExpiry hides the primary button. Every other
                // branch leaves it visible and enabled until the checks below.
                if (isExpiry == 0) {
                    primaryButton.setText(getString(R.string.member_occ_get_card));
                    primaryButton.setEnabled(true);
                } else {
                    primaryButton.setText(getString(R.string.member_open_card));
                    primaryButton.setEnabled(false);
                    primaryButton.setVisibility(View.GONE);
                }
                break;

            default:

                primaryButton.setText(getString(R.string.member_occ_get_card));
                primaryButton.setEnabled(true);
                break;
        }

        /**
         * 会员状态为1、2、3、4时按钮不可用
         */
        if (!StringUtils.isEmpty(cardState) && (cardState.equals("1") || cardState.equals("2") || cardState.equals("3") || cardState.equals("4"))) {
            primaryButton.setEnabled(false);
        }

        ///如果会员卡类型不为空的话
        if (!StringUtils.isEmpty(vipType)) {
            // A card type without a card number leaves the primary button disabled.
            if (StringUtils.isEmpty(cardNo)) {
                primaryButton.setEnabled(false);
            }
        }

        ///如果会员卡类型为空的话
        if (StringUtils.isEmpty(vipType)) {
            // The trial button is made visible only when both vipType and cardNo are empty;
            // otherwise it keeps the visibility from the layout.
            if (StringUtils.isEmpty(cardNo)) {
                secondaryButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
