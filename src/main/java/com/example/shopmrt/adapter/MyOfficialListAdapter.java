/*
 * Binds each post into the item_official_item layout: its text, the share, save and copy child
 * clicks, and an inner three-column image grid. For every bind, convert splits the comma-separated
 * image string into URLs and attaches a new MyOfficialImgAdapter to the grid. That adapter
 * receives this row's adapter position and the shared ItemClick, so image taps report both
 * indices.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OfficialListRoot;
import com.example.shopmrt.utils.RecyclerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Arrays;
import java.util.List;

public class MyOfficialListAdapter extends BaseQuickAdapter<OfficialListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private MyOfficialImgAdapter.ItemClick itemClick;

    public MyOfficialListAdapter(Context context, MyOfficialImgAdapter.ItemClick itemClick, @Nullable List<OfficialListRoot.DataBean.ListBean> data) {
        super(R.layout.item_official_item, data);
        this.mContext = context;
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OfficialListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_content, item.getContent())
                    .addOnClickListener(R.id.tv_share)
                    .addOnClickListener(R.id.tv_save)
                    .addOnClickListener(R.id.tv_copy);
            // Empty or null content hides the text view; the text was already set, so showing it
            // again later needs no rebind.
            helper.itemView.findViewById(R.id.tv_content).setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            RecyclerView rlImg = helper.getView(R.id.rl_img);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            // The spacing decoration is added only once per RecyclerView; without this check,
            // recycled rows would stack another decoration on each bind and widen the gaps.
            if (rlImg.getItemDecorationCount() == 0) {
                rlImg.addItemDecoration(new RecyclerItemDecoration(5, 3));
            }
            // A new three-column GridLayoutManager replaces the previous one on each bind.
            rlImg.setLayoutManager(gridLayoutManager);
            rlImg.setFocusable(false);
            // Nested scrolling and focus are turned off so the inner grid does not take scroll or
            // focus from the outer list.
            rlImg.setNestedScrollingEnabled(false);
            // String.split always returns at least one element: an empty images string gives one
            // empty URL, and "a,b" gives two. A null images value throws here, and the grid is
            // skipped.
            List<String> lists = Arrays.asList(item.getImages().split(","));
            if (lists != null && lists.size() > 0) {
                // The row position is captured at bind time. bindToRecyclerView attaches the new
                // image adapter to rlImg, replacing the previous row's adapter.
                new MyOfficialImgAdapter(mContext, itemClick, helper.getAdapterPosition(), lists)
                        .bindToRecyclerView(rlImg);
            }
        } catch (Exception e) {
            // Errors are printed; a row whose images fail keeps its text and click bindings but
            // may show a stale grid.
            e.printStackTrace();
        }
    }
}
