/*
 * Shows the image URLs of one post as tappable squares in the item_img layout. Each tap reports
 * the image's position within this grid together with curPos, the outer row position fixed at
 * construction, tagged "look". bitmaps is replaced with a new empty list on every bind, and
 * getBitmap returns that list.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOfficialImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    /**
     * Null until the first bind; afterwards it is the empty list created by the most recent
     * convert.
     */
    private List<Bitmap> bitmaps;
    private ItemClick click;
    /**
     * The outer list position passed in at construction; it is not updated if that outer row later
     * moves.
     */
    private int curPos;

    public MyOfficialImgAdapter(Context context, ItemClick click, int curPos, @Nullable List<String> data) {
        super(R.layout.item_img, data);
        this.mContext = context;
        this.click = click;
        this.curPos = curPos;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        try {
            // Runs on every bind, so any earlier list reference is dropped and getBitmap returns
            // an empty list.
            bitmaps = new ArrayList<>();
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item, helper.getView(R.id.iv_evaluate));
            helper.itemView.findViewById(R.id.iv_evaluate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both positions are read as shown: the image index at tap time, and the outer
                    // row position as captured at construction.
                    click.onItemClickListener(helper.getAdapterPosition(), curPos, "look");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list created by the latest convert, or null if no row has been bound yet.
     */
    public List<Bitmap> getBitmap() {
        return bitmaps;
    }

    public interface ItemClick {
        /**
         * curImg is the tapped image's adapter position, curPos the outer row position, and
         * operate the action tag ("look" here).
         */
        void onItemClickListener(int curImg, int curPos, String operate);
    }
}
