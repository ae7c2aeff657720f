/*
 * Shows the signed-in user's profile page: avatar, name, level, phone, order-count badges, two
 * achievement progress bars and a grid of service entries whose titles come from the server. On
 * each resume, if a user id is stored, it sends the order-count and profile requests, passing this
 * fragment and a string tag to HttpUtil; flush switches on that tag to handle the result. The
 * order-count result then starts the service-list request, so the service list can fill two
 * entries' counts from the stored order counts. The parsed profile and the derived person and team
 * ratios are shared state that the click handlers read before opening detail screens, and EventBus
 * strings sent from other screens trigger a profile reload.
 */
package com.example.shopmrt.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyMineServiceAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.MineOrderNumRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.root.MineServiceRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.moos.library.HorizontalProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Click handling is routed to the onClick method below, because init registers this fragment as
 * the listener on each clickable layout and icon.
 */
public class MineFragment extends BaseFragment {
    private String title;
    private View v;
    private ArrayList<MineServiceRoot.DataBean> dataService;
    private ArrayList<HashMap<String, String>> data;
    private RecyclerView rvMineService;
    private MyMineServiceAdapter adapter;
    /**
     * Scroll distance in pixels that setTitleAlpha treats as the full fade range for the top bar.
     */
    private int baseHeight = 600;
    private NestedScrollView nsvMine;
    private LinearLayout llMineTop;
    private SmartRefreshLayout srl;
    private LinearLayout llUserMsg, llOrderAll, llOutPerson, llOutTeam;
    private LinearLayout llOrderPay, llOrderDeliver, llOrderTake, llOrderEvaluate, llOrderRefund;
    private RelativeLayout rlOrderAll;
    private TextView tvUserNick, tvNameTop, tvOutTeam, tvOutPerson, tvPayNum, tvDeliverNum, tvTakeNum, tvMsgNum, tvEvaluateNum, tvRefundNum, tvUserLevel, tvUserPhone;
    private ImageView ivTopUserImg, ivUserImg, ivUserSetting, ivMineMsg;

    private HorizontalProgressView hpvPerson;
    private HorizontalProgressView hpvTeam;

    private String[] homeMenuTxts = {"我的收益", "个人业绩", "团队业绩", "我的团队", "常见问题", "邀请码"};
    private int[] homeMenuImgs = {R.mipmap.income, R.mipmap.out_person, R.mipmap.out_team, R.mipmap.mine_team, R.mipmap.problem, R.mipmap.mine_invite};
    /**
     * Kept so the GetMineService branch of flush can read the receipt and hand-in counts; it is
     * set before that branch runs because getMineService is only called after this value is
     * assigned.
     */
    private MineOrderNumRoot numRoot;
    /**
     * Null until the first profile response is parsed; every handler that passes profile data to
     * another screen checks it and its data first and does nothing otherwise.
     */
    private MineRoot mineRoot;
    private MineServiceRoot mineServiceRoot;
    /**
     * Team and personal achievement as a fraction of the next upgrade threshold, from 0 to 1 with
     * two decimals; both stay null until a profile response sets them, and the progress bars and
     * achievement screens read them.
     */
    private BigDecimal team;
    private BigDecimal person;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in v, so a second onCreateView call reuses it, while init
        // and initService still run again and rebuild the adapter and lists.
        if (v == null) {
            v = View.inflate(getActivity(), R.layout.fragment_mine, null);
        }
        init(v);
        initService();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Top padding of status bar height plus 10 pixels keeps the content below the status bar.
        srl.setPadding(0, getStatusBarHeight() + 10, 0, 0);
        srl.setLayoutParams(params);

