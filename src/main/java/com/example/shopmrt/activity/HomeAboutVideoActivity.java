/*
 * Shows a paged list of videos played inline with the Jzvd player. getData posts pageNumber with a
 * page size of 20, and flush handles the GetHomeAboutVideo response. It replaces the list when
 * isClear is true, appends after a load-more, and then sets isClear back to true. Playback stops
 * when the playing row scrolls out of view, unless it is fullscreen, and also when the screen
 * pauses. Back goes to the player first.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyAboutVideoAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AboutVideoListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomeAboutVideoActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private ArrayList<AboutVideoListRoot.DataBean.ListBean> data;
    private int pageNumber = 1;
    private MyAboutVideoAdapter adapter;
    /**
     * True means the next response replaces the list; only load-more turns it off, and only for
     * one response.
     */
    private boolean isClear = true;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the notice layout, which supplies the srl, rl and tv_empty views looked up in init.
        setContentView(R.layout.activity_system_notice);
        init();

        data = new ArrayList<>();
        adapter = new MyAboutVideoAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appending turns off clearing for this one response; flush turns it back on.
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh relies on flush having set isClear back to true after the previous
                // response.
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HashMap paraMap = new HashMap();
        paraMap.put("pageNumber", String.valueOf(pageNumber));
        paraMap.put("pageSize", "20");
        HttpUtil.loadOk(this, "http://www.shop-api.example/api/cms/video/list", new JSONObject(paraMap).toString(), this
                , "GetHomeAboutVideo", true);
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("视频列表");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more starts off; flush turns it on only when the server reports another page.
        srl.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
        // Watches rows leaving the screen so a video whose row scrolled away does not keep
        // playing.
        rl.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jzvd);
                // Acts only when the detached row holds a player whose source contains the URL now
                // playing, so scrolling away an idle row leaves another row's video alone.
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // Fullscreen playback is kept even though its row has scrolled away; otherwise
                    // every video is released.
                    if (currentJzvd != null && currentJzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

    }


    @Override
    public void flush(String result, String method) {
        super.flush(result, method);
        switch (method) {
            case "GetHomeAboutVideo":
                AboutVideoListRoot root = null;

                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                root = JSON.parseObject(result, AboutVideoListRoot.class);
                // Load-more stays available only while hasNextPage is true.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (isClear) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty text shows when the merged list has no rows.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;

        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back press, for example by leaving fullscreen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so no video keeps playing in the
        // background.
        Jzvd.releaseAllVideos();
    }
}
