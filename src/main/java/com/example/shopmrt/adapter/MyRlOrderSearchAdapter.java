/*
 * Renders order search results in the item_rl_order_all layout, turning the numeric status into a
 * label and deciding which action buttons show and with what text. Statuses 0–2 count as under
 * review, 3–5 as rejected, 6 as awaiting shipment, 7 as awaiting receipt and 8 as complete, while
 * 9–12 are return or exchange states. Button taps are only registered as child-click ids for the
 * adapter's child-click listener; the nested ItemClick interface is not called here.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.root.OrderSearchListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 订单搜索
 */
public class MyRlOrderSearchAdapter extends BaseQuickAdapter<OrderSearchListRoot.DataBean, BaseViewHolder> {
    private Context mContext;


    public MyRlOrderSearchAdapter(Context mContext, List<OrderSearchListRoot.DataBean> data) {
        super(R.layout.item_rl_order_all, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSearchListRoot.DataBean item) {
        try {
            // These five groups do not cover statuses 9–12. Such rows match no group, so the
            // branches below hide buttons 1 and 2.
            boolean isAudit = item.getStatus() == 0 || item.getStatus() == 1 || item.getStatus() == 2;
            boolean isToShip = item.getStatus() == 6;
            boolean isToGet = item.getStatus() == 7;
            boolean isComplete = item.getStatus() == 8;
            boolean isBack = (item.getStatus() == 3 || item.getStatus() == 4 || item.getStatus() == 5);

            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_num, "x" + item.getTotal())
                    .setText(R.id.tv_price, "¥" + item.getPrice_f())
                    .setText(R.id.tv_btn1, isAudit || isToShip ? "" : isToGet ? "查看物流" : "删除订单")
                    .setText(R.id.tv_btn2, isAudit || isToShip ? "" : isToGet ? "确认收货" : "")
                    .setText(R.id.tv_order_create_time, "订单号:" + item.getOrder_sn())
                    .setText(R.id.tv_fee, "运费险:" + (item.getInsurance() == 0 ? "无" : item.getPost_insurance()))
                    .setText(R.id.tv_fee3, item.getPost_fee())
                    .setText(R.id.tv_order_status, isAudit ? "审核中" : isBack ? "被拒绝" :
                            item.getStatus() == 6 ? "待发货" : item.getStatus() == 7 ? "待收货" : item.getStatus() == 8 ? "已完成" :
                                    item.getStatus() == 9 ? "退货中" : item.getStatus() == 10 ? "退货成功" : item.getStatus() == 11 ? "换货中" :
                                            item.getStatus() == 12 ? "部分退货中" : "已完成")
                    .setBackgroundRes(R.id.tv_btn2, R.drawable.login_style8y)
                    .addOnClickListener(R.id.tv_btn1)
                    .addOnClickListener(R.id.tv_btn2)
                    .addOnClickListener(R.id.tv_btn3)
                    .addOnClickListener(R.id.ll_all)
                    .addOnClickListener(R.id.ll_good_msg)
                    .setText(R.id.tv_num2, "共" + item.getTotal() + "件商品 合计: ")
                    .setText(R.id.tv_total, item.getAll_price_f());

            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv));
            // Both buttons get a visibility in every branch, so a recycled row does not keep
            // buttons from the order it showed before.
            if (isToGet) {//待收货
                helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.VISIBLE);
            } else {
                if (isComplete || isBack) {
                    helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.VISIBLE);
                    helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.GONE);
                } else {
                    helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.GONE);
                    helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.GONE);
                }
            }

            // Only statuses 9, 10 and 11 hide tv_btn3; status 12 and the rest leave it as it is.
            if (item.getStatus() == 9 || item.getStatus() == 10 || item.getStatus() == 11) {
                helper.itemView.findViewById(R.id.tv_btn3).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


    public interface ItemClick {
        void onItemClickListener(int position, OrderListRoot.DataBean.DataListBean.ListBean item, String type);
    }
}