        // The registration check stops a repeated onCreateView from registering twice, which
        // EventBus would reject; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    private void init(View v) {
        rvMineService = v.findViewById(R.id.rv_mine_service);
        tvUserNick = v.findViewById(R.id.tv_user_nick);
        tvNameTop = v.findViewById(R.id.tv_name_top);
        tvOutPerson = v.findViewById(R.id.tv_out_person);
        tvOutTeam = v.findViewById(R.id.tv_out_team);
        tvPayNum = v.findViewById(R.id.tv_order_pay_num);
        tvDeliverNum = v.findViewById(R.id.tv_order_deliver_num);
        tvTakeNum = v.findViewById(R.id.tv_order_take_num);
        tvMsgNum = v.findViewById(R.id.tv_msg_num);
        tvEvaluateNum = v.findViewById(R.id.tv_order_evaluate_num);
        tvRefundNum = v.findViewById(R.id.tv_order_refund_num);
        tvUserLevel = v.findViewById(R.id.tv_user_level);
        tvUserPhone = v.findViewById(R.id.tv_user_phone);
        nsvMine = v.findViewById(R.id.nsv_mine);
        llMineTop = v.findViewById(R.id.ll_mine_top);
        llOrderPay = v.findViewById(R.id.ll_mine_order_pay);
        llOrderDeliver = v.findViewById(R.id.ll_mine_order_deliver);
        llOrderTake = v.findViewById(R.id.ll_mine_order_take);
        llOrderEvaluate = v.findViewById(R.id.ll_mine_order_evaluate);
        llOrderRefund = v.findViewById(R.id.ll_mine_order_refund);
        llUserMsg = v.findViewById(R.id.ll_user_msg);
        llOrderAll = v.findViewById(R.id.ll_order_all);
        llOutPerson = v.findViewById(R.id.ll_out_person);
        llOutTeam = v.findViewById(R.id.ll_out_team);
        hpvPerson = v.findViewById(R.id.hpv_person);
        hpvTeam = v.findViewById(R.id.hpv_team);
        rlOrderAll = v.findViewById(R.id.rl_mine_order_all);
        ivTopUserImg = v.findViewById(R.id.iv_top_user_img);
        ivUserImg = v.findViewById(R.id.iv_mine_user);
        ivUserSetting = v.findViewById(R.id.iv_mine_setting);
        ivMineMsg = v.findViewById(R.id.iv_mine_msg);
        srl = v.findViewById(R.id.srl);
        // Both pull-to-refresh and load-more are turned off, so data is only reloaded through
        // onResume and events.
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(false);
        llUserMsg.setOnClickListener(this);
        // Both bars start from 0, so each later profile response animates from zero up to the new
        // ratio.
        hpvPerson.setStartProgress(0);//设置初始progress
        hpvTeam.setStartProgress(0);//设置初始progress

