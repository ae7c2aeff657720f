/*
 * Binds each cart item of an order being created into an item_rl_order_good row: name, spec,
 * quantity, price, postage, shipping-insurance label, selection icon, message text and picture.
 * Taps on the insurance row and edits of the message field are not acted on here. They are
 * forwarded to the ItemClick and ItemTextChanged callbacks with the row's adapter position and the
 * position given to the constructor. Each message EditText keeps its current TextWatcher in its
 * view tag, so a recycled row can drop the old watcher before a new one is attached.
 */
package com.example.shopmrt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shopmrt.R;
import com.example.shopmrt.root.OrderCreateListRoot;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情商品的列表
 */
public class MyRlOrderGoodAdapter extends BaseQuickAdapter<OrderCreateListRoot.DataBean.CartListBean, BaseViewHolder> {
    private List<OrderCreateListRoot.DataBean.CartListBean> data;
    private Context mContext;
    private ItemTextChanged textChanged;
    private ItemClick itemClick;
    /**
     * Set once when the adapter is built. It is passed unchanged as the second argument of both
     * callbacks, next to the row's own adapter position.
     */
    private int position;
    private final static String TAG = "MyRlOrderGoodAdapter";
    /**
     * Handed to every MyTextChangedListener, where afterTextChanged only checks that it is not
     * null.
     */
    public HashMap<Integer, String> contents = new HashMap<>();


    public MyRlOrderGoodAdapter(Context mContext, ItemTextChanged textChanged, ItemClick itemClick, int position, List<OrderCreateListRoot.DataBean.CartListBean> data) {
        super(R.layout.item_rl_order_good, data);
        this.mContext = mContext;
        this.textChanged = textChanged;
        this.itemClick = itemClick;
        this.position = position;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderCreateListRoot.DataBean.CartListBean item) {

        try {
            EditText et = helper.itemView.findViewById(R.id.et_notice);
            // This must run before the setText calls below. Otherwise the watcher from this view's
            // previous item would fire on the new message text and report it under the row's new
            // position.
            et.removeTextChangedListener((TextWatcher) et.getTag());   //去掉上次绑定时加的监听
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_spec, item.getSpec())
                    .setText(R.id.tv_num, "x" + item.getNum())
                    .setText(R.id.tv_price, "￥" + item.getPrice())
                    .setText(R.id.tv_fee2, item.getPost_fee())
                    .setText(R.id.tv_fee, "购买运费险(" + item.getPost_insurance() + ")")
                    .setText(R.id.et_notice, item.getMsg())
                    .setImageResource(R.id.iv_isSel, item.getIsSel() == 0 ? R.mipmap.moren : R.mipmap.morenhong);

            ImgUtils.loaderSquare(mContext, item.getImgurl(), helper.getView(R.id.iv_tx));

            //点击能选择运费险
            helper.itemView.findViewById(R.id.ll_fee).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read when the click happens, not when the row was
                    // bound, so it stays correct after rows shift. The current isSel is passed so
                    // the callback knows which state to switch from.
                    itemClick.onItemClickListener(helper.getAdapterPosition(), position, item.getIsSel(), "isSel");
                }
            });

            // The hint marks the message as required only when getMessage() is exactly "0"; an
            // empty message or any other value gives the optional hint.
            et.setHint(!TextUtils.isEmpty(item.getMessage()) && item.getMessage().equals("0") ? "请输入留言内容(必填)" : "请输入留言内容(选填)");

            MyTextChangedListener textChangedListener = new MyTextChangedListener(helper, contents);
            et.addTextChangedListener(textChangedListener);
            // Stored in the tag so the next convert call for this view removes exactly this
            // watcher.
            et.setTag(textChangedListener);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    public interface ItemTextChanged {
        void onItemTextChangedListener(int adapterPosition, int position, String et, String type);
    }

    public interface ItemClick {
        void onItemClickListener(int adapterPosition, int position, int isSel, String type);
    }

    public class MyTextChangedListener implements TextWatcher {
        public HashMap<Integer, String> contents;
        public BaseViewHolder holder;

        public MyTextChangedListener(BaseViewHolder holder, HashMap<Integer, String> contents) {
            this.holder = holder;
            this.contents = contents;
        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every change, for example after each typed character, and sends the whole
         * current text rather than only the change.
         */
        public void afterTextChanged(Editable editable) {
            if (null != holder && null != contents) {
                int adapterPosition = holder.getAdapterPosition();

                Log.d(TAG, "adapterPosition===================" + adapterPosition + "------position------" + position + "------et------" + editable.toString());
                // Here position is the outer adapter's constructor value, not a row index.
                textChanged.onItemTextChangedListener(holder.getAdapterPosition(), position, editable.toString(), "textChange");
            }
        }
    }
}
