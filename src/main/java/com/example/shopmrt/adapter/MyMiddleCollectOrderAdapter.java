/*
 * Binds one order line of the collection list: product, spec, quantity, unit, "收价" and "交价"
 * prices, order number, shipping fee and insurance, partial-return count, buyer message and a
 * status label. The mode string chooses between an agree/refuse bar (mode "0") and a read-only
 * status text (any other mode). Taps on agree, refuse and the goods area go to the ItemClick
 * callback with the type "agree", "refuse" or "detail", plus the row's position and bean.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMiddleCollectOrderAdapter extends BaseQuickAdapter<MiddleCollectListRoot.DataBean.ListBean.OrderListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Mode flag read by the two visibility calls in convert. Exactly one of ll_operate_order and
     * tv_examine_status is shown for any non-null value.
     */
    private String ss;
    /**
     * Receives all three tap types. If it is null, a tap throws inside onClick, which runs outside
     * convert's try block.
     */
    private ItemClick click;

    public MyMiddleCollectOrderAdapter(Context mContext, ItemClick click, @Nullable List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data, String s) {
        super(R.layout.item_middle_collect_order, data);
        this.mContext = mContext;
        this.ss = s;
        this.click = click;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MiddleCollectListRoot.DataBean.ListBean.OrderListBean item) {
        try {
            // Statuses 0–2 count as under review and 3–5 as refused. Both flags are checked before
            // the single-value codes in the status label.
            boolean isExamine = item.getStatus() == 0 || item.getStatus() == 1 || item.getStatus() == 2; //审核中
            boolean isRefuse = item.getStatus() == 3 || item.getStatus() == 4 || item.getStatus() == 5;

            AutoUtils.autoSize(holder.itemView);
            holder.itemView.findViewById(R.id.ll_operate_order).setVisibility(ss.equals("0") ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.tv_examine_status).setVisibility(ss.equals("0") ? View.GONE : View.VISIBLE);
            // The partial-return row is shown only when part_back is non-zero. Its count comes
            // from getPackBackNumber, not from part_back.
            holder.itemView.findViewById(R.id.ll_refund_num).setVisibility(item.getPart_back() == 0 ? View.GONE : View.VISIBLE);
            // An insurance of 0 shows "无" in place of the post_insurance value; any other
            // insurance shows that value. Status codes 6–12 have their own labels, and anything
            // outside 0–12 shows "已完成", the same as 8. A null or empty buyer message shows "留言:无".
            holder.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_spec, "规格:" + item.getSpec())
                    .setText(R.id.tv_good_num, "x" + item.getTotal())
                    .setText(R.id.tv_good_price, "单价:" + item.getGoodPrice())
                    .setText(R.id.tv_collect, "收价:" + item.getShouPrice())
                    .setText(R.id.tv_out, "交价:" + item.getJiaoPrice())
                    .setText(R.id.tv_order_num, "订单号:" + item.getOrder_sn())
                    .setText(R.id.tv_fee2, "运费:" + item.getPost_fee())
                    .setText(R.id.tv_fee, "运费险:" + (item.getInsurance() == 0 ? "无" : item.getPost_insurance()))
                    .setText(R.id.tv_refund_num, "部分退货数量:" + item.getPackBackNumber())
                    .setText(R.id.tv_examine_status, isExamine ? "审核中" : (isRefuse ? "被拒绝" : (item.getStatus() == 6 ? "待发货" : (item.getStatus() == 7 ? "待收货" : (item.getStatus() == 8 ? "已完成" : (item.getStatus() == 9 ? "退货中" : (item.getStatus() == 10 ? "退货成功" : (item.getStatus() == 11 ? "换货中" : (item.getStatus() == 12 ? "部分退货中" : "已完成")))))))))
                    .setText(R.id.tv_buyer_msg, "留言:" + (TextUtils.isEmpty(item.getBuyer_msg()) ? "无" : item.getBuyer_msg()))
                    .addOnClickListener(R.id.tv_agree)
                    .addOnClickListener(R.id.tv_refuse)
                    .addOnClickListener(R.id.ll_good_msg);
            // The spec view is hidden when spec is null or empty, so the "规格:" prefix never
            // appears alone.
            holder.itemView.findViewById(R.id.tv_good_spec).setVisibility(TextUtils.isEmpty(item.getSpec()) ? View.GONE : View.VISIBLE);

            // These listeners are recreated on every bind, so each captures the item of the
            // current bind. getAdapterPosition is read at tap time, so it gives the row's position
            // then, or RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
            holder.itemView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(holder.getAdapterPosition(), item, "agree");
                }
            });
            holder.itemView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(holder.getAdapterPosition(), item, "refuse");
                }
            });
            holder.itemView.findViewById(R.id.ll_good_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(holder.getAdapterPosition(), item, "detail");
                }
            });
            ImgUtils.loaderSquare(mContext, item.getImgurl(), holder.itemView.findViewById(R.id.iv_user_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for order-line taps. type is "agree", "refuse" or "detail", as sent by the three
     * listeners in convert, and position may be -1.
     */
    public interface ItemClick {
        void onItemClickListener(int position, MiddleCollectListRoot.DataBean.ListBean.OrderListBean item, String type);
    }
}
