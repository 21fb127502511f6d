/*
 * Builds the member center from cached preferences. loadUserPrefs copies the stored account, card
 * and sex values into fields; setupCardView then shows either the bound-member header or the
 * non-member panel and puts three card fragments, sharing one argument Bundle, into a tabbed
 * ViewPager. The barcode button opens a dialog with a barcode of the card key and a clock that
 * timeHandler rewrites about every millisecond until the dialog is dismissed or the activity is
 * destroyed. initData needs the views from initListeners, and loadUserPrefs must run before
 * setupCardView because setupCardView reads only the fields.
 */
package cn.galdeza.b2c.ui.member;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.BarcodeUtils;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.ui.member.adapter.MemberPagerAdapter;
import cn.galdeza.b2c.ui.member.card.GoldCardFragment;
import cn.galdeza.b2c.ui.member.card.MemberCardFragment;
import cn.galdeza.b2c.ui.member.card.SilverCardFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会员卡
 */
public class MemberCenterActivity extends BaseActivity {
    private RelativeLayout backLayout2;
    private TextView titleText;
    private ImageView codeButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout memberLayout;
    private CustomShapeImageView avatarView;
    private LinearLayout nonMemberLayout;
    private ImageView cardBackground;
    private TextView statusText;

    private TextView cardTypeName;
    private LinearLayout cardInfoLayout;
    private ImageView cardTypeIcon;
    private TextView balanceText;
    private TextView validityText;

    private PreferenceHelper prefs;

    private int gradeId;
    private int bindState;
    private String headerUrl;
    private String sex;
    private String cardBalance;
    private String cardDate;
    private String cardKey;
    private int expiryState;
    private String cardState;
    private String cardType;

    private MemberPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    private void loadUserPrefs() {
        // Defaults apply when a key is absent: grade 1, unbound (0), sex "1", expiry state 0, and
        // empty strings for the remaining values.
        gradeId = prefs.getInt("grade_id", 1);
        bindState = prefs.getInt("is_bind", 0);
        headerUrl = prefs.getString("header_url",""); //头像
        sex = prefs.getString("user_sex", "1"); //性别
        cardBalance = prefs.getString("card_balance", "");
        cardDate = prefs.getString("card_date", "");
        cardKey = prefs.getString("card_key", ""); //会员编号
        expiryState = prefs.getInt("card_expiry_state", 0);
        cardState = prefs.getString("card_state", "");
        cardType = prefs.getString("card_type", "");
    }

