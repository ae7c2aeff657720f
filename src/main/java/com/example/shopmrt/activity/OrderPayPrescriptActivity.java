/*
 * Payment screen for a prescription order. It shows the total from the intent and, when pay is
 * pressed, posts userId and orderId to the pay endpoint. On success, flush broadcasts
 * "orderPayOk", opens the success screen and finishes, so pressing back on the success screen does
 * not return here.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 处方单支付
 */
public class OrderPayPrescriptActivity extends BaseActivity {
    /**
     * Order id read from the intent in onCreate and sent unchanged with each pay request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        setBtnBackEnable();
        setTitleTxt("处方单支付");
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_total)).setText("¥" + getIntent().getStringExtra("total"));
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", SharedPreferencesUtils.getUserId(mContext));
            map.put("orderId", orderId);
            HttpUtil.loadOk(this, "https://www.shop.example/api/order/pay", new JSONObject(map).toString(), this, "OrderPay", true);
        }
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "OrderPay":
                // The broadcast is posted before the success screen opens, and this screen then
                // finishes.
                EventBus.getDefault().post("orderPayOk");
                SkipUtils.toPayCompleteActivity(this);
                finish();
                break;
        }
    }
}
