/*
 * Runs a bottom-sheet checkout that loads the allowed payment methods, lets the user pick one and
 * sends the order to the matching payment channel. Server replies arrive on responseHandler, keyed
 * by the code given to each HttpCallback. Each branch either starts a payment SDK (WeChat, Alipay,
 * UnionPay, Fenretix, the bank app) or opens a follow-up dialog for a card password. Outcomes are
 * funnelled into resultHandler, where showPayResult opens the result or order-list screen and then
 * drops the activity reference. The dismiss listener and the handleDismiss and cardPayPending
 * flags decide whether closing a dialog also posts a failure message.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.alipay.AlipayResult;
import cn.galdeza.b2c.common.utils.DecimalUtils;
import cn.galdeza.b2c.common.utils.EncryptUtils;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.JsonUtil;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.PasswordEncryptor;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.other.ClearEditText;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.d.cart.PayTypeAdapter;
import cn.galdeza.b2c.struct.card.CardListRequest;
import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.struct.card.CardPublicPwdRequest;
import cn.galdeza.b2c.struct.card.CardPublicPwdResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoRequest;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.struct.pay.AlipayReponse;
import cn.galdeza.b2c.struct.pay.BankABCReponse;
import cn.galdeza.b2c.struct.pay.BasePayRequest;
import cn.galdeza.b2c.struct.pay.FenretixPayRequest;
import cn.galdeza.b2c.struct.pay.LenjoyCardPayRequest;
import cn.galdeza.b2c.struct.pay.LenjoyCardPayResponse;
import cn.galdeza.b2c.struct.pay.PayTypeRequest;
import cn.galdeza.b2c.struct.pay.PayTypeResponse;
import cn.galdeza.b2c.struct.pay.QQPayResponse;
import cn.galdeza.b2c.struct.pay.ShortcutPayResponse;
import cn.galdeza.b2c.struct.pay.UnionPayResponse;
import cn.galdeza.b2c.struct.pay.WXPayResponse;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import cn.galdeza.b2c.ui.shoppingcard.AccountSafetyActivity;
import cn.galdeza.b2c.ui.userinfo.ui.ChangePayPwdActivity;
import cn.galdeza.b2c.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fenretix.sdk.FenretixSdk;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import sdk.abc.bank.BankAbcSdk;
import sdk.qq.open.wallet.api.PayAuthChecker;
import sdk.qq.open.wallet.api.PayAuthFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Not a Dialog itself: it owns the Activity and several Dialog instances. Its Handlers are built
 * with the no-argument constructor, which binds them to the Looper of the constructing thread, so
 * instances must be created on a thread that has one, normally the main thread.
 */
public class PayDialog {
	private Activity activity;
	private View rootView;

	private RecyclerView payTypeList;
	private TextView amountView;
	private TextView taxView;
	private TextView payButton;

	private PayTypeAdapter payTypeAdapter;

	private ArrayList<PayTypeResponse.PayType> payTypes;
	private PayTypeResponse.PayType selectedPayType;

	/**
	 * A value of 1 hides the tax line in initContent; the default is 0.
	 */
	private int source = 0;
	private CommonDialog messageDialog;

	private Dialog payDialog;
	private Dialog passwordDialog;
	
	/**
	 * Cleared just before the code itself dismisses passwordDialog after a successful card
	 * payment, so dismissListener skips the failure message for that one dismissal. It is reset to
	 * true on every password-dialog dismissal.
	 */
	private boolean handleDismiss = true;

	private String orderCode;
	private int orderType;
	/**
	 * Defaults to 1 in readArguments. A value of 1 selects the "pay_type" preference key and
	 * isCross "1"; any other value selects "overseas_pay_type" and isCross "2".
	 */
	private int goodsSource;
	private double totalPrice;
	private double totalTax;

	private PayAuthChecker payAuthChecker;
	private IWXAPI wxApi;
	/**
	 * While true, dismissing payDialog posts failure code 10008. initContent sets it so that
	 * closing the sheet without paying reports failure. The pay button clears it before submitting
	 * and sets it again only for QQ wallet order payment.
	 */
	private boolean cardPayPending;

	private String memberCardCode;
	private ClearEditText passwordInput;
	/**
	 * Shared by both password flows. It is written just before buildPayRequest reads it for type 4
	 * (member card) and type 8 (pick cards).
	 */
	private String encryptedPassword;

    /* 选购券 */
	public PickCardDialog pickCardDialog = null;
	private Dialog keypadDialog;
	/**
	 * Card ids chosen in PickCardDialog, rebuilt on each confirm and passed back through
	 * setSelected so the next PickCardDialog preselects them.
	 */
	private ArrayList<Integer> pickCardIds;
	private ArrayList<CardListResponse.PickCard> pickCards;
	/**
	 * Holds the six digit cells of the keypad dialog; pwdLength counts the filled cells, from 0 to
	 * 6.
	 */
	private ArrayList<TextView> pwdDigitViews = new ArrayList<>();
	private int pwdLength = 0;

