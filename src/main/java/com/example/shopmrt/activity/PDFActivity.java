/*
 * Shows a PDF whose title and address come from the intent. The file is downloaded only if the url
 * is non-empty, starts with "http" and ends with "pdf". This check is case-sensitive, so ".PDF"
 * fails and the viewer stays empty. The downloaded bytes come back through flush under
 * "DownLoadPdf" and are loaded straight into the PDFView.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFActivity extends BaseActivity {
    private String title;
    private String url;
    private PDFView pdfView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setTitleTxt(title);
        setBtnBackEnable();
        init();

        View rootView = getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith("pdf")) {
            HttpUtil.loadOk(this, url, this, "DownLoadPdf", true);
        }

    }

    /**
     * Back closes this screen directly.
     */
    @Override
    public void goBack(View v) {
        finish();
    }

    private void init() {
        pdfView = findViewById(R.id.pdfview);
    }

    /**
     * This byte-array overload receives the download response, and the tag passed to loadOk
     * decides what is done with it.
     */
    @Override
    public void flush(byte[] result, String APIName) {
        super.flush(result, APIName);
        switch (APIName) {
            case "DownLoadPdf":
                pdfView.fromBytes(result).load();
                break;
        }
    }
}