    private void setupCardView() {
        // Only bindState 1 counts as bound; any other value, including the default 0, takes the
        // non-member branch.
        if (bindState == 1) {
            //绑定账户
            memberLayout.setVisibility(View.VISIBLE);
            nonMemberLayout.setVisibility(View.GONE);
            // The avatar loads from the stored header URL, with default_avatar as the placeholder.
            ImageLoader.loadResized(headerUrl, this, avatarView, R.drawable.default_avatar);

            cardInfoLayout.setVisibility(View.VISIBLE);
            // Types "1" and "2" pick a fixed name and icon, and "3" picks a badge by sex, where
            // only "1" gives the male one. Any other value, including an empty string, hides the
            // card info row.
            switch (cardType) {
                case "1":
                    cardTypeName.setText(getString(R.string.membership_card));
                    cardTypeIcon.setImageResource(R.drawable.member_card_light_icon);
                    break;
                case "2":
                    cardTypeName.setText(getString(R.string.gold_card));
                    cardTypeIcon.setImageResource(R.drawable.gold_member_card_light_icon);
                    break;
                case "3":
                    if ("1".equals(sex)) {
                        cardTypeName.setText(getString(R.string.male_badge));
                        cardTypeIcon.setImageResource(R.drawable.male_member_card_light_icon);
                    } else {
                        cardTypeName.setText(getString(R.string.female_badge));
                        cardTypeIcon.setImageResource(R.drawable.female_member_card_light_icon);
                    }
                    break;
                default:
                    cardInfoLayout.setVisibility(View.GONE);
                    break;
            }

            // An empty stored balance is shown as "0" rather than as an empty amount.
            if (!StringUtils.isEmpty(cardBalance)) {
                balanceText.setText(getString(R.string.card_money, cardBalance));
            } else {
                balanceText.setText(getString(R.string.card_money, "0"));
            }

            // Expiry state 0 shows the long-term text. Any other value formats card_date, a count
            // of seconds multiplied by 1000 (86400 becomes 86400000 milliseconds); a non-numeric
            // value makes Long.valueOf throw NumberFormatException.
            if (expiryState == 0) {
                validityText.setText(R.string.long_term_validity);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                String time;
                if (!StringUtils.isEmpty(cardDate)) {
                    // stored dates are in seconds
                    time = getString(R.string.valid_until_x, simpleDateFormat.format(Long.valueOf(cardDate) * 1000L));
                } else {
                    // With no stored date, this falls back to formatting instant 0.
                    time = getString(R.string.valid_until_x, simpleDateFormat.format(0));
                }
                validityText.setText(time);
            }
            // The background follows sex only: "1" gets the male image and every other value the
            // female one.
            if ("1".equals(sex)) {
                cardBackground.setImageResource(R.drawable.member_center_male_bg);
            } else {
                cardBackground.setImageResource(R.drawable.member_center_female_bg);
            }

            // For a bound user, a non-empty card state also makes the non-member panel visible
            // alongside the member layout. Codes outside "1" to "4" leave statusText as it was.
            if(!StringUtils.isEmpty(cardState)){
                nonMemberLayout.setVisibility(View.VISIBLE);
                switch (cardState) {
                    case "1":
                        statusText.setText(R.string.card_status_normal);
                        break;
                    case "2":
                        statusText.setText(R.string.card_status_inactive);
                        break;
                    case "3":
                        statusText.setText(R.string.card_status_expired);
                        break;
                    case "4":
                        statusText.setText(R.string.card_status_unbound);
                        break;
                }
            }
        } else {
            //未绑定
            memberLayout.setVisibility(View.GONE);
            nonMemberLayout.setVisibility(View.VISIBLE);
            // Unbound users see the same status mapping, with the panel already made visible
            // above.
            if(!StringUtils.isEmpty(cardState)){
                switch (cardState) {
                    case "1":
                        statusText.setText(R.string.card_status_normal);
                        break;
                    case "2":
                        statusText.setText(R.string.card_status_inactive);
                        break;
                    case "3":
                        statusText.setText(R.string.card_status_expired);
                        break;
                    case "4":
                        statusText.setText(R.string.card_status_unbound);
                        break;
                }
            }
        }

        fragments = new ArrayList<>();

        // The same Bundle instance is given to all three fragments, so they receive identical
        // arguments: card type, bind state, end date, card key, sex, card state and expiry state.
        Bundle bundle = new Bundle();
        bundle.putString("vipType", cardType);
        bundle.putInt("mIsBind", bindState);
        bundle.putString("validity", cardDate);
        bundle.putString("cardNO", cardKey);
        bundle.putString("sex", sex);
        bundle.putString("cardState", cardState);
        bundle.putInt("isExpiry", expiryState);
        BaseFragment goldCardFragment = new GoldCardFragment();
        goldCardFragment.setArguments(bundle);
        BaseFragment memberCardFragment = new MemberCardFragment();
        memberCardFragment.setArguments(bundle);
        BaseFragment silverCardFragment = new SilverCardFragment();
        silverCardFragment.setArguments(bundle);
        // Page order is gold, then member, then silver, and the tab strip takes its tabs from the
        // pager.
        fragments.add(goldCardFragment);
        fragments.add(memberCardFragment);
        fragments.add(silverCardFragment);
        pagerAdapter = new MemberPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With exactly three pages, a limit of 3 keeps every page's fragment alive once it is
        // created instead of releasing distant ones.
        viewPager.setOffscreenPageLimit(3);
    }

