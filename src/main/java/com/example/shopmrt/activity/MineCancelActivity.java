/*
 * Lets the user ask for their account to be cancelled. init uses a locally stored flag to show
 * either the request form or the "already submitted" tip. The button posts the user id to the
 * member deletion endpoint, and flush, on the "MineCancel" tag, shows a toast, sets that flag and
 * closes the screen, so the next visit shows the tip.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineCancelActivity extends BaseActivity {
    private Button btnCacel;
    private LinearLayout llCancel;
    private LinearLayout llTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cacel);
        init();
    }

    private void init(){
        setBtnBackEnable();
        setTitleTxt("账号注销");

        btnCacel = findViewById(R.id.btn_cacel);
        llCancel = findViewById(R.id.ll_cacel);
        llTip = findViewById(R.id.ll_tip);

        btnCacel.setOnClickListener(this);

        //用于标判用户是否已经提交申请
        llCancel.setVisibility(SharedPreferencesUtils.getIsCancel(mContext)?View.GONE:View.VISIBLE);
        llTip.setVisibility(SharedPreferencesUtils.getIsCancel(mContext)?View.VISIBLE:View.GONE);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cacel:
                cancel();
                break;
        }
    }

    private void cancel() {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this,"http://www.mall.example/api/member/delFlag",new JSONObject(map).toString(),this,"MineCancel",true);
    }

    @Override
    public void flush(String data, String tag) {
        super.flush(data, tag);
        switch (tag){
            case "MineCancel":
                ToastUtils.showToast(mContext,"提交成功，请耐心等待");
                // The flag is set only once a reply comes back through flush, so a request that
                // fails leaves the form available.
                SharedPreferencesUtils.saveIsCancel(mContext,true);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void goBack(View view) {
        // The back button closes the screen directly, whatever the base class would do.
        finish();//返回按钮直接退出
    }
}