        llOrderPay.setOnClickListener(this);
        llOrderDeliver.setOnClickListener(this);
        llOrderTake.setOnClickListener(this);
        llOrderEvaluate.setOnClickListener(this);
        llOrderRefund.setOnClickListener(this);
        llOutPerson.setOnClickListener(this);
        llOutTeam.setOnClickListener(this);
        rlOrderAll.setOnClickListener(this);
        ivUserSetting.setOnClickListener(this);
        ivMineMsg.setOnClickListener(this);
        nsvMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    private void initService() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMineService.setLayoutManager(gridLayoutManager);
        rvMineService.setFocusable(false);//设置列表失去焦点
        // Nested scrolling is off so the grid scrolls as part of the outer scroll view rather than
        // on its own.
        rvMineService.setNestedScrollingEnabled(false);//禁止RecycleView滚动
        data = new ArrayList<>();
        dataService = new ArrayList<>();
        // The adapter holds the dataService list itself, so flush must change that same list in
        // place (clear, then addAll) for notifyDataSetChanged to show the new entries.
        adapter = new MyMineServiceAdapter(getActivity(), dataService);
        adapter.bindToRecyclerView(rvMineService);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is chosen by its title text from the service response, not by
                // position; a title that matches no case does nothing when tapped.
                switch (dataService.get(position).getTitle()) {
                    case "我的收益":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            SkipUtils.toMineIncomeActivity(getActivity(), mineRoot.getData());
                        }
                        break;
                    case "我的团队":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            SkipUtils.toMineTeamActivity(getActivity(), mineRoot.getData());
                        }
                        break;
                    case "邀请码":
                        SkipUtils.toMineInviteActivity(getActivity());
                        break;
                    case "常见问题":
                        SkipUtils.toMineQuestionActivity(getActivity());
                        break;
                    case "授权证书":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            SkipUtils.toMineCertActivity(getActivity(), mineRoot.getData());
                        }
                        break;
                    case "意见反馈":
                        SkipUtils.toMineSuggestActivity(getActivity());
                        break;
                    case "自营数据":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            // The personal ratio is passed as a float, for example a stored 0.45
                            // arrives as about 0.45f.
                            SkipUtils.toMineAutarkyActivity(getActivity(), mineRoot.getData(), person.floatValue());

                        }
                        break;
                    case "交单":
                        SkipUtils.toMineOutActivity(getActivity());
                        break;
                    case "收单":
                        SkipUtils.toMineCollectActivity(getActivity());
                        break;
                    case "个人业绩":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            SkipUtils.toMineAchievePersonActivity(getActivity(), mineRoot.getData(), person.floatValue());
                        }
                        break;
                    case "团队业绩":
                        if (mineRoot != null && mineRoot.getData() != null) {
                            SkipUtils.toMineAchieveTeamActivity(getActivity(), mineRoot.getData(), team.floatValue());
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each order tab opens the same order list screen with a different index: 0 for the
        // full-order header and the take tab, 2 for pay, 1 for deliver and 3 for evaluate; refund
        // opens its own list screen.
        switch (v.getId()) {
            case R.id.ll_user_msg:
            case R.id.iv_mine_setting:
                // The user row and the settings icon share this branch and open settings only once
                // the profile has loaded.
                if (mineRoot != null && mineRoot.getData() != null) {
                    SkipUtils.toSettingActivity(mContext, mineRoot.getData());
                }
                break;
            case R.id.rl_mine_order_all:
                SkipUtils.toOrderAllActivity(getActivity(), 0);
                break;
            case R.id.ll_mine_order_pay:
                SkipUtils.toOrderAllActivity(getActivity(), 2);
                break;
            case R.id.ll_mine_order_deliver:
                SkipUtils.toOrderAllActivity(getActivity(), 1);
                break;
            case R.id.ll_mine_order_take:
                SkipUtils.toOrderAllActivity(getActivity(), 0);
                break;
            case R.id.ll_mine_order_evaluate:
                SkipUtils.toOrderAllActivity(getActivity(), 3);
                break;

            case R.id.ll_mine_order_refund:
                SkipUtils.toOrderRefundListActivity(getActivity());
                break;
            case R.id.ll_out_person:
                if (mineRoot != null && mineRoot.getData() != null) {
                    SkipUtils.toMineAchievePersonActivity(getActivity(), mineRoot.getData(), person.floatValue());
                }
                break;
            case R.id.ll_out_team:
                if (mineRoot != null && mineRoot.getData() != null) {
                    SkipUtils.toMineAchieveTeamActivity(getActivity(), mineRoot.getData(), team.floatValue());
                }
                break;
        }

    }

    /**
     * 我的个人信息
     */
    private void getMineMsg(boolean toast) {
        // The request body is a JSON object with the single key userId taken from shared
        // preferences; the result comes back through flush under the tag GetMineMsg, and the toast
        // flag is passed to HttpUtil unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        String param = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "http://shop.example/api/member/user/info", param, this, "GetMineMsg", toast);
    }

    /**
     * 订单数量 来获取我的服务
     */
    private void getOrderNum() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        String param = jsonObject.toString();
        // The result is handled in flush under the tag GetOrderNum, which also starts the
        // service-list request.
        HttpUtil.loadOk(getActivity(), "http://shop.example/api/order/orderNumber", param, this, "GetOrderNum", false);
    }

    /**
     * 我的服务
     */
    private void getMineService() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        JSONObject jsonObject = new JSONObject(map);
        String param = jsonObject.toString();
        // Only sent from the GetOrderNum branch of flush, which ensures numRoot is already set
        // when this result is handled.
        HttpUtil.loadOk(getActivity(), "http://shop.example/api/cms/personal/list", param, this, "GetMineService", true);
    }

    /**
     * 头像上方的标题的透明度设置渐变
     */
    public void setTitleAlpha(int scrollY) {
        //scrollY/baseHeight : 当前滑动的距离/基础高度
        float scale = scrollY < baseHeight ? scrollY / (float) baseHeight : 1f;
        // The fraction is multiplied by 1000 and then capped, so the bar turns fully opaque well
        // before baseHeight: scrollY 60 gives 0.1 and alpha 100, while scrollY 153 gives 0.255,
        // which is exactly 255, and anything higher is clamped to 255.
        int alpha = (int) (scale * 1000);
        if (alpha > 255) {
            alpha = 255;
        }
        // The colour stays the same red and only its alpha changes with the scroll position.
        llMineTop.setBackgroundColor(Color.argb(alpha, 224, 30, 38));
    }

    @Override
    public void flush(String result, String str) {
        // The base class handles the result first, then the tag chooses which response is parsed.
        super.flush(result, str);
        switch (str) {
            case "GetMineMsg":
                mineRoot = JSON.parseObject(result, MineRoot.class);
                // Level 0 compares against upgrade entry 0; any other level compares against entry
                // 1.
                if (mineRoot.getData().getLevel() == 0) {
                    // compareTo greater than -1 means achievement is at least the threshold, and
                    // then the ratio is capped at 1. Otherwise it is divided to two decimals,
                    // rounding half up: a team achievement of 300 against a threshold of 1000
                    // gives 0.30.
                    if (mineRoot.getData().getTeamAchieve().compareTo(mineRoot.getData().getUpgrade().get(0).getTimMoney()) > -1) {
                        team = BigDecimal.valueOf(1);
                    } else {
                        team = mineRoot.getData().getTeamAchieve()
                                .divide(mineRoot.getData().getUpgrade().get(0).getTimMoney(), 2, BigDecimal.ROUND_HALF_UP);
                    }
                    if (mineRoot.getData().getMyAchieve().compareTo(mineRoot.getData().getUpgrade().get(0).getPerMoney()) > -1) {
                        person = BigDecimal.valueOf(1);
                    } else {
                        person = mineRoot.getData().getMyAchieve()
                                .divide(mineRoot.getData().getUpgrade().get(0).getPerMoney(), 2, BigDecimal.ROUND_HALF_UP);
                    }
                    // The label shows the achievement and the threshold with two decimals each,
                    // for example 300.00/1000.00.
                    tvOutPerson.setText(mineRoot.getData().getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + mineRoot.getData().getUpgrade().get(0).getPerMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
                    tvOutTeam.setText(mineRoot.getData().getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + mineRoot.getData().getUpgrade().get(0).getTimMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    if (mineRoot.getData().getTeamAchieve().compareTo(mineRoot.getData().getUpgrade().get(1).getTimMoney()) > -1) {
                        team = BigDecimal.valueOf(1);
                    } else {
                        team = mineRoot.getData().getTeamAchieve()
                                .divide(mineRoot.getData().getUpgrade().get(1).getTimMoney(), 2, BigDecimal.ROUND_HALF_UP);
                    }
                    if (mineRoot.getData().getMyAchieve().compareTo(mineRoot.getData().getUpgrade().get(1).getPerMoney()) > -1) {
                        person = BigDecimal.valueOf(1);
                    } else {
                        person = mineRoot.getData().getMyAchieve()
                                .divide(mineRoot.getData().getUpgrade().get(1).getPerMoney(), 2, BigDecimal.ROUND_HALF_UP);
                    }

                    tvOutPerson.setText(mineRoot.getData().getMyAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + mineRoot.getData().getUpgrade().get(1).getPerMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
                    tvOutTeam.setText(mineRoot.getData().getTeamAchieve().setScale(2, BigDecimal.ROUND_HALF_UP) + "/" + mineRoot.getData().getUpgrade().get(1).getTimMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                Log.e("GetMineMsg", "GetMineMsg-----------team-----" + team + "-----------" + team.floatValue() + "-------person---------" + person + "-----------" + person.floatValue());
                // The ratio is scaled to a percentage for the bar, so 0.30 becomes 30 and a capped
                // 1 becomes 100.
                hpvPerson.setEndProgress(person.floatValue() * 100);
                hpvPerson.startProgressAnimation();
                hpvTeam.setEndProgress(team.floatValue() * 100);
                hpvTeam.startProgressAnimation();
                ImgUtils.loaderSquare(mContext, mineRoot.getData().getAvator(), ivUserImg);
                ImgUtils.loaderSquare(mContext, mineRoot.getData().getAvator(), ivTopUserImg);
                // An empty or null name is shown as the placeholder text instead.
                tvUserNick.setText(TextUtils.isEmpty(mineRoot.getData().getName()) ? "未设置昵称" : mineRoot.getData().getName());
                // Levels 0, 1 and 2 each map to their own label; any other level shows the
                // fallback text.
                tvUserLevel.setText(mineRoot.getData().getLevel() == 0 ? "分销商" : mineRoot.getData().getLevel() == 1 ? "核心" : mineRoot.getData().getLevel() == 2 ? "联创" : "未知");
                tvUserPhone.setText(mineRoot.getData().getPhone());
                break;
            case "GetOrderNum":
                numRoot = JSON.parseObject(result, MineOrderNumRoot.class);
                // Each tab badge is filled from a different count field; setOrdereNum hides a
                // badge whose count is zero.
                setOrdereNum(tvPayNum, numRoot.getData().getShouhuo());//待收货
                setOrdereNum(tvDeliverNum, numRoot.getData().getFahuo());//待发货
                setOrdereNum(tvTakeNum, numRoot.getData().getShenhe());//待审核
                setOrdereNum(tvEvaluateNum, numRoot.getData().getWenti());//售后申请
                getMineService();


                break;
            case "GetMineService":
                // The String event is posted before parsing; this fragment's own event method also
                // receives it but has no matching case, so here it is ignored.
                EventBus.getDefault().post("examineUpdate");
                mineServiceRoot = JSON.parseObject(result, MineServiceRoot.class);
                // The list is cleared first so that a repeated response replaces the entries
                // instead of adding duplicates.
                dataService.clear();
                //设置收单、交单两项的数量
                for (int i = 0; i < mineServiceRoot.getData().size(); i++) {
                    if (mineServiceRoot.getData().get(i).getTitle().equals("收单")) {
                        // Only entries titled 收单 and 交单 get a count, parsed from the stored order
                        // counts; a value that is not a number makes parseInt throw
                        // NumberFormatException.
                        mineServiceRoot.getData().get(i).setNum(Integer.parseInt(numRoot.getData().getShoudan()));
                    } else if (mineServiceRoot.getData().get(i).getTitle().equals("交单")) {
                        mineServiceRoot.getData().get(i).setNum(Integer.parseInt(numRoot.getData().getJiaodan()));
                    }
                }

                dataService.addAll(mineServiceRoot.getData());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 各个订单的数量
     */
    public void setOrdereNum(TextView tvObj, String numStr) {
        // Integer.valueOf throws NumberFormatException if the string is not a plain integer.
        int num = Integer.valueOf(numStr);
        if (num == 0) {
            tvObj.setVisibility(View.GONE);
        } else {
            // Counts above 99 show the full number plus a plus sign, for example 150 becomes 150+,
            // while 5 stays 5.
            numStr = num > 99 ? num + "+" : numStr;
            tvObj.setVisibility(View.VISIBLE);
            tvObj.setText(numStr);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // An empty stored user id sends the user to the login screen with a toast and closes the
        // host activity; no requests are sent.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getUserId(mContext))) {
            ToastUtils.showToast(getActivity(), "你的账号在另一台设备登录，可能密码已泄露");
            SkipUtils.toLoginActivity(getActivity());
            getActivity().finish();
        } else {
            // Order counts are requested before the profile. The two replies can arrive in either
            // order because their branches in flush do not depend on each other.
            getOrderNum();
            getMineMsg(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView so EventBus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Receives every String posted on the default EventBus. userMsg, accountWithDraw and
     * orderConfirm reload the profile, goodRefund and goodConfirm only log, and any other string
     * is ignored.
     */
    @Subscribe
    public void event(String msg) {
        switch (msg) {
            case "goodRefund":
                Log.e("event", "申请成功--------------");
                break;
            case "userMsg":
                Log.e("event", "修改头像或昵称--------------");
                getMineMsg(false);
                break;
            case "goodConfirm":
                Log.e("event", "订单确认成功--------------");
                break;
            case "accountWithDraw":
                Log.e("event", "申请提现--------------");
                getMineMsg(false);
                break;
            case "orderConfirm":
                getMineMsg(false);
                break;

        }
    }
}
