/*
 * Lets the user edit their personal signature. The current text arrives in the intent extra
 * "sign", and submit sends the new text with the user id to the update endpoint. When the reply
 * tagged UpdateMine arrives, flush stores the text in shared preferences, posts "userAutograph" on
 * the EventBus and closes the screen.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineSettingAutographActivity extends BaseActivity {
    private EditText etAutograph;
    /**
     * Holds the initial text, then the submitted text. flush saves this field, so it must still
     * hold the value that was sent.
     */
    private String autograph;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_autograph);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("个性签名");
        autograph = getIntent().getStringExtra("sign");
        etAutograph = findViewById(R.id.et_user_autograph);
        tvSubmit = findViewById(R.id.tv_autograph_submit);
        tvSubmit.setOnClickListener(this);
        etAutograph.setText(autograph);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.tv_autograph_submit:
                // Empty input shows a toast and sends nothing. The assignment keeps the typed text
                // for changeAutograph and flush.
                if (TextUtils.isEmpty(autograph = etAutograph.getText().toString())) {
                    ToastUtils.showToast(mContext, "个性签名不能为空");
                    return;
                }
                changeAutograph();
                break;
        }

    }

    private void changeAutograph() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("sign", autograph);
        HttpUtil.loadOk(this, "https://www.shopapp.example/api/member/user/update", new JSONObject(map).toString(), this, "UpdateMine", true);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "UpdateMine":
                // The text is saved locally only when this reply arrives. Other screens are then
                // notified through "userAutograph" before this one closes.
                SharedPreferencesUtils.saveUserAutograph(mContext, autograph);
                EventBus.getDefault().post("userAutograph");
                finish();
                break;
        }
    }
}
