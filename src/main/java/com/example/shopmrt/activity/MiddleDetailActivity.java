/*
 * Displays one order's details. The intent extras id and tableName are posted as JSON to
 * getOrderById, and flush parses the reply into detailRoot, which then fills the views and backs
 * the copy buttons in onClick. Two lists are shown: user entries in a grid with one column per
 * entry, and shipment messages whose child views copy that message's express id. Refresh and
 * load-more are disabled, so the request runs once per onCreate. init must run before initData,
 * which needs the views, and initData before orderDetail, so the lists and adapters exist before
 * the reply arrives.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyOrderDetailDeliverAdapter;
import com.example.shopmrt.adapter.MyOrderExamineAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.OrderDetailRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiddleDetailActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl, rlDeliver;
    private TextView tvOrderStatus, tvAddressName, tvAddressPhone, tvAddressDetail, tvGoodName, tvGoodSpec, tvGoodPrice,
            tvGoodNum, tvRefund, tvService, tvOrderNum, tvTimeCreate, tvTimeDeliver, tvTimeComplete, tvOrderNotice, tvFee
            , tvFee3, tvCopyNum, tvDeliverNum, tvCopyDeliver, tvChange, tvCopyAddress;
    private ImageView ivOrderStatus, ivGoodImg;
    private MyOrderExamineAdapter examineAdapter;
    private MyOrderDetailDeliverAdapter deliverAdapter;
    private List<OrderDetailRoot.DataBean.UserListBean> examineList;
    private List<OrderDetailRoot.DataBean.MessageListBean> deliverList;
    private LinearLayout llOrderNotice;
    /**
     * Both values come from the intent and are sent together to pick out the order.
     */
    private String id, tableName;
    /**
     * Stays null until the reply is parsed; onClick checks for this before reading it.
     */
    private OrderDetailRoot detailRoot;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        id = getIntent().getStringExtra("id");
        tableName = getIntent().getStringExtra("tableName");
        // Views are looked up first, then adapters are bound to them, then the request goes out;
        // this order is required because flush writes into the lists and views.
        init();
        initData();
        orderDetail();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("订单详情");
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        rl = findViewById(R.id.rl);
        srl = findViewById(R.id.srl);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvAddressName = findViewById(R.id.tv_address_name);
        tvAddressPhone = findViewById(R.id.tv_address_phone);
        tvAddressDetail = findViewById(R.id.tv_address_detail);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvGoodSpec = findViewById(R.id.tv_good_spec);
        tvGoodNum = findViewById(R.id.tv_good_num);
        tvGoodPrice = findViewById(R.id.tv_good_price);
        tvRefund = findViewById(R.id.tv_refund);
        tvService = findViewById(R.id.tv_service);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvTimeCreate = findViewById(R.id.tv_order_time_create);
        tvTimeDeliver = findViewById(R.id.tv_order_time_deliver);
        tvTimeComplete = findViewById(R.id.tv_order_time_complete);
        tvOrderNotice = findViewById(R.id.tv_order_notice);
        tvFee = findViewById(R.id.tv_fee);
        tvFee3 = findViewById(R.id.tv_fee3);
        tvCopyNum = findViewById(R.id.tv_copy_num);
        tvDeliverNum = findViewById(R.id.tv_deliver_num);
        tvCopyDeliver = findViewById(R.id.tv_copy_deliver);
        tvChange = findViewById(R.id.tv_change);
        tvCopyAddress = findViewById(R.id.tv_copy_address);
        ivOrderStatus = findViewById(R.id.iv_order_status);
        ivGoodImg = findViewById(R.id.iv_good_img);
        llOrderNotice = findViewById(R.id.ll_order_notice);
        rlDeliver = findViewById(R.id.rl_deliver);
        // The refund, service and change actions are hidden on this screen whatever the order's
        // status.
        tvRefund.setVisibility(View.GONE);
        tvService.setVisibility(View.GONE);
        tvChange.setVisibility(View.GONE);
        // All three copy views send their taps to onClick, which tells them apart by view id.
        tvCopyNum.setOnClickListener(this);
        tvCopyDeliver.setOnClickListener(this);
        tvCopyAddress.setOnClickListener(this);

        srl.setEnableLoadMore(false);
        // Pull-to-refresh is off, but overscroll drag is kept so the content can still be dragged
        // past its edges.
        srl.setEnableRefresh(false);
        srl.setEnableOverScrollDrag(true);
    }

    private void initData() {
        examineList = new ArrayList<>();
        deliverList = new ArrayList<>();
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        examineAdapter = new MyOrderExamineAdapter(this, examineList);
        // This list gets its layout manager only in flush, because its column count depends on how
        // many user entries the reply holds.
        examineAdapter.bindToRecyclerView(rl);
        rlDeliver.setFocusable(false);
        rlDeliver.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rlDeliver.setLayoutManager(layoutManager);
        deliverAdapter = new MyOrderDetailDeliverAdapter(this, deliverList);
        deliverAdapter.bindToRecyclerView(rlDeliver);
        deliverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes deliverList, the same list the deliver adapter was built
                // on, so it matches the tapped row.
                myClip = ClipData.newPlainText("text", deliverList.get(position).getExpressId());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before the order has loaded are ignored.
        if (detailRoot == null) return;
        switch (view.getId()) {
            case R.id.tv_copy_num:
                myClip = ClipData.newPlainText("text", detailRoot.getData().getOrder_sn());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_copy_deliver:
                myClip = ClipData.newPlainText("text", detailRoot.getData().getShipping_code());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_copy_address:
                // The copied text puts name, phone and address on three lines; the address parts
                // are joined with no separator between province, city, county and street.
                myClip = ClipData.newPlainText("text", "收件人:" + detailRoot.getData().getReceiver_name() + "\n电话:" + detailRoot.getData().getReceiver_phone() + "\n收货地址:" + detailRoot.getData().getReceiver_province() + detailRoot.getData().getReceiver_city() + detailRoot.getData().getReceiver_county() + detailRoot.getData().getReceiver_address());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
        }
    }

    private void orderDetail() {
        String url = "https://www.shop.example/api/order/getOrderById";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("tableName", tableName);
        JSONObject jsonObject = new JSONObject(params);
        HttpUtil.loadOk(this, url, jsonObject.toString(), this, "OrderDetail", false);
    }

    @Override
    public void flush(String result, String flag) {
        super.flush(result, flag);
        switch (flag) {
            case "OrderDetail":
                detailRoot = JSON.parseObject(result, OrderDetailRoot.class);
                // User entries are appended to the list the examine adapter was built on.
                examineList.addAll(detailRoot.getData().getUserList());

                // An insurance flag of 0 shows the no-insurance text; any other value shows the
                // post_insurance amount.
                tvFee.setText("运费险:" + (detailRoot.getData().getInsurance() == 0 ? "无" : detailRoot.getData().getPost_insurance()));
                tvFee3.setText(detailRoot.getData().getPost_fee());

                // One column per user entry lays them out in a single row, for example 3 entries
                // give 3 columns; Math.max keeps the span at least 1 when the list is empty, since
                // a span of 0 is not allowed.
                GridLayoutManager manager = new GridLayoutManager(this, Math.max(1, examineList.size()));
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                rl.setLayoutManager(manager);
                // Clear then add so the message list holds exactly what this reply returned.
                deliverList.clear();
                deliverList.addAll(detailRoot.getData().getMessageList());
                deliverAdapter.notifyDataSetChanged();

                // Codes 0 to 2 count as under review and 3 to 5 as rejected; 6, 7 and 8 map to
                // awaiting shipment, awaiting receipt and complete.
                boolean isExamining = detailRoot.getData().getStatus() == 0 || detailRoot.getData().getStatus() == 1 || detailRoot.getData().getStatus() == 2;
                boolean isToDeliver = detailRoot.getData().getStatus() == 6;
                boolean isToReceive = detailRoot.getData().getStatus() == 7;
                boolean isComplete = detailRoot.getData().getStatus() == 8;
                boolean isReject = detailRoot.getData().getStatus() == 3 || detailRoot.getData().getStatus() == 4 || detailRoot.getData().getStatus() == 5;
                // After the grouped cases, 9 to 12 get return and exchange labels; any other code
                // falls back to the completed label, so a status of 13 would read as completed.
                tvOrderStatus.setText(isExamining ? "审核中" : isToDeliver ? "待发货" : isToReceive ? "待收货" : isComplete ? "已完成" : isReject ? "被拒绝" : detailRoot.getData().getStatus() == 9 ? "退货中" : detailRoot.getData().getStatus() == 10 ? "退货成功" : detailRoot.getData().getStatus() == 11 ? "换货中" : detailRoot.getData().getStatus() == 12 ? "部分退货中" : "已完成");
                // Only the review, awaiting-shipment and awaiting-receipt groups have their own
                // icon; rejected, return, exchange and completed orders all use the complete icon.
                ivOrderStatus.setImageResource(isExamining ? R.mipmap.examine_logo : isToDeliver ? R.mipmap.deliver_logo : isToReceive ? R.mipmap.receive_logo : R.mipmap.complete_logo);

                tvAddressName.setText("收货人：" + detailRoot.getData().getReceiver_name());
                tvAddressPhone.setText(detailRoot.getData().getReceiver_phone());
                tvAddressDetail.setText("收货地址：" + detailRoot.getData().getReceiver_province() + detailRoot.getData().getReceiver_city() + detailRoot.getData().getReceiver_county() + detailRoot.getData().getReceiver_address());
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getImgurl(), ivGoodImg);
                tvGoodName.setText(detailRoot.getData().getName());
                tvGoodSpec.setText(detailRoot.getData().getSpec());
                tvGoodNum.setText("x" + detailRoot.getData().getTotal());
                tvGoodPrice.setText("¥" + detailRoot.getData().getPrice_f());

                tvOrderNum.setText("订单编号：" + detailRoot.getData().getOrder_sn());
                tvTimeCreate.setText("创建时间：" + detailRoot.getData().getCreate_at());
                tvTimeDeliver.setText("发货时间：" + detailRoot.getData().getConsign_at());
                tvTimeComplete.setText("完成时间：" + detailRoot.getData().getEnd_at());
                // The dispatch and completion times are filled in first, then hidden when the
                // server sends an empty or null value, so unfinished stages show no row.
                tvTimeDeliver.setVisibility(TextUtils.isEmpty(detailRoot.getData().getConsign_at()) ? View.GONE : View.VISIBLE);
                tvTimeComplete.setVisibility(TextUtils.isEmpty(detailRoot.getData().getEnd_at()) ? View.GONE : View.VISIBLE);
                // Shows the buyer's message, or the no-message text when it is empty or null.
                tvOrderNotice.setText(TextUtils.isEmpty(detailRoot.getData().getBuyer_msg()) ? "无" : detailRoot.getData().getBuyer_msg());
                break;
        }
    }
}
