/*
 * Resets an account password with a phone number, an SMS code and a new password. onClick
 * validates the input fields, then calls getCode or changePwd, and each of these posts a JSON
 * request tagged for flush. A "GetCode" response starts a 60-second countdown that locks the code
 * button and shows the seconds left. A "ForgetPwd" response shows a success toast and closes the
 * screen.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

    private EditText etPhone, etPwd, etCode;
    private Button btnRegister, btnGetCode;
    /**
     * Created once in init and restarted on each successful code request; it counts 60000 ms in
     * 1000 ms steps.
     */
    private MyCountDownTimer myCountDownTimer;
    private ImageView ivRegAgree;
    private LinearLayout llAgree;
    private boolean isAgree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("忘记密码");
        etPhone = findViewById(R.id.et_register_phone);
        etPwd = findViewById(R.id.et_register_pwd);
        etCode = findViewById(R.id.et_register_code);
        btnRegister = findViewById(R.id.btn_reg);
        btnGetCode = findViewById(R.id.btn_register_code);
        ivRegAgree = findViewById(R.id.iv_register_agree);
        llAgree = findViewById(R.id.ll_agree);

        ivRegAgree.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        llAgree.setOnClickListener(this);

        // The agreement row is hidden on this screen, although its click listener is still set
        // above.
        llAgree.setVisibility(View.GONE);
        btnRegister.setBackgroundResource(R.drawable.bg_btn_reg_normal);
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        String phone, pwd, code;
        // Runs for every click before the switch, whichever view was tapped.
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.btn_register_code:
                phone = etPhone.getText().toString();
                // A phone number is accepted only when non-empty and exactly 11 characters long;
                // the same two checks guard the reset below.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                    break;
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                    break;
                }
                getCode(phone);
                break;
            case R.id.btn_reg:
                phone = etPhone.getText().toString();
                pwd = etPwd.getText().toString();
                code = etCode.getText().toString();
                // Checks run in order and only the first failure is toasted: phone, then password
                // length from 6 to 18 inclusive (18 passes, 19 is rejected), then a non-empty
                // code.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(mContext, "请输入密码");
                } else if (pwd.length() < 6) {
                    ToastUtils.showToast(mContext, "密码不够6位");
                } else if (pwd.length() > 18) {
                    ToastUtils.showToast(mContext, "密码多于18位");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, "请输入验证码");
                } else {
                    changePwd(phone, pwd, code);
                }
                break;
        }
    }

    private void getCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The type value is sent to the server as given with the phone number.
        params.put("type", "3");
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/sms/send", new JSONObject(params).toString(), this, "GetCode", true);
    }

    private void changePwd(String phone, String pwd, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", code);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/user/changePd", new JSONObject(params).toString(), this, "ForgetPwd", true);
    }

    @Override
    public void flush(String responseData, String tag) {
        super.flush(responseData, tag);
        switch (tag) {
            case "GetCode":
                // The countdown starts only when the "GetCode" response reaches flush, not when
                // the button is pressed.
                myCountDownTimer.start();
                ToastUtils.showToast(mContext, "验证码获取成功");
                break;
            case "ForgetPwd":
                ToastUtils.showToast(mContext, "修改成功");
                // Closes the screen right after a successful reset so the user returns to the
                // previous activity.
                finish();
                break;
        }
    }

    /**
     * Inner class so its callbacks can change btnGetCode and read this activity's resources.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    在UI中调用onFinish()的时间，以毫秒为单位
         * @param countDownInterval 接收回调的间隔时间，以毫秒为单位
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setBackgroundResource(R.drawable.bg_btn_code_click);
            btnGetCode.setTextColor(getResources().getColor(R.color.grey_f9));
            // Keeps the button unclickable for the whole countdown so another code cannot be
            // requested until onFinish.
            btnGetCode.setClickable(false);
            // Integer division truncates; e.g. 59400 ms left shows "59s".
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("重新获取");
            btnGetCode.setBackgroundResource(R.drawable.bg_btn_code_default);
            btnGetCode.setTextColor(getResources().getColor(R.color.red));
            // Re-enables the button that onTick disabled, letting the user request a new code.
            btnGetCode.setClickable(true);
        }
    }
}
