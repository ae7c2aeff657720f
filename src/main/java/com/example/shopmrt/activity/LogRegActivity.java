/*
 * Entry screen that lets a signed-out user choose between login and registration. onCreate first
 * checks the stored user id and goes straight to the main screen when one exists. Otherwise it
 * builds the view, registers with EventBus and shows the agreement dialog, whose cancel button
 * closes this screen. A "loginSuccess" event closes the chooser once login completes, and
 * onDestroy unregisters from EventBus.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.AgreementDialog;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录/注册 选择
 */
public class LogRegActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty saved user id means a session already exists. In that case the early return
        // skips the layout, the click listeners and the EventBus registration below.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getUserId(this))) {
            SkipUtils.toUIActivity(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_log_reg);
        EventBus.getDefault().register(this);
        setBtnBackEnable();
        setTitleTxt("登录注册");
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        // Cancelling the agreement dialog finishes this activity. The confirm listener is null.
        AgreementDialog.getInstance().init(this).setOnConfirmClickListener(null)
                .setOnCanelClickViewListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                SkipUtils.toLoginActivity(this);
                break;
            case R.id.btn_reg:
                SkipUtils.toRegisterActivity(this);
                break;
        }
    }

    @Subscribe
    public void event(String message) {
        switch (message) {
            case "loginSuccess":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
