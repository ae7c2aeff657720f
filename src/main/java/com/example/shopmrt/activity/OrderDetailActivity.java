/*
 * Shows one order's details and the actions allowed for it. onCreate reads the order id and table
 * name from the intent, binds the views and the two list adapters, then requests the order.
 * HttpUtil hands the reply to flush, which parses it into detailRoot and fills every view and both
 * lists. Clicks do nothing until detailRoot is set, so copy, change, refund and service actions
 * always work on the loaded order. The activity stays registered with EventBus from onCreate until
 * onDestroy and closes itself when another screen posts an order change or refund confirmation.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl, rlDeliver;

    private TextView tvOrderStatus, tvAddressName, tvAddressPhone, tvAddressDetail,
            tvGoodName, tvGoodSpec, tvGoodNum, tvGoodPrice, tvRefund, tvService, tvOrderNum,
            tvTimeCreate, tvTimeDeliver, tvTimeComplete, tvOrderNotice, tvCopyNum, tvDeliverNum,
            tvCopyDeliver, tvChange, tvFee, tvFee3, tvCopyAddress;

    private ImageView ivOrderStatus, ivGoodImg;
    private LinearLayout llOrderNotice, llDeliver;

    /**
     * Reviewers shown in rl; after each detail response it holds one entry per reviewer, and that
     * count sets the grid's column count.
     */
    private List<OrderDetailRoot.DataBean.UserListBean> examineList;
    private MyOrderExamineAdapter examineAdapter;

    /**
     * Logistics messages for rlDeliver; cleared and refilled on each detail response.
     */
    private List<OrderDetailRoot.DataBean.MessageListBean> deliverList;
    private MyOrderDetailDeliverAdapter deliverAdapter;

    /**
     * Both come from the launching intent; they are sent in the detail request and passed on to
     * the change and refund screens.
     */
    private String id, tableName;

    private ClipboardManager myClipboard;
    private ClipData myClip;

    /**
     * Stays null until the first "OrderDetail" response is parsed; onClick depends on that to
     * ignore taps made before the data arrives.
     */
    private OrderDetailRoot detailRoot;

    private BottomSheetDialog bsdName;//弹出底部对话框
    private EditText etUserName;//物流编号
    private String logisticsNum;//物流编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registering before any request is sent means an event posted while the order loads still
        // reaches event().
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        tableName = getIntent().getStringExtra("tableName");
        init();
        // initData must run after init, because it binds the adapters to the RecyclerViews that
        // init looks up.
        initData();
        // The request goes out last, so flush only runs once the views, lists and adapters exist.
        orderDetail();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的订单");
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
        tvCopyNum = findViewById(R.id.tv_copy_num);
        tvDeliverNum = findViewById(R.id.tv_deliver_num);
        tvCopyDeliver = findViewById(R.id.tv_copy_deliver);
        tvChange = findViewById(R.id.tv_change);
        tvFee = findViewById(R.id.tv_fee);
        tvFee3 = findViewById(R.id.tv_fee3);
        tvCopyAddress = findViewById(R.id.tv_copy_address);

        ivOrderStatus = findViewById(R.id.iv_order_status);
        ivGoodImg = findViewById(R.id.iv_good_img);

        llOrderNotice = findViewById(R.id.ll_order_notice);
        llDeliver = findViewById(R.id.ll_deliver);

        rlDeliver = findViewById(R.id.rl_deliver);

        //初始化填写物流单号的dialog
        bsdName = new BottomSheetDialog(this);
        bsdName.setCanceledOnTouchOutside(true);//触摸屏幕取消
        // The sheet's save button reuses this activity's onClick, so its id must be handled in the
        // switch there.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_logistic, null);
        etUserName = linearLayout.findViewById(R.id.et_dialog_user_name);
        View saveBtn = linearLayout.findViewById(R.id.tv_name_submit);
        saveBtn.setOnClickListener(this);
        bsdName.setContentView(linearLayout);//绑定布局

        // Refresh and load-more are both off, so this layout only gives the over-scroll bounce and
        // never fires its own reload.
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        srl.setEnableOverScrollDrag(true);

        tvRefund.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvCopyNum.setOnClickListener(this);
        tvCopyDeliver.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvCopyAddress.setOnClickListener(this);
    }

    private void initData() {
        examineList = new ArrayList<>();
        deliverList = new ArrayList<>();
        // Turning off focus and nested scrolling keeps the inner lists from grabbing focus or
        // scrolling on their own inside the outer scroll view.
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        examineAdapter = new MyOrderExamineAdapter(this, examineList);
        examineAdapter.bindToRecyclerView(rl);

        rlDeliver.setFocusable(false);
        rlDeliver.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rlDeliver.setLayoutManager(manager);
        deliverAdapter = new MyOrderDetailDeliverAdapter(this, deliverList);
        deliverAdapter.bindToRecyclerView(rlDeliver);
        deliverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the web screen with a search for the tapped message's express id, using
                // the position straight from deliverList.
                SkipUtils.toMyWebActivity(OrderDetailActivity.this,"https://www.baidu.com/s?wd="+ deliverList.get(position).getExpressId(),"百度");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Returning early here also ignores the logistics sheet's save button until the order has
        // loaded.
        if (detailRoot == null) return;
        switch (view.getId()) {
            case R.id.tv_change:
                SkipUtils.toOrderChangeActivity(this, detailRoot.getData().getId(), tableName);
                break;
            case R.id.tv_copy_address:
                // The province, city, county and street are joined with no separator, each label
                // starting its own line, matching the address text shown on screen.
                myClip = ClipData.newPlainText("text", "收件人:" + detailRoot.getData().getReceiver_name()
                        + "\n电话:" + detailRoot.getData().getReceiver_phone()
                        + "\n收货地址:" + detailRoot.getData().getReceiver_province()
                        + detailRoot.getData().getReceiver_city()
                        + detailRoot.getData().getReceiver_county()
                        + detailRoot.getData().getReceiver_address());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_copy_deliver:
                myClip = ClipData.newPlainText("text", detailRoot.getData().getShipping_code());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_copy_num:
                myClip = ClipData.newPlainText("text", detailRoot.getData().getOrder_sn());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_name_submit:
                // An empty entry shows a toast and returns, leaving the sheet open. Otherwise the
                // number is kept in logisticsNum and the sheet closes.
                logisticsNum = etUserName.getText().toString();
                if (TextUtils.isEmpty(logisticsNum)) {
                    ToastUtils.showToast(mContext, "物流单号不能为空");
                    return;
                }
                bsdName.cancel();
                break;
            case R.id.tv_refund:
                SkipUtils.toOrderRefundActivity(this, detailRoot.getData().getId(),
                        detailRoot.getData().getTotal(), tableName);
                break;
            case R.id.tv_service:
                // This builds the same joined address as the copy action and passes it, with the
                // order number, creation time, a fixed category label and the product name, to the
                // service contact helper.
                String address = detailRoot.getData().getReceiver_province() + detailRoot.getData().getReceiver_city() +
                        detailRoot.getData().getReceiver_county() + detailRoot.getData().getReceiver_address();
                lianxikefu(detailRoot.getData().getKefu(), detailRoot.getData().getOrder_sn(),
                        detailRoot.getData().getCreate_at(), "物流", detailRoot.getData().getName(), address);
                break;
        }
    }

    private void orderDetail() {
        // The body is a JSON object of the id and table name, and the tag "OrderDetail" sends the
        // reply to that case in flush.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("tableName", tableName);
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/getOrderById", new JSONObject(map).toString(), this, "OrderDetail", false);
    }

    private void orderOperate() {
        // The user id comes from shared preferences; type "1" and the "OrderOperate" tag send the
        // reply to the matching case in flush.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("type", "1");
        HttpUtil.loadOk(this, "https://www.shop.example/api/order/ReceivGood", new JSONObject(map).toString(), this, "OrderOperate", false);
    }

    @Override
    public void flush(String response, String tag) {
        super.flush(response, tag);
        switch (tag) {
            case "OrderDetail":
                detailRoot = JSON.parseObject(response, OrderDetailRoot.class);

                // An insurance flag of 0 shows the "none" label, and any other value shows
                // post_insurance instead.
                tvFee.setText("运费险:" + (detailRoot.getData().getInsurance() == 0 ? "无" : detailRoot.getData().getPost_insurance()));
                tvFee3.setText(detailRoot.getData().getPost_fee());

                examineList.addAll(detailRoot.getData().getUserList());
                // 每个审核人占一列，至少一列
                GridLayoutManager layoutManager = new GridLayoutManager(this, Math.max(1, examineList.size()));
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rl.setLayoutManager(layoutManager);

                deliverList.clear();
                deliverList.addAll(detailRoot.getData().getMessageList());
                deliverAdapter.notifyDataSetChanged();

                // Status codes: 0–2 under review, 3–5 refused, 6 awaiting shipment, 7 awaiting
                // receipt, 8 complete.
                boolean isExamine = detailRoot.getData().getStatus() == 0 || detailRoot.getData().getStatus() == 1 || detailRoot.getData().getStatus() == 2;
                boolean isToDeliver = detailRoot.getData().getStatus() == 6;
                boolean isToReceive = detailRoot.getData().getStatus() == 7;
                boolean isComplete = detailRoot.getData().getStatus() == 8;
                boolean isbeRefuse = detailRoot.getData().getStatus() == 3 || detailRoot.getData().getStatus() == 4 || detailRoot.getData().getStatus() == 5;

                // Refund and change are offered only while the order waits for receipt (status 7).
                tvRefund.setVisibility(isToReceive ? View.VISIBLE : View.GONE);
                tvChange.setVisibility(isToReceive ? View.VISIBLE : View.GONE);

                // Any status outside 0–8 falls through to the completed label.
                tvOrderStatus.setText(isExamine ? "审核中" : (isToDeliver ? "待发货" : (isToReceive ? "待收货" : (isComplete ? "已完成" : (isbeRefuse ? "被拒绝" : "已完成")))));
                // Only review, shipment and receipt get their own icon; for example status 4 shows
                // the refused text with complete_logo.
                ivOrderStatus.setImageResource(isExamine ? R.mipmap.examine_logo : (isToDeliver ? R.mipmap.deliver_logo : (isToReceive ? R.mipmap.receive_logo : R.mipmap.complete_logo)));

                tvAddressName.setText("收货人：" + detailRoot.getData().getReceiver_name());
                tvAddressPhone.setText(detailRoot.getData().getReceiver_phone());
                tvAddressDetail.setText("收货地址：" + detailRoot.getData().getReceiver_province() +
                        detailRoot.getData().getReceiver_city() +
                        detailRoot.getData().getReceiver_county() +
                        detailRoot.getData().getReceiver_address());
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getImgurl(), ivGoodImg);
                tvGoodName.setText(detailRoot.getData().getName());
                tvGoodSpec.setText(detailRoot.getData().getSpec());
                tvGoodNum.setText("x" + detailRoot.getData().getTotal());
                tvGoodPrice.setText("¥" + detailRoot.getData().getPrice_f());
                tvOrderNum.setText("订单编号：" + detailRoot.getData().getOrder_sn());
                tvTimeCreate.setText("创建时间：" + detailRoot.getData().getCreate_at());
                tvTimeDeliver.setText("发货时间：" + detailRoot.getData().getConsign_at());
                tvTimeComplete.setText("完成时间：" + detailRoot.getData().getEnd_at());
                // The shipped and completed time rows are hidden while the server leaves those
                // times empty.
                tvTimeDeliver.setVisibility(TextUtils.isEmpty(detailRoot.getData().getConsign_at()) ? View.GONE : View.VISIBLE);
                tvTimeComplete.setVisibility(TextUtils.isEmpty(detailRoot.getData().getEnd_at()) ? View.GONE : View.VISIBLE);
                tvOrderNotice.setText(TextUtils.isEmpty(detailRoot.getData().getBuyer_msg()) ? "无" : detailRoot.getData().getBuyer_msg());
                break;
            case "OrderOperate":
                // Posts "goodRefund" before finishing, so subscribers can react before this screen
                // closes.
                EventBus.getDefault().post("goodRefund");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }

    @Subscribe
    public void event(String event) {
        switch (event) {
            case "goodRefundConfirm":
            case "orderChange":
                finish();
                break;
        }
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends the registration made in onCreate, so EventBus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
