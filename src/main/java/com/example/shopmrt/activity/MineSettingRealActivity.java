/*
 * Lets the user submit a real-name check (name plus ID number), or, when opened with the isReal
 * extra set, shows the stored details read-only. Requests go out through HttpUtil.loadOk with a
 * string tag, and flush dispatches on that same tag. On "GetRealData" it fills both fields. On
 * "SubmitMineReal" it posts an EventBus event, marks the user as verified in SharedPreferences and
 * closes the screen. The name and num fields carry the entered values from onClick to
 * submitRealMsg.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineSettingRealRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineSettingRealActivity extends BaseActivity {

    private EditText etName, etIdNum;
    private TextView tvSubmit;

    /**
     * These hold the two inputs as read at click time; submitRealMsg reads these fields rather
     * than the views, so onClick must set them first.
     */
    private String name, num;

    private boolean isReal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_real);
        init();
    }

    private void init() {
        // The extra defaults to false, so a caller that leaves it out gets the editable submit
        // form.
        isReal = getIntent().getBooleanExtra("isReal", false);
        setBtnBackEnable();
        setTitleTxt("实名认证");
        etName = findViewById(R.id.et_real_name);
        etIdNum = findViewById(R.id.et_real_num);
        tvSubmit = findViewById(R.id.tv_real_submit);

        // For verified users the submit button is hidden and both inputs are locked, then the
        // saved details are fetched to fill them.
        if (isReal) {
            tvSubmit.setVisibility(View.GONE);
            etName.setEnabled(false);
            etIdNum.setEnabled(false);
            getRealData();
        }

        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineSettingRealActivity.this);
        int id = v.getId();
        if (id == R.id.tv_real_submit) {
            name = etName.getText().toString();
            num = etIdNum.getText().toString();
            // Name is checked before ID number, so with both empty only the name prompt appears;
            // input of only spaces passes both checks.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(mContext, "请填写姓名");
            } else if (TextUtils.isEmpty(num)) {
                ToastUtils.showToast(mContext, "请填写身份证号");
            } else {
                submitRealMsg();
            }
        }
    }

    private void submitRealMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("idcard", num);
        map.put("realname", name);
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // The request body is the JSON text of this flat map, with userId read from local
        // preferences.
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/realNameAuthen",
                jsonObject.toString(), this, "SubmitMineReal", true);
    }

    private void getRealData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/getRealName",
                jsonObject.toString(), this, "GetRealData", true);
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "SubmitMineReal":
                // The "userReal" string event goes out to EventBus subscribers before the local
                // flag is saved as "1" and the screen closes.
                EventBus.getDefault().post("userReal");
                ToastUtils.showToast(mContext, "认证成功");
                SharedPreferencesUtils.saveUserIsReal(mContext, "1");
                finish();
                break;
            case "GetRealData":
                // The reply is parsed with fastjson into MineSettingRealRoot, and getData() is
                // read once for each of the two fields.
                MineSettingRealRoot realRoot = JSON.parseObject(json, MineSettingRealRoot.class);
                etIdNum.setText(realRoot.getData().getIdCard());
                etName.setText(realRoot.getData().getName());
                break;
            default:
                break;
        }
    }
}
