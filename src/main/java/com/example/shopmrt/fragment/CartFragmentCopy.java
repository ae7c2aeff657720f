/*
 * Shows the user's shopping cart and lets them select rows, select all, delete a row and check
 * out. Every server call goes through HttpUtil with a tag, and the reply comes back through flush,
 * which branches on that tag. The cart list is reloaded when the view is created, on
 * pull-to-refresh, on resume or unhide while the static isUpDate flag is set, and on an
 * "orderCreate" event. Deleting takes two steps: a swipe-menu click stores the row's adapter
 * position, and a later "cartDelete" event sends the delete request whose reply removes that row.
 * Selection lives in each row's xz flag, and checkout copies the selected rows into xzData before
 * opening the order screen.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyCartAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.root.LoginRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CartFragmentCopy extends BaseFragment {
    /**
     * Current cart rows, the backing list for selection and deletion; a list reply clears it in
     * place, so it is never replaced.
     */
    private ArrayList<CartListRoot.DataBean> data;
    private ImageView iv_back;
    private ProgressBar progressBar;
    private LinearLayout ll_qx;
    private TextView tv_shop;
    private TextView tv_js;
    private TextView tv_price;
    private LinearLayout llRootTop;
    private SwipeMenuRecyclerView rl;
    private View view;
    /**
     * Adapter position of the last swipe-menu click; both the "cartDelete" event and the DelCart
     * reply read it, so it must be set before either arrives.
     */
    private int position;
    private LinearLayout ll_empty;
    /**
     * True when every row is treated as selected; flipped by the select-all tap and forced to
     * false on a list reload or when the cart becomes empty.
     */
    private boolean isQx;
    private ImageView iv_qx;
    /**
     * Static and shared by all instances; onResume and onHiddenChanged read it to decide whether
     * to reload the cart.
     */
    public static boolean isUpDate;
    private double total;
    private LoginRoot loginRoot;
    private SmartRefreshLayout srl;
    /**
     * Rows picked for checkout, rebuilt on each checkout tap and passed again to the order screen
     * by the GetAddress reply.
     */
    private ArrayList<CartListRoot.DataBean> xzData;
    private BaseQuickAdapter curAdapter;
    private int curPosition;
    private CartListRoot.DataBean curData;
    private int curNum;
    private MyCartAdapter adapter;

    public static CartFragmentCopy newInstance() {
        return new CartFragmentCopy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so init and initData run once per fragment instance even
        // when the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cart, container, false);
            init(view);
            initData();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top padding equal to the status bar height keeps the content below the status bar; this
        // runs on every view creation.
        llRootTop.setPadding(0, getStatusBarHeight(), 0, 0);
        llRootTop.setLayoutParams(layoutParams);

        // onCreateView can run more than once on the same instance, and EventBus throws if a
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        getData();
        return view;
    }

    private void init(View view) {
        setTitleTxt(view, "购物车");
        setBackGone(view);
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");
        rl = view.findViewById(R.id.rl);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_qx = view.findViewById(R.id.ll_qx);
        llRootTop = view.findViewById(R.id.ll_root_top);
        progressBar = view.findViewById(R.id.progressBar);
        tv_shop = view.findViewById(R.id.tv_shop);
        tv_js = view.findViewById(R.id.tv_js);
        iv_qx = view.findViewById(R.id.iv_qx);
        tv_price = view.findViewById(R.id.tv_price);
        tv_shop.setOnClickListener(this);
        ll_qx.setOnClickListener(this);
        tv_js.setOnClickListener(this);

        // The lists are created once and then changed in place by flush and onClick.
        data = new ArrayList<>();
        xzData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    private void initData() {
        // Each row gets one red delete item as wide as a fifth of the display, e.g. 216 px on a
        // 1080 px screen; it returns early when the fragment has no host activity, because
        // getResources and getActivity need one.
        rl.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            if (getActivity() == null)
                return;
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setImage(R.mipmap.delete_white_40)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 5);
            rightMenu.addMenuItem(deleteItem);
        });

        // Only closes the menu and records the row; the request itself is sent when a "cartDelete"
        // event arrives.
        rl.setSwipeMenuItemClickListener(swipeMenuBridge -> {
            swipeMenuBridge.closeMenu();
            position = swipeMenuBridge.getAdapterPosition();
        });

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    /**
     * isQx is the AND of every row's xz flag and stops at the first unselected row; with an empty
     * list the loop never runs, so it stays true.
     */
    private void isSelTotal() {
        isQx = true;
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isXz()) {
                isQx = false;
                break;
            }
        }
        iv_qx.setImageResource(isQx ? R.mipmap.duihao : R.mipmap.yuanhui);
    }

    private void getTotalPrice() {
    }

    /**
     * Sends userId and num as a JSON body; the reply is handled under "EditCartNum", which calls
     * updateCartNum.
     */
    private void editCartNum(int status, int num) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("num", String.valueOf(num));
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop-api.example/api/member/cart/addAndSub", s, this, "EditCartNum",
                false);
    }

    /**
     * The body carries only userId; the DelCart reply removes the row at the position field, not
     * at this parameter.
     */
    private void delCartGood(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop-api.example/api/member/cart/cartRemove", s, this, "DelCart", true);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop-api.example/api/member/cart/list", s, this, "GetCartList",
                false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop:
                // Posts the string "homeMiddle"; this fragment also receives it, because it
                // subscribes to String events, and its default branch ignores it.
                EventBus.getDefault().post("homeMiddle");
                break;
            case R.id.ll_qx:
                if (data.isEmpty()) {
                    ToastUtils.showToast(mContext, "您没有可选择商品哦");
                    return;
                }
                // Select-all flips isQx and writes it into every row. For example, with three rows
                // and one selected, isQx is false, so the tap selects all three.
                isQx = !isQx;
                iv_qx.setImageResource(isQx ? R.mipmap.xuanzhong_sel : R.mipmap.yuanhui);
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setXz(isQx);
                }
                adapter.notifyDataSetChanged();
                getTotalPrice();
                break;
            case R.id.tv_js:
                // Checkout copies the selected rows in list order; with none selected it shows a
                // toast and does not navigate.
                xzData.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isXz())
                        xzData.add(data.get(i));
                }
                if (xzData.isEmpty()) {
                    ToastUtils.showToast(mContext, "您还没有选择商品哦");
                    return;
                }
                // total is stored as a string before the order screen opens with the selected rows
                // and the "2" argument.
                sp.edit().putString("total", String.valueOf(total)).apply();
                SkipUtils.toOrderActivity(getActivity(), null, xzData, "2", "");
                break;
        }
    }

    /**
     * Requests the address list; the GetAddress reply opens the order screen with xzData and the
     * chosen address.
     */
    private void goToPay() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop-api.example/api/member/address/list", s, this, "GetAddress", false);
    }

    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            // A fresh list replaces the old one, so the select-all state and icon are reset first.
            case "GetCartList":
                progressBar.setVisibility(View.GONE);
                isQx = false;
                iv_qx.setImageResource(R.mipmap.yuanhui);
                CartListRoot cartListRoot = JSON.parseObject(result, CartListRoot.class);
                data.clear();
                break;
            case "EditCartNum":
                updateCartNum();
                break;
            case "DelCart":
                // Removes the row recorded by the last swipe click; when the last row goes, the
                // empty view shows and select-all is cleared.
                data.remove(position);
                adapter.notifyItemRemoved(position);
                ll_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                if (data.isEmpty()) {
                    isQx = false;
                    iv_qx.setImageResource(R.mipmap.yuanhui);
                }
                getTotalPrice();
                break;
            case "GetAddress":
                AddressRoot addressRoot = JSON.parseObject(result, AddressRoot.class);

                // 优先取默认地址，没有则取第一个
                AddressRoot.DataBean aBean = null;
                // The first entry with defaultValue 0 wins: values [1, 0, 1] pick index 1, while
                // [1, 1] pick index 0 through the fallback; an empty list yields a new blank
                // DataBean, so aBean is never null.
                if (addressRoot.getData().size() != 0) {
                    boolean flag = false;
                    for (int i = 0; i < addressRoot.getData().size(); i++) {
                        aBean = addressRoot.getData().get(i);
                        if (aBean.getDefaultValue() == 0) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        aBean = addressRoot.getData().get(0);
                    }
                } else {
                    aBean = new AddressRoot.DataBean();
                }

                Log.e("cartFragment", "aBean---" + aBean.toString());
                SkipUtils.toOrderActivity(getActivity(), null, xzData, aBean);
                break;
        }
    }

    private void updateCartNum() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and the shared flag is set.
        if (!hidden && isUpDate) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUpDate) {
            getData();
        }
    }

    /**
     * 接收 EventBus 发送的 String 事件
     */
    @Subscribe
    public void event(String event) {
        // "orderCreate" reloads the cart, and "cartDelete" deletes the row at the last swipe
        // position; any other string is ignored.
        switch (event) {
            case "orderCreate":
                Log.e("event", "Event_good_comment---生成订单----刷新购物车");
                getData();
                break;
            case "cartDelete":
                delCartGood(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, because the cached view keeps one
        // registration alive across view recreation.
        EventBus.getDefault().unregister(this);
    }
}
