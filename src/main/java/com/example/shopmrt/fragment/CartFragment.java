/*
 * Shows the user's cart grouped by shop, lets the user select goods, change quantities or delete
 * them, and starts checkout. Every server call goes through HttpUtil.loadOk with a request name,
 * and the reply comes back to flush, which switches on that name to update the shared data list,
 * the adapter and the footer. Row actions first store the shop index, good index and bean in
 * curPosition, curGoodPos and curGoodBean, and the later reply or EventBus event reads those
 * fields, so they must still point at the same good when it arrives. Selection flags live on the
 * beans, and getTotalPrice and isSelTotal recompute the footer from them after each change.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyCartAdapter;
import com.example.shopmrt.adapter.MyCartGoodAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.popup.PopupDeleteCart;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.CartListRoot;
import com.example.shopmrt.root.LoginRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CartFragment extends BaseFragment implements MyCartGoodAdapter.ItemClick {
    private LinearLayout llRootTop;
    private TextView tvRight;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private LinearLayout ll_empty;
    private TextView tv_shop;
    private LinearLayout ll_qx;
    private TextView tv_js;
    private ImageView iv_qx;
    private TextView tv_price;
    /**
     * Select-all state shown by iv_qx, set by the select-all button, by isSelTotal and reset when
     * the list reloads or empties.
     */
    private boolean isQx;
    private ProgressBar progressBar;
    /**
     * Index of the good inside its shop's cart list, set together with curPosition and curGoodBean
     * by onItemClickListener and read when a quantity or delete reply arrives.
     */
    private int curGoodPos;
    private MyCartAdapter adapter;
    /**
     * Inflated once and kept, so a later onCreateView reuses the same view tree and skips init and
     * initData.
     */
    private View view;
    private int curPosition;
    private CartListRoot.DataBean.CartListBean curGoodBean;
    private EditText etCartNum;
    private BottomSheetDialog bsdNum;
    /**
     * Quantity sent in the last edit request; updateCartNum writes it into the beans only after
     * the server answers.
     */
    private int curNum;
    private String cartNumNew;
    /**
     * Shops with their goods, shared with MyCartAdapter; flush replaces its contents on each list
     * reload, so the adapter sees changes after a notify call.
     */
    private ArrayList<CartListRoot.DataBean> data;
    /**
     * Parallel lists filled on checkout: entry i of each belongs to the same shop, holding its
     * address id and its selected cart ids joined by commas.
     */
    private ArrayList<String> xzAddressIds;
    private ArrayList<String> xzCartIds;
    /**
     * Number of selected goods lines, not units, written by getTotalPrice together with totalMoney
     * and passed on when the order is created.
     */
    private int selNum;
    private float totalMoney;
    private ArrayList<CartListRoot.DataBean> xzData;
    private LoginRoot loginRoot;
    private BaseQuickAdapter curAdapter;
    private CartListRoot.DataBean curData;
    private ImageView iv_back;
    private double total;
    private int position;
    /**
     * Static flag checked in onResume and onHiddenChanged; while it is true, each return to this
     * fragment reloads the cart.
     */
    public static boolean isUpDate;

    public static CartFragment newInstance() {
        return new CartFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cart, container, false);

            // Runs once per view: binds widgets, creates the lists and the quantity dialog, then
            // initData attaches the adapter to them.
            init(view);
            initData();

        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Padding and layout params are applied on every call, so the header clears the status bar
        // with a reused view as well.
        llRootTop.setPadding(0, getStatusBarHeight(), 0, 0);
        llRootTop.setLayoutParams(params);

        // Registering only when not yet registered avoids a duplicate registration when
        // onCreateView runs again with the cached view; onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cart is fetched each time the view is created, not only the first time.
        getData();
        return view;
    }

    private void init(View view) {
        setTitleTxt(view, "购物车");
        setBackGone(view);
        tvRight = view.findViewById(R.id.tv_right_text);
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
        tvRight.setVisibility(View.VISIBLE);
        // Tapping this header text opens the list of invalid cart goods through onClick.
        tvRight.setText("已失效");

        tv_shop.setOnClickListener(this);
        ll_qx.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        data = new ArrayList<>();
        xzData = new ArrayList<>();
        xzAddressIds = new ArrayList<>();
        xzCartIds = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(linearLayoutManager);

        //商品数量的dialog
        bsdNum = new BottomSheetDialog(getActivity());
        bsdNum.setCanceledOnTouchOutside(true);
        LinearLayout linearLayoutNum = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_cart_num, null);
        etCartNum = linearLayoutNum.findViewById(R.id.et_dialog_num);
        TextView tv_num_submit = linearLayoutNum.findViewById(R.id.tv_num_submit);
        // The dialog is built once and reused for every good; its submit button is routed to
        // onClick like the other buttons.
        tv_num_submit.setOnClickListener(this);
        bsdNum.setContentView(linearLayoutNum);
    }

    private void initData() {
        adapter = new MyCartAdapter(mContext, CartFragment.this, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from a bad position or missing field is shown as a toast instead
                // of ending the tap handler.
                try {
                    //店铺选中
                    if (view.getId() == R.id.ll_xz) {
                        // Toggling a shop pushes the new flag to each of its goods, then the
                        // select-all icon and the footer are recomputed from the beans.
                        boolean isXz = data.get(position).isXz();
                        data.get(position).setXz(!isXz);

                        //店铺下的商品跟随店铺选中状态
                        boolean xz = !isXz;
                        for (int i = 0; i < data.get(position).getCartList().size(); i++) {
                            data.get(position).getCartList().get(i).setXz(xz);
                        }

                        adapter.notifyItemChanged(position);

                        isSelTotal();
                        getTotalPrice();
                    } else if (view.getId() == R.id.tv_name) {
                        //跳转到编辑收货地址
                        CartListRoot.DataBean dataBean = data.get(position);
                        // Copies the shop's delivery fields into an address bean, with 0 as the
                        // last argument, so the address editor opens on this shop's address.
                        AddressRoot.DataBean aBean = new AddressRoot.DataBean(dataBean.getAddressId(), dataBean.getProvince(), dataBean.getCity(), dataBean.getCounty(), dataBean.getTown(), dataBean.getAddress()
                                , dataBean.getPostCode(), dataBean.getFullName(), dataBean.getPhone(), dataBean.getDefaultValue(), dataBean.getUserId(), dataBean.getOpAt(), 0);

                        SkipUtils.toAddAreaActivity(getActivity(), aBean);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, e.getMessage());
                    e.printStackTrace();
                }

            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the whole cart through the "GetCartList" reply.
                getData();
            }
        });

    }


    /**
     * Applies a confirmed quantity change; it depends on curPosition, curGoodPos, curGoodBean and
     * curNum staying as set until the "EditCartNum" reply, then refreshes only that shop's row and
     * the footer.
     */
    private void updateCartNum() {
        Log.e("updateCartNum", "curPosition--------" + curPosition + "---------curGoodPos------------" + curGoodPos);
        //刷新单行局部刷新
        curGoodBean.setNum(String.valueOf(curNum));
        data.get(curPosition).getCartList().get(curGoodPos).setNum(String.valueOf(curNum));
        adapter.notifyItemChanged(curPosition);

        getTotalPrice();
    }

    private void getTotalPrice() {
        totalMoney = 0;
        selNum = 0;
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCartList().size(); j++) {
                CartListRoot.DataBean.CartListBean good = data.get(i).getCartList().get(j);
                if (good.isXz()) {
                    // Each selected line adds (price + post_fee) * num, so postage scales with
                    // quantity: price "10.5", post_fee "2", num "3" give 31.5 + 6 = 37.5. The
                    // strings are parsed here, so a non-numeric value throws.
                    totalMoney += (Double.parseDouble(good.getPrice()) * Integer.valueOf(good.getNum()) + Double.parseDouble(good.getPost_fee()) * Integer.valueOf(good.getNum()));
                    // Counts lines, so one good with quantity 3 adds 1 to the checkout label.
                    selNum++;
                }
            }
        }
        tv_js.setText("去结算(" + (selNum) + ")");
        tv_price.setText("￥" + Tools.format(totalMoney));
    }

    //判断是否是店铺全选还有商家全选
    private void isSelTotal() {
        //店铺是否全选
        boolean canQx = true;
        //商家是否全选
        for (int i = 0; i < data.size(); i++) {
            // The flag takes each shop's state and the loop stops at the first unselected shop, so
            // it ends true only if every shop is selected; with no shops it stays true.
            canQx = data.get(i).isXz();
            if (!canQx) {
                canQx = false;
                break;
            }
        }

        isQx = canQx;
        iv_qx.setImageResource(isQx ? R.mipmap.duihao : R.mipmap.yuanhui);
    }

    /**
     * 修改商品数量
     */
    private void editCartNum(CartListRoot.DataBean.CartListBean curGoodBean, int curNum) {
        // Sends userId, cartId and the new quantity; the local list changes only when flush gets
        // the "EditCartNum" reply.
        HashMap map = new HashMap();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("cartId", curGoodBean.getCartId());
        map.put("num", String.valueOf(curNum));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/cart/addAndSub", json, this, "EditCartNum", false);
    }

    private void delCartGood(CartListRoot.DataBean.CartListBean curGoodBean) {
        // The local removal happens in flush under "DelCart", using the saved curPosition and
        // curGoodPos rather than the bean passed here.
        HashMap map = new HashMap();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("cartId", curGoodBean.getCartId());
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/cart/cartRemove", json, this, "DelCart", true);
    }

    private void getData() {
        // The reply is named "GetCartList" and rebuilds data in flush.
        HashMap map = new HashMap();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/cart/list", json, this, "GetCartList", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选中
            case R.id.ll_qx:

                // With an empty cart the toggle is refused, so isQx does not flip when there is
                // nothing to select.
                if (data.isEmpty()) {
                    ToastUtils.showToast(mContext, "您没有可选择商品哦");
                    return;
                }
                //全选或取消全选所有商家和商品
                isQx = !isQx;
                iv_qx.setImageResource(isQx ? R.mipmap.xuanzhong_sel : R.mipmap.yuanhui);
                // Every shop and every good gets the new state, so the whole list is redrawn
                // instead of one row.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setXz(isQx);
                    for (int j = 0; j < data.get(i).getCartList().size(); j++) {
                        data.get(i).getCartList().get(j).setXz(isQx);
                    }
                }
                adapter.notifyDataSetChanged();
                getTotalPrice();

                break;
            //校验订单
            case R.id.tv_js:
                // Both lists are rebuilt from scratch on each checkout tap, so nothing from an
                // earlier attempt is sent again.
                xzAddressIds.clear();
                xzCartIds.clear();
                for (int i = 0; i < data.size(); i++) {
                    StringBuilder sbGoodId = new StringBuilder();
                    // This local count shadows the field and only tells whether the shop has any
                    // selected good.
                    int selNum = 0;
                    for (int k = 0; k < data.get(i).getCartList().size(); k++) {
                        if (data.get(i).getCartList().get(k).isXz()) {
                            selNum++;
                            // Each selected id is followed by a comma and the trailing one is cut
                            // below: ids 11 and 12 build "11,12," and "11,12" is sent.
                            sbGoodId.append(data.get(i).getCartList().get(k).getCartId()).append(",");
                        }
                    }
                    // The address id and the joined cart ids are added under matching conditions,
                    // since any selected good also makes sbGoodId non-empty, which keeps the two
                    // lists index-aligned.
                    if (selNum > 0) {
                        Log.e("xzAddressIds", "xzAddressIds--------------" + data.get(i).getAddressId());
                        xzAddressIds.add(data.get(i).getAddressId());
                    }

                    if (!TextUtils.isEmpty(sbGoodId)) {
                        Log.e("xzCartIds", "xzCartIds--------------" + sbGoodId.substring(0, sbGoodId.length() - 1));
                        xzCartIds.add(sbGoodId.substring(0, sbGoodId.length() - 1));
                    }

                }
                // No shop had a selected good, so no order request is sent.
                if (xzAddressIds.isEmpty()) {
                    ToastUtils.showToast(mContext, "您还没有选择商品哦");
                    return;
                }
                // Saves the total field as a string under "total" in the shared preferences before
                // the order request.
                sp.edit().putString("total", String.valueOf(total)).apply();
                getDataJs();
                break;
            //跳转到首页
            case R.id.tv_shop:
                // Switching to the home page is left to whichever EventBus subscriber handles
                // "homeMiddle".
                EventBus.getDefault().post("homeMiddle");
                break;
            case R.id.tv_num_submit:
                cartNumNew = etCartNum.getText().toString();
                if (TextUtils.isEmpty(cartNumNew)) {
                    ToastUtils.showToast(mContext, "请输入您要购买的数量");
                    return;
                }
                // The typed number becomes curNum; the bean keeps its old quantity until the
                // server confirms.
                curNum = Integer.valueOf(cartNumNew);
                editCartNum(curGoodBean, curNum);
                bsdNum.cancel();
                break;
            case R.id.tv_right_text:
                SkipUtils.toCartInvalidActivity(getActivity());
                break;
        }
    }

    //选择地址
    private void goToPay() {
        // Requests the address list; the "GetAddress" reply picks an address and opens the order
        // page with xzData.
        HashMap map = new HashMap();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/address/list", json, this, "GetAddress", false);
    }

    //提交选中的商品进行结算
    private void getDataJs() {
        HashMap map = new HashMap();
        // userIds is a one-element list with the current user; addressIds and cartIds are the
        // parallel lists built in onClick.
        List userIds = new ArrayList();
        userIds.add(SharedPreferencesUtils.getUserId(mContext));
        map.put("userIds", userIds);
        map.put("addressIds", xzAddressIds);
        map.put("cartIds", xzCartIds);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://www.shop.example/api/member/cart/enter", json, this, "OrderCreate", true);
    }

    @Override
    public void flush(String response, String resquestName) {
        // super.flush runs first for every reply, then the request name picks the handler below.
        super.flush(response, resquestName);
        switch (resquestName) {
            case "GetCartList":
                progressBar.setVisibility(View.GONE);

                //每次全部商品全选标志清空
                isQx = false;
                iv_qx.setImageResource(R.mipmap.yuanhui);

                // New beans replace the old ones, so earlier selections are gone and the
                // select-all icon is cleared above to match before the footer is recalculated.
                CartListRoot cartListRoot = JSON.parseObject(response, CartListRoot.class);
                data.clear();
                data.addAll(cartListRoot.getData());
                adapter.notifyDataSetChanged();
                ll_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);

                getTotalPrice();
                break;
            case "DelCart":
                // Removes the good at the saved indices, and a shop left without goods is removed
                // too, which shifts the indices of the shops after it.
                data.get(curPosition).getCartList().remove(curGoodPos);
                if (data.get(curPosition).getCartList().size() == 0) {
                    data.remove(curPosition);
                }
                adapter.notifyDataSetChanged();
                ll_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);

                //购物车为空时取消全选
                if (data.isEmpty()) {
                    isQx = false;
                    iv_qx.setImageResource(R.mipmap.yuanhui);
                }
                getTotalPrice();
                break;
            case "EditCartNum":
                updateCartNum();
                break;
            case "OrderCreate":
                // selNum and totalMoney come from the last getTotalPrice call, and the raw
                // response is passed along unparsed.
                SkipUtils.toOrderActivity(getActivity(), xzAddressIds, xzCartIds, String.valueOf(selNum), Tools.format(totalMoney), response);
                break;

            case "GetAddress":
                AddressRoot addressRoot = JSON.parseObject(response, AddressRoot.class);

                AddressRoot.DataBean aBean = null;

                boolean isAddress = false;
                // Picks the first address whose defaultValue is 0, otherwise the first address;
                // with no addresses an empty bean is passed so the order page still opens.
                if (addressRoot.getData().size() != 0) {
                    for (int i = 0; i < addressRoot.getData().size(); i++) {
                        if (addressRoot.getData().get(i).getDefaultValue() == 0) {
                            isAddress = true;

                            aBean = addressRoot.getData().get(i);
                            break;
                        }
                    }
                    if (!isAddress) {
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, but only while the static isUpDate flag
        // is set.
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

    //事件处理
    @Subscribe
    public void event(String action) {
        // Actions arrive as plain strings over EventBus; strings not listed here are ignored.
        switch (action) {
            case "areaUpdate":
                Log.e("event", "Event_area_update---修改收货地址----刷新购物车");
                getData();
                break;
            case "cartDelete":
                // Deletes the good last stored by onItemClickListener, so another row action
                // between the delete popup and this event would change which good is removed.
                delCartGood(curGoodBean);
                break;
            case "orderCreate":
                Log.e("event", "Event_good_comment---生成订单----刷新购物车");
                getData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onItemClickListener(int curGoodPos, int curPosition, CartListRoot.DataBean.CartListBean cartListBean, String action) {
        // The good and both indices are saved first, because the replies and events that follow
        // each action read these fields.
        this.curGoodBean = cartListBean;
        this.curPosition = curPosition;
        this.curGoodPos = curGoodPos;

        switch (action) {
            case "reduce":
                // Sends one less than the shown quantity; the row changes only after the server
                // confirms.
                curNum = Integer.parseInt(curGoodBean.getNum()) - 1;
                editCartNum(curGoodBean, curNum);
                break;
            case "num":
                bsdNum.show();
                // The dialog text is filled from the list entry at the saved indices.
                etCartNum.setText(data.get(this.curPosition).getCartList().get(this.curGoodPos).getNum());
                break;
            case "add":

                int curNum2 = Integer.parseInt(curGoodBean.getNum());

                // Caps at three digits: 998 becomes 999, while 999 shows a toast and sends
                // nothing.
                if (curNum2 >= 999) {
                    ToastUtils.showToast(mContext, "数量不能超过三位数");
                    break;
                }
                curNum = curNum2 + 1;
                editCartNum(curGoodBean, curNum);
                break;
            case "delete":
                // Only opens the confirmation popup; the delete request is sent from event when
                // "cartDelete" arrives.
                new PopupDeleteCart(getActivity(), R.layout.fragment_cart, "0").onStart();
                break;
            case "xz":
                boolean isXz = this.curGoodBean.isXz();
                // Flips the good, then the shop stays selected only if every one of its goods is:
                // turning one good off in a fully selected shop also clears the shop and, through
                // isSelTotal, the select-all icon.
                data.get(this.curPosition).getCartList().get(this.curGoodPos).setXz(!isXz);

                //监听检测商品是否选中
                boolean canQx = true;
                for (int i = 0; i < data.get(this.curPosition).getCartList().size(); i++) {
                    canQx = data.get(this.curPosition).getCartList().get(i).isXz();
                    if (!canQx) {
                        canQx = false;
                        break;
                    }
                }
                data.get(this.curPosition).setXz(canQx);
                adapter.notifyItemChanged(this.curPosition);

                isSelTotal();
                getTotalPrice();
                break;
            case "detail":
                // Opens the detail page for the goods id of the tapped line.
                SkipUtils.toGoodDetailActivity(mContext, data.get(this.curPosition).getCartList().get(this.curGoodPos).getGoodsId());
                break;
        }
    }
}
