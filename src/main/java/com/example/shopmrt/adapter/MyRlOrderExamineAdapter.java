/*
 * Renders one order line for the order-review screen, using the same layout and status groups as
 * MyRlOrderAllAdapter: 0–2 under review, 3–5 rejected, 6 to ship, 7 to receive, 8 finished, 9–12
 * return or exchange. Unlike that adapter, the freight text is prefixed with "运费:". Taps on btn1,
 * btn2 and ll_all are left to the base adapter's child-click listener registered via
 * addOnClickListener. Only the product area and btn3 call this class's ItemClick directly, with
 * the tags "goodMsg" and "btn3".
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.List;

/**
 * 订单审核 - 所有订单里面的具体细节
 */
public class MyRlOrderExamineAdapter extends BaseQuickAdapter<OrderListRoot.DataBean.DataListBean.ListBean, BaseViewHolder> {

    private Context mContext;
    private ItemClick click;

    public MyRlOrderExamineAdapter(Context context, ItemClick click, List<OrderListRoot.DataBean.DataListBean.ListBean> data) {
        super(R.layout.item_rl_order_all, data);
        this.mContext = context;
        this.click = click;
    }

    /**
     * This has the same shape as the all-orders callback but is a separate type, so a handler
     * written for one screen cannot be passed to the other.
     */
    public interface ItemClick {
        void onItemClickListener(int position, OrderListRoot.DataBean.DataListBean.ListBean item, String type);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListRoot.DataBean.DataListBean.ListBean item) {
        try {
            //判断状态
            boolean isReviewing = item.getStatus() == 0 || item.getStatus() == 1 || item.getStatus() == 2;        //是否全部审核中
            boolean isWaitShip = item.getStatus() == 6;       //是否待发货
            boolean isWaitReceive = item.getStatus() == 7;    //是否待收货 显示物流和确认收货
            // Status 8 and codes outside 0–12 both read "已完成", but only 8 sets isFinished.
            boolean isFinished = item.getStatus() == 8;       //是否已完成（收货）
            // Worked cases: status 7 gives btn1 "查看物流" and btn2 "确认收货", both visible. Status 4
            // gives btn1 "删除订单", visible, and hides btn2. Status 6 leaves both empty and hidden.
            boolean isRejected = item.getStatus() == 3 || item.getStatus() == 4 || item.getStatus() == 5;        //是否被拒绝，只显示删除

            //基本信息
            helper
                    .setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_num, "x" + item.getTotal())
                    .setText(R.id.tv_price, "¥" + item.getPrice_f())
                    .setText(R.id.tv_btn1, isReviewing || isWaitShip ? "" : isWaitReceive ? "查看物流" : "删除订单")     //审核中、待发货无文字
                    .setText(R.id.tv_btn2, isReviewing || isWaitShip ? "" : isWaitReceive ? "确认收货" : "")                       //只有待收货有文字
                    .setText(R.id.tv_order_create_time, "订单号:" + item.getOrder_sn())
                    .setText(R.id.tv_fee, "运费险:" + (item.getInsurance() == 0 ? "无" : item.getPost_insurance()))
                    .setText(R.id.tv_fee3, "运费:" + item.getPost_fee())
                    .setText(R.id.tv_order_status, isReviewing ? "审核中" : isRejected ? "被拒绝" : item.getStatus() == 6 ? "待发货" :
                            item.getStatus() == 7 ? "待收货" : item.getStatus() == 8 ? "已完成" : item.getStatus() == 9 ? "退货中" : item.getStatus() == 10 ? "退货成功" : item.getStatus() == 11 ? "换货中" : item.getStatus() == 12 ? "部分退货中" : "已完成")
                    .setBackgroundRes(R.id.tv_btn2, R.drawable.login_style8y)       //只给按钮2设置背景
                    .addOnClickListener(R.id.tv_btn1)
                    .addOnClickListener(R.id.tv_btn2)
                    .addOnClickListener(R.id.ll_all)
                    .addOnClickListener(R.id.ll_good_msg)

                    .setText(R.id.tv_num2, "共" + item.getTotal() + "件商品 合计: ")
                    .setText(R.id.tv_total, item.getAll_price_f());
            //加载图片
            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv));

            //判断显示那些个按钮
            if (isWaitReceive) {
                // Each branch sets both buttons because recycled rows carry over the previous
                // visibility.
                helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.VISIBLE);
            } else if (isFinished || isRejected) {
                helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.GONE);
            } else {
                helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.GONE);
                helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.GONE);
            }

            // These listeners replace any click listener already on the view. They report the
            // bound item with the position read at tap time, which can be -1 if the row is gone.
            helper.itemView.findViewById(R.id.ll_good_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(), item, "goodMsg");
                }
            });

            helper.itemView.findViewById(R.id.tv_btn3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(), item, "btn3");
                }
            });

        } catch (Exception e) {
            // Binding errors are caught, shown as a toast with the exception message, and logged.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
