/*
 * Simple browser screen that shows the "title" extra in the title bar and loads the "url" extra
 * with JavaScript enabled. Links that are followed stay inside the same WebView.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;

public class MyWebView2 extends BaseActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
        setBtnBackEnable();
        setTitleTxt(getIntent().getStringExtra("title"));
        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);//支持javascript
        web.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //在当前的webview中跳转到新的url
                // Returning true after loading the URL here keeps the navigation in this view
                // instead of handing it to the system.
                return true;
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The back control closes the screen directly rather than stepping back through the page
     * history.
     */
    @Override
    public void goBack(View view) {
        finish();
    }
}
