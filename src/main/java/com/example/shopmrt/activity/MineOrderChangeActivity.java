/*
 * Collects a courier name, a tracking number and an exchange reason, and sends them with the order
 * id and table name from the launching intent to the exchange endpoint. The activity is both the
 * click listener for the submit button and the handler passed to HttpUtil.loadOk. flush handles
 * the reply tagged "OrderChange": it posts two EventBus string events for other screens, shows a
 * toast and closes.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * @ClassName: MineOrderChangeActivity
 * @Description: 订单换货
 */
public class MineOrderChangeActivity extends BaseActivity {
    private EditText etName;
    private EditText etNum;
    private EditText etReason;
    private Button btnSubmit;
    /**
     * id and tableName are read once from the intent extras and sent unchanged with the request;
     * nothing here checks them.
     */
    private String id;
    private String tableName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_change);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("换货");
        id = getIntent().getStringExtra("id");
        tableName = getIntent().getStringExtra("tableName");
        etName = findViewById(R.id.et_name);
        etNum = findViewById(R.id.et_num);
        etReason = findViewById(R.id.et_reason);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in field order and stop at the first empty one, so each click
                // shows at most one toast; the request is sent only when all three fields are
                // non-empty.
                String name = etName.getText().toString();
                String num = etNum.getText().toString();
                String reason = etReason.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请输入物流名称");
                } else if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast(mContext, "请输入物流单号");
                } else if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast(mContext, "请输入换货原因");
                } else {
                    orderOperate(name, num, reason);
                }
                break;
        }
    }

    /**
     * 订单操作接口
     */
    private void orderOperate(String name, String num, String reason) {
        // The body is a flat JSON object built from string pairs, so every value, including the
        // user id, is sent as a string.
        String url = "http://www.store.example/api/order/modifyGood";
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("tableName", tableName);
        map.put("expressName", name);
        map.put("expressCode", num);
        map.put("reason", reason);
        JSONObject json = new JSONObject(map);
        // The "OrderChange" tag passed here is the value flush switches on to recognise this
        // reply.
        HttpUtil.loadOk(MineOrderChangeActivity.this, url, json.toString(), this, "OrderChange", false);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "OrderChange":
                // Both events are plain strings, so any subscriber matching either text reacts;
                // the screen closes only after this reply is handled.
                EventBus.getDefault().post("orderRefresh");
                EventBus.getDefault().post("orderChange");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }
}
