/*
 * Shows the order confirmation screen for items the server has already grouped, lets the buyer
 * enter a note and toggle an optional insurance add-on per item, and submits the order. onCreate
 * runs init, which reads the cart ids, item count and base money from the launching intent and
 * binds the adapter to the shared data list. getData then fills that list from the "result" JSON
 * extra and prices it. The adapter reports edits through onItemTextChangedListener and
 * onItemClickListener, which write straight into the beans in data, so the confirm handler in
 * onClick reads the latest notes and selections from there. orderPay sends the request, and flush
 * handles the "OrderOk" reply by posting "orderCreate" on EventBus and closing the screen.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlOrderAdapter;
import com.example.shopmrt.adapter.MyRlOrderGoodAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.root.OrderCreateListRoot;
import com.example.shopmrt.root.OrderIntegRoot;
import com.example.shopmrt.root.OrderSaveRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the adapter's text-change and item-click callbacks, which is how per-item edits made
 * in the list reach the beans held in data.
 */
public class OrderActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, MyRlOrderGoodAdapter.ItemTextChanged, MyRlOrderGoodAdapter.ItemClick {
    private NestedScrollView sv;

    private TextView tv_price, tv_yf;
    private TextView tv_coupon, tv_order_ok, tv_name, tvGoodsNumTotal, tvGoodsPriceTotal, tv_tel, tv_address, tvCoupon;
    private RecyclerView rl;
    private MyRlOrderAdapter adapter;

    private String total;

    private GoodDetailRoot.DataBean.ProductListBean bean;
    /**
     * Groups returned by the server, each holding a cart list; the adapter renders this same list,
     * so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<OrderCreateListRoot.DataBean> data;

    private boolean isCart;

    private String type, spikeId;
    private OrderIntegRoot integRoot;
    private boolean isCoupon;
    private HashMap<Integer, String> contents;
    private ArrayList<String> xzCartIds;
    private ArrayList<String> xzAddressIds;
    private String totalNum;
    /**
     * Base order amount from the intent as a decimal string; getTotalPrice starts from it and adds
     * insurance fees, so it must parse as a number.
     */
    private String totalMoney;

    private EditText et_msg;
    private LinearLayout ll_dz, ll_yhj;
    private RelativeLayout rlAddressMsg;
    private RelativeLayout rlAddressNull;

    private AddressRoot.DataBean aBean;

    private int pos = -1;
    private int oldPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();///设置返回键可用
        setTitleTxt("确认订单");///设置标题文字

        sv = findViewById(R.id.sv);

        et_msg = findViewById(R.id.et_msg);
        tv_price = findViewById(R.id.tv_price);
        tv_yf = findViewById(R.id.tv_yf);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_order_ok = findViewById(R.id.tv_order_ok);
        tv_name = findViewById(R.id.tv_name);

        tvGoodsNumTotal = findViewById(R.id.tv_goods_num_total);
        tvGoodsPriceTotal = findViewById(R.id.tv_goods_price_total);
        tv_tel = findViewById(R.id.tv_tel);
        tv_address = findViewById(R.id.tv_address);
        tvCoupon = findViewById(R.id.tv_yh);

        ll_dz = findViewById(R.id.ll_dz);
        ll_yhj = findViewById(R.id.ll_yhj);

        rl = findViewById(R.id.rl);

        rlAddressMsg = findViewById(R.id.rl_address_msg);
        rlAddressNull = findViewById(R.id.rl_address_null);

        // Vertical list laid out inside the NestedScrollView; turning off its nested scrolling and
        // focus leaves the scrolling to the outer view.
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(mManager);
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        //地址
        ll_dz.setOnClickListener(this);
        //优惠券
        ll_yhj.setOnClickListener(this);
        //确定支付按钮
        tv_order_ok.setOnClickListener(this);


        // Both array extras must be present, because their sizes are logged right below and size()
        // on a missing extra would throw.
        xzCartIds = getIntent().getStringArrayListExtra("cartIds");
        xzAddressIds = getIntent().getStringArrayListExtra("addressIds");
        totalNum = getIntent().getStringExtra("totalNum");
        totalMoney = getIntent().getStringExtra("totalMoney");
        Log.e("orderDetail", "xzCartIds---------" + xzCartIds.size());
        Log.e("orderDetail", "xzAddressIds---------" + xzAddressIds.size());

