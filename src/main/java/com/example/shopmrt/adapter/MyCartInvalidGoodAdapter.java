/*
 * Binds invalid cart items using the same item_cart_good layout as active ones, but hides the fee,
 * selection and quantity parts and shows a time field. Only the delete control reports through
 * ItemClick, with tag "delete", the row's live adapter position and the outer position given at
 * construction.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

public class MyCartInvalidGoodAdapter extends BaseQuickAdapter<CartListRoot.DataBean.CartListBean, BaseViewHolder> {
    private Context mContext;
    private MyCartInvalidGoodAdapter.ItemClick click;
    private int position;

    public MyCartInvalidGoodAdapter(Context mContext, ItemClick click, List<CartListRoot.DataBean.CartListBean> data, int position) {
        super(R.layout.item_cart_good, data);
        this.mContext = mContext;
        this.click = click;
        this.position=position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CartListRoot.DataBean.CartListBean item) {
        try {
            // Visibility is set on every bind, including making tv_time visible. This keeps the
            // shared layout in its invalid-item form whatever state it had before.
            helper.itemView.findViewById(R.id.ll_fee).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.iv_xz).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.ll_num).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
            // Prefixing getOpAt() with "" turns the value into a string, so setText receives text.
            // The image, title and delete ids are registered here; only delete also gets a direct
            // listener below.
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_price, "¥" + item.getPrice())
                    .setText(R.id.tv_num, item.getNum())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_time, ""+item.getOpAt())
                    .addOnClickListener(R.id.iv)
                    .addOnClickListener(R.id.tv_title)
                    .addOnClickListener(R.id.iv_delete);
            ImgUtils.loaderSquare(mContext, item.getImgUrl(), helper.getView(R.id.iv));
            helper.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap position is read when the tap happens, so a removed or moving row
                    // can report -1.
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "delete");

                }
            });
        } catch (Exception e) {
            // Errors are caught so one bad item cannot break the list, and they are shown as a
            // toast.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same signature as MyCartGoodAdapter.ItemClick, but a separate type, so one receiver must
     * implement both to serve both adapters.
     */
    public interface ItemClick {
        void onItemClickListener(int posFirst, int posSec, CartListRoot.DataBean.CartListBean data, String type);
    }
}
