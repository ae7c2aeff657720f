/*
 * Shows a paged list of official posts, each with text and a comma-separated image string, and
 * lets the user copy, share or save a post. onCreate binds MyOfficialListAdapter to the shared
 * data list, wires the item buttons and the refresh and load-more gestures, then requests page 1.
 * getData posts the current pageNumber with a page size of 20. The reply comes back through flush
 * under the "GetOfficialList" flag, which replaces or appends to data depending on isClear. The
 * activity is also the image adapter's ItemClick target for opening a post's pictures.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyOfficialImgAdapter;
import com.example.shopmrt.adapter.MyOfficialListAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupSaveImg;
import com.example.shopmrt.root.OfficialListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 官方素材
 */
public class HomeOfficialActivity extends BaseActivity implements MyOfficialImgAdapter.ItemClick {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    /**
     * Page sent by getData. It is reset to 1 on pull-to-refresh and raised by one before each
     * load-more request.
     */
    private int pageNumber = 1;
    private MyOfficialListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so flush changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private ArrayList<OfficialListRoot.DataBean.ListBean> data;
    /**
     * flush reads this flag to choose between replacing and appending, then sets it back to true,
     * so only a request started by onLoadMore appends.
     */
    private boolean isClear = true;//是否清空数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_official);
        init();
        data = new ArrayList<>();
        adapter = new MyOfficialListAdapter(mContext, this, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_copy) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", data.get(position).getContent()));
                    ToastUtils.showToast(mContext, "复制成功");
                } else if (view.getId() == R.id.tv_save) {
                    // Images are stored as one comma-separated string; "a.jpg,b.jpg" becomes a
                    // two-element array for the save popup.
                    new PopupSaveImg(HomeOfficialActivity.this, R.layout.activity_home_official, data.get(position).getImages().split(",")).onStart();
                } else if (view.getId() == R.id.tv_share) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, data.get(position).getContent());
                    startActivity(Intent.createChooser(share, "分享到"));
                }
            }
        });

        // Refresh and load-more share getData. They differ only in the page number and in whether
        // flush clears the old rows first.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isClear = true;
                pageNumber = 1;
                getData();
            }
        });
        // Initial load. isClear starts true and pageNumber at 1, so the first reply fills an empty
        // list.
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("官方素材");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a reply reports hasNextPage, so a swipe cannot ask for page 2
        // before page 1 has arrived.
        srl.setEnableLoadMore(false);
        rl.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        // The map becomes a JSON body such as {"pageNumber":"2","pageSize":"20"}. The reply
        // reaches flush with the "GetOfficialList" flag.
        HttpUtil.loadOk(this, "http://www.shop.example/api/cms/official/list", new JSONObject(map).toString(), this, "GetOfficialList", true);
    }

    @Override
    public void onItemClickListener(int curImg, int curPos, String operate) {
        if (operate.equals("look")) {
            ArrayList<String> images = new ArrayList<>(Arrays.asList(data.get(curPos).getImages().split(",")));
            SkipUtils.toLookImgActivity(this, curImg, images);
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetOfficialList":
                // Both indicators are finished because the same callback serves refresh and
                // load-more replies.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                OfficialListRoot root = JSON.parseObject(json, OfficialListRoot.class);
                // hasNextPage decides whether another swipe up may load more; page 2 with
                // hasNextPage false turns load-more off.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (isClear) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                // Restores the default, so the next reply replaces data unless onLoadMore clears
                // the flag again.
                isClear = true;
                break;
        }
    }
}
