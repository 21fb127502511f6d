/*
 * Shows a dialog where the user enters a coupon code and activates it through a network call.
 * onCreate sets the layout, sizes the window and wires the buttons. The confirm button checks the
 * input, shows a loading dialog and posts an ActivationRequest, whose callback reports back
 * through the handler tagged with REQUEST_TOKEN. On success the handler shows a toast, notifies
 * the OnActivatedListener and dismisses the dialog. On failure it toasts the server message, a
 * plain string, or a fixed fallback text.
 */
package cn.galdeza.b2c.feature.coupon.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ScreenUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.other.NumberLetterEditText;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.mylehu.coupon.ActivationRequest;

/**
 * 优惠券激活对话框
 */
public class CouponActivationDialog extends Dialog {

    /**
     * Must be an Activity, because the confirm handler casts it when it builds the HttpCallback.
     */
    private Context context;

    public CouponActivationDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;
    }

    // 优惠券码输入框
    private NumberLetterEditText codeInput;
    // 激活按钮
    private Button confirmButton;
    // 取消按钮
    private Button cancelButton;

    private OnActivatedListener listener;


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check runs on the untrimmed text, while the request sends the
                // trimmed text.
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtils.showToast(context, R.string.mylehu_coupon_activation_dialog_tip);
                    return;
                }
                // Shown here and hidden only in the handler, when the REQUEST_TOKEN reply arrives.
                LoadingDialog.show(context);
                HttpUtil.post(ApiUrls.ACTIVATE_COUPON,
                        new ActivationRequest(AppApplication.getUserId(), codeInput.getText().toString().trim()),
                        new HttpCallback((Activity) context, handler, CommonResponse.class, REQUEST_TOKEN));
            }
        });

    }

    /**
     * 查找所有子视图
     */
    private void findViews() {
        codeInput = (NumberLetterEditText) findViewById(R.id.coupon_activation_dialog_input);
        cancelButton = (Button) findViewById(R.id.coupon_activation_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.coupon_activation_dialog_ok);
    }

    /**
     * 配置窗口属性
     */
    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Sets the width to four fifths of the first value from ScreenUtils.getScreenSize.
        // Multiplying before dividing keeps integer precision, so 1080 gives 4320 / 5 = 864
        // pixels.
        layoutParams.width = ScreenUtils.getScreenSize(context)[0] * 4 / 5;
        dialogWindow.setAttributes(layoutParams);
    }

    public void setOnActivatedListener(OnActivatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The child views exist only after setContentView, so findViews must come after it, and
        // bindListeners after findViews.
        setContentView(R.layout.coupon_activation_dialog);
        setupWindow();
        findViews();
        bindListeners();
    }

    public interface OnActivatedListener {
        void onActivated();
    }

    /**
     * Passed to HttpCallback and checked against msg.what, so the handler acts only on replies to
     * the activation request.
     */
    private static final int REQUEST_TOKEN = 0xffff;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_TOKEN) {
                LoadingDialog.hide();
                // An arg1 of 1 means success. setOnActivatedListener must have been called by
                // then, because the listener is invoked without a null check.
                if (msg.arg1 == 1) {
                    ToastUtils.showToast(context, R.string.coupon_is_activation);
                    CouponActivationDialog.this.listener.onActivated();
                    dismiss();
                } else {
                    if (msg.obj instanceof CommonResponse) {
                        final CommonResponse errorResponse = (CommonResponse) msg.obj;
                        ToastUtils.showToast(context, errorResponse.getMsg());
                    } else if (msg.obj instanceof String) {
                        ToastUtils.showToast(context, (String) msg.obj);
                    } else {
                        ToastUtils.showToast(context, "亲，您当前的优惠券不存在哦~");
                    }
                }
            }
        }
    };

}
