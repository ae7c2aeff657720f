/*
 * Binds each cart line item to a row and sends every tap back to the owner through ItemClick. Each
 * row shows name, "¥" price, quantity, spec and a fee worked out from the per-unit post fee and
 * the quantity. Each callback carries the row's live adapter position, the outer position fixed at
 * construction, the item and a string tag naming the control. The quantity string is parsed
 * several times, so it must be an integer. A failure anywhere in binding is caught and shown as a
 * toast.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.List;

public class MyCartGoodAdapter extends BaseQuickAdapter<CartListRoot.DataBean.CartListBean, BaseViewHolder> {
    private Context mContext;
    private MyCartGoodAdapter.ItemClick click;
    /**
     * Outer index supplied by the creator and passed unchanged as posSec in every callback; it is
     * not refreshed if the outer list shifts without rebuilding this adapter.
     */
    private int position;

    public MyCartGoodAdapter(Context mContext, ItemClick click, List<CartListRoot.DataBean.CartListBean> data, int position) {
        super(R.layout.item_cart_good, data);
        this.mContext = mContext;
        this.click = click;
        this.position=position;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CartListRoot.DataBean.CartListBean item) {
        try {
            // Fee example: post fee "5.5" and num "3" give Tools.format(16.5). If either string
            // fails to parse, the exception skips the rest of this bind, including the icons and
            // listeners below. The icons follow quantity: minus uses jian1 above 1 and jian2 at 1
            // or below, and plus uses jia1 below 99 and jia2 at 99 or more.
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_price, "¥" + item.getPrice())
                    .setText(R.id.tv_num, item.getNum())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_fee, Tools.format(Double.valueOf(item.getPost_fee()) * Integer.valueOf(item.getNum())))
                    .addOnClickListener(R.id.iv_xz)
                    .addOnClickListener(R.id.iv_jian)
                    .addOnClickListener(R.id.iv_add)
                    .addOnClickListener(R.id.iv)
                    .addOnClickListener(R.id.tv_title)
                    .addOnClickListener(R.id.iv_delete)
                    .addOnClickListener(R.id.tv_num)
            .getView(R.id.iv_jian)
            .setClickable(Integer.parseInt(item.getNum()) > 1);
            ((ImageView) helper.getView(R.id.iv_xz)).setImageResource(item.isXz() ? R.mipmap.duihao : R.mipmap.yuanhui);
            ((ImageView) helper.getView(R.id.iv_jian)).setImageResource(Integer.parseInt(item.getNum()) > 1 ? R.mipmap.jian1 : R.mipmap.jian2);
            ((ImageView) helper.getView(R.id.iv_add)).setImageResource(Integer.parseInt(item.getNum()) < 99 ? R.mipmap.jia1 : R.mipmap.jia2);
            ImgUtils.loaderSquare(mContext, item.getImgUrl(), helper.getView(R.id.iv));
            // A View holds only one OnClickListener, so these calls take over each view's clicks
            // from anything set earlier. getAdapterPosition() is read when the tap happens, so it
            // follows moves since binding. It returns RecyclerView.NO_POSITION (-1) while the row
            // is being removed.
            helper.itemView.findViewById(R.id.iv_xz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick reports "xz"; the icon only changes when the receiver updates isXz
                    // and the row is rebound.
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "xz");
                }
            });
            helper.itemView.findViewById(R.id.iv_jian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "reduce");

                }
            });
            helper.itemView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "add");

                }
            });
            helper.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "delete");

                }
            });
            helper.itemView.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and the title below both report "detail", so the receiver cannot
                    // tell which one was tapped.
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "detail");

                }
            });
            helper.itemView.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "detail");

                }
            });
            helper.itemView.findViewById(R.id.tv_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListener(helper.getAdapterPosition(),position, item, "num");

                }
            });
        } catch (Exception e) {
            // Catching here keeps one bad item from breaking the whole list, but the row may be
            // left only partly bound.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * posFirst is the row's index in this inner list; posSec is the outer index given to the
     * constructor.
     */
    public interface ItemClick {
        void onItemClickListener(int posFirst, int posSec, CartListRoot.DataBean.CartListBean data, String type);
    }
}
