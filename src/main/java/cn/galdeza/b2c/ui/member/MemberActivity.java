/*
 * Shows the member card screen from values cached in PreferenceHelper: the avatar, a validity
 * range built from the stored start and end dates, and the card number, plus a back button that
 * finishes the activity. initListeners must look up the views before initData fills them.
 */
package cn.galdeza.b2c.ui.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 会员卡
 */
public class MemberActivity extends BaseActivity {
    private ImageView backButton;
    private CustomShapeImageView avatar;
    private TextView validityText;
    private TextView cardNoText;
    private PreferenceHelper prefs;
    private String avatarUrl;
    private String cardStartDate;
    private String cardDate;
    private String cardKey;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initData() {
        prefs = PreferenceHelper.getInstance(this);

        // An empty header URL falls through to the loader with default_avatar as its placeholder.
        avatarUrl = prefs.getString("header_url", "");
        ImageLoader.loadResized(avatarUrl, this, avatar, R.drawable.default_avatar);

        cardStartDate = prefs.getString("card_start_date", "");
        cardDate = prefs.getString("card_date", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String time;
        // Only cardDate is tested, so when it is set, card_start_date must also hold a numeric
        // string or Long.valueOf throws NumberFormatException. Each value is in seconds and is
        // multiplied by 1000, so 86400 becomes 86400000 milliseconds.
        if (!StringUtils.isEmpty(cardDate)) {
            // stored dates are in seconds
            time = getString(R.string.member_valid_range,
                    simpleDateFormat.format(Long.valueOf(cardStartDate) * 1000L),
                    (simpleDateFormat.format(Long.valueOf(cardDate) * 1000L)));
        } else {
            // With no stored end date, both ends of the range show instant 0, formatted in the
            // default time zone.
            String temp = simpleDateFormat.format(0);
            time = getString(R.string.member_valid_range,temp,temp);
        }
        validityText.setText(time);

        cardKey = prefs.getString("card_key", "");
        // An empty card key leaves the layout's own text in place instead of showing a bare
        // prefix.
        if (!StringUtils.isEmpty(cardKey)) {
            cardNoText.setText("No." + cardKey);
        }
    }

    @Override
    public void initListeners() {
        backButton = (ImageView) findViewById(R.id.back_button);
        avatar = (CustomShapeImageView) findViewById(R.id.avatar);
        validityText = (TextView) findViewById(R.id.validity_text);
        cardNoText = (TextView) findViewById(R.id.card_no_text);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(this);
    }
}
