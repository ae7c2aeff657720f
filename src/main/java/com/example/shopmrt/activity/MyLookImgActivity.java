/*
 * Full-screen image viewer: a ViewPager pages through the "images" list, starting at the
 * "position" extra.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyImageAdapter;
import com.example.shopmrt.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class MyLookImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_img);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new MyImageAdapter(images, mContext, this));
        // A missing position defaults to 0, the first image.
        vp.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
