/*
 * Shows the order confirmation screen either for a single product or for a set of cart items,
 * picks a delivery address, and submits the order. init decides the mode: a "bean" extra means a
 * single product; otherwise the "listBean" cart groups are flattened into product beans in data.
 * The price views are filled in either case. onCreate then requests the address list, and flush
 * picks a default address from the reply. Later address changes arrive as EventMsg events on
 * EventBus, which init registers for and onDestroy unregisters. Pressing confirm runs orderPay,
 * which needs a selected address and posts to the cart or single-item endpoint; flush handles the
 * "OrderOk" reply by opening the order list or pruning items the server rejected.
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
import com.example.shopmrt.adapter.MyRlOrderAdapterCopy;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.root.OrderIntegRoot;
import com.example.shopmrt.root.OrderSaveRoot;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * HTTP replies requested here come back through the overridden flush, keyed by the flag string
 * passed to HttpUtil.loadOk.
 */
public class OrderActivityCopy extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private NestedScrollView sv;

    private TextView tv_price, tv_yf;
    private TextView tv_coupon, tv_order_ok, tv_name, tvGoodsNumTotal, tvGoodsPriceTotal, tv_tel, tv_address, tvCoupon;
    private RecyclerView rl;
    private MyRlOrderAdapterCopy adapter;

    private String total;

    private GoodDetailRoot.DataBean.ProductListBean bean;
    /**
     * Items shown by the adapter and sent on confirm: one entry per cart line in cart mode, or
     * just the passed bean in single mode.
     */
    private ArrayList<GoodDetailRoot.DataBean.ProductListBean> data;

    /**
     * True when no "bean" extra was passed; it selects the request body, the endpoint and how the
     * "OrderOk" reply is handled.
     */
    private boolean isCart;

    private String type, spikeId;
    private OrderIntegRoot integRoot;
    private boolean isCoupon;

    private EditText et_msg;
    private LinearLayout ll_dz, ll_yhj;
    private RelativeLayout rlAddressMsg;
    private RelativeLayout rlAddressNull;

    /**
     * Currently selected delivery address; after an empty address list it is a blank bean with no
     * id, which orderPay treats as no address.
     */
    private AddressRoot.DataBean aBean;

    private int pos = -1;
    private int oldPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        init();
        initData();
        getAddress();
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

        // Registered here and unregistered in onDestroy; event receives address changes only while
        // this registration holds.
        EventBus.getDefault().register(this);

        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(mManager);

        //地址
        ll_dz.setOnClickListener(this);
        //优惠券
        ll_yhj.setOnClickListener(this);
        //确定支付按钮
        tv_order_ok.setOnClickListener(this);

        //从上个页面传过来的参数
        bean = (GoodDetailRoot.DataBean.ProductListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        spikeId = getIntent().getStringExtra("spikeId");
        Log.e("orderDetail", "spikeId---------" + spikeId);

        data = new ArrayList<>();
        adapter = new MyRlOrderAdapterCopy(mContext, data);
        adapter.bindToRecyclerView(rl);
        // No "bean" extra means a cart checkout: each cart line of each group becomes a
        // ProductListBean with its cart id, price and quantity parsed from strings, so a
        // non-numeric price or num throws here.
        if (bean == null) {
            isCart = true;
            ArrayList<CartListRoot.DataBean> listBean = (ArrayList<CartListRoot.DataBean>) getIntent().getSerializableExtra("listBean");
            for (int i = 0; i < listBean.size(); i++) {
                for (CartListRoot.DataBean.CartListBean cart : listBean.get(i).getCartList()) {
                    GoodDetailRoot.DataBean.ProductListBean good = new GoodDetailRoot.DataBean.ProductListBean();
                    good.setCartId(cart.getCartId());
                    good.setGoodId(cart.getGoodsId());
                    good.setName(cart.getName());
                    good.setSpec(cart.getSpec());
                    good.setIcon(cart.getImgUrl());
                    good.setPrice(Double.parseDouble(cart.getPrice()));
                    good.setBuyNum(Integer.parseInt(cart.getNum()));
                    data.add(good);
                }
            }
            setPrice();
        } else {
            // Single-product mode: the total is price times quantity in float arithmetic,
            // formatted to two decimals, e.g. 9.9 × 3 gives "29.70"; any exception is shown as a
            // toast instead of propagating.
            try {
                isCart = false;
                data.add(bean);
                DecimalFormat df = new DecimalFormat("#0.00");
                total = df.format(Float.valueOf(String.valueOf(bean.getPrice())) * (float) bean.getBuyNum());
                tvGoodsNumTotal.setText("共" + String.valueOf(bean.getBuyNum()) + "件商品");
                tvGoodsPriceTotal.setText("¥" + total);
                tv_price.setText("¥" + total);
            } catch (Exception e) {
                ToastUtils.showToast(mContext, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums price times buyNum over data and formats the result to two decimals, e.g. 12.5 × 2 plus
     * 3 × 1 gives "28.00". The count text shows the number of lines (2 here), not the total
     * quantity. It is also called after rejected items are removed.
     */
    private void setPrice() {
        double sum = 0.00;
        for (int i = 0; i < data.size(); i++) {
            GoodDetailRoot.DataBean.ProductListBean bean = data.get(i);
            sum += Double.parseDouble(String.valueOf(bean.getPrice())) * Integer.valueOf(bean.getBuyNum());
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        total = df.format(sum);
        tvGoodsNumTotal.setText("共计" + data.size() + "件");
        tv_price.setText("￥" + total);
        tvGoodsPriceTotal.setText("￥" + total);
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the address screen via SkipUtils; event applies an address delivered with the
            // "area" flag.
            case R.id.ll_dz:
                SkipUtils.toShopAreaActivity(this, true);
                break;
            // 确定支付按钮
            case R.id.tv_order_ok:
                orderPay();
                break;
        }
    }

    /**
     * Stops with a toast when no address with an id is selected. Cart mode sends one cartList
     * entry per line, all carrying the same buyer note from the single input. Single mode sends
     * the product fields, using spikeId as goodsId when it is non-empty and the product's goods id
     * otherwise.
     */
    private void orderPay() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        if (aBean == null || TextUtils.isEmpty(aBean.getId())) {
            ToastUtils.showToast(mContext, "您还没有收货地址，请先创建收货地址");
            return;
        }
        params.put("addressId", aBean.getId());
        if (isCart) {
            List<Map<String, String>> cartList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Map<String, String> cartMap = new HashMap<>();
                cartMap.put("cartId", data.get(i).getCartId());
                cartMap.put("buyerMsg", et_msg.getText().toString());
                cartList.add(cartMap);
            }
            params.put("cartList", cartList);
        } else {
            params.put("goodsId", TextUtils.isEmpty(spikeId) ? bean.getGoodId() : spikeId);
            params.put("productId", bean.getId());
            params.put("total", String.valueOf(bean.getBuyNum()));
            params.put("buyerMsg", et_msg.getText().toString());
            params.put("type", type);
        }

        JSONObject jsonObject = new JSONObject(params);
        String sRow = jsonObject.toString();

        // The endpoint follows isCart, while the reply arrives under the "OrderOk" flag in both
        // modes.
        HttpUtil.loadOk(this, isCart ? "https://www.shop.example/api/order/addCartOrder" :
                "https://www.shop.example/api/order/addOrder", sRow, this, "OrderOk", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg msg) {
        switch (msg.getFlag()) {
            case "area":
                aBean = (AddressRoot.DataBean) msg.getO();
                setAddress();
                break;
            case "areaCreate":
                if (aBean == null || TextUtils.isEmpty(aBean.getId())) {
                    getAddress();
                }
                break;
            case "areaUpdate":
                AddressRoot.DataBean bean = (AddressRoot.DataBean) msg.getO();
                if (bean.getId().equals(aBean.getId())) {
                    aBean = bean;
                    setAddress();
                }
                break;
            case "areaDelete":
                bean = (AddressRoot.DataBean) msg.getO();
                if (bean.getId().equals(aBean.getId())) {
                    getAddress();
                }
                break;
        }
    }

    /**
     * Fills the address views only when aBean has an id; otherwise the visibility stays as it is,
     * which flush has already set to the empty layout for an empty list.
     */
    private void setAddress() {
        if (!(aBean == null || TextUtils.isEmpty(aBean.getId()))) {
            rlAddressMsg.setVisibility(View.VISIBLE);
            rlAddressNull.setVisibility(View.GONE);
            tv_name.setText("收货人:  " + aBean.getFullName());
            tv_tel.setText(aBean.getPhone());
            tv_address.setText("收货地址:  " + aBean.getProvince() + " " + aBean.getCity() + " " + aBean.getCounty() +
                    " " + aBean.getAddress());
        }
    }

    /**
     * Requests the user's address list; the reply is handled under "GetAddress" in flush.
     */
    private void getAddress() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(params);
        String sRow = jsonObject.toString();
        HttpUtil.loadOk(this, "https://www.shop.example/api/member/address/list", sRow, this, "GetAddress", false);
    }

    private void initData() {
    }

    @Override
    public void flush(String result, String flag) {
        super.flush(result, flag);
        switch (flag) {
            // 确定支付
            case "OrderOk":
                // Notifies subscribers with "orderCreate" and shows the server message before
                // branching by mode.
                EventBus.getDefault().post("orderCreate");
                OrderSaveRoot root1 = JSON.parseObject(result, OrderSaveRoot.class);
                ToastUtils.showToast(mContext, root1.getMsg());
                // In cart mode the reply's data lists cart ids the server dropped; an empty or
                // missing list means everything was ordered, so the order list opens and this
                // screen closes.
                if (isCart) {/////购物车创建订单
                    if (root1.getData() == null || root1.getData().size() <= 0) {/////无删除------跳转我的订单
                        SkipUtils.toOrderAllActivity(this, 0);
                        finish();
                    } else {/////有删除的------将删除的data中数据去除
                        // Matching beans are collected first and removed afterwards, so data is
                        // not modified while it is being iterated; e.g. lines A, B, C with B
                        // dropped leave A and C, whose total is then recomputed.
                        List<GoodDetailRoot.DataBean.ProductListBean> listDeletes = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            GoodDetailRoot.DataBean.ProductListBean bean = data.get(i);
                            for (int j = 0; j < root1.getData().size(); j++) {
                                if (bean.getCartId().equals(root1.getData().get(j))) {
                                    listDeletes.add(bean);
                                }
                            }
                        }
                        for (int i = 0; i < listDeletes.size(); i++) {
                            data.remove(listDeletes.get(i));
                        }
                        if (data.size() > 0) {/////data还存在------为商品中去除了个别错误的商品
                            setPrice();
                            adapter.notifyDataSetChanged();
                        } else {/////data已无数据，关闭此页面
                            ToastUtils.showToast(mContext, "所有商品库存不足，请重新下单");
                            finish();
                        }
                    }
                } else {
                    SkipUtils.toOrderAllActivity(this, 0);
                    finish();
                }
                break;

            case "GetAddress":
                // Uses the first address whose defaultValue is 0, or the first address if none has
                // 0; e.g. values 1, 0, 1 select the second. An empty list leaves a blank bean and
                // shows the empty-address layout.
                AddressRoot aRoot = JSON.parseObject(result, AddressRoot.class);
                if (aRoot.getData().size() != 0) {
                    rlAddressMsg.setVisibility(View.VISIBLE);
                    rlAddressNull.setVisibility(View.GONE);

                    boolean isd = false;
                    for (int i = 0; i < aRoot.getData().size(); i++) {
                        aBean = aRoot.getData().get(i);
                        if (aBean.getDefaultValue() == 0) {///默认设置
                            isd = true;
                            break;
                        }
                    }
                    // When no match is found the loop leaves aBean on the last address, so it is
                    // reset to the first here.
                    if (!isd) {
                        aBean = aRoot.getData().get(0);
                    }
                } else {
                    aBean = new AddressRoot.DataBean();
                    rlAddressMsg.setVisibility(View.GONE);
                    rlAddressNull.setVisibility(View.VISIBLE);
                }
                setAddress();
                break;
        }
    }
}
