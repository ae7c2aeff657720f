/*
 * Detail page for a notice or article: the title and time go into text views and the HTML content
 * into a WebView. The values come from the "title", "time" and "content" extras, or from a
 * serialized list item under "bean", which takes priority when present.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.HomeSystemNoticeRoot;

/**
 * 公告/文章详情
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_time, tv_t;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        setBtnBackEnable();
        setTitleTxt("详情");
        tv_time = findViewById(R.id.tv_time);
        tv_t = findViewById(R.id.tv_t);
        web = findViewById(R.id.web);

        String title = getIntent().getStringExtra("title");
        String time = getIntent().getStringExtra("time");
        String content = getIntent().getStringExtra("content");
        HomeSystemNoticeRoot.DataBean.ListBean bean = (HomeSystemNoticeRoot.DataBean.ListBean) getIntent().getSerializableExtra("bean");
        // When a bean is passed, all three values come from it and the separate extras are
        // ignored.
        if (bean != null) {
            title = bean.getTitle();
            time = bean.getCreateAt();
            content = bean.getContent();
        }
        tv_t.setText(title);
        tv_time.setText(time);
        web.getSettings().setJavaScriptEnabled(true);//支持javascript
        web.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //在当前的webview中跳转到新的url
                return true;
            }
        });
        // The content is rendered as an HTML string in UTF-8 rather than loaded from a URL, so no
        // base URL is given.
        web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
