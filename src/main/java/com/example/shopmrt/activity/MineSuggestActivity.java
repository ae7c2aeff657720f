/*
 * Collects free-text feedback and posts it, with the user id, to the suggestion endpoint; a reply
 * tagged "GetMineSubmit" shows a toast and closes the screen. The right-hand title icon instead
 * opens the list of earlier feedback. onClick routes both views, and flush handles the single
 * reply tag.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineSuggestActivity extends BaseActivity {

    private EditText etContent;
    private Button btnSubmit;
    private ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("意见反馈");
        // The right icon shown here is wired below to open the feedback history.
        setRightImgVisible();
        etContent = findViewById(R.id.et_content);
        btnSubmit = findViewById(R.id.btn_submit);
        ivRight = findViewById(R.id.iv_right_icon);
        btnSubmit.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, before the view id is checked.
        Tools.closeJp(MineSuggestActivity.this);
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = etContent.getText().toString();
                // Empty text stops here with a prompt and sends no request; text of only spaces
                // still counts as content.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "请输入您的意见内容");
                    return;
                }
                submit(content);
                break;
            case R.id.iv_right_icon:
                SkipUtils.toMineSuggestListActivity(MineSuggestActivity.this);
                break;
        }
    }

    private void submit(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        // The tag "GetMineSubmit" must match the case in flush.
        HttpUtil.loadOk(this, "https://www.shop.example/api/cms/suggest/add",
                jsonObject.toString(), this, "GetMineSubmit", true);
    }

    @Override
    public void flush(String json, String method) {
        super.flush(json, method);
        switch (method) {
            case "GetMineSubmit":
                // Nothing in the reply body is read; reaching this case is treated as success.
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
            default:
                break;
        }
    }
}