    private void showCardDialog(String cardNo) {
        // An empty card number shows nothing; onClick already checks this and shows a toast
        // instead.
        if (StringUtils.isEmpty(cardNo)) {
            return;
        }
        // Renders the card number as a 100 by 50 barcode bitmap.
        Bitmap bitmap = BarcodeUtils.createBarcode(getApplicationContext(), cardNo, 100, 50, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_member_card, null);
        TextView cardTitle = (TextView) view.findViewById(R.id.card_title);
        // timeText is a field because timeHandler writes to it after this method returns; each new
        // dialog replaces the view that the handler updates.
        timeText = (TextView) view.findViewById(R.id.time_text);
        ImageView bgView = (ImageView) view.findViewById(R.id.bg);
        ImageView codeView = (ImageView) view.findViewById(R.id.code_view);
        TextView cardNoText = (TextView) view.findViewById(R.id.card_no);
        codeView.setImageBitmap(bitmap);
        cardNoText.setText(cardNo);
        // Card types outside "1" to "3" keep the layout's default title and background.
        switch (cardType) {
            case "1":
                cardTitle.setText(R.string.music_platform_membership);
                bgView.setImageResource(R.drawable.member_card_bg);
                break;
            case "2":
                cardTitle.setText(R.string.music_platform_gold_card);
                bgView.setImageResource(R.drawable.gold_member_card_bg);
                break;
            case "3":
                bgView.setImageResource("1".equals(sex) ? R.drawable.male_member_card_bg : R.drawable.female_member_card_bg);
                cardTitle.setText(R.string.music_platform_badge);
                break;
        }
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setCustomView(view);
        // Dismissing the dialog cancels the pending tick, which stops the clock loop; otherwise
        // the handler would keep re-posting itself every millisecond.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timeHandler.removeMessages(1);
            }
        });
        builder.create().show();
        // Starts the loop: the first tick fires after 1 ms, and each tick schedules the next.
        timeHandler.sendEmptyMessageDelayed(1, 1);

    }


    /**
     * Epoch milliseconds of the latest tick, written by timeHandler.
     */
    long lastTime = 0;
    TextView timeText;
    /**
     * No locale is passed, so the default locale is used; the SSS field adds milliseconds to the
     * shown time.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    // refreshes the time shown in the card dialog continuously
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                lastTime = System.currentTimeMillis();
                timeText.setText(timeFormat.format(new Date(lastTime)));
                // Removing any queued tick before posting keeps at most one message 1 in the
                // queue, so a second start does not double the refresh rate.
                timeHandler.removeMessages(1);
                timeHandler.sendEmptyMessageDelayed(1, 1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.code_button) {
            // With no card key there is nothing to encode, so the user gets a toast saying the
            // code needs updating.
            if (!StringUtils.isEmpty(cardKey)) {
                showCardDialog(cardKey);
            } else {
                ToastUtils.showShortToast(this, getString(R.string.qrcode_needs_to_be_updated));
            }
        } else if (id == R.id.back_button_2) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.by_receipt_exchange_code));
        prefs = PreferenceHelper.getInstance(this);
        loadUserPrefs();
        setupCardView();

    }

    @Override
    public void initListeners() {
        backLayout2 = (RelativeLayout) findViewById(R.id.back_button_2);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        codeButton = (ImageView) findViewById(R.id.code_button);
        titleText = (TextView) findViewById(R.id.title_text);
        nonMemberLayout = (LinearLayout) findViewById(R.id.non_member_layout);
        memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        cardInfoLayout = (LinearLayout) findViewById(R.id.card_info_layout);
        avatarView = (CustomShapeImageView) findViewById(R.id.member_center_avatar);
        cardBackground = (ImageView) findViewById(R.id.card_background);
        statusText = (TextView) findViewById(R.id.status_text);
        cardTypeName = (TextView) findViewById(R.id.card_type);
        cardTypeIcon = (ImageView) findViewById(R.id.card_type_icon);
        balanceText = (TextView) findViewById(R.id.balance_text);
        validityText = (TextView) findViewById(R.id.member_center_validity);
    }

    @Override
    public void initPresenter() {
        codeButton.setOnClickListener(this);
        backLayout2.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock loop so no queued tick runs after the activity is gone.
        timeHandler.removeMessages(1);
        super.onDestroy();
    }
}
