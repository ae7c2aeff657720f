/*
 * Change-password form. onClick validates the old password and the new password entered twice,
 * then posts the old and new values to the server. On success, flush saves the new password
 * locally, broadcasts "userPwd" and closes the screen. newPwd carries the submitted value from
 * onClick to flush.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class MineUpdatePwdActivity extends BaseActivity {

    private EditText etOldPwd, etNewPwd, etNewPwd2;
    /**
     * Set only when a request is actually sent, so flush saves exactly the value that was
     * submitted.
     */
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_pwd);
        setBtnBackEnable();
        setTitleTxt("修改密码");
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwd2 = findViewById(R.id.et_new_pwd2);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, before any validation toast appears.
        Tools.closeJp(this);
        if (v.getId() == R.id.btn_submit) {
            String oldPwd = etOldPwd.getText().toString();
            String pwd = etNewPwd.getText().toString();
            String pwd2 = etNewPwd2.getText().toString();
            // Checks run in order and only the first failure is shown. The new password must be 6
            // to 18 characters inclusive: 5 characters fails as too short, 19 as too long, and 6
            // or 18 pass. The confirmation is compared only after the length checks.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.showToast(mContext, "请输入原密码");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast(mContext, "请输入新密码");
            } else if (pwd.length() < 6) {
                ToastUtils.showToast(mContext, "密码不够6位");
            } else if (pwd.length() > 18) {
                ToastUtils.showToast(mContext, "密码多于18位");
            } else if (TextUtils.isEmpty(pwd2)) {
                ToastUtils.showToast(mContext, "请再次输入新密码");
            } else if (!pwd.equals(pwd2)) {
                ToastUtils.showToast(mContext, "两次输入的密码不一致");
            } else {
                newPwd = pwd;
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", SharedPreferencesUtils.getUserId(mContext));
                map.put("oldPassword", oldPwd);
                map.put("password", pwd);
                HttpUtil.loadOk(this, "https://www.shop.example/api/member/user/updatePwd", new JSONObject(map).toString(), this, "UpdatePwd", true);
            }
        }
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "UpdatePwd":
                // Saving locally keeps the stored credential in step with the server after the
                // change. Other screens are told through the "userPwd" event.
                SharedPreferencesUtils.saveUserPwd(mContext, newPwd);
                EventBus.getDefault().post("userPwd");
                ToastUtils.showToast(mContext, "修改成功");
                finish();
                break;
        }
    }
}
