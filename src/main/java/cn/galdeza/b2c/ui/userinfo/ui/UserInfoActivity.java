/*
 * Shows the signed-in user's profile and lets them edit the nickname, sex and birthday before
 * posting those three values to the server. initListeners looks up the views, wires clicks and
 * attaches a birthday text watcher. initData then reads the user id and the UserVO intent extra,
 * installs the avatar fragment and fills the views. The edit dialogs only change TextView text.
 * Save reads the values back from those TextViews, and the reply arrives on messageHandler under
 * message code 65545. The shared dateFormat and calendar are used by the date listener, the
 * watcher and bindUserInfo.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.MonthDayFormatter;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.dialog.ScrollPickerView;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.ChangeUserInfoRequest;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.userinfo.avatar.AvatarUploadFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private TextView tvSave;
    private TextView tvNickname;
    private TextView tvBirthday;
    private TextView tvConstellation;
    private TextView tvSex;
    private RelativeLayout rlNickname;
    private RelativeLayout rlBirthday;
    private RelativeLayout rlAvatar;
    private RelativeLayout rlSex;
    private TextView tvGrade;
    private TextView tvPhone;
    private RelativeLayout rlForgetPassword;
    private RelativeLayout rlPayPassword;
    private AvatarUploadFragment avatarFragment;
    private PreferenceHelper spUtils;
    private String selectedValue;
    private String userId;
    /**
     * SimpleDateFormat ignores the letter count when parsing numbers, so unpadded text such as
     * "2000-3-5" from the date picker parses the same as "2000-03-05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by bindUserInfo and the birthday watcher to pull month and day out of a parsed date;
     * showDatePicker uses its own local Calendar instead.
     */
    private Calendar calendar = Calendar.getInstance();
    private UserInfoResponse.UserVO userVo;

    /**
     * Created on the main thread as a field initializer, so it runs on the UI looper; every
     * message dismisses the loading dialog first, whatever its code.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //关闭弹出框
            LoadingDialog.dismiss();
            // 65545 is the code passed to HttpCallback in submitUserInfo; any other code only
            // closes the loading dialog.
            switch (msg.what) {
                //个人信息修改
                case 65545:
                    // On arg1 == 1 a CommonResponse payload means success: toast, then leave the
                    // screen. Otherwise a String payload is shown as the error text, and any other
                    // payload shows nothing.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CommonResponse) {
                            ToastUtils.showToast(UserInfoActivity.this,
                                    getString(R.string.change_user_info_success));
                            UserInfoActivity.this.onBackPressed();
                        }
                    } else if (msg.obj instanceof String) {
                        String errInfo = (String) msg.obj;
                        ToastUtils.showToast(UserInfoActivity.this, errInfo);
                    }
                    break;
            }
        }
    };

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based, so picking 5 March 2000 gives monthOfYear 2 and
            // builds "2000-3-5".
            StringBuffer selectDate = new StringBuffer().append(year).append("-")
                    .append(monthOfYear + 1)
                    .append("-").append(dayOfMonth);
            try {
                Date sDate = dateFormat.parse(selectDate.toString());
                // Formatting today and parsing it back drops the time of day, so the comparison is
                // by date only and picking today itself is accepted.
                Date todayDate = dateFormat.parse(dateFormat.format(new Date()));
                if (sDate.getTime() <= todayDate.getTime()) {
                    // Passes the zero-based month on, since setBirthdayText adds 1 itself; setting
                    // the text also fires the birthday watcher, which refreshes the constellation.
                    setBirthdayText(year, monthOfYear, dayOfMonth);
                } else {
                    ToastUtils.showToast(UserInfoActivity.this,
                            getString(R.string.birthtime_not_more_current_time));
                }
            } catch (ParseException e) {
                // An unparseable date only logs the trace; the birthday text stays unchanged.
                e.printStackTrace();
            }
        }
    };


    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // The picker always opens on today's date, not on the birthday already shown.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                year, month, day);
        datePickerDialog.show();
    }

    /**
     * 保存用户信息
     */
    private void submitUserInfo() {
        LoadingDialog.show(this);
        String sex = "";
        // Only the exact woman label maps to "0"; the man label, empty text or anything else sends
        // "1", mirroring bindUserInfo where only "0" shows the woman label.
        if (getString(R.string.mine_womain).equals(tvSex.getText().toString())) {
            sex = "0";
        } else {
            sex = "1";
        }
        // Values come straight from the TextViews, so when the user has no nickname the
        // placeholder text set by bindUserInfo is what is sent.
        String nickName = tvNickname.getText().toString();
        String birthday = tvBirthday.getText().toString();
        ChangeUserInfoRequest changeRequest = new ChangeUserInfoRequest(userId, sex
                , birthday, nickName);
        // The reply is delivered to messageHandler tagged 65545, where the loading dialog shown
        // above is closed.
        HttpUtil.post(ApiUrls.CHANGE_USER_INFO,
                changeRequest, new HttpCallback(this, messageHandler,
                        CommonResponse.class, 65545));
    }


    /**
     * 显示星座 文本
     */
    private void setConstellation(String constellation) {
        tvConstellation.setText(constellation);
    }

    /**
     * 设置生日的日期文本
     *
     * @param month Jan's value is 0.
     */
    private void setBirthdayText(int year, int month, int day) {
        // The month is zero-based, so (1999, 11, 31) becomes "1999-12-31"; day and month are not
        // zero-padded.
        tvBirthday.setText(new StringBuffer().append(year).append("-")
                .append(month + 1)
                .append("-").append(day));
    }

    /**
     * 设置昵称 文本
     */
    private void setNicknameText(String nickname) {
        tvNickname.setText(nickname);
    }

    /**
     * 设置用户当前信息
     */
    private void bindUserInfo() {
        if (userVo != null) {
            // An empty or missing nickname shows a placeholder text rather than a blank row.
            if (StringUtils.isEmpty(userVo.getNickName())) {
                tvNickname.setText(getString(R.string.no_nickname));
            } else {
                tvNickname.setText(userVo.getNickName());
            }
            if (!StringUtils.isEmpty(userVo.getUserGradeName())) {
                tvGrade.setText(userVo.getUserGradeName());
            }

            // Only "0" shows the woman label; null or any other value shows the man label.
            if ("0".equals(userVo.getSex())) {
                tvSex.setText(getString(R.string.mine_womain));
            } else {
                tvSex.setText(getString(R.string.mine_man));
            }
            if (!StringUtils.isEmpty(userVo.getBirthday())) {
                tvBirthday.setText(userVo.getBirthday());
            }
            if (!StringUtils.isEmpty(userVo.getUserName())) {
                // Keeps the first three and the characters at indices 7 to 10, so "13812345678"
                // becomes "138****5678". The user name must be at least 11 characters long, or
                // substring(7, 11) throws.
                String mobile = userVo.getUserName().substring(0, 3) + "****" + userVo
                        .getUserName().
                                substring(7, 11);
                tvPhone.setText(mobile);
            }

            // Calendar.MONTH is zero-based, so the month is shifted by 1 before the lookup; a
            // birthday of "2000-3-21" yields getConstellation(3, 21).
            if (!StringUtils.isEmpty(tvBirthday.getText().toString())) {
                Date dateBirthday = null;
                try {
                    dateBirthday = dateFormat.parse(tvBirthday.getText().toString());
                    calendar.setTime(dateBirthday);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    tvConstellation.setText(MonthDayFormatter.getConstellation(month + 1, day));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even when userVo is null: the pay-password row is hidden whenever no card_key is
        // stored in preferences.
        String cardKey = spUtils.getString("card_key", "");
        if (StringUtils.isEmpty(cardKey)) {
            rlPayPassword.setVisibility(View.GONE);
        }
    }

    /**
     * 设置性别文本
     */
    private void setSex(String sex) {
        tvSex.setText(sex);
    }


    /**
     * 显示供用户选择的 小对话框
     */
    private void showOptionPicker(Context context, String title,
                                  List<String> listData, final int type) {
        final CommonDialog.CommonDialogBuilder optionDialogBuilder
                = new CommonDialog.CommonDialogBuilder(context);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_option_picker,
                (ViewGroup) findViewById(R.id.content_layout));
        optionDialogBuilder.setCustomView(contentView);
        TextView tvTitle = contentView.findViewById(R.id.title);
        ScrollPickerView spvPicker = contentView.findViewById(R.id.spv_picker);
        // Presets the choice to the middle item, so confirming without scrolling still sets a
        // value. For the two-item sex list that is index 1, which onClick arranges to be the
        // current sex. An empty list would throw here.
        selectedValue = listData.get(listData.size() / 2);
        tvTitle.setText(title);
        spvPicker.setData(listData);
        spvPicker.setOnSelectListener(new ScrollPickerView.ScrollPickerListener() {
            @Override
            public void onItemSelected(String selected) {
                // Keeps the latest scroll choice in the field, which the positive button reads
                // when pressed.
                selectedValue = selected;
            }
        });
        optionDialogBuilder.setPositiveButton(getString(R.string.text_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 1 writes the sex row and type 2 the constellation row; any other
                        // type just closes the dialog.
                        if (type == 1) {
                            setSex(selectedValue);
                        } else if (type == 2) {
                            setConstellation(selectedValue);
                        }
                        dialog.dismiss();
                    }
                });
        optionDialogBuilder.setNegativeButton(getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        optionDialogBuilder.create().show();
    }


    /**
     * Swaps the avatar fragment into its container. After each upload the returned URL is stored
     * in preferences under "header_url", and no profile view here is updated.
     */
    public void initAvatarFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Without userVo the fragment gets no image url and shows the default avatar (pick type 1).
        avatarFragment = AvatarUploadFragment.newInstance(1, userVo != null ? userVo.getUserUrl() : null,
                new AvatarUploadFragment.UploadCallback() {
                    @Override
                    public void onUploaded(int type, String url) {
                        spUtils.putString("header_url", url);
                    }
                });
        fragmentTransaction.replace(R.id.avatar_fragment_content, avatarFragment);
        // The commit is queued rather than run at once, so the fragment is attached after this
        // method returns.
        fragmentTransaction.commit();
    }


    /**
     * 更改昵称
     */
    public void showNicknameDialog(Context context, String title) {
        final CommonDialog.CommonDialogBuilder nicknameDialogBuilder
                = new CommonDialog.CommonDialogBuilder(context);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_nickname,
                findViewById(R.id.nickname_content_layout));
        nicknameDialogBuilder.setCustomView(contentView);
        TextView tvTitle = contentView.findViewById(R.id.nickname_title);
        final EditText etNickname = contentView.findViewById(R.id.et_nickname);
        tvTitle.setText(title);

        nicknameDialogBuilder.setPositiveButton(getString(R.string.text_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tempNickName = etNickname.getText().toString();
                        // Blank or whitespace-only input is rejected with a toast, and the dialog
                        // closes either way. Accepted text is stored untrimmed, so surrounding
                        // spaces reach the server on save.
                        if (tempNickName == null || tempNickName.trim().length() <= 0) {
                            ToastUtils.showToast(UserInfoActivity.this, "昵称不能为空");
                        } else {
                            setNicknameText(tempNickName);
                        }
                        dialog.dismiss();
                    }
                });
        nicknameDialogBuilder.setNegativeButton(getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        nicknameDialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                //保存用户信息
                submitUserInfo();
                break;
            case R.id.rl_nickname://昵称
                showNicknameDialog(UserInfoActivity.this, getString(R.string.mine_nickname));
                break;
            case R.id.rl_birthday://生日
                showDatePicker();
                break;
            case R.id.rl_sex:
                // The current sex (or man, when the text is empty) is placed second so that it is
                // the middle item showOptionPicker preselects.
                List<String> sexList = new ArrayList<>();
                //判断用户性别是什么，给出相对应的 性别信息
                if (StringUtils.isEmpty(tvSex.getText().toString().trim())
                        || getString(R.string.mine_man).equals(tvSex.getText().toString()
                        .trim())) {
                    sexList.add(getString(R.string.mine_womain));
                    sexList.add(getString(R.string.mine_man));
                } else {
                    sexList.add(getString(R.string.mine_man));
                    sexList.add(getString(R.string.mine_womain));
                }
                //性别类型
                showOptionPicker(UserInfoActivity.this, getString(R.string.select_sex),
                        sexList, 1);
                break;
            case R.id.rl_forget_password://忘记密码
                // Does nothing without userVo, since the user name passed to the next screen comes
                // from it; this screen is finished after the new one starts.
                if (userVo != null) {
                    Intent intent = new Intent(UserInfoActivity.this, ForgetPswActivity.class);
                    intent.putExtra("register_key", "mylehu_register");
                    intent.putExtra("user_info", userVo.getUserName());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rl_pay_password://支付密码
                // Starts the pay-password screen and keeps this one open, so onResume runs again
                // on return.
                startActivity(new Intent(UserInfoActivity.this, ChangePayPwdActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including on return from other screens, and leaves whenever
        // AppApplication rejects the stored user id.
        super.onResume();
        //用户无效时直接回退
        if (!AppApplication.isValidValue(userId)) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }


    @Override
    public void initData() {
        titleView.setText(R.string.mine_info);
        // The save button in the title bar is shown here, since it is part of the base layout.
        tvSave.setText(R.string.persist);
        tvSave.setVisibility(View.VISIBLE);
        spUtils = PreferenceHelper.getInstance(this);
        userId = AppApplication.getUserId();
        // The extra may be absent, leaving userVo null; the avatar fragment, bindUserInfo and the
        // forget-password click each check for that.
        userVo = (UserInfoResponse.UserVO) getIntent().getSerializableExtra("userVo");
        // The avatar fragment is set up before bindUserInfo, using the same intent-supplied
        // userVo.
        initAvatarFragment();
        bindUserInfo();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initListeners() {
        // Views are looked up here, because BaseActivity runs initListeners before initData.
        tvSave = findViewById(R.id.tv_save);
        tvNickname = findViewById(R.id.tv_nickname);
        tvBirthday = findViewById(R.id.tv_birth);
        tvPhone = findViewById(R.id.tv_phone);
        tvConstellation = findViewById(R.id.tv_constellation);
        tvSex = findViewById(R.id.tv_sex);
        tvGrade = findViewById(R.id.tv_user_grade);

        rlNickname = findViewById(R.id.rl_nickname);
        rlBirthday = findViewById(R.id.rl_birthday);
        rlAvatar = findViewById(R.id.rl_user_avatar);
        rlSex = findViewById(R.id.rl_sex);
        rlForgetPassword = findViewById(R.id.rl_forget_password);
        rlPayPassword = findViewById(R.id.rl_pay_password);

        tvSave.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlForgetPassword.setOnClickListener(this);
        rlPayPassword.setOnClickListener(this);

        // Registered before initData fills the birthday, so every birthday update, from the server
        // value or the picker, recomputes the constellation.
        tvBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text that does not parse as a date only logs, leaving the constellation text
                    // as it was.
                    Date dateBirthday = dateFormat.parse(s.toString());
                    calendar.setTime(dateBirthday);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, hence the +1 before the lookup.
                    tvConstellation.setText(MonthDayFormatter.getConstellation(month + 1, day));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
