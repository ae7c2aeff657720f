/*
 * Edits the user's nickname. The field is prefilled from the "nick" intent extra, and a non-empty
 * value is posted to the member update endpoint. On reply, the new name is saved locally and
 * announced on EventBus before the screen closes. changeData builds the callback tag by prefixing
 * "UpdateMine" to its method argument, and flush must match that combined tag.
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

public class MineSettingUserNameActivity extends BaseActivity {

    private EditText etAutograph;
    private TextView tvSubmit;

    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_name);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("昵称");
        // If the extra is missing this is null, and setText below then leaves the field empty.
        nickName = getIntent().getStringExtra("nick");
        etAutograph = findViewById(R.id.et_user_autograph);
        tvSubmit = findViewById(R.id.tv_autograph_submit);

        tvSubmit.setOnClickListener(this);

        etAutograph.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineSettingUserNameActivity.this);
        int id = v.getId();
        if (id == R.id.tv_autograph_submit) {
            // The field is overwritten with the edited text so that flush saves exactly the value
            // that was sent.
            nickName = etAutograph.getText().toString();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.showToast(mContext, "昵称不能为空");
            } else {
                // The "Name" suffix produces the tag "UpdateMineName", which flush handles.
                changeData("Name", nickName);
            }
        }
    }

    private void changeData(String method, String str) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Only the nickname key is sent; str is its value whatever method is.
        map.put("nickname", str);
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/user/update",
                jsonObject.toString(), this, "UpdateMine" + method, true);
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "UpdateMineName":
                // nickName is the value captured in onClick, which is the text that was submitted.
                SharedPreferencesUtils.saveUserName(mContext, nickName);
                // Two string events, "userMsg" then "userName", are posted before the screen
                // finishes.
                EventBus.getDefault().post("userMsg");
                EventBus.getDefault().post("userName");
                finish();
                break;
            default:
                break;
        }
    }
}
