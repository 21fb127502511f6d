/*
 * Shows a full-screen ad image for three seconds and then closes, unless the user taps first.
 * initData reads the image and target URLs from the launching intent, loads the image and starts
 * the timer. Tapping the image cancels the timer, opens the target URL in CustomWebActivity and
 * closes this screen; the close button only closes it. initListeners must run before initData,
 * because it finds the image view that initData loads into.
 */
package cn.galdeza.b2c.ui.advertisement;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.ui.web.CustomWebActivity;

public class AdvertisementActivity extends BaseActivity {

    private ImageView adImageView;

    private String imageUrl;
    private String targetUrl;

    /**
     * Runs for 3000 ms in 1000 ms steps; only the end is used, where onFinish closes the screen.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            closeAdvertisement(false);
        }
    };

    private void closeAdvertisement(boolean isClickAdvertisement) {
        finish();
    }

    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Setting the field to null after cancelling makes any later start or cancel a no-op, so
     * onDestroy after an ad tap skips a second cancel.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
                cancelCountdown();
                Intent intent = new Intent(this, CustomWebActivity.class);
                intent.putExtra("url", targetUrl);
                startActivity(intent);
                // 打开广告页后继续执行关闭当前页
            case R.id.close_screen_button:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from calling finish on a screen that is already being
        // destroyed.
        cancelCountdown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    public void initData() {
        imageUrl = getIntent().getStringExtra("adv_img");
        targetUrl = getIntent().getStringExtra("adv_url");
        ImageLoader.loadCenterCropNoReset(imageUrl, this, adImageView);
        startCountdown();
    }

    @Override
    public void initListeners() {
        adImageView = (ImageView) findViewById(R.id.img_ad);
    }

    @Override
    public void initPresenter() {
        findViewById(R.id.close_screen_button).setOnClickListener(this);
        adImageView.setOnClickListener(this);
    }
}
