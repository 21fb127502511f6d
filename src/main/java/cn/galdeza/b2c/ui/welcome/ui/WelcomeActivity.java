/*
 * Runs the launch screen: it sizes the splash area, fetches a splash image from the server, and on
 * first launch shows a privacy dialog that must be accepted before going on. HttpUtil replies
 * arrive through HttpCallback as messages on the shared handler and are told apart by their what
 * codes. The handler also carries the delayed message that ends the splash. Both that timer and
 * accepting the dialog end in startMainActivity, which passes any advert fields from the splash
 * reply to MainActivity and closes this screen.
 */
package cn.galdeza.b2c.ui.welcome.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.userhelp.UserHelpRequest;
import cn.galdeza.b2c.struct.mylehu.userhelp.UserHelpResponse;
import cn.galdeza.b2c.struct.start.FlashImgResponse;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import cn.veltelio.MLinkAPI;
import cn.veltelio.MLinkAPIFactory;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    private CommonDialog dialog;
    /**
     * Milliseconds before MainActivity opens on later launches. This equals the splash animation's
     * 1000 ms start delay plus its 2000 ms duration, so the fade ends as the screen changes.
     */
    private final int splashDelay = 3000;
    private LinearLayout contentLayout;
    private LinearLayout splashLayout;
    private ImageView splashImage;
    /**
     * Advert image and link from the splash reply; they stay null unless a successful reply
     * carries a start-up image.
     */
    private String advImage, advUrl;

    @Override
    public void onClick(View v) {

    }

    /**
     * Created while the activity is constructed, so the handler uses the main thread's looper and
     * may touch views. 65627 and 65641 are the codes given to the two HttpCallback instances
     * below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:    //欢迎界面结束
                    startMainActivity();
                    break;
                case 65627:
                    handleFlashImage(msg);
                    break;
                case 1:

                    //判断是否从M+跳转过来，如果是，启动SDK的路由路径
                    if (getIntent().getData() != null) {
                        // The intent's data URI goes to the MLink router and this screen finishes;
                        // without data the message does nothing.
                        MLinkAPI mLinkAPI = MLinkAPIFactory.createAPI(WelcomeActivity.this);
                        mLinkAPI.router(WelcomeActivity.this, getIntent().getData());
                        WelcomeActivity.this.finish();
                    }
                    break;
                case 65641:
                    handleUserHelp(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An arg1 of 1 marks a successful reply. Its image is shown only when the reply, its response
     * and startUpImgUrl are all present, so a successful but empty reply loads nothing. A failed
     * reply loads the bg_splash drawable instead. The fade-and-zoom animation starts either way.
     */
    private void handleFlashImage(Message msg) {
        if (msg.arg1 == 1) {
            FlashImgResponse flashImgResponse = (FlashImgResponse) msg.obj;
            if (flashImgResponse != null && flashImgResponse.response != null && !StringUtils.isEmpty(flashImgResponse.response.startUpImgUrl)) {
                ImageLoader.loadCenterCropNoReset(flashImgResponse.response.startUpImgUrl, this, splashImage);
                advImage = flashImgResponse.response.advImg;
                advUrl = flashImgResponse.response.advUrl;
            }
        } else {
            ImageLoader.loadResized("", this, splashImage, R.drawable.bg_splash);
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashImage, "alpha", 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(splashImage, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(splashImage, "scaleY", 1f, 1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(1000);
        animatorSet.setDuration(2000);
        animatorSet.play(alpha).with(scaleX).with(scaleY);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * A successful reply with a non-empty url opens that page in CustomWebActivity. On failure,
     * msg.obj is toasted only if it is a String; any other failure passes silently.
     */
    private void handleUserHelp(Message msg) {
        int result = msg.arg1;
        Object obj = msg.obj;
        if (result == 1) {
            UserHelpResponse userHelpResponse = (UserHelpResponse) obj;
            if (userHelpResponse != null && userHelpResponse.response != null && !StringUtils.isEmpty(userHelpResponse.response.url)) {
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.putExtra("url", userHelpResponse.response.url);
                startActivity(intent);
            }
        } else {
            if (obj instanceof String)
                ToastUtils.showToast(WelcomeActivity.this, (String) obj);
        }
    }

    private void requestFlashImage() {
        HttpUtil.get(ApiUrls.FLASH_IMAGE_URL, new HttpCallback(WelcomeActivity.this, handler, FlashImgResponse.class, 65627));
    }

    /**
     * "first_in" defaults to true, so a fresh install sees the dialog.
     */
    private void showPrivacyDialog() {
        boolean first = PreferenceHelper.getInstance(this).getBoolean("first_in", true);
        if (first) {
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_privacy, null);
            final TextView textView = layout.findViewById(R.id.content);
            CommonDialog.CommonDialogBuilder privacyDialog = new CommonDialog.CommonDialogBuilder(this);
            privacyDialog.setShowTitle(true);
            privacyDialog.setTitle(R.string.privacy);
            privacyDialog.setCustomView(layout);
            privacyDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppApplication.getInstance().initUdesk();
                    startMainActivity();
                    // This is written after startMainActivity because finish() there only
                    // schedules teardown. The flag is still stored, and later launches skip the
                    // dialog.
                    PreferenceHelper.getInstance(WelcomeActivity.this).putBoolean("first_in", false);
                }
            });
            privacyDialog.setNegativeButton("不同意,退出app", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (WelcomeActivity.this.dialog != null && WelcomeActivity.this.dialog.isShowing()) {
                        WelcomeActivity.this.dialog.dismiss();
                        WelcomeActivity.this.dialog = null;
                    }
                    AppApplication.getInstance().exitApp();
                }
            });

            dialog = privacyDialog.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            SpannableString sp = new SpannableString(getResources().getString(R.string.privacy_content));
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    requestUserHelp(2);
                }

            };
            ClickableSpan licenseSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    requestUserHelp(3);
                }

            };
            ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.BLUE);
            // The spans cover fixed character ranges of the privacy_content string: [21,29), 8
            // characters, calls requestUserHelp(2), and [31,36) calls requestUserHelp(3). Changing
            // that string's wording means moving these offsets.
            sp.setSpan(textSpan, 21, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(textSpan, 31, 36, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(privacySpan, 21, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(licenseSpan, 31, 36, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Posts what 2, which reaches startMainActivity after 3000 ms.
            handler.sendEmptyMessageDelayed(2, splashDelay);
        }
    }

    /**
     * The reply arrives as what 65641 and is handled by handleUserHelp.
     */
    private void requestUserHelp(int code) {
        LoadingDialog.show(this);
        UserHelpRequest request = new UserHelpRequest(code);
        HttpUtil.post(ApiUrls.USER_HELP_URL, request, new HttpCallback(WelcomeActivity.this, handler, UserHelpResponse.class, 65641));
    }

    private void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.llt_content);
        splashLayout = (LinearLayout) findViewById(R.id.llt_splash);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        // The splash area takes 80% of the display height, e.g. 1600 px on a 2000 px display. The
        // same full-width params object is given to both the layout and the image.
        int height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, height
        );
        splashLayout.setLayoutParams(layoutParams);
        splashImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        initView();
        requestFlashImage();
        showPrivacyDialog();
    }

    private void startMainActivity() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        // Advert extras are added only when the splash reply supplied advImg, and adv_url goes
        // along even if it is null.
        if (!StringUtils.isEmpty(advImage)) {
            intent.putExtra("adv_img", advImage);
            intent.putExtra("adv_url", advUrl);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent() calls, such as the handler's MLink
        // branch, see the newest data URI.
        setIntent(intent);
    }
}
