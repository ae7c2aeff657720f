/*
 * Renders one order line in the refund/return list using the shared item_rl_order_all layout,
 * fixing which buttons show and filling in goods, order number, status, insurance, postage and
 * totals. It serves as the inner list of MyRlOrderRefundMonthAdapter, which passes its own row
 * position in as adapterPosition. Clicks on tv_btn2, tv_btn4 and tv_btn5 call ItemClick with that
 * outer position, the inner row position, the item and a button tag. The other ids are only
 * registered as BaseQuickAdapter child-click ids.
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
 * 6我的----全部订单
 */
public class MyRlOrderRefundAdapter extends BaseQuickAdapter<OrderListRoot.DataBean.DataListBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private ItemClick click;
    /**
     * This is the position of the enclosing month row, not of a row in this adapter, and it is
     * sent as the first callback argument.
     */
    private int adapterPosition;

    public MyRlOrderRefundAdapter(Context mContext, ItemClick click, List<OrderListRoot.DataBean.DataListBean.ListBean> data, int position) {
        super(R.layout.item_rl_order_all, data);
        this.mContext = mContext;
        this.click = click;
        this.adapterPosition = position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderListRoot.DataBean.DataListBean.ListBean item) {
        try {
            // Visibility is set on every bind instead of relying on the shared layout's defaults:
            // the order-total block and buttons 1 and 3 are hidden, while the second fee line and
            // buttons 2, 4 and 5 are shown.
            helper.itemView.findViewById(R.id.ll_order_total).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.tv_fee2).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.tv_btn1).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.tv_btn2).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.tv_btn3).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.tv_btn4).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.tv_btn5).setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_num, "x" + item.getTotal())
                    .setText(R.id.tv_price, "¥" + item.getPrice_f())
                    .setText(R.id.tv_btn2, "联系客服")
                    .setText(R.id.tv_order_create_time, "订单号:" + item.getOrder_sn())
                    .setText(R.id.tv_order_status, item.getStatus() == 9 ? "退货中" : item.getStatus() == 10 ? "退货成功" : item.getStatus() == 11 ? "换货中" : "部分退货中")
                    .setBackgroundRes(R.id.tv_btn2, R.drawable.login_style8y)
                    .addOnClickListener(R.id.tv_btn1)
                    .addOnClickListener(R.id.tv_btn2)
                    .addOnClickListener(R.id.tv_btn4)
                    .addOnClickListener(R.id.tv_btn5)
                    .addOnClickListener(R.id.ll_all)
                    .addOnClickListener(R.id.ll_good_msg)
                    .setText(R.id.tv_fee2, "运费险:" + (item.getInsurance() == 0 ? "无" : item.getPost_insurance()))
                    .setText(R.id.tv_fee3, "运费:" + item.getPost_fee())
                    .setText(R.id.tv_num2, "共" + item.getTotal() + "件商品 合计: ")
                    .setText(R.id.tv_total, item.getAll_price_f());

            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv));

            helper.itemView.findViewById(R.id.tv_btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "btn2" tag lets one callback tell the three buttons apart. The inner
                    // position is read when the click happens.
                    click.onItemClickListener(adapterPosition, helper.getAdapterPosition(), item, "btn2");
                }
            });
            helper.itemView.findViewById(R.id.tv_btn4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(adapterPosition, helper.getAdapterPosition(), item, "btn4");
                }
            });
            helper.itemView.findViewById(R.id.tv_btn5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(adapterPosition, helper.getAdapterPosition(), item, "btn5");
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }


    public interface ItemClick {
        void onItemClickListener(int id, int position, OrderListRoot.DataBean.DataListBean.ListBean item, String type);
    }
}