	/**
	 * Receives final outcomes, including from the Alipay worker thread and the Fenretix SDK. Codes
	 * 10001, 10002 and 10008 mean failure, 0 means success and 10009 carries an Alipay result map.
	 * Because showPayResult nulls activity, the guard below makes every message after the first
	 * result return early.
	 */
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
			switch (msg.what) {
			case 10001:
			case 10002:
			case 10008:
				showPayResult(false);
				break;
			case 0:
				showPayResult(true);
				break;
			case 10009: {
				@SuppressWarnings("unchecked")
				AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only result status "9000" counts as success; any other status, including null,
				// is treated as a failed payment.
				if (TextUtils.equals(resultStatus, "9000")) {
					showPayResult(true);
				} else {
					showPayResult(false);
				}
			}
			break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Dispatches HTTP replies by the what code given to each HttpCallback. The branches treat arg1
	 * == 1 as success with the parsed response in obj; otherwise obj is shown as an error string.
	 */
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 65576:
				if (msg.arg1 == 1) {
					PayTypeResponse response = (PayTypeResponse) msg.obj;
					if (response != null && response.response != null && response.response.size() > 0) {
						payTypes = response.response;
						// Preselects the first returned type so the pay button works without a
						// tap.
						selectedPayType = null != payTypes ? payTypes.get(0) : null;
						payTypeAdapter.setPayTypes(payTypes);
						savePayTypes(response);
					} else {
					    // With an empty list the cached value is overwritten with "0" and the
					    // sheet closes. Because initContent set cardPayPending, that dismissal
					    // also posts failure 10008.
					    clearSavedPayType();
                        payDialog.dismiss();
                    }
				} else {
					payDialog.dismiss();
				}
				break;
			case 65543:
				if (msg.arg1 == 1) {
					WXPayResponse wxPayResponse = (WXPayResponse) msg.obj;
					if (null == wxPayResponse || null == wxPayResponse.response) {
						resultHandler.sendEmptyMessage(10008);
						break;
					}
					// Two install checks run in turn: a package lookup, then the WeChat SDK's own
					// check. If either fails, the payment is reported as failed.
					if(!PackageUtils.isInstalled(activity, "com.tencent.mm")){
						resultHandler.sendEmptyMessage(10008);
                        ToastUtils.showToast(activity, R.string.string_uninstall_wechat);
						break;
					}
					wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID_PLACEHOLDER");
					if (!wxApi.isWXAppInstalled()) {
						resultHandler.sendEmptyMessage(10008);
                        ToastUtils.showToast(activity, R.string.string_uninstall_wechat);
						break;
					}
					wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
					// Compares the installed WeChat client's API level with the SDK's minimum
					// level for payment.
					boolean supported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
					if (supported) {
						PayReq request = new PayReq();
						request.appId = wxPayResponse.response.appid;
						request.partnerId = wxPayResponse.response.partnerid;
						request.prepayId = wxPayResponse.response.prepayid;
						request.packageValue = "Sign=WXPay";
						request.nonceStr = wxPayResponse.response.noncestr;
						request.timeStamp = wxPayResponse.response.timestamp;
						request.sign = wxPayResponse.response.sign;
						wxApi.sendReq(request);

						// No message is posted to resultHandler here. The order details are handed
						// to WXPayEntryActivity, which receives the WeChat callback.
						WXPayEntryActivity.setPayInfo(orderType, activity, orderCode, totalPrice);
					} else {
						resultHandler.sendEmptyMessage(10008);
						ToastUtils.showTextToast(activity, "您的微信没有支付功能，请安装最新版");
					}
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
			case 65594:
				if (msg.arg1 == 1) {
					AlipayReponse alipayReponse = (AlipayReponse) msg.obj;
					if (alipayReponse != null && alipayReponse.response != null && !alipayReponse.response.isEmpty()) {
						startAliPay(alipayReponse.response);
					} else {
						resultHandler.sendEmptyMessage(10008);
                        ToastUtils.showToast(activity, R.string.string_payment_failed);
					}
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
			case 65544:
				// Hides the spinner that checkCardBinding showed before requesting user info.
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					handleUserInfo(msg);
				} else {
					resultHandler.sendEmptyMessage(10008);
                    ToastUtils.showToast(activity, R.string.string_get_card_info_failure_try_again);
				}
				break;
			case 65602:
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					if (passwordDialog != null) {
					    // Clearing handleDismiss first stops dismissListener from posting failure
					    // for this dismissal before success is shown.
					    handleDismiss = false;
						passwordDialog.dismiss();
						passwordDialog = null;
					}
					showPayResult(true);
				} else {
					// Dismissing the error dialog posts failure 10008 through dismissListener,
					// provided showErrorDialog actually shows it.
					showErrorDialog((String) msg.obj);
				}
				break;
			case 65613:
				if (msg.arg1 == 1) {
					QQPayResponse qqResp = (QQPayResponse) msg.obj;
					// A null body returns without posting any result message.
					if (qqResp == null) return;
					// Stores the order details so the QQ wallet callback activity can show the result.
					QQWalletCallbackActivity.setPayInfo(orderType, activity, orderCode, totalPrice);
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
			case 65631:
				if (msg.arg1 == 1) {
					UnionPayResponse response = (UnionPayResponse) msg.obj;
					if (response != null && response.response != null && !StringUtils.isEmpty(response.response.tn)) {
						UPPayAssistEx.startPay(activity, null, null, response.response.tn, "00");
					} else {
						resultHandler.sendEmptyMessage(10008);
                        ToastUtils.showTextToast(activity, activity.getString(R.string.string_payment_failed));
					}
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
			case 65554:
				if (msg.arg1 == 1) {
					ShortcutPayResponse response = (ShortcutPayResponse) msg.obj;
					// Only a REDIRECT status starts the Fenretix SDK. The SDK is given
					// resultHandler, so its outcome arrives there as one of the codes handled
					// above.
					if (response.response != null && response.response.status.equals("REDIRECT")) {
						FenretixSdk fenretixSdk = FenretixSdk.newInstance(activity);
						fenretixSdk.setHandler(resultHandler);
						fenretixSdk.startPay(JSON.toJSONString(response.response), ApiUrls.FENRETIX_PAY_URL);
					} else {
						resultHandler.sendEmptyMessage(10008);
					}
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
			case 65623:
				if (msg.arg1 == 1) {
					BankABCReponse bankABCReponse = (BankABCReponse) msg.obj;
					if (bankABCReponse != null && bankABCReponse.response != null) {
						if (BankAbcSdk.isInstalled(activity)) {
                            // The order details are stored before launching the bank app, whose
                            // result returns through BankABCCallBackActivity.
                            BankABCCallBackActivity.setPaymentInfo(orderType, activity, orderCode, totalPrice);
							BankAbcSdk.startBankAbc(activity, "cn.galdeza.b2c", "BankABCCallBackActivity", "pay", bankABCReponse.response.token);
						} else {
							resultHandler.sendEmptyMessage(10008);
							ToastUtils.showTextToast(activity, "没安装农行掌银，或已安装农行掌银版本不支持");
						}
					} else {
						resultHandler.sendEmptyMessage(10008);
                        ToastUtils.showToast(activity, R.string.string_payment_failed);
					}
				} else {
					resultHandler.sendEmptyMessage(10008);
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
   			case 65655:
				// Card-list reply for pay type 8, which opens PickCardDialog.
				handlePickCards(msg);
   				break;
   			case 65639:
   				// Public-key reply that lets the entered keypad password be encrypted and
   				// submitted.
   				handleCardPublicKey(msg);
   				break;
   			// Pick-card payment reply.
   			case 65654:
				LoadingDialog.dismiss();
				if (msg.arg1 == 1) {
					if (null != keypadDialog) {
                        keypadDialog.dismiss();
                        keypadDialog = null;
					}
					showPayResult(true);
				} else {
					// On failure the keypad stays open with all six cells filled. Since pwdLength
					// is 6, appendDigit ignores further taps until a digit is deleted.
					ToastUtils.showTextToast(activity, (String) msg.obj);
				}
				break;
   			default:
				// Any other code only hides the spinner.
				LoadingDialog.dismiss();
				break;
   		}
   	}
   	};

	private PayTypeAdapter.OnPayTypeSelectListener payTypeListener = new PayTypeAdapter.OnPayTypeSelectListener() {
		@Override
		public void onPayTypeSelected(int selectedIndex) {
			// The adapter reports a position, which indexes into the list most recently set on it.
			selectedPayType = payTypes.get(selectedIndex);
		}
	};

	private View.OnClickListener mainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.alert_password_confirm:
			case R.id.alert_password_ok:
				// Debounces repeated taps so only one card payment is posted.
				if(PackageUtils.isFastDoubleClick()) return;
				submitCardPassword();
				break;
			case R.id.alert_password_change:
				Intent intent = new Intent(activity, ChangePayPwdActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.alert_password_cancel:
			case R.id.alert_password_cl:
				if (passwordDialog != null) {
					passwordDialog.dismiss();
				}
				break;
				case R.id.mine_cshop_pay_btn: // 去结算
					if(PackageUtils.isFastDoubleClick()) return;
					if (null == selectedPayType) return;
					// Clearing the flag before submitPay and dismissing afterwards keeps
					// dismissListener from reporting failure for a sheet closed by paying. For QQ
					// wallet order payment (orderType 1, type 5) the sheet stays open and the flag
					// is re-armed.
					cardPayPending = false;
					submitPay();
					if(orderType == 1 && selectedPayType.id == 5){
						//订单支付且为QQ钱包支付时不关闭弹窗
						cardPayPending = true;
					} else {
						payDialog.dismiss();
						payDialog = null;
					}
					break;
			default:
				break;
			}
		}
	};

	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface arg0) {
            // messageDialog dismissal always posts failure. passwordDialog dismissal posts failure
            // unless handleDismiss was cleared. Any other dialog, in practice payDialog, posts
            // failure only while cardPayPending is set.
            if (messageDialog == arg0) {
			    resultHandler.sendEmptyMessage(10008);
            } else if (passwordDialog == arg0) {
                if (handleDismiss) {
			        resultHandler.sendEmptyMessage(10008);
                }
                handleDismiss = true;
            } else if (cardPayPending) {
			    resultHandler.sendEmptyMessage(10008);
            }
		}
	};

	/**
	 * With null arguments only the layout is inflated: no views are bound and no dialog is shown.
	 * Otherwise readArguments must run before initContent, which formats totalPrice and reads
	 * source, and bindViews must run before initContent, which uses the bound views. The sheet is
	 * shown before pay types are requested, and the adapter starts with a null list.
	 */
	public PayDialog(Activity activity, Bundle arguments) {
		this.activity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_mine_cshop_pay, null);
		if (null == arguments)
		    return;

		readArguments(arguments);
		bindViews(rootView);
		initContent();
		showPayDialog();
		loadPayTypes();
	}

	/**
	 * Shows the sheet at the bottom, full width. Outside touches are ignored, but the back key
	 * still cancels, and that dismissal runs dismissListener.
	 */
	private void showPayDialog() {
		payDialog = new Dialog(activity, R.style.Dialog);
		payDialog.setContentView(rootView);
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setCancelable(true);
		payDialog.setOnDismissListener(dismissListener);
		Window window = payDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		payDialog.show();
	}

	private void readArguments(Bundle arguments) {
		if (null == arguments) return;
		// A missing TYPE reads as 0. Prices default to 0.0, goodsSource to 1 and source to 0.
		orderType = arguments.getInt("TYPE");
        orderCode = arguments.getString("orderCode");
		totalPrice = arguments.getDouble("totalPrice", 0.0d);
		totalTax = arguments.getDouble("totalTax", 0.0d);
		goodsSource = arguments.getInt("goodsSource", 1);
		source = arguments.getInt("source", 0);
	}

	private void initContent() {
        // Armed so that closing the sheet before paying reports failure.
        cardPayPending = true;
		payTypeAdapter = new PayTypeAdapter(activity, payTypes);
		payTypeAdapter.setOnPayTypeSelectListener(payTypeListener);
		payTypeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		payTypeList.setAdapter(payTypeAdapter);

		// Two decimals, for example a totalPrice of 12.5 shows as ¥12.50.
		String price = String.format("%.2f", totalPrice);
        amountView.setText("¥" + price);

        String taxPrice = String.format("%.2f", totalTax);
        String strTax = activity.getResources().getString(R.string.this_goods_is_real_person_authentication, taxPrice);
        taxView.setText(strTax);
        if (source == 1) {
            taxView.setVisibility(View.GONE);
        }
	}

	private void loadPayTypes() {
		requestPayTypes();
	}

	private void bindViews(View rootView) {
		payTypeList = (RecyclerView) rootView.findViewById(R.id.mine_cshop_payment_rcl);
		amountView = (TextView) rootView.findViewById(R.id.mine_cshop_price_tv);
		taxView = (TextView) rootView.findViewById(R.id.mine_cshop_tax_order_tv);
		payButton = (TextView) rootView.findViewById(R.id.mine_cshop_pay_btn);
		payButton.setOnClickListener(mainClickListener);
	}

	/**
	 * Creates the QQ wallet checker. If QQ is missing or does not support "pay", it shows a toast,
	 * posts failure 10008 and returns false, and submitPay then stops.
	 */
	private boolean checkPayAuthorization() {
		payAuthChecker = PayAuthFactory.create(activity, "QQ_APP_ID_PLACEHOLDER");
		if (!payAuthChecker.isAppInstalled()) {
            ToastUtils.showLongToast(activity, R.string.string_uninstall_qq);
		} else if (!payAuthChecker.isSupported("pay")) {
            ToastUtils.showLongToast(activity, R.string.string_qq_not_support_pay);
		} else {
			return true;
		}
		Message message = resultHandler.obtainMessage(10008);
		resultHandler.sendMessage(message);
		return false;
	}

	/**
	 * A cached "card_key" skips the network call and goes straight to the password dialog.
	 * Otherwise user info is fetched under code 65544, and handleUserInfo caches the card code
	 * before opening the dialog. A user who is not logged in only gets a toast, and no failure
	 * message is posted.
	 */
	private void checkCardBinding() {
		String userId = AppApplication.getUserId();
		if (!AppApplication.isValidValue(userId)) {
            ToastUtils.showToast(activity, R.string.text_pls_login);
			return;
		}
		PreferenceHelper helper = PreferenceHelper.getInstance(activity);
		if (StringUtils.isEmpty(helper.getString("card_key", ""))) {
			LoadingDialog.show(activity);
			HttpUtil.post(ApiUrls.USER_INFO_URL, new UserInfoRequest(userId), new HttpCallback(activity, responseHandler,
					UserInfoResponse.class, 65544));
		} else {
			showPasswordDialog();
		}
	}

	private void savePayTypes(PayTypeResponse payTypeResponse) {
	    if (null == payTypeResponse)
	        return;

		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(activity);
		// The whole response is stored as JSON under a key chosen by goodsSource.
		preferenceHelper.putString(goodsSource == 1 ? "pay_type" : "overseas_pay_type", JsonUtil.toJsonString(payTypeResponse));
	}

	/**
	 * orderType 4 and 6 send payway "1", and 6 also sends payOrderType 2; all other order types
	 * leave payway null.
	 */
	private void requestPayTypes() {
		PayTypeRequest request = new PayTypeRequest();
		request.paymethod = goodsSource;
		if (4 == orderType) {
		    request.payway = "1";
		} else if (6 == orderType) {
		    request.payway = "1";
		    request.payOrderType = 2;
		} else {
		    request.payway = null;
		}
		HttpUtil.post(ApiUrls.PAY_TYPE_URL, request, new HttpCallback(activity, responseHandler, PayTypeResponse.class,
				65576));
	}

	/**
	 * A non-empty card list opens PickCardDialog with the total as its amount and the previously
	 * chosen ids preselected. An empty list or a failed reply only shows a toast.
	 */
	private void handlePickCards(Message msg) {
		if (msg.arg1 == 1) {
			CardListResponse response = (CardListResponse)msg.obj;
			if(response != null && response.response.pickCardVOs != null && response.response.pickCardVOs.size() > 0){
				pickCards = response.response.pickCardVOs;
                pickCardDialog = new PickCardDialog(activity, pickCards);
                pickCardDialog.setAmount(DecimalUtils.subtract2(totalPrice, 0D));
                pickCardDialog.setSelected(pickCardIds);
                pickCardDialog.setListener(pickCardCallback);
                pickCardDialog.show();
            } else {
				Toast.makeText(activity, "您没有可用的环球E卡", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * selected holds positions in pickCards, which are turned into card ids. For example, [0, 2]
	 * yields the ids of the first and third card. The keypad opens only when at least one card is
	 * chosen and no keypad is already showing; an empty selection just empties pickCardIds.
	 */
	private PickCardDialog.CardsConfirmListener pickCardCallback = new PickCardDialog.CardsConfirmListener() {
        @Override
        public void onConfirm(ArrayList<Integer> selected) {
		    int index;
		    if (null == pickCardIds) {
                pickCardIds = new ArrayList<>();
            } else {
                pickCardIds.clear();
            }
            for (int i: selected) {
                index = i;
                pickCardIds.add((int)pickCards.get(index).id);
            }
            if (pickCardIds != null && pickCardIds.size() > 0){
                if (null != keypadDialog && keypadDialog.isShowing())
                    return;
                // Drops the cells of any earlier keypad so indexes 0 to 5 refer to this layout.
                pwdDigitViews.clear();
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_secure_keypad, null);
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd1));
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd2));
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd3));
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd4));
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd5));
                pwdDigitViews.add((TextView)view.findViewById(R.id.safe_key_pwd6));

                view.findViewById(R.id.pay_pick_card).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.pay_cancel).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_0).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_1).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_2).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_3).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_4).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_5).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_6).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_7).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_8).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_9).setOnClickListener(pwdKeyClickListener);

                view.findViewById(R.id.forget_password).setOnClickListener(pwdKeyClickListener);
                view.findViewById(R.id.key_del).setOnClickListener(pwdKeyClickListener);

                keypadDialog = DialogUtils.showBottomDialog(activity, view);
                // Resetting the cells and the count on every dismissal makes the next keypad start
                // empty.
                keypadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pwdDigitViews.clear();
                        pwdLength = 0;
                        keypadDialog = null;
                    }
                });
            }
        }
    };

	private View.OnClickListener pwdKeyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.forget_password:
				if (null != keypadDialog && keypadDialog.isShowing()) {
					keypadDialog.dismiss();
					keypadDialog = null;
				}
				// A forgotten password discards the chosen cards before the account safety screen
				// opens with pwd_type 1.
				clearPickCardIds();
				Intent intent = new Intent(activity, AccountSafetyActivity.class);
				intent.putExtra("pwd_type", 1);
				activity.startActivity(intent);
				break;
			case R.id.pay_pick_card:
			case R.id.pay_cancel:
				// Cancel and the pick-card button both just close the keypad; its dismiss listener
				// clears the entered digits.
				keypadDialog.dismiss();
				break;
			case R.id.key_0:
				appendDigit("0");
				break;
			case R.id.key_1:
				appendDigit("1");
				break;
			case R.id.key_2:
				appendDigit("2");
				break;
			case R.id.key_3:
				appendDigit("3");
				break;
			case R.id.key_4:
				appendDigit("4");
				break;
			case R.id.key_5:
				appendDigit("5");
				break;
			case R.id.key_6:
				appendDigit("6");
				break;
			case R.id.key_7:
				appendDigit("7");
				break;
			case R.id.key_8:
				appendDigit("8");
				break;
			case R.id.key_9:
				appendDigit("9");
				break;
			case R.id.key_del:
				deleteLastDigit();
				break;
			}
		}
	};

	/**
	 * Joins the six cells into the password and encrypts it with the server's public key. The flow
	 * is entered through pay type 8, so buildPayRequest builds the type-8 request carrying
	 * pickCardIds and encryptedPassword. A missing key or a failed reply hides the spinner and
	 * leaves the keypad open.
	 */
	private void handleCardPublicKey(Message msg) {
		if (msg.arg1 == 1) {
			CardPublicPwdResponse response = (CardPublicPwdResponse) msg.obj;
			if (response == null || response.response == null || StringUtils.isEmpty(response.response.publicKey)){
				ToastUtils.showToast(activity, R.string.string_get_key_failed_please_again);
				LoadingDialog.dismiss();
				return;
			}

			String cardPwd = pwdDigitViews.get(0).getText().toString() + pwdDigitViews.get(1).getText().toString()
					+ pwdDigitViews.get(2).getText().toString() + pwdDigitViews.get(3).getText().toString()
					+ pwdDigitViews.get(4).getText().toString() + pwdDigitViews.get(5).getText().toString();

			encryptedPassword = PasswordEncryptor.encrypt(response.response.publicKey, cardPwd);
			if(pickCardIds != null && pickCardIds.size() > 0){
				HttpUtil.post(ApiUrls.PICK_CARD_PAY_URL, buildPayRequest(selectedPayType.id), new HttpCallback(activity, responseHandler, CardPublicPwdResponse.class, 65654));
			}
		} else {
			LoadingDialog.dismiss();
			Object obj = msg.obj;
			if (obj instanceof String) {
				ToastUtils.showTextToast(activity, (String)msg.obj);
			}
		}
	}

	/**
	 * Decrements before clearing. For example, with 3 digits filled it clears index 2 and leaves
	 * pwdLength at 2.
	 */
	private void deleteLastDigit() {
		if (pwdLength <= 0) return;
		pwdDigitViews.get(--pwdLength).setText("");
	}

	/**
	 * A sixth digit sends the public-key request, and handleCardPublicKey then submits the
	 * payment. Taps after all six cells are filled are ignored.
	 */
	private void appendDigit(String value) {
	    if (pwdLength >= pwdDigitViews.size()) return;
	    ++pwdLength;
		pwdDigitViews.get(pwdLength - 1).setText(value);
		// For example, with 5 digits filled a tap writes index 5, pwdLength becomes 6 and the key
		// request is sent under code 65639.
		if (pwdLength >= 6) {
			LoadingDialog.show(activity);
			HttpUtil.post(ApiUrls.CARD_PUBLIC_KEY_URL, new CardPublicPwdRequest(AppApplication.getUserId(), 2), new HttpCallback(activity, responseHandler,
					CardPublicPwdResponse.class, 65639));
		}
	}

	/**
	 * Writes "0" under the same goods-source key instead of removing the entry.
	 */
	private void clearSavedPayType() {
	    PreferenceHelper.getInstance(activity)
	                    .putString(goodsSource == 1 ? "pay_type" : "overseas_pay_type", "0");
    }

	private void clearPickCardIds(){
        if(pickCardIds != null){
            pickCardIds.clear();
        }
    }

	/**
	 * A reply that is not a UserInfoResponse, or one without a card code, posts failure 10008 with
	 * a toast. Otherwise the card code and grade id are cached for later card payments, and the
	 * password dialog opens.
	 */
	private void handleUserInfo(Message msg) {
		if (msg == null || !(msg.obj instanceof UserInfoResponse)) {
			Message message = resultHandler.obtainMessage(10008);
			resultHandler.sendMessage(message);
			ToastUtils.showToast(activity, R.string.string_get_card_info_failure_try_again);
			return;
		}

		UserInfoResponse response = (UserInfoResponse) msg.obj;
		UserInfoResponse.CardInfo cardInfo = response.getResponse().getCardInfo();
		if (null == cardInfo || StringUtils.isEmpty(cardInfo.cardCode)) {
			Message message = resultHandler.obtainMessage(10008);
			resultHandler.sendMessage(message);
			ToastUtils.showToast(activity, R.string.string_get_card_info_failure_try_again);
		} else {
			PreferenceHelper helper = PreferenceHelper.getInstance(activity);
			helper.putString("card_key", cardInfo.cardCode);
			helper.putString("gradeId_key", cardInfo.gradeId);
			showPasswordDialog();
		}
	}

	/**
	 * Every button, including the background layout, is routed to mainClickListener. The dialog
	 * keeps the default back-key cancel, so dismissal posts failure unless handleDismiss was
	 * cleared first.
	 */
	private void showPasswordDialog() {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_mine_cshop_confirm_password, null);
		RelativeLayout clLayout = (RelativeLayout) rootView.findViewById(R.id.alert_password_cl);
		clLayout.setOnClickListener(mainClickListener);

		TextView priceView = (TextView) rootView.findViewById(R.id.alert_password_price_tv);
		priceView.setText("¥" + String.format("%.2f", totalPrice));
		passwordInput = (ClearEditText) rootView.findViewById(R.id.alert_password_et);

		TextView cancelBtn = (TextView) rootView.findViewById(R.id.alert_password_cancel);
		TextView okBtn = (TextView) rootView.findViewById(R.id.alert_password_ok);
		cancelBtn.setOnClickListener(mainClickListener);
		okBtn.setOnClickListener(mainClickListener);
		LinearLayout changeBtn = (LinearLayout) rootView.findViewById(R.id.alert_password_change);
		changeBtn.setOnClickListener(mainClickListener);

		// The dialog is created inline rather than through a builder.
		passwordDialog = new Dialog(activity, R.style.MaterialLoadingDialog);
		passwordDialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.setOnDismissListener(dismissListener);
		passwordDialog.show();
	}

	private void showErrorDialog(String errorMessage) {
		// When nothing is shown, dismissListener never runs for this error, so no failure message
		// reaches resultHandler from this path.
		if (null == errorMessage || errorMessage.isEmpty() || null == activity || activity.isFinishing() || activity.isDestroyed())
		    return;

		messageDialog = new CommonDialog.CommonDialogBuilder(activity).setMessage(errorMessage).setCancelable(true).create();
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setOnDismissListener(dismissListener);
		messageDialog.show();
	}

	/**
	 * PayTask.payV2 blocks until the user finishes, so it runs on a new thread. Its result map is
	 * posted as code 10009, which resultHandler handles on its own thread.
	 */
	private void startAliPay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(payInfo, true);
				Message msg = resultHandler.obtainMessage(10009, result);
				resultHandler.sendMessage(msg);
			}
		};

		new Thread(payRunnable).start();
	}

	/**
	 * Checks that a password was typed, then that there is an order code, then that a cached card
	 * code exists, and stops with a toast at the first one missing. memberCardCode and
	 * encryptedPassword are assigned before buildPayRequest(4) reads them.
	 */
	private void submitCardPassword() {
		if (null == passwordInput.getText() || null == passwordInput.getText().toString() || passwordInput.getText().toString().isEmpty()) {
            ToastUtils.showToast(activity, R.string.string_pls_enter_password);
			return;
		}
		if (null == orderCode || orderCode.isEmpty()) {
            ToastUtils.showToast(activity, R.string.string_error_id_try_again);
			return;
		}
		PreferenceHelper helper = PreferenceHelper.getInstance(activity);
		memberCardCode = helper.getString("card_key", "");
		if (StringUtils.isEmpty(memberCardCode)) {
            ToastUtils.showToast(activity, R.string.string_get_card_info_failure_try_again);
			return;
		}
		LoadingDialog.show(activity);
		String origPassword = passwordInput.getText().toString();
		encryptedPassword = EncryptUtils.encrypt(origPassword);
		HttpUtil.post(ApiUrls.PAY_URL, buildPayRequest(4), new HttpCallback(activity, responseHandler, LenjoyCardPayResponse.class, 65602));
	}

	/**
	 * The parameter is a pay type id and hides the orderType field of the same name. Types 1 and 5
	 * build a plain request, 2 and 3 build a Fenretix request with isCross from goodsSource, and 4
	 * builds a member-card request. Type 8 sets orderCode rather than orderNo and returns before
	 * userId is added. Any other id returns null. For example, goodsSource 2 with type 3 gives
	 * isCross "2".
	 */
	private BasePayRequest buildPayRequest(int orderType) {
		BasePayRequest request = null;
		if (1 == orderType) {
			request = new BasePayRequest();
			request.orderNo = orderCode;
			request.orderType = orderType;
		} else if (2 == orderType) {
			FenretixPayRequest shortcutPayRequest = new FenretixPayRequest();
			if(goodsSource != 1){
				shortcutPayRequest.isCross = "2";
			}else{
				shortcutPayRequest.isCross = "1";
			}
			shortcutPayRequest.orderType = orderType;
			shortcutPayRequest.orderNo = orderCode;
			shortcutPayRequest.userId = AppApplication.getUserId();
			return shortcutPayRequest;
		} else if (3 == orderType) {
			FenretixPayRequest shortcutRenewRequest = new FenretixPayRequest();
			if(goodsSource != 1){
				shortcutRenewRequest.isCross = "2";
			}else{
				shortcutRenewRequest.isCross = "1";
			}
			shortcutRenewRequest.orderType = orderType;
			shortcutRenewRequest.orderNo = orderCode;
			shortcutRenewRequest.userId = AppApplication.getUserId();
			return shortcutRenewRequest;
		} else if (4 == orderType) {
			LenjoyCardPayRequest cardPayRequest = new LenjoyCardPayRequest();
			cardPayRequest.orderType = orderType;
			cardPayRequest.payType = "4";
			cardPayRequest.orderNo = orderCode;
			cardPayRequest.password = encryptedPassword;
			cardPayRequest.memberCard = memberCardCode;
			request = cardPayRequest;
		} else if (5 == orderType) {
			request = new BasePayRequest();
			request.orderType = orderType;
			request.orderNo = orderCode;
		}else if(8 == orderType ){
			request = new BasePayRequest();
			request.orderCode = orderCode;
			request.pickCardIdList = pickCardIds;
			request.password = encryptedPassword;
			return request;
		}
		// userId is added here only for types 1, 4 and 5; types 2 and 3 set their own and return
		// earlier.
		if (null != request) request.userId = AppApplication.getUserId();
		return request;
	}

	/**
	 * Types 1, 2, 3 and 5 all reach the single post at the end, each with its own response class
	 * and reply code. Types 4 and 8 start their own flows and return early.
	 */
	private void submitPay() {
		String url = null;
		Object params = null;
		Class<?> tClass = null;
		int messageWhat = 0;
		switch (selectedPayType.id) {
			case 1:
				url = ApiUrls.PAY_URL;
				params = buildPayRequest(selectedPayType.id);
				tClass = AlipayReponse.class;
				messageWhat = 65594;
				break;
			case 2:
				url = ApiUrls.PAY_URL;
				params = buildPayRequest(selectedPayType.id);
				tClass = WXPayResponse.class;
				messageWhat = 65543;
				break;
			case 3:
				// Type 3 sends one request, the shortcut-pay one, which opens the Fenretix cashier.
				url = ApiUrls.PAY_URL;
				params = buildPayRequest(selectedPayType.id);
				tClass = ShortcutPayResponse.class;
				messageWhat = 65554;
				break;
			case 5:
				if (!checkPayAuthorization()) {
                    return;
                }
				url = ApiUrls.PAY_URL;
				params = buildPayRequest(selectedPayType.id);
				tClass = QQPayResponse.class;
				messageWhat = 65613;
				break;
			case 4:
				checkCardBinding();
				return;
			case 8:
				// Requests the user's cards; the reply code 65655 leads to handlePickCards.
				HttpUtil.post(ApiUrls.CARD_LIST_URL, new CardListRequest(AppApplication.getUserId(), 1),
						new HttpCallback(activity, responseHandler, CardListResponse.class, 65655));
				return;
			default:
				return;
		}
		HttpUtil.post(url, params, new HttpCallback(activity, responseHandler, tClass, messageWhat));
	}

	/**
	 * Success opens PayResultActivity with CLEAR_TOP. Failure opens the order list on page 1 for
	 * order types 1 and 5, and shows a toast otherwise. Types 1 and 5 also finish the host
	 * activity. Nulling activity at the end makes later calls return at the first check, so a
	 * result is shown at most once.
	 */
	private void showPayResult(boolean success) {
		if (null == activity || activity.isFinishing() || activity.isDestroyed()) return;
        Intent intent;
		if (success) {
			intent = new Intent(activity, PayResultActivity.class);
			intent.putExtra("totalPrice", totalPrice);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("TYPE", orderType);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else {
			if(orderType == 1 || orderType == 5){
				intent = new Intent(activity, OrderListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("PageSelected", 1);
				activity.startActivity(intent);
			}
            else {
                ToastUtils.showLongToast(activity, R.string.string_payment_failed);
            }
        }
		if(orderType == 1 || orderType == 5) {
			activity.finish();
		}
		activity = null;
	}

    /**
     * Reads the "pay_result" extra; only "success", in any letter case, counts as success, and any
     * other value is treated as a failed payment.
     */
    public void onPayResult(Intent intent) {
        Bundle extra = intent.getExtras();
        String resultInfo = extra.getString("pay_result");
        if (resultInfo.equalsIgnoreCase("success")) {
            showPayResult(true);
        } else {
            showPayResult(false);
        }
    }
}
