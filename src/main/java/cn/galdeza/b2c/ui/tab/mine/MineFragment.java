/*
 * Drives the account tab: on each resume it reads the stored user id as a token and either posts a
 * user-info request or resets the header and order badges to the logged-out look. Network replies
 * arrive on the fragment's Handler, keyed by the what code each HttpCallback was built with. For
 * user info, handleUserInfo first stores card and profile values in PreferenceHelper and then
 * fills the views. A single onClick routes taps from the page, the share dialog and the photo
 * dialog, and most destinations send a logged-out user to LoginActivity with a toast. Phone
 * support and storage access go through EasyPermissions, whose request codes 101 and 102 tie the
 * request, grant and deny paths together.
 */
package cn.galdeza.b2c.ui.tab.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.userhelp.UserHelpRequest;
import cn.galdeza.b2c.struct.mylehu.userhelp.UserHelpResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoRequest;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.coupon.ui.MyCouponActivity;
import cn.galdeza.b2c.ui.member.MemberActivity;
import cn.galdeza.b2c.ui.member.OpenMemberActivity;
import cn.galdeza.b2c.ui.myfavorite.ui.MyFavoriteActivity;
import cn.galdeza.b2c.ui.mylehu.ui.InviteRuleActivity;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.order.returngood.ui.ReturnGoodsListActivity;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import cn.galdeza.b2c.ui.setting.ui.SettingActivity;
import cn.galdeza.b2c.ui.shoppingcard.ShoppingCardActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import cn.galdeza.b2c.ui.userinfo.ui.UserInfoActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.udesk.UdeskSDKManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks{
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Support phone number, fetched lazily by requestCustomerService. Once a non-empty value
     * arrives it is kept for the fragment's lifetime, so later taps dial without another request.
     */
    private String hotLine= null;

        /**
         * Profile from the last successful reply. Several click branches return silently while it
         * is null, for example a tap on the profile row before the first reply has arrived.
         */
        private UserInfoResponse.UserVO userVo;
    /**
     * Static and public, so it outlives this fragment instance and can be read from other classes.
     * Each reply with a non-null inner response overwrites it, with null if the reply carries no
     * third-party info.
     */
    public static UserInfoResponse.ThirdInfo thirdInfo;//第三方信息
    /**
     * Membership card from the last reply. It is null when the reply carried none and after
     * resetUserInfoViews.
     */
    private UserInfoResponse.CardInfo cardInfo;
    private CardView openMemberCard,memberCard;
    private TextView cardValidityText;
    private TextView cardNumberText;
    private TextView waitingPayText,waitingPostText,waitingReceiveText,waitingEvaluateText,returnsText;
    private TextView nicknameText;
    private TextView userNameText;
    private TextView memberText,memberStatusText;
    private LinearLayout userInfoLayout,pendingPayLayout,pendingPostLayout,pendingReceiveLayout,pendingEvaluateLayout,returnsLayout,allOrdersLayout;
    private TextView shareText,notificationText,userInfoText,contactServiceText,addressText,favoriteText,settingText,couponText,helpText;
    private PreferenceHelper sharedPrefs;
    private CustomShapeImageView avatarImage;
    private SwipeToLoadLayout refreshLayout;
    /**
     * Refreshed from AppApplication.getUserId on every onResume. Most click branches test this
     * cached copy, while coupon, shopping card and member status re-read the user id directly.
     */
    private String token;
    /**
     * Each field is replaced whenever its dialog is shown again. The click branches null
     * shareDialog and avatarDialog after dismissing them, so the next null check skips a second
     * dismiss.
     */
    private Dialog shareDialog,avatarDialog, serviceDialog;

    /**
     * Which photo-dialog entry was tapped: 1 for the photo text, 2 for the album text and 3 for
     * the photo layout. It is set before the storage permission check.
     */
    private int pickType;

    /**
     * Runs every time the user returns to the tab, including from LoginActivity and from every
     * screen opened here, so counts and profile refresh each time. A token that fails
     * AppApplication.isValidValue clears the views instead of requesting.
     */
    @Override
    public void onResume() {
        super.onResume();
        //检查是否已经登录
        token = AppApplication.getUserId();
        if (AppApplication.isValidValue(token)){
            loadUserInfo();
        } else {
            resetUserInfoViews();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // refreshLayout is used here without a null check, so initViews must have run before
        // initData.
        context = getActivity();
        // Only pull-to-refresh is used, so the load-more gesture is turned off.
        refreshLayout.setLoadMoreEnabled(false);
        sharedPrefs = PreferenceHelper.getInstance(getActivity());
    }

    @Override
    public void initViews(View view) {
        // Every id must exist in fragment_mine, because a missing one leaves a null field that
        // initListeners dereferences.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        avatarImage = view.findViewById(R.id.user_avatar_image);
        userInfoLayout = view.findViewById(R.id.user_info_layout);
        notificationText = view.findViewById(R.id.mine_title_img);
        memberCard = view.findViewById(R.id.member_card);
        openMemberCard = view.findViewById(R.id.openMix);
        memberStatusText = view.findViewById(R.id.member_status);
        memberText = view.findViewById(R.id.to_member);
        cardValidityText = view.findViewById(R.id.card_date);
        cardNumberText = view.findViewById(R.id.card_code);
        //订单
        allOrdersLayout = view.findViewById(R.id.layout_all_order);
        //用户信息
        nicknameText = view.findViewById(R.id.tv_nickName);
        userNameText = view.findViewById(R.id.tv_user_name);
        waitingPayText = view.findViewById(R.id.tv_waiting_pay_count);
        waitingPostText = view.findViewById(R.id.tv_waiting_post_count);
        waitingReceiveText = view.findViewById(R.id.tv_waiting_receive_count);
        waitingEvaluateText = view.findViewById(R.id.tv_waiting_evaluate_count);
        returnsText = view.findViewById(R.id.tv_returns_count);
        //订单
        pendingPayLayout = view.findViewById(R.id.layout_wait_pay);
        pendingPostLayout = view.findViewById(R.id.layout_wait_post);
        pendingReceiveLayout = view.findViewById(R.id.layout_wait_receive);
        pendingEvaluateLayout = view.findViewById(R.id.layout_wait_evaluate);
        returnsLayout = view.findViewById(R.id.layout_returns);
        addressText = view.findViewById(R.id.my_address);
        favoriteText = view.findViewById(R.id.my_favorite);
        settingText = view.findViewById(R.id.setting_account);
        couponText = view.findViewById(R.id.mine_ticket);
        contactServiceText = view.findViewById(R.id.contact_service);
        shareText = view.findViewById(R.id.myloehu_share);
        userInfoText = view.findViewById(R.id.myloehu_grade);
        helpText =view.findViewById(R.id.myloehu_help);
        // The shopping-card row is bound here rather than in initListeners because no field keeps a
        // reference to it.
        view.findViewById(R.id.myloehu_shopping_card).setOnClickListener(this);
        // tv_open also has no field and is routed to the membership branch of onClick.
        view.findViewById(R.id.tv_open).setOnClickListener(this);

    }

    /**
     *事件绑定
     */
    @Override
    public void initListeners() {
        // Every view is routed to this class's onClick, which dispatches on the view id.
        avatarImage.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        notificationText.setOnClickListener(this);
        allOrdersLayout.setOnClickListener(this);
        pendingPayLayout.setOnClickListener(this);
        pendingPostLayout.setOnClickListener(this);
        pendingReceiveLayout.setOnClickListener(this);
        pendingEvaluateLayout.setOnClickListener(this);
        returnsLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        couponText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        memberStatusText.setOnClickListener(this);
        memberText.setOnClickListener(this);

        // Pull-to-refresh calls reloadUserInfo, which shows no loading dialog because the layout
        // already shows its own refresh indicator. The handler stops that indicator when the reply
        // lands.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadUserInfo();
            }
        });
    }

    /**
     * One dispatcher for the page and both dialogs. Branches that open a screen assign intent and
     * fall through to the single startActivity at the end. Branches that act directly return
     * early. An id matched by no branch returns, which keeps intent definitely assigned for that
     * final call.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        Intent intent;
        // The avatar, the header row and the grade row all open the profile screen with the cached
        // userVo as an extra. If the user is logged in but no reply has arrived yet, the tap is
        // ignored.
        if (i == R.id.user_info_layout || i == R.id.user_avatar_image || i == R.id.myloehu_grade) {
            if (AppApplication.isValidValue(token)) {
                if (userVo != null) {
                    intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userVo", userVo);
                } else return;
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(getActivity(), LoginActivity.class);
            }
        }else if (i == R.id.my_address) {
            if (AppApplication.isValidValue(token)) {
                intent = new Intent(context, ManageAddressActivity.class);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(getActivity(), LoginActivity.class);
            }
        }else if (i == R.id.mine_title_img) {
            if (AppApplication.isValidValue(token)) {
                intent = new Intent(getActivity(), NotificationActivity.class);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(getActivity(), LoginActivity.class);
            }

        }else if (i == R.id.layout_all_order) {
            // Order rows pass their tab index to openOrderList, which does its own login check and
            // starts the activity; that is why each of these branches returns.
            openOrderList(0);
            return;
        }else if (i == R.id.to_member) {
            // The member entry opens MemberActivity without any login check.
            intent = new Intent(getActivity(), MemberActivity.class);
        }
            else if (i == R.id.layout_wait_pay)
        {
            openOrderList(1);
            return;
        }
        else if (i == R.id.layout_wait_post)
        {
            openOrderList(2);
            return;
        }
        else if (i == R.id.layout_wait_receive)
        {
            openOrderList(3);
            return;
        }
        else if (i == R.id.layout_wait_evaluate)
        {
            openOrderList(4);
            return;
        }
        else if (i == R.id.layout_returns)
        {
            openOrderList(5);
            return;
        }
        else if (i == R.id.mine_ticket) {
            // Coupons re-read the user id instead of using token, so a login since the last
            // onResume is seen here.
            if (AppApplication.isValidValue(AppApplication.getUserId())){
                intent = new Intent(context, MyCouponActivity.class);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(context, LoginActivity.class);
            }

        }
        else if (i == R.id.my_favorite) {
            if (AppApplication.isValidValue(token)){
                intent = new Intent(context, MyFavoriteActivity.class);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(getActivity(), LoginActivity.class);
            }

        }
        else if (i == R.id.contact_service) {
            showServiceDialog();
            return;
        }
        else if (i == R.id.setting_account) {
            // Settings opens even when logged out. The account status extra is added only once a
            // profile has loaded.
            intent = new Intent(context, SettingActivity.class);
            if (userVo != null){
                intent.putExtra("account_status",userVo.status);
            }
        }
        else if (i == R.id.myloehu_share) {
            showShareDialog();
            return;
        }else if (i == R.id.tv_open) {
            if (userVo != null) {
                // Grade id "2" opens the member screen; any other grade, or a null one, opens the
                // open-membership screen. handleUserInfo uses the same test. Without a loaded
                // profile the tap does nothing.
                if (userVo.getUserGradeId() != null && userVo.getUserGradeId().equals("2")){
                    intent = new Intent(getActivity(), MemberActivity.class);
                }else
                intent = new Intent(getActivity(), OpenMemberActivity.class);
            } else return;
        } else if (i == R.id.member_status) {
            // Same grade routing as tv_open, but a logged-out user is sent to login instead of the
            // tap being ignored.
            if (AppApplication.isValidValue(AppApplication.getUserId())){
                if (userVo != null) {
                    if (userVo.getUserGradeId() != null && userVo.getUserGradeId().equals("2")){
                        intent = new Intent(getActivity(), MemberActivity.class);
                    }else intent = new Intent(getActivity(), OpenMemberActivity.class);

                } else return;

            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(context, LoginActivity.class);
            }

        } else if (i == R.id.myloehu_help) {
            requestHelp();
            return;
        }
            else if (i == R.id.myloehu_shopping_card) {
            if (AppApplication.isValidValue(AppApplication.getUserId())) {
                intent = new Intent(context, ShoppingCardActivity.class);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.please_login));
                intent = new Intent(context, LoginActivity.class);
            }
        }else if (i == R.id.myloehu_share_layout) {
            // Only closes the share dialog. Nulling the field makes later checks see no dialog.
            if (shareDialog != null && shareDialog.isShowing()){
                shareDialog.dismiss();
                shareDialog =null;
            }
            return;
        }else if (i == R.id.myloehu_invite) {
                // Invite rules are started through context rather than the fragment, and the
                // branch returns before the shared startActivity.
                intent = new Intent(context, InviteRuleActivity.class);
                context.startActivity(intent);
                return;
            }
        else if (i == R.id.myloehu_share_app) {
            // Sharing the app closes the share dialog first and then opens the photo dialog in its
            // place.
            if (shareDialog != null && shareDialog.isShowing()){
                shareDialog.dismiss();
                shareDialog =null;
            }
            showAvatarDialog();
            return;
        }else if (i == R.id.dialog_select_photo_text) {
            if (avatarDialog != null) {
                avatarDialog.dismiss();
                avatarDialog =null;
            }
            // Each photo entry closes the dialog and records its choice in pickType before the
            // storage check runs.
            pickType = 1;
                checkStoragePermission();
                return;
            }
        else if (i == R.id.dialog_select_from_album_text) {
            if (avatarDialog != null) {
                avatarDialog.dismiss();
                avatarDialog =null;
            }
            pickType = 2;
                checkStoragePermission();
                return;
            }
        else if (i == R.id.dialog_select_photo_layout) {
            if (avatarDialog != null) {
                avatarDialog.dismiss();
                avatarDialog =null;
            }
            pickType = 3;
                checkStoragePermission();
                return;
            }
        else if (i == R.id.dialog_select_photo_cancel) {
            // Cancel only closes the photo dialog and records no choice.
            if (avatarDialog != null) {
                avatarDialog.dismiss();
                avatarDialog =null;
            }
            return;
        } else return;
        // Reached only by branches that assigned intent.
        startActivity(intent);

    }

    /**
     * EasyPermissions calls this again once request 102 is granted, so the dial happens without a
     * second tap; it is the only dial on grant. The 102 here must match the request code below and
     * the case in onPermissionsDenied.
     */
    @AfterPermissionGranted(102)
    private void callHotLine(){
        // With the permission already held, it dials the cached hotLine. Callers reach this method
        // only after requestCustomerService or the handler has set hotLine to a non-empty value.
        if(EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)){
            PhoneUtils.call(getActivity(),hotLine);
        }else {
            // EasyPermissions shows the rationale string before the system prompt when needed. The
            // result comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(MineFragment.this, getResources().getString(R.string.rationale_call_phone),
                    102, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Builds a new dialog on every call, inflated with a null parent. Its three entries are wired
     * to clickListener rather than onClick, so these ids never reach the main dispatcher.
     */
    private void showServiceDialog() {

        View serviceView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_contact_service, null);
        serviceView.findViewById(R.id.online_servcie_layout).setOnClickListener(clickListener);
        serviceView.findViewById(R.id.phone_servcie_text).setOnClickListener(clickListener);
        serviceView.findViewById(R.id.cancel_servcie_text).setOnClickListener(clickListener);
        serviceDialog = new Dialog(getActivity(), R.style.CustomerDialog);
        serviceDialog.setContentView(serviceView);
        // Touching outside closes the dialog without sending any request.
        serviceDialog.setCanceledOnTouchOutside(true);
        serviceDialog.show();
    }
    /**
     * Tapping phone or online service dismisses the service dialog afterwards, and cancel only
     * dismisses it. Any other id falls into default and returns before dismiss.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_servcie_text:
                    // Phone support either fetches the hotline first or dials straight away; see
                    // requestCustomerService.
                    requestCustomerService();
                    break;
                case R.id.online_servcie_layout:
                    // Online chat registers the user id with the Udesk SDK as sdk_token before
                    // opening the chat. Logged-out users go to login instead. Both paths then fall
                    // through to the dismiss.
                    String userId = AppApplication.getUserId();
                            if(AppApplication.isValidValue(userId)){
                                Map<String,String> info = new HashMap<>();
                                info.put("sdk_token",userId);
                                UdeskSDKManager.getInstance().setUserInfo(context.getApplicationContext(),userId,info);
                                UdeskSDKManager.getInstance().entryChat(getActivity());
                            }else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                            }
                    break;
                case R.id.cancel_servcie_text:
                    break;
                default:
                    return;
            }
            // serviceDialog is the dialog built by the latest showServiceDialog call.
            serviceDialog.dismiss();

        }
    };

    /**
     * Called only for replies whose arg1 is 1. If the payload is not a UserInfoResponse, nothing
     * happens. A null inner response resets the views as if the user were logged out. Card and
     * profile values are written to PreferenceHelper before any view is touched.
     */
    private void handleUserInfo(Message msg){
        if (msg.obj instanceof UserInfoResponse){
            UserInfoResponse response = (UserInfoResponse) msg.obj;

            if (response.getResponse()!=null){
                UserInfoResponse.Response response1 = response.getResponse();

                thirdInfo = response1.getThirdInfo();

                cardInfo = response1.getCardInfo();
                // With a card, its fields are stored and is_bind becomes 1. Without one, the card
                // keys are blanked, is_bind becomes 0 and card_expiry_state becomes 0.
                if(cardInfo != null){
                    sharedPrefs.putString("card_key",cardInfo.cardCode);
                    sharedPrefs.putString("gradeId_key",cardInfo.gradeId);

                    sharedPrefs.putInt("is_bind",1);
                    sharedPrefs.putString("card_balance", cardInfo.cBalance);
                    sharedPrefs.putString("card_start_date",cardInfo.startDate);
                    sharedPrefs.putString("card_date",cardInfo.expiryDate);
                    sharedPrefs.putInt("card_expiry_state",cardInfo.expiryState);
                    sharedPrefs.putString("card_state",cardInfo.cardState);
                    sharedPrefs.putString("card_type",cardInfo.cardType);
                } else {
                    sharedPrefs.putString("card_key","");
                    sharedPrefs.putString("gradeId_key","");
                    sharedPrefs.putInt("is_bind", 0);
                    sharedPrefs.putString("card_balance", "");
                    sharedPrefs.putString("card_date","");
                    sharedPrefs.putInt("card_expiry_state",0);
                    sharedPrefs.putString("card_state","");
                    sharedPrefs.putString("card_type","");
                }
                userVo = response1.getUserVO();
                if (userVo != null) {
                    // The user name is stored only while the key still holds the default "0", so
                    // the first name stored is kept across later replies.
                    if ("0".equals(sharedPrefs.getString("user_name_key", "0"))) {
                        sharedPrefs.putString("user_name_key", userVo.getUserName().trim());
                    }
                    sharedPrefs.putString("user_sex", userVo.getSex());
                    // A null or non-numeric grade id leaves the stored grade as it was.
                    try {
                        sharedPrefs.putInt("grade_id",Integer.parseInt(userVo.getUserGradeId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sharedPrefs.putString("header_url", userVo.getUserUrl());
                }

                // Each badge is shown only for a non-zero count and capped at two digits: 5 reads
                // "5", 99 reads "99" and 100 reads "...". The four blocks below repeat this for
                // post, receive, evaluate and returns.
                if (response1.getWaitingPayCount() != 0){
                    waitingPayText.setVisibility(View.VISIBLE);
                }else waitingPayText.setVisibility(View.GONE);

                if (response1.getWaitingPayCount() > 99){
                    waitingPayText.setText("...");
                }else waitingPayText.setText("" + response1.getWaitingPayCount());


                if (response1.getWaitingPostCount() != 0){
                    waitingPostText.setVisibility(View.VISIBLE);
                }else waitingPostText.setVisibility(View.GONE);

                if (response1.getWaitingPostCount() > 99){
                    waitingPostText.setText("...");
                }else waitingPostText.setText("" + response1.getWaitingPostCount());


                if (response1.getWaitingReceivingCount() != 0){
                    waitingReceiveText.setVisibility(View.VISIBLE);
                }else waitingReceiveText.setVisibility(View.GONE);

                if (response1.getWaitingReceivingCount() > 99){
                    waitingReceiveText.setText("...");
                }else waitingReceiveText.setText("" + response1.getWaitingReceivingCount());


                if (response1.getWaitingEvaluateCount() != 0){
                    waitingEvaluateText.setVisibility(View.VISIBLE);
                }else waitingEvaluateText.setVisibility(View.GONE);

                if (response1.getWaitingEvaluateCount() > 99){
                    waitingEvaluateText.setText("...");
                }else waitingEvaluateText.setText("" + response1.getWaitingEvaluateCount());


                if (response1.getReturnsCount() != 0){
                    returnsText.setVisibility(View.VISIBLE);
                }else returnsText.setVisibility(View.GONE);

                if (response1.getReturnsCount() > 99){
                    returnsText.setText("...");
                }else returnsText.setText("" + response1.getReturnsCount());

                if (userVo!= null){
                    // Loads the avatar from the profile URL, passing the default head drawable to
                    // ImageLoader alongside it.
                    ImageLoader.loadResized(userVo.getUserUrl(),getActivity(),avatarImage,R.drawable.boy_default_head);
                    nicknameText.setText(userVo.getNickName());
                    userNameText.setText(userVo.getUserName());
                    // Grade "2" hides memberCard and fills the card validity and number when a
                    // card is present; any other grade hides openMemberCard. Neither branch sets a
                    // view back to VISIBLE.
                    if (userVo.getUserGradeId() != null && userVo.getUserGradeId().equals("2")){
                        memberCard.setVisibility(View.GONE);
                        if (cardInfo != null){
                            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                            // startDate and expiryDate are strings of seconds since the epoch.
                            // Multiplying by 1000 gives milliseconds; for example, "1700000000"
                            // becomes 1700000000000 before being formatted as yyyy.MM.dd in the
                            // default locale. A null or non-numeric value makes Long.valueOf throw
                            // here.
                            String start = format.format(new Long(Long.valueOf(cardInfo.startDate)*1000));
                            String end = format.format(new Long(Long.valueOf(cardInfo.expiryDate)*1000));
                            cardValidityText.setText(getString(R.string.card_valid_date,start,end));
                            cardNumberText.setText("No."+cardInfo.cardCode);
                        }

                    } else openMemberCard.setVisibility(View.GONE);
                }

            }else {
                resetUserInfoViews();
            }
        }
    }
    private void loadUserInfo() {
        // The handler dismisses this loading dialog on every reply, whether it succeeded or
        // failed.
        LoadingDialog.show(getActivity());
        // Posts the token; the reply comes back with what 65544 and is routed to handleUserInfo.
        HttpUtil.post(ApiUrls.USER_INFO,
                new UserInfoRequest(token),
                new HttpCallback(getActivity(), handler, UserInfoResponse.class,65544));
    }
    private void handleShareResult(Message msg) {
        if (msg==null){
            return;
        }
        // arg1 1 shows the success toast; any other value shows the already-claimed-today warning.
        if (msg.arg1 == 1){
            ToastUtils.show(context,"分享成功，优惠券已发放至您账户中。");
        }else {
            ToastUtils.showWarning(context,"今天已领不能重复领取");
        }

    }
    /**
     * On success, opens the returned URL in CustomWebActivity; a missing or empty URL does
     * nothing. On failure, a String payload is shown as the message. The cast assumes a success
     * payload is a UserHelpResponse or null.
     */
    private void handleHelpResult(Message msg) {
        int status = msg.arg1;
        Object data = msg.obj;
        if (status == 1){
            UserHelpResponse response =(UserHelpResponse) data;
            if (response!=null){
                if (response.response!= null&& !StringUtils.isEmpty(response.response.url)){
                    Intent intent = new Intent(context, CustomWebActivity.class);
                    intent.putExtra("url",response.response.url);
                    startActivity(intent);
                }
            }
        }else if (data instanceof String) {
            ToastUtils.show(context, (String) data);
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * HttpCallback deliveries run there. Every message first dismisses the loading dialog.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case 65544:
                    if (msg.arg1 == 1) {
                        handleUserInfo(msg);
                    } else {
                        // On failure the payload is expected to be the error text and is cast to
                        // String.
                        ToastUtils.show(getActivity(), (String) msg.obj);
                    }
                    // Stops the pull-to-refresh indicator after success or failure; the null check
                    // guards against replies arriving before initViews has run.
                    if (refreshLayout != null){
                        refreshLayout.setRefreshing(false);
                    }

                    break;
                case 65641:
                    LoadingDialog.dismiss();
                    handleHelpResult(msg);
                    break;
                case 65622:
                    handleShareResult(msg);
                    break;
                case 65604:
                    // A non-empty hotline number is cached and requestCustomerService runs again,
                    // which now goes straight to callHotLine. An empty number ends the flow
                    // silently.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CustomerServiceResponse){
                            CustomerServiceResponse response = (CustomerServiceResponse) msg.obj;
                            if (response!=null&&response.getResponse()!=null&&!StringUtils.isEmpty(response.getResponse().getHotLine())){
                                hotLine = response.getResponse().getHotLine();
                                requestCustomerService();
                            }
                        }

                    } else {
                        ToastUtils.show(getActivity(), (String) msg.obj);
                    }
                    break;
            }
        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * For 101, the storage hook runs only when both requested permissions come back granted in
     * this result.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                if (perms.size() == 2){
                    onStoragePermissionGranted();
                }
                break;
        }
    }

    private void onStoragePermissionGranted(){

    }
    /**
     * Only a permanent denial ("never ask again") opens a dialog that leads to the app settings;
     * an ordinary denial does nothing, so the next tap asks again. Code 101 builds the dialog with
     * the fragment, code 102 with the activity.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setTitle(R.string.title_settings_dialog)
                            .setRationale(R.string.rationale_ask_again_for_storage)
                            .setPositiveButton(R.string.ok)
                            .setNegativeButton(R.string.cancel)
                            .setRequestCode(101)
                            .build().show();
                }
                break;
            case 102:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(getActivity()).setTitle(R.string.title_settings_dialog)
                            .setRationale(R.string.rationale_ask_again_for_call_phone)
                            .setPositiveButton(R.string.ok)
                            .setNegativeButton(R.string.cancel)
                            .setRequestCode(102)
                            .build().show();
                }
                break;
        }

    }

    /**
     * Same request as loadUserInfo but without showing the loading dialog, because the refresh
     * indicator is already visible. The reply still arrives as 65544.
     */
    private void reloadUserInfo() {
        HttpUtil.post(ApiUrls.USER_INFO,
                new UserInfoRequest(token),
                new HttpCallback(getActivity(), handler, UserInfoResponse.class, 65544));
    }

    /**
     * Binds the share entries to this fragment's onClick, where the share-app, invite and
     * share-layout branches handle them. The returned dialog is kept so those branches can dismiss
     * it.
     */
    private void showShareDialog(){
        View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareView.findViewById(R.id.myloehu_share_app).setOnClickListener(this);
        shareView.findViewById(R.id.myloehu_invite).setOnClickListener(this);
        shareView.findViewById(R.id.myloehu_share_layout).setOnClickListener(this);
        shareDialog = DialogUtils.showDialog(getActivity(),shareView );

    }

    /**
     * Two steps: with no cached hotline it fetches one, and the 65604 reply re-enters this method;
     * otherwise it dials through the permission check.
     */
    private void requestCustomerService() {
        if (StringUtils.isEmpty(hotLine)){
            LoadingDialog.show(getActivity());
            HttpUtil.get(ApiUrls.CUSTOMER_SERVICE, new HttpCallback(getActivity(), handler, CustomerServiceResponse.class, 65604));
        }else {
            callHotLine();
        }


    }

    /**
     * Logged-out state: badges are hidden, the avatar and texts show their defaults, and the
     * cached profile and card are cleared so profile-dependent taps are ignored. Stored
     * preferences are left unchanged.
     */
    private void resetUserInfoViews() {
        waitingPayText.setVisibility(View.GONE);
        waitingPostText.setVisibility(View.GONE);
        waitingReceiveText.setVisibility(View.GONE);
        waitingEvaluateText.setVisibility(View.GONE);
        returnsText.setVisibility(View.GONE);
        avatarImage.setImageResource(R.drawable.boy_default_head);
        nicknameText.setText(getString(R.string.myloehu_nick_name));
        userNameText.setText(getString(R.string.myloehu_login));
        userVo = null;
        cardInfo = null;
        openMemberCard.setVisibility(View.GONE);

    }

    /**
     * Asks for the help page URL, passing 1 to UserHelpRequest. The reply arrives as 65641 and is
     * handled by handleHelpResult.
     */
    private void requestHelp() {
        LoadingDialog.show(getActivity());
        HttpUtil.post(ApiUrls.USER_HELP, new UserHelpRequest(1),
                new HttpCallback(getActivity(), handler, UserHelpResponse.class, 65641));
    }
    /**
     * Bottom dialog whose four entries all route to onClick. Three of them dismiss it and set
     * pickType; cancel only dismisses it.
     */
    private void showAvatarDialog() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_select_photo, null);
        inflate.findViewById(R.id.dialog_select_photo_text).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_select_from_album_text).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_select_photo_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_select_photo_layout).setOnClickListener(this);
        avatarDialog = DialogUtils.showBottomDialog(getActivity(), inflate);

    }
    /**
     * 跳转到订单列表（0全部，1待支付，2待发货，3待收货，4，待评价，5.退换货）
     *
     * @param orderType 订单类型
     */
    private void openOrderList(int orderType) {
        // A logged-out user gets a toast and goes to login, whatever tab was asked for.
        if(AppApplication.isValidValue(token)){
            Intent intent;
            // Index 5 opens the separate returns list, while 0 to 4 open OrderListActivity. Both
            // screens receive the index as PageSelected.
            if(orderType==5){
                intent = new Intent(context, ReturnGoodsListActivity.class);
            }else {
                intent = new Intent(context, OrderListActivity.class);
            }
            intent.putExtra("PageSelected", orderType);
            startActivity(intent);
        }else{
            ToastUtils.show(getActivity(),getString(R.string.please_login));
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The annotation makes EasyPermissions rerun this method once the 101 request is granted. The
     * 101 must match the request code below and the 101 cases in onPermissionsGranted and
     * onPermissionsDenied.
     */
    @AfterPermissionGranted(101)
    private void checkStoragePermission(){
        // Read and write storage are checked and requested together, which is why the grant case
        // expects two permissions.
        String [] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(EasyPermissions.hasPermissions(context, perms)){
           onStoragePermissionGranted();
        }else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.rationale_storage),
                    101, perms);
        }
    }
}
