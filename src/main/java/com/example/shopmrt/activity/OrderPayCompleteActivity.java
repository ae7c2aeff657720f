/*
 * Payment success screen with two choices, each posting an EventBus message and closing:
 * "homeCate" to continue shopping and "homeMine" to view orders. The screen does no navigation of
 * its own; it only posts the message and finishes.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.view.View;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */
public class OrderPayCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_complete);
        setBtnBackEnable();
        setTitleTxt("支付成功");
        findViewById(R.id.btn_shop).setOnClickListener(this);
        findViewById(R.id.btn_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shop://继续购物
                // Finishing right after the post removes this screen, so the user returns to
                // whatever screen lies beneath it.
                EventBus.getDefault().post("homeCate");
                finish();
                break;
            case R.id.btn_order://查看订单
                EventBus.getDefault().post("homeMine");
                finish();
                break;
        }
    }
}
