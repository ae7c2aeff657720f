/*
 * Handles phone-and-password sign-in. init finds the views, pre-fills both fields from values
 * saved by an earlier login, routes clicks to onClick and sets up the share API. Pressing login
 * checks the agreement box, then checks that the phone and password are non-empty, before login
 * posts them as JSON tagged "Login". When the reply reaches flush, the user id logs into the chat
 * client and becomes the push alias, and the user's data and token are saved. flush then posts a
 * "loginSuccess" event and opens the main screen in place of this one.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.LoginRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.hyphenate.chat.ChatClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText etPhone,etPwd;
    private CheckBox  ckbTip;
    private TextView tvToRegister,tvToForgetPwd,tvLoginAgree,tvTip1,tvTip2;
    private Button btnLogin;
    private ImageView ivLoginQQ,ivLoginWx;
    private UMShareAPI mShareAPI;
    private LoginRoot loginRoot;
    /**
     * The submitted values, kept so flush saves exactly what was sent rather than re-reading the
     * fields.
     */
    private String phone,pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    /**
     * Returns a bare instance with no views; init runs only from onCreate.
     */
    public static LoginActivity newInstance() {
        return new LoginActivity();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("登录");
        etPhone=findViewById(R.id.et_login_phone);
        etPwd=findViewById(R.id.et_login_pwd);
        btnLogin=findViewById(R.id.btn_login);
        tvToRegister=findViewById(R.id.tv_login_to_reg);
        tvToForgetPwd=findViewById(R.id.tv_login_to_forget_pwd);
        tvLoginAgree=findViewById(R.id.tv_login_agree);
        tvTip1=findViewById(R.id.tv_tip1);
        tvTip2=findViewById(R.id.tv_tip2);
        ivLoginWx=findViewById(R.id.iv_login_wx);
        ivLoginQQ=findViewById(R.id.iv_login_qq);
        ckbTip=findViewById(R.id.ckb_tip);

        // Each field is filled only when a saved value exists, so empty preferences leave the
        // field unchanged.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getUserPhone(mContext))){
            etPhone.setText(SharedPreferencesUtils.getUserPhone(mContext));
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getUserPwd(mContext))){
            etPwd.setText(SharedPreferencesUtils.getUserPwd(mContext));
        }

        ivLoginWx.setOnClickListener(this);
        ivLoginQQ.setOnClickListener(this);
        tvToRegister.setOnClickListener(this);
        tvToForgetPwd.setOnClickListener(this);
        tvLoginAgree.setOnClickListener(this);
        tvTip1.setOnClickListener(this);
        tvTip2.setOnClickListener(this);
        btnLogin.setOnClickListener(this);


        UMShareConfig config = new UMShareConfig();
        // Asks the share API to require authorisation when fetching user info, then keeps the
        // configured instance in mShareAPI.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        mShareAPI = UMShareAPI.get(this);

    }

    @Override
    public void onClick(View view) {
        // Runs before every click, whatever its target.
        Tools.closeJp(LoginActivity.this);
        switch (view.getId()){
            case R.id.tv_login_to_reg:
                SkipUtils.toRegisterActivity(this);
                break;

            case R.id.tv_login_to_forget_pwd:
                SkipUtils.toForgetPwdActivity(this);
                break;
            case R.id.tv_tip1:
                SkipUtils.toMyWebActivity(this,"http://www.shopmall.example/shop/downApk/protocol.html","用户协议");

                break;
            case R.id.tv_tip2:
                SkipUtils.toMyWebActivity(this,"http://www.shopmall.example/shop/downApk/privacy.html","隐私政策");
                break;
            case R.id.btn_login:
                // The agreement check comes first, so an unchecked box blocks login even with both
                // fields filled; return and break both end the handler here.
                if (!ckbTip.isChecked()){
                    ToastUtils.showToast(mContext,"请先阅读并勾选用户协议和隐私政策");
                    return;
                }
                phone=etPhone.getText().toString();
                pwd=etPwd.getText().toString();
                // An empty phone shows its toast and stops, so the password check runs only once a
                // phone was entered.
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(mContext,"请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(pwd)){
                    ToastUtils.showToast(mContext,"请输入密码");
                    break;
                }
                login(phone,pwd);


                break;

            default:
                break;
        }
    }

    private void login(String phone, String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(LoginActivity.this, "https://www.shopmall.example/api/member/user/login", jsonObject.toString(), this, "Login", true);
    }



    @Override
    public void flush(String s, String method) {
        super.flush(s, method);
        switch (method) {
            case "Login":
                ToastUtils.showToast(mContext,"登录成功");
                loginRoot=JSON.parseObject(s,LoginRoot.class);
                // The user id is passed as both the chat user name and the password, with no
                // callback.
                ChatClient.getInstance().login(loginRoot.getData().getId(), loginRoot.getData().getId(), null);

                // Registers the user id as the push alias.
                JPushInterface.setAlias(mContext,1,loginRoot.getData().getId());
                SharedPreferencesUtils.saveUserId(mContext, loginRoot.getData().getId());
                SharedPreferencesUtils.saveUserPhone(mContext, phone);
                // The password is stored as typed so init can pre-fill it next time.
                SharedPreferencesUtils.saveUserPwd(mContext, pwd);
                SharedPreferencesUtils.saveUserRoot(mContext, loginRoot.getData());
                SharedPreferencesUtils.saveUserToken(mContext, loginRoot.getData().getToken());
                // Posted before navigating, so any subscriber receiving this string learns of the
                // login.
                EventBus.getDefault().post("loginSuccess");
                SkipUtils.toUIActivity(this);
                // Closes the login screen once the main screen has been started.
                finish();
                break;

            default:
                break;
        }
    }

}
