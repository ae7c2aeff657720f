/*
 * Binds each about-video entry to an item_about_video row. The title and creation time fill two
 * text views, and a JzvdStd player is set up in normal window mode with the entry's video address
 * and title. The player's thumbnail is loaded from the entry's image through ImgUtils, using the
 * stored context. BaseQuickAdapter holds the list and calls convert once per visible row.
 */
package com.example.shopmrt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.AboutVideoListRoot;
import com.example.shopmrt.utils.ImgUtils;

import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class MyAboutVideoAdapter extends BaseQuickAdapter<AboutVideoListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MyAboutVideoAdapter(Context mContext, List<AboutVideoListRoot.DataBean.ListBean> data) {
        super(R.layout.item_about_video, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutVideoListRoot.DataBean.ListBean item) {
        // Any exception during binding is printed and swallowed, so one bad entry does not stop
        // the rest of the list from binding.
        try {
            helper.setText(R.id.tv_video_title, item.getTitle())
                    .setText(R.id.tv_video_time, item.getCreateAt());
            JzvdStd jzvd = helper.getView(R.id.jzvd);
            jzvd.setUp(item.getVideo(), item.getTitle(), Jzvd.SCREEN_WINDOW_NORMAL);
            ImgUtils.loaderSquare(mContext, item.getImg(), jzvd.thumbImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
