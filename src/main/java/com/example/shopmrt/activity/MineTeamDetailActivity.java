/*
 * Shows one team member's profile. onCreate sends the "id" extra as userId to the user detail
 * endpoint, and flush fills the avatar, nickname, level, phone and join date from the
 * "GetUserDetail" reply.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 团队成员详情
 */
public class MineTeamDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_team_detail);
        setBtnBackEnable();
        setTitleTxt("成员详情");
        HashMap<String, String> map = new HashMap<>();
        // The caller chooses the member through the "id" Intent extra.
        map.put("userId", getIntent().getStringExtra("id"));
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/user/userDetail", new JSONObject(map).toString(), this, "GetUserDetail", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetUserDetail":
                // The whole reply is parsed as MineRoot and only its data object is used. On the
                // lines that follow, an empty name shows a placeholder, and level 0, 1 and 2 map
                // to three tier names while any other value shows 未知.
                MineRoot.DataBean bean = JSON.parseObject(json, MineRoot.class).getData();
                ImgUtils.loaderSquare(mContext, bean.getAvator(), findViewById(R.id.iv_user_img));
                ((TextView) findViewById(R.id.tv_user_nick)).setText(TextUtils.isEmpty(bean.getName()) ? "未设置昵称" : bean.getName());
                ((TextView) findViewById(R.id.tv_user_level)).setText(bean.getLevel() == 0 ? "分销商" : bean.getLevel() == 1 ? "核心" : bean.getLevel() == 2 ? "联创" : "未知");
                ((TextView) findViewById(R.id.tv_user_phone)).setText(bean.getPhone());
                // Only the first 10 characters of createAt are shown. A 19-character timestamp is
                // cut to 10, while null or a string of 10 or fewer characters passes through
                // unchanged.
                String createAt = bean.getCreateAt();
                ((TextView) findViewById(R.id.tv_user_time)).setText(createAt != null && createAt.length() > 10 ? createAt.substring(0, 10) : createAt);
                break;
        }
    }
}
