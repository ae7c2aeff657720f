/*
 * Registration form with SMS verification. Tapping get-code checks the phone number and requests a
 * code; when the GetCode response reaches flush, the 60-second countdown starts and locks the
 * button. Tapping register checks the agreement box, phone, password and code in order, then posts
 * them with the trimmed invite code; a Register response closes the screen. The two tip links open
 * the user agreement and the privacy policy in the web screen, and onDestroy cancels the
 * countdown.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private EditText etPhone, etCode, etPwd, etInvite;
    private Button btnRegister, btnGetCode;
    private CheckBox ckbTip;
    /**
     * Created once in init and reused. start is called only from flush, after a GetCode response.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("注册");
        etPhone = findViewById(R.id.et_register_phone);
        etCode = findViewById(R.id.et_register_code);
        etPwd = findViewById(R.id.et_register_pwd);
        etInvite = findViewById(R.id.et_register_invite);
        btnGetCode = findViewById(R.id.btn_register_code);
        btnRegister = findViewById(R.id.btn_reg);
        ckbTip = findViewById(R.id.ckb_tip);

        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        findViewById(R.id.tv_tip1).setOnClickListener(this);
        findViewById(R.id.tv_tip2).setOnClickListener(this);
        // 60000 ms in total with 1000 ms ticks, so the button counts down about sixty seconds.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        String phone, pwd, code;
        // The keyboard is hidden on every click, before any toast or navigation.
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.tv_tip1:
                SkipUtils.toMyWebActivity(this, "http://www.shopmall.example/shop/downApk/protocol.html", "用户协议");
                break;
            case R.id.tv_tip2:
                SkipUtils.toMyWebActivity(this, "http://www.shopmall.example/shop/downApk/privacy.html", "隐私政策");
                break;
            case R.id.btn_register_code:
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                } else {
                    getCode(phone);
                }
                break;
            case R.id.btn_reg:
                phone = etPhone.getText().toString();
                pwd = etPwd.getText().toString();
                code = etCode.getText().toString();
                // The agreement box must be ticked before any other field is checked, and after
                // that only the first failing check is shown. The password limits are 6 to 18
                // characters inclusive.
                if (!ckbTip.isChecked()) {
                    ToastUtils.showToast(mContext, "请先阅读并勾选用户协议和隐私政策");
                } else if (TextUtils.isEmpty(phone)) {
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
                    // The invite code is trimmed and sent even when it is empty, and no check
                    // applies to it.
                    register(phone, code, pwd, etInvite.getText().toString().trim());
                }
                break;
        }
    }

    private void getCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Every code request from this screen sends type "1".
        params.put("type", "1");
        HttpUtil.loadOk(this, "http://www.shop.example/api/member/sms/send", new JSONObject(params).toString(), this, "GetCode", true);
    }

    private void register(String phone, String code, String pwd, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", pwd);
        params.put("inviteCode", inviteCode);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/user/register", new JSONObject(params).toString(), this, "Register", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetCode":
                // The countdown starts only when the GetCode response is handled here, not when
                // the button is tapped.
                myCountDownTimer.start();
                ToastUtils.showToast(mContext, "验证码获取成功");
                break;
            case "Register":
                ToastUtils.showToast(mContext, "注册成功");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        myCountDownTimer.cancel();
    }

    /**
     * Countdown that keeps the get-code button unclickable while it runs and restores the button
     * when it finishes.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setBackgroundResource(R.drawable.bg_btn_code_click);
            btnGetCode.setTextColor(getResources().getColor(R.color.grey_f9));
            btnGetCode.setClickable(false);
            // Shows the whole seconds left: 59000 ms gives "59s", and 999 ms gives "0s" through
            // integer division.
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("重新获取");
            btnGetCode.setBackgroundResource(R.drawable.bg_btn_code_default);
            btnGetCode.setTextColor(getResources().getColor(R.color.red));
            // The button becomes clickable again only here, so another code can be requested only
            // after the full countdown.
            btnGetCode.setClickable(true);
        }
    }
}
