/*
 * Binds each order of a user into the item_middle_out_order layout. convert derives a status label
 * from the numeric status and fills in the goods, price, fee, order-number and buyer-message
 * texts. It toggles the refund-count and spec rows and loads the goods image. A tap on ll_good_msg
 * is sent to the ItemClick callback given at construction, tagged "detail".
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

public class MyMiddleOutOrderAdapter extends BaseQuickAdapter<MiddleCollectListRoot.DataBean.ListBean.OrderListBean, BaseViewHolder> {
    private Context mContext;
    private ItemClick click;

    /**
     * The click callback is required: the listener set in convert calls it without a null check,
     * and it runs outside convert's try block.
     */
    public MyMiddleOutOrderAdapter(Context context, ItemClick click, @Nullable List<MiddleCollectListRoot.DataBean.ListBean.OrderListBean> data) {
        super(R.layout.item_middle_out_order, data);
        this.mContext = context;
        this.click = click;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MiddleCollectListRoot.DataBean.ListBean.OrderListBean item) {
        try {
            // Statuses 0, 1 and 2 count as under review. Statuses 3, 4 and 5 set isRej below. The
            // label chain tests these two groups first.
            boolean isExa = item.getStatus() == 0 || item.getStatus() == 1 || item.getStatus() == 2;
            boolean isApply = item.getStatus() == 7;
            boolean isAgree = item.getStatus() == 6;
            boolean isRefuse = item.getStatus() == 6 || item.getStatus() == 7;
            boolean isRej = item.getStatus() == 3 || item.getStatus() == 4 || item.getStatus() == 5;
            // The partial-return count row is hidden only when part_back is exactly 0; any other
            // value, including a negative one, shows it.
            helper.itemView.findViewById(R.id.ll_refund_num).setVisibility(item.getPart_back() == 0 ? View.GONE : View.VISIBLE);
            AutoUtils.autoSize(helper.itemView);
            // The fee text shows "无" when insurance is 0, otherwise post_insurance. The status
            // chain maps 6 to 12 to their own labels; any unlisted code falls through to "已完成".
            // For example, status 12 gives "部分退货中", while 13 or -1 gives "已完成", the same as 8.
            helper.setText(R.id.tv_good_name, item.getName())
                    .setText(R.id.tv_good_spec, "规格:" + item.getSpec())
                    .setText(R.id.tv_good_num, "x" + item.getTotal())
                    .setText(R.id.tv_good_price, "单价:" + item.getGoodPrice())
                    .setText(R.id.tv_collect, "收价:" + item.getShouPrice())
                    .setText(R.id.tv_out, "交价:" + item.getJiaoPrice())
                    .setText(R.id.tv_order_num, "订单号:" + item.getOrder_sn())
                    .setText(R.id.tv_fee, "运费险:" + (item.getInsurance() == 0 ? "无" : item.getPost_insurance()))
                    .setText(R.id.tv_fee2, "运费:" + item.getPost_fee())
                    .setText(R.id.tv_refund_num, "部分退货数量:" + item.getPackBackNumber())
                    .setText(R.id.tv_examine_status, isExa ? "审核中" : isRej ? "被拒绝" : item.getStatus() == 6 ? "待发货" : item.getStatus() == 7 ? "待收货" : item.getStatus() == 8 ? "已完成" :
                            (item.getStatus() == 9 ? "退货中" : item.getStatus() == 10 ? "退货成功" : item.getStatus() == 11 ? "换货中" : item.getStatus() == 12 ? "部分退货中" : "已完成"))
                    .setText(R.id.tv_buyer_msg, "留言:" + (TextUtils.isEmpty(item.getBuyer_msg()) ? "无" : item.getBuyer_msg()))
                    .addOnClickListener(R.id.ll_good_msg);
            // The spec text is set with its label first and then hidden when the spec is null or
            // empty, so a "规格:null" text is never visible.
            helper.itemView.findViewById(R.id.tv_good_spec).setVisibility(TextUtils.isEmpty(item.getSpec()) ? View.GONE : View.VISIBLE);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.itemView.findViewById(R.id.iv_user_img));
            // setOnClickListener replaces whatever listener the view already holds, so taps on
            // ll_good_msg are delivered through click with type "detail".
            helper.itemView.findViewById(R.id.ll_good_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows moves; it is
                    // RecyclerView.NO_POSITION (-1) if the row is no longer bound.
                    click.onItemClickListener(helper.getAdapterPosition(), item, "detail");
                }
            });
        } catch (Exception e) {
            // A failure is printed and the row is left partly bound; the later visibility and
            // image steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Receives the row's adapter position, its order item and an operation tag; this adapter only
     * sends "detail".
     */
    public interface ItemClick {
        void onItemClickListener(int curPos, MiddleCollectListRoot.DataBean.ListBean.OrderListBean curItem, String type);
    }
}
