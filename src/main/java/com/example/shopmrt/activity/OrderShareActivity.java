/*
 * Shows one order as a shareable summary with the receiver's name, phone and street masked, and
 * can save that summary as a PNG image. onCreate reads the order id and table name from the
 * intent, builds the views, then requests the order. HttpUtil hands the response back through
 * flush under the "OrderShare" tag, which parses it into detailRoot and fills every view. The copy
 * and refund taps use detailRoot, so they do nothing until that response has arrived. The Save
 * button takes a snapshot of llShare and writes it on a worker thread, and the loading dialog
 * opened just before it is closed from that thread.
 */
package com.example.shopmrt.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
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
import com.example.shopmrt.adapter.MyOrderExamineAdapter;
import com.example.shopmrt.adapter.MyShareDetailDeliverAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.OrderDetailRoot;
import com.example.shopmrt.root.OrderShareRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.Power;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 分享订单图片
 */

public class OrderShareActivity extends BaseActivity {

    private TextView tvOrderStatus;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvAddressDetail;
    private TextView tvGoodName;
    private TextView tvGoodSpec;
    private TextView tvGoodNum;
    private TextView tvGoodPrice;
    private TextView tvRefund;
    private TextView tvService;
    private TextView tvOrderNum;
    private TextView tvOrderNum2;
    private TextView tvOrderTime;
    private TextView tvTimeCreate;
    private TextView tvTimeDeliver;
    private TextView tvTimeComplete;
    private TextView tvOrderNotice;
    private TextView tvCopyNum;
    private TextView tvFee2;
    private TextView tvDeliverNum;
    private TextView tvCopyDeliver;
    private TextView tvFee;
    private TextView tvFee3;
    private TextView tvPriceTotal;
    private ImageView ivOrderStatus;
    private ImageView ivGoodImg;
    private LinearLayout llDeliver;
    private LinearLayout llOrderNotice;
    private LinearLayout llCheck;
    private LinearLayout llOperate;
    private RecyclerView rl;
    private RecyclerView rlDeliver;
    /**
     * Backs the examine adapter; only initData and the adapter touch it.
     */
    private List<OrderDetailRoot.DataBean.UserListBean> examineList;
    /**
     * Progress rows shown in rlDeliver; flush replaces its contents with each response, and the
     * row click handler reads it by adapter position.
     */
    private List<OrderShareRoot.DataBean.MessageListBean> deliverList;
    private MyOrderExamineAdapter examineAdapter;
    private MyShareDetailDeliverAdapter deliverAdapter;
    private SmartRefreshLayout srl;
    private LoadingDialog dialog;
    /**
     * Parsed "OrderShare" response; stays null until the first response, and the click cases check
     * for that before using it.
     */
    private OrderShareRoot detailRoot;
    private LinearLayout llFee;
    private TextView tvRightText;
    private LinearLayout llShare;
    private TextView tvCopyAddress;
    /**
     * Text last submitted from the bottom-sheet dialog; it is stored only when non-empty.
     */
    private String logisticsNum;
    private EditText etUserName;
    private BottomSheetDialog bsdName;
    private View viewGrey;
    /**
     * Order id from the intent; it is sent as "orderId" by orderDetail and as "id" by
     * orderOperate.
     */
    private String id;
    private String tableName;
    private ImageView ivShare;
    /**
     * Written on the UI thread in outShareToPhoto and read by the worker thread that compresses
     * it.
     */
    private Bitmap bmp;
    /**
     * Set just before the worker thread starts, and the thread reads it to open the output file.
     */
    private String imgPath;
    /**
     * Cleared before each save and then given the file written by that save.
     */
    private List<File> fileImg;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    /**
     * init must run before initData because initData uses the RecyclerViews that init looks up.
     * orderDetail runs last, once id and tableName are set and the views exist for flush to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered here and unregistered in onDestroy, so event only receives posts while the
        // activity exists.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        tableName = getIntent().getStringExtra("tableName");
        init();
        initData();
        orderDetail();
    }

    /**
     * The order-detail layout is reused, so this hides its after-sale sections and shows the fee
     * block, the second order number, the order time and the share icon.
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的订单");
        setTitleRightTxt("保存");
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        rl = findViewById(R.id.rl);
        rlDeliver = findViewById(R.id.rl_deliver);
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
        tvOrderNum2 = findViewById(R.id.tv_order_num2);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvTimeCreate = findViewById(R.id.tv_order_time_create);
        tvTimeDeliver = findViewById(R.id.tv_order_time_deliver);
        tvTimeComplete = findViewById(R.id.tv_order_time_complete);
        tvOrderNotice = findViewById(R.id.tv_order_notice);
        tvCopyNum = findViewById(R.id.tv_copy_num);
        tvFee2 = findViewById(R.id.tv_fee2);
        tvDeliverNum = findViewById(R.id.tv_deliver_num);
        tvCopyDeliver = findViewById(R.id.tv_copy_deliver);
        tvFee = findViewById(R.id.tv_fee);
        tvFee3 = findViewById(R.id.tv_fee3);
        tvPriceTotal = findViewById(R.id.tv_price_total);
        tvRightText = findViewById(R.id.tv_right_text);
        tvCopyAddress = findViewById(R.id.tv_copy_address);
        ivOrderStatus = findViewById(R.id.iv_order_status);
        ivGoodImg = findViewById(R.id.iv_good_img);
        ivShare = findViewById(R.id.iv_share);
        llOrderNotice = findViewById(R.id.ll_order_notice);
        llDeliver = findViewById(R.id.ll_deliver);
        llCheck = findViewById(R.id.ll_check);
        llOperate = findViewById(R.id.ll_operate);
        llFee = findViewById(R.id.ll_fee);
        llShare = findViewById(R.id.ll_share);
        viewGrey = findViewById(R.id.view_grey);
        /*隐藏售后*/
        tvCopyAddress.setVisibility(View.GONE);
        viewGrey.setVisibility(View.GONE);
        llCheck.setVisibility(View.GONE);
        llOrderNotice.setVisibility(View.GONE);
        llOperate.setVisibility(View.GONE);
        llFee.setVisibility(View.VISIBLE);
        tvOrderNum2.setVisibility(View.VISIBLE);
        tvOrderTime.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);

        // Bottom sheet for entering a logistics number. Its submit button goes through this
        // activity's onClick.
        bsdName = new BottomSheetDialog(this);
        bsdName.setCanceledOnTouchOutside(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_logistic, null);
        etUserName = linearLayout.findViewById(R.id.et_dialog_user_name);
        View tvSubmit = linearLayout.findViewById(R.id.tv_name_submit);
        tvSubmit.setOnClickListener(this);
        bsdName.setContentView(linearLayout);
        /*
         * 不允许下拉加载
         */
        srl.setEnableLoadMore(false);
        // Refresh and load-more are both off, so the layout is kept only for its overscroll
        // bounce.
        srl.setEnableRefresh(false);
        srl.setEnableOverScrollDrag(true);

        tvRefund.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvCopyNum.setOnClickListener(this);
        tvCopyDeliver.setOnClickListener(this);
        tvRightText.setOnClickListener(this);

        fileImg = new ArrayList<>();
    }

    /**
     * Both adapters wrap the lists created here, so later changes to those lists appear after a
     * notifyDataSetChanged call.
     */
    private void initData() {
        examineList = new ArrayList<>();
        deliverList = new ArrayList<>();
        // With focus and nested scrolling off, the lists scroll with the outer page instead of on
        // their own.
        rl.setFocusable(false);
        rl.setNestedScrollingEnabled(false);
        examineAdapter = new MyOrderExamineAdapter(this, examineList);
        examineAdapter.bindToRecyclerView(rl);
        rlDeliver.setFocusable(false);
        rlDeliver.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rlDeliver.setLayoutManager(linearLayoutManager);
        deliverAdapter = new MyShareDetailDeliverAdapter(this, deliverList);
        deliverAdapter.bindToRecyclerView(rlDeliver);
        // A child tap in a progress row copies that row's express id. position indexes
        // deliverList, the same list the adapter shows.
        deliverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                myClip = ClipData.newPlainText("text", deliverList.get(position).getExpressId());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
            }
        });
    }

    /**
     * The click cases that read detailRoot stop early while it is null, so taps made before the
     * order loads are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The sheet stays open on empty input and shows a toast. Any non-empty text is kept in
            // logisticsNum and closes the sheet.
            case R.id.tv_name_submit:
                logisticsNum = etUserName.getText().toString();
                if (TextUtils.isEmpty(logisticsNum)) {
                    ToastUtils.showToast(mContext, "物流单号不能为空");
                } else {
                    bsdName.cancel();
                }
                break;
            case R.id.tv_copy_num:
                if (detailRoot == null) break;
                myClip = ClipData.newPlainText("text", detailRoot.getData().getOrder_sn());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            case R.id.tv_right_text:
                // The save runs only when Power.getWritePower returns true. The dialog is created
                // by showLoading before outShareToPhoto, because the worker thread closes that
                // same dialog.
                if (Power.getWritePower(this)) {
                    fileImg.clear();
                    showLoading();
                    outShareToPhoto();
                }
                break;
            case R.id.tv_refund:
                if (detailRoot == null) break;
                // Opens the refund screen with the order's id, its quantity (getTotal) and the
                // table name received with the intent.
                SkipUtils.toOrderRefundActivity(this, detailRoot.getData().getId(), detailRoot.getData().getTotal(), tableName);
                break;
            case R.id.tv_copy_deliver:
                if (detailRoot == null) break;
                myClip = ClipData.newPlainText("text", detailRoot.getData().getShipping_code());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext, "复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user id, order id and table name as a JSON body. The "OrderShare" tag routes the
     * response to the matching case in flush.
     */
    private void orderDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("orderId", id);
        map.put("tableName", tableName);
        HttpUtil.loadOk(this, "https://api.store.example/api/order/" +
                "exhibitionOrder", new JSONObject(map).toString(), this, "OrderShare", false);
    }

    /**
     * Posts type "1" for this order. Its response arrives in flush under "OrderOperate".
     */
    private void orderOperate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        map.put("type", "1");
        HttpUtil.loadOk(this, "https://api.store.example/api/order/ReceivGood",
                new JSONObject(map).toString(), this, "OrderOperate", false);
    }

    /**
     * HttpUtil calls this with the response text and the tag passed to loadOk. The switch on the
     * tag selects which handler runs.
     */
    @Override
    public void flush(String result, String APIName) {
        super.flush(result, APIName);
        switch (APIName) {
            case "OrderShare":
                // Insurance shows "无" (none) when the insurance flag is 0, and otherwise shows the
                // post_insurance text.
                detailRoot = JSON.parseObject(result, OrderShareRoot.class);
                /*保险服务费*/
                tvFee2.setText(detailRoot.getData().getInsurance() == 0 ? "无" : detailRoot.getData().getPost_insurance());
                /*运费*/
                tvFee3.setText(detailRoot.getData().getPost_fee());
                /*总计*/
                tvPriceTotal.setText("¥" + detailRoot.getData().getAllMoney());

                /*订单进度*/
                deliverList.clear();
                // The old rows are cleared first so that a repeated response does not append
                // duplicate progress rows.
                deliverList.addAll(detailRoot.getData().getMessageList());
                deliverAdapter.notifyDataSetChanged();

                // Status codes map to labels as follows: 0–2 under review, 6 awaiting shipment, 7
                // awaiting receipt, 8 completed, and 3–5 refused. Any other code falls through to
                // completed. For example, status 4 makes stateRefuse true, so the label is "被拒绝"
                // and the icon is complete_logo.
                boolean stateExam = detailRoot.getData().getStatus() == 0 ||
                        detailRoot.getData().getStatus() == 1 || detailRoot.getData().getStatus() == 2;
                boolean stateDeliver = detailRoot.getData().getStatus() == 6;
                boolean stateConfirm = detailRoot.getData().getStatus() == 7;
                boolean stateComplete = detailRoot.getData().getStatus() == 8;
                boolean stateRefuse = detailRoot.getData().getStatus() == 3 || detailRoot.getData().getStatus() == 4 || detailRoot.getData().getStatus() == 5;

                /*订单状态*/
                tvOrderStatus.setText(stateExam ? "审核中" : (stateDeliver ? "待发货" : (stateConfirm ? "待收货" : (stateComplete ? "已完成" : (stateRefuse ? "被拒绝" : "已完成")))));
                // Refused, completed and unmatched statuses all use the completed icon.
                ivOrderStatus.setImageResource(stateExam ? R.mipmap.examine_logo : (stateDeliver ? R.mipmap.deliver_logo : (stateConfirm ? R.mipmap.receive_logo : (stateComplete ? R.mipmap.complete_logo : (stateRefuse ? R.mipmap.complete_logo : R.mipmap.complete_logo)))));
                /*收货地址*/
                String name = "收货人：" + (detailRoot.getData().getReceiver_name().substring(0, 1));
                // Keeps the first character of the name and adds one '*' for each remaining
                // character. For example, "ABC" becomes "收货人：A**".
                for (int i = 0; i < detailRoot.getData().getReceiver_name().length() - 1; i++) {
                    name += "*";
                }
                tvAddressName.setText(name);
                String phone = detailRoot.getData().getReceiver_phone();
                // Numbers of 11 or more characters keep the first 3 characters and everything from
                // index 9. For example, "12345678901" becomes "123******01". Shorter numbers keep
                // only the first 3 characters, followed by six stars.
                if (phone.length() >= 11) {
                    tvAddressPhone.setText(phone.substring(0, 3) + "******" + phone.substring(9));
                } else {
                    tvAddressPhone.setText(phone.substring(0, 3) + "******");
                }
                // Only province, city and county are shown. The street part is replaced by stars.
                tvAddressDetail.setText("收货地址：" + detailRoot.getData().getReceiver_province() + detailRoot.getData().getReceiver_city() + detailRoot.getData().getReceiver_county() + "******");

                /*订单信息*/
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getImgurl(), ivGoodImg);
                tvGoodName.setText(detailRoot.getData().getName());
                tvGoodSpec.setText(detailRoot.getData().getSpec());
                tvGoodNum.setText("x" + detailRoot.getData().getTotal());
                tvGoodPrice.setText("¥" + detailRoot.getData().getPrice_group());
                tvOrderNum.setText("订单编号：" + detailRoot.getData().getOrder_sn());
                tvOrderNum2.setText("订单单号：" + detailRoot.getData().getOrder_sn());
                tvOrderTime.setText("下单时间：" + detailRoot.getData().getCreate_at());
                tvTimeCreate.setText("创建时间：" + detailRoot.getData().getCreate_at());
                tvTimeDeliver.setText("发货时间：" + detailRoot.getData().getConsign_at());
                tvTimeComplete.setText("完成时间：" + detailRoot.getData().getEnd_at());
                // The shipped-time and completed-time rows are hidden when the server sends no
                // value for them.
                tvTimeDeliver.setVisibility(TextUtils.isEmpty(detailRoot.getData().getConsign_at()) ? View.GONE : View.VISIBLE);
                tvTimeComplete.setVisibility(TextUtils.isEmpty(detailRoot.getData().getEnd_at()) ? View.GONE : View.VISIBLE);
                // An empty buyer message is shown as "无".
                tvOrderNotice.setText(!TextUtils.isEmpty(detailRoot.getData().getBuyer_msg()) ? detailRoot.getData().getBuyer_msg() : "无");

                break;
            // Posts "goodRefund" to other EventBus subscribers, then closes this screen.
            case "OrderOperate":
                EventBus.getDefault().post("goodRefund");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }

    /**
     * Draws llShare's current content into a bitmap of its on-screen size, so it must run after
     * layout, as it does when triggered by a click. The file name is the current time in
     * milliseconds, so each save creates a new file.
     */
    public void outShareToPhoto() {
        /* 获取截屏 */
        bmp = Bitmap.createBitmap(llShare.getWidth(), llShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        llShare.draw(canvas);
        
        // Creates the shopmrt folder under external storage if it does not exist yet, so the
        // FileOutputStream below can open its file.
        File file = new File(Environment.getExternalStorageDirectory() + "/shopmrt/");
        if (!file.exists()) {
            file.mkdirs();
        }
        imgPath = Environment.getExternalStorageDirectory() + "/shopmrt/" + System.currentTimeMillis() + ".png";
        // Compressing and writing happen off the UI thread. Both success and failure return to the
        // UI thread to close the dialog and show a toast.
        new Thread() {
            public void run() {
                try {
                    File localFile = new File(imgPath);
                    FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // 发送广播，通知系统相册刷新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(localFile)));
                    // The file is added only after the write and the media-scan broadcast succeed.
                    // The broadcast asks the media scanner to add the file to the gallery.
                    fileImg.add(localFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.close();
                            ToastUtils.showToast(mContext, "图片已保存至：/shopmrt/文件夹下");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.close();
                            ToastUtils.showToast(mContext, "图片保存失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Replaces dialog with a new instance each time. outShareToPhoto's callbacks close whichever
     * instance is current when they run.
     */
    public void showLoading() {
        dialog = new LoadingDialog(this);
        dialog.setLoadingText("正在生成图片，请稍等")
                .setSuccessText("")
                .setFailedText("加载失败")
                .setShowTime(500);
        dialog.show();
    }

    /**
     * Finishes this screen when another component posts "goodRefundConfirm". Any other string is
     * ignored.
     */
    @Subscribe
    public void event(String event) {
        switch (event) {
            case "goodRefundConfirm":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
