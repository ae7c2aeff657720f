/*
 * Lists the user's invite codes in a one-column grid and copies a chosen code to the clipboard.
 * init pads the title area by the status bar height and binds the adapter to the data list.
 * initData requests the codes, and flush appends them and notifies the adapter. Tapping tv_copy in
 * a row places that row's invite code on the clipboard as plain text.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMineInviteAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.InviteListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineInviteActivity extends BaseActivity {
    private FrameLayout fl_root;
    private LinearLayout rl_title;
    private RecyclerView rl;

    private MyMineInviteAdapter inviteAdapter;
    private List<InviteListRoot.DataBean> data;
    private InviteListRoot inviteListRoot;

    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite);

        // The clipboard service is fetched before init because the copy listener set up there uses
        // it.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        init();

        initData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleGone();

        rl = findViewById(R.id.rl_invite);
        fl_root = findViewById(R.id.fl_root);
        rl_title = findViewById(R.id.rl_title);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Top padding equal to the status bar height keeps the title content below the status bar,
        // since the standard title is hidden.
        rl_title.setPadding(0, getStatusBarHeight(), 0, 0);
        rl_title.setLayoutParams(lp);

        data=new ArrayList<>();


        // A span count of 1 makes the grid behave as a vertical list.
        GridLayoutManager layoutManager=new GridLayoutManager(this,1);
        rl.setLayoutManager(layoutManager);

        inviteAdapter=new MyMineInviteAdapter(mContext,data);
        inviteAdapter.bindToRecyclerView(rl);

        inviteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_copy) {
                    // position indexes the same list the adapter was built with, so the copied
                    // code belongs to the tapped row.
                    myClip = ClipData.newPlainText("text", data.get(position).getInviteCode());
                    myClipboard.setPrimaryClip(myClip);

                    ToastUtils.showToast(mContext,"复制成功");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(MineInviteActivity.this);

        switch (v.getId()){

        }
    }

    private void initData() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        HttpUtil.loadOk(this,"http://www.mall.example/api/member/code/list", new JSONObject(map).toString(), this,"GetMineInvite",true);
    }

    @Override
    public void flush(String result, String requestName) {
        super.flush(result, requestName);
        if(requestName.equals("GetMineInvite")){
            inviteListRoot= JSON.parseObject(result, InviteListRoot.class);

            // The codes are appended to a list that starts empty; the request is made once, from
            // onCreate.
            data.addAll(inviteListRoot.getData());

            inviteAdapter.notifyDataSetChanged();
        }

    }
}