        // Created before getData runs, since getData clears and refills this list and notifies the
        // adapter bound here.
        data = new ArrayList<>();
        adapter = new MyRlOrderAdapter(mContext, this, this, data);
        adapter.bindToRecyclerView(rl);
    }


    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定支付按钮
            case R.id.tv_order_ok:
                List<Map<String, String>> cartList = new ArrayList<>();
                // Walks every item of every group; an item whose message field is "0" requires a
                // buyer note, and if that note is empty the toast is shown and nothing is sent,
                // even for items already collected.
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < data.get(i).getCartList().size(); j++) {
                        if (data.get(i).getCartList().get(j) != null
                                && !TextUtils.isEmpty(data.get(i).getCartList().get(j).getMessage())
                                && data.get(i).getCartList().get(j).getMessage().equals("0")
                                && TextUtils.isEmpty(data.get(i).getCartList().get(j).getMsg())) {
                            ToastUtils.showToast(mContext, "请完善必填留言内容");
                            return;
                        }
                        // One map per cart item: the buyer note defaults to an empty string,
                        // insurance carries the 0/1 selection, and postInsurance is "0" when
                        // unselected or the item's insurance fee otherwise.
                        Map<String, String> params = new HashMap<>();
                        params.put("cartId", data.get(i).getCartList().get(j).getCartId());
                        params.put("buyerMsg", TextUtils.isEmpty(data.get(i).getCartList().get(j).getMsg()) ? "" : data.get(i).getCartList().get(j).getMsg());
                        params.put("insurance", String.valueOf(data.get(i).getCartList().get(j).getIsSel()));
                        params.put("postInsurance", (data.get(i).getCartList().get(j).getIsSel() == 0) ? "0" : data.get(i).getCartList().get(j).getPost_insurance());
                        cartList.add(params);
                    }
                }
                orderPay(cartList);
                break;
        }
    }

    /**
     * Wraps the item maps with the user id into a JSON body and posts it; the reply comes back to
     * flush under the "OrderOk" flag.
     */
    private void orderPay(List<Map<String, String>> cartList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("cartList", cartList);

        JSONObject jsonObject = new JSONObject(params);
        String sRow = jsonObject.toString();

        HttpUtil.loadOk(this, "https://www.shop.example/api/order/addCartOrder", sRow, this, "OrderOk", true);
    }

    private void getData() {
        // Parses the order groups passed as JSON in the "result" extra and shows them; the count
        // text uses totalNum from the intent, not the list size.
        String result = getIntent().getStringExtra("result");
        OrderCreateListRoot root = JSON.parseObject(result, OrderCreateListRoot.class);
        data.clear();
        data.addAll(root.getData());
        adapter.notifyDataSetChanged();
        tvGoodsNumTotal.setText("共计" + totalNum + "件");
        getTotalPrice();
    }

    @Override
    public void flush(String result, String flag) {
        super.flush(result, flag);
        switch (flag) {
            // 订单创建
            case "OrderCreate":
                // Replaces the list contents with a fresh server result; the price is not
                // recomputed here.
                OrderCreateListRoot root = JSON.parseObject(result, OrderCreateListRoot.class);
                data.clear();
                data.addAll(root.getData());
                adapter.notifyDataSetChanged();
                break;
            // 确定支付
            case "OrderOk":
                // Notifies EventBus subscribers with "orderCreate" and shows the server message,
                // adding a stock warning when the reply's data array is non-empty; the screen
                // closes in every case.
                EventBus.getDefault().post("orderCreate");
                OrderSaveRoot root1 = JSON.parseObject(result, OrderSaveRoot.class);
                ToastUtils.showToast(mContext, root1.getMsg());
                if (root1.getData() != null && root1.getData().size() > 0) {/////说明有删除的
                    ToastUtils.showToast(mContext, "有些商品库存不足，请重新下单");
                }
                finish();
                break;
        }
    }

    /**
     * Starts from totalMoney and adds the insurance fee of each selected item, then shows the same
     * sum in both price views. Example: totalMoney "100" with one selected item whose fee is "5.5"
     * gives 105.5 before Tools.format; fee strings of selected items must be numeric or
     * parseDouble throws.
     */
    private void getTotalPrice() {
        double sum = Double.parseDouble(totalMoney);
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCartList().size(); j++) {
                OrderCreateListRoot.DataBean.CartListBean bean = data.get(i).getCartList().get(j);
                if (bean.getIsSel() == 1) {
                    sum += Double.parseDouble(bean.getPost_insurance());
                }
            }
        }
        tv_price.setText("￥" + Tools.format(sum));
        tvGoodsPriceTotal.setText("￥" + Tools.format(sum));
    }

    @Override
    public void onItemTextChangedListener(int childPos, int parentPos, String msg, String flag) {
        // Stores the typed note on the matching bean, parentPos picking the group and childPos the
        // item, without redrawing the list; onClick later reads it back from the bean.
        switch (flag) {
            // 输入框文字改变后
            case "textChange":
                Log.d("textChange", "------msg------------------" + msg);
                OrderCreateListRoot.DataBean.CartListBean bean = data.get(parentPos).getCartList().get(childPos);
                bean.setMsg(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(int childPos, int parentPos, int value, String flag) {
        // value is the item's current insurance flag: 0 becomes 1 and any other value becomes 0.
        // The list is then redrawn and the total recomputed, so selecting an item with a 5.5 fee
        // raises the total by 5.5.
        switch (flag) {
            case "isSel":
                OrderCreateListRoot.DataBean.CartListBean bean = data.get(parentPos).getCartList().get(childPos);
                bean.setIsSel(value == 0 ? 1 : 0);
                adapter.notifyDataSetChanged();
                getTotalPrice();
                break;
        }
    }
}
