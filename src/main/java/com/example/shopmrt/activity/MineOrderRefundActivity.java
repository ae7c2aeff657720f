/*
 * Return form for an order: courier name, tracking number, reason and a quantity prefilled from
 * the "num" extra, which also caps how many items may be returned. On submit the quantity is
 * checked first, then the text fields. When the quantity equals the purchased count the
 * whole-return endpoint is called; otherwise the partial endpoint is called with the count as
 * backTotal. flush handles both replies the same way: it posts the same two EventBus events, shows
 * a toast and finishes.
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
 * @ClassName: MineOrderRefundActivity
 * @Description: 订单退货
 */
public class MineOrderRefundActivity extends BaseActivity {
    private EditText etName;
    private EditText etNum;
    private EditText etReason;
    private EditText etNumGood;
    private Button btnSubmit;
    /**
     * Purchased quantity parsed from the "num" extra; it is both the upper bound for the return
     * count and the value that decides full versus partial return.
     */
    private int totalNum;
    private String id;
    private String tableName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("退货");
        id = getIntent().getStringExtra("id");
        tableName = getIntent().getStringExtra("tableName");
        // The same "num" extra is parsed here and shown in the quantity field below, so an
        // untouched form asks for a full return.
        totalNum = Integer.valueOf(getIntent().getStringExtra("num"));
        etName = findViewById(R.id.et_name);
        etNum = findViewById(R.id.et_num);
        etReason = findViewById(R.id.et_reason);
        etNumGood = findViewById(R.id.et_num_good);
        btnSubmit = findViewById(R.id.btn_submit);
        etNumGood.setText(getIntent().getStringExtra("num"));
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.btn_submit:
                String name = etName.getText().toString().trim();
                String num = etNum.getText().toString().trim();
                String reason = etReason.getText().toString().trim();
                // The quantity is checked before the text fields, so an empty or out-of-range
                // count is reported even when other fields are also blank.
                if (TextUtils.isEmpty(etNumGood.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入退货商品数量");
                } else {
                    // Worked example with totalNum 5: entering 0 shows the greater-than-zero
                    // toast, 6 shows the exceeds-purchase toast, 5 goes to orderOperate and 3 goes
                    // to orderOperatePart with "3".
                    int backNum = Integer.parseInt(etNumGood.getText().toString().trim());
                    if (backNum == 0) {
                        ToastUtils.showToast(mContext, "退货商品数量必须大于0");
                    } else if (backNum > totalNum) {
                        ToastUtils.showToast(mContext, "退货商品数量超出购买数量");
                    } else if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast(mContext, "请输入物流名称");
                    } else if (TextUtils.isEmpty(num)) {
                        ToastUtils.showToast(mContext, "请输入物流单号");
                    } else if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast(mContext, "请输入退货原因");
                    } else {
                        // Only an exact match with the purchased count uses the full-return
                        // endpoint; any other accepted count uses the partial one.
                        if (backNum == totalNum) {
                            orderOperate(name, num, reason);
                        } else {
                            orderOperatePart(name, num, reason, String.valueOf(backNum));
                        }
                    }
                }
                break;
        }
    }

    /**
     * 全部退货接口
     */
    private void orderOperate(String name, String num, String reason) {
        // Full return sends no count field, only the order's id and tableName with the shipping
        // details and reason.
        String url = "http://www.store.example/api/order/backGood";
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("tableName", tableName);
        map.put("expressName", name);
        map.put("expressCode", num);
        map.put("reason", reason);
        JSONObject json = new JSONObject(map);
        HttpUtil.loadOk(MineOrderRefundActivity.this, url, json.toString(), this, "OrderRefund", false);
    }

    /**
     * 部分退货接口
     */
    private void orderOperatePart(String name, String num, String reason, String backNum) {
        String url = "http://www.store.example/api/order/partBackGood";
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("tableName", tableName);
        map.put("expressName", name);
        map.put("expressCode", num);
        map.put("reason", reason);
        // backTotal holds the return count as a decimal string; by the checks in onClick it is
        // non-zero and less than totalNum.
        map.put("backTotal",backNum);
        JSONObject json = new JSONObject(map);
        HttpUtil.loadOk(MineOrderRefundActivity.this, url, json.toString(), this, "OrderRefundPart", false);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "OrderRefund":
                EventBus.getDefault().post("goodRefundConfirm");
                EventBus.getDefault().post("goodRefund");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
            // This case repeats the "OrderRefund" handling, so both endpoints lead to the same
            // events, toast and close.
            case "OrderRefundPart":
                EventBus.getDefault().post("goodRefundConfirm");
                EventBus.getDefault().post("goodRefund");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }
}
