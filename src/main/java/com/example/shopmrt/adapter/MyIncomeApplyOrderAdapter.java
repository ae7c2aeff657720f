/*
 * Binds the commission order lines shown inside an application row: name, spec, quantity,
 * commission, update time and the ordering phone. The spec line is hidden when the spec is empty.
 * The agree and refuse buttons call the ItemClick given to the constructor directly, passing the
 * position, the item and "agree" or "refuse", rather than going through the library's child-click
 * mechanism. This lets the screen owning the outer list handle per-order decisions through one
 * callback.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.IncomeApplyListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyIncomeApplyOrderAdapter extends BaseQuickAdapter<IncomeApplyListRoot.DataBean.ListBean.UserComListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Invoked on every agree or refuse tap without a null check, so callers must supply one.
     */
    private MyIncomeApplyOrderAdapter.ItemClick click;

    public MyIncomeApplyOrderAdapter(Context mContext, MyIncomeApplyOrderAdapter.ItemClick click, @Nullable List<IncomeApplyListRoot.DataBean.ListBean.UserComListBean> list) {
        super(R.layout.item_income_apply_order, list);
        this.mContext = mContext;
        this.click = click;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeApplyListRoot.DataBean.ListBean.UserComListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_spec, "规格:" + item.getSpec())
                    .setText(R.id.tv_good_num, "x" + item.getTotal())
                    .setText(R.id.tv_good_price, "佣金:" + item.getCom_price())
                    .setText(R.id.tv_good_time, item.getUpdate_at())
                    .setText(R.id.tv_name_from, "下单人:" + item.getPhone());

            // TextUtils.isEmpty is true for null and "". The else branch restores visibility
            // because a recycled row may have been hidden by an earlier item.
            if (TextUtils.isEmpty(item.getSpec())) {
                helper.itemView.findViewById(R.id.tv_good_spec).setVisibility(View.GONE);
            } else {
                helper.itemView.findViewById(R.id.tv_good_spec).setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind. Each captures this bind's item, while the
            // position is read at tap time and can be -1 if the holder no longer has one.
            helper.itemView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type string is the only thing telling the callback which button was
                    // tapped.
                    click.onItemClickListener(helper.getAdapterPosition(), item, "agree");
                }
            });
            helper.itemView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same callback as agree; only the type string "refuse" differs.
                    click.onItemClickListener(helper.getAdapterPosition(), item, "refuse");
                }
            });

            ImageView iv = helper.itemView.findViewById(R.id.iv_user_img);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos is the position within this nested order list, not within the outer application list;
     * type is "agree" or "refuse".
     */
    public interface ItemClick {
        void onItemClickListener(int pos, IncomeApplyListRoot.DataBean.ListBean.UserComListBean item, String type);
    }
}
