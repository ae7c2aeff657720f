/*
 * Shows one system notice. onCreate reads noticeSysId from the intent and posts it to the notice
 * endpoint, and the reply comes back through flush under "GetSystemDetail". That branch parses the
 * reply, shows the title and creation time in two TextViews, and renders the notice body as HTML
 * in the WebView.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.HomeNoticeDetailRoot;
import com.example.shopmrt.root.HomeSystemNoticeRoot;
import com.example.shopmrt.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ReceiveNoticeDetailActivity extends BaseActivity {
    private TextView tv_time,tv_t;

    private WebView web;
    /**
     * Id of the notice to fetch. It is read from the intent in init before initData sends it.
     */
    private String noticeSysId;
    private HomeSystemNoticeRoot.DataBean.ListBean bean;
    private TextView tv_content;
    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        init();
        initData();
    }

    /**
     * Must run before initData, which sends noticeSysId, the value this method reads from the
     * intent.
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("详情");
        noticeSysId = getIntent().getStringExtra("noticeSysId");
        tv_time=findViewById(R.id.tv_time);
        tv_t=findViewById(R.id.tv_t);
        web=findViewById(R.id.web);
        tv_content=findViewById(R.id.tv_content);
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("noticeSysId", noticeSysId);
        HttpUtil.loadOk(this, "http://api.store.example/api/cms/noticeSys/info", new JSONObject(map).toString(), this, "GetSystemDetail", true);
    }

    /**
     * The WebView settings and client are applied each time a "GetSystemDetail" response arrives,
     * and always before the HTML is loaded.
     */
    @Override
    public void flush(String result, String APIName) {
        super.flush(result, APIName);
        switch (APIName) {
            case "GetSystemDetail":
                HomeNoticeDetailRoot root = JSON.parseObject(result, HomeNoticeDetailRoot.class);
                tv_t.setText(root.getData().getTitle());
                tv_time.setText(root.getData().getCreateAt());

                web.getSettings().setJavaScriptEnabled(true);//支持javascript
                web.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
                web.requestFocus();   //触摸获取焦点
                // Returning true after loadUrl keeps every clicked link inside this WebView
                // instead of handing it to another app.
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);  //在当前的webview中跳转到新的url

                        return true;
                    }
                });
                // The content string is HTML from the server and is loaded with UTF-8 encoding.
                // Because the base URL is null, relative links in it do not resolve to the notice
                // server.
                web.loadDataWithBaseURL(null, root.getData().getContent(), "text/html", "UTF-8", null);
                break;
        }
    }
}
