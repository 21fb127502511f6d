/*
 * Shows a card header with title, balance and level icon above two pages, recharge and records, in
 * a ViewPager driven by a SlidingTabLayout. Card details arrive from outside through setCardInfo,
 * which may run before or after the views exist. The values are kept in fields and applied by
 * refreshViews, which initViews and setCardInfo both call. Reselecting a tab reloads the recharge
 * amount list.
 */
package cn.galdeza.b2c.card.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.base.pager.adapter.TabPagerAdapter;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class LenjoyCardTabFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView balanceText;
    private TextView titleText;
    private ImageView cardLevelIcon;
    private String title;
    private String balance;

    private String cardType;
    private String cardKey;
    private int cardExpiryState;
    private PreferenceHelper prefs;

    private String cardLevel;

    private CardRechargeFragment rechargeFragment;
    private CardRecordFragment recordFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // Reads the keys written by the bind fragment on success, defaulting to "" and 0 when
        // nothing was stored.
        prefs = PreferenceHelper.getInstance(getActivity());
        cardKey = prefs.getString("card_key", "");
        cardExpiryState = prefs.getInt("card_expiry_state", 0);

        rechargeFragment = new CardRechargeFragment();
        recordFragment = new CardRecordFragment();
        // title is still null at this point unless setCardInfo ran earlier.
        recordFragment.setCardNo(title, false);

        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(rechargeFragment);
        fragmentList.add(recordFragment);

        // The pages are managed by the activity's fragment manager, not this fragment's child
        // manager.
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both pages created while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initViews(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        balanceText = (TextView) view.findViewById(R.id.card_balance_text);
        titleText = (TextView) view.findViewById(R.id.card_title_text);
        cardLevelIcon = (ImageView) view.findViewById(R.id.icon_card_level);

        // This applies any info set by setCardInfo before the views existed.
        refreshViews();
    }

    /**
     * The null checks cover calls made before initViews has looked up the views. The balance is
     * written only when it is non-empty, so an empty value leaves the earlier text. Level "1" and
     * "2" each pick a drawable. Level "3" picks by cardType: "1" gives one drawable and any other
     * type gives the other. Other levels leave the icon unchanged.
     */
    private void refreshViews() {
        if (titleText != null) {
            titleText.setText(title);
        }

        if (balanceText != null && !StringUtils.isEmpty(balance)) {
            balanceText.setText(balance);
        }

        if (!StringUtils.isEmpty(cardLevel)) {
            if (cardLevel.equals("1")) {
                cardLevelIcon.setImageResource(R.drawable.member_center_gold_vip_img);
            } else if (cardLevel.equals("2")) {
                cardLevelIcon.setImageResource(R.drawable.member_center_write_gold_vip_img);
            } else if (cardLevel.equals("3")) {
                if (cardType.equals("1")) {
                    cardLevelIcon.setImageResource(R.drawable.member_center_heizuan_img);
                } else {
                    cardLevelIcon.setImageResource(R.drawable.member_center_fengzuan_img);
                }
            }
        }
    }

    @Override
    public void initListeners() {
        // Only reselection does something: tapping the current tab again reloads the recharge
        // amounts.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

            }

            @Override
            public void onTabReselect(int i) {
                if (rechargeFragment != null) {
                    rechargeFragment.refreshAmountList();
                }
            }
        });
    }

    /**
     * Ignores the whole call when title is null or empty. Otherwise it stores the values,
     * normalizing balance through ValueUtils. Views and records refresh only when needQuery is
     * true and the pager has pages; other calls just store the values for initViews to apply. For
     * example, ("X", "10", "3", "1", true) after initData shows X, sets the level-3 icon for type
     * "1", and passes X to the record page.
     */
    public void setCardInfo(String title, String balance, String cardLevel, String cardType, boolean needQuery) {
        if (title != null && title.length() > 0) {
            this.balance = ValueUtils.normalize(balance);
            this.title = title;
            this.cardLevel = cardLevel;
            this.cardType = cardType;
            if (needQuery) {
                if (pagerAdapter.getCount() > 0) {
                    refreshViews();
                    if (viewPager != null && viewPager.getAdapter() != null &&
                            viewPager.getAdapter().getCount() > 0) {
                        // The title is what the record page receives as its card number. It is
                        // passed with true here and with false in initData.
                        recordFragment.setCardNo(this.title, true);
                    }
                }
            }
        }
    }
}
