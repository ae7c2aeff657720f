/*
 * Shows a paged list of income account entries for the signed-in user, together with the user's
 * total money, and starts withdrawals for one entry or for all of them. onCreateView builds the
 * adapter on the shared data list and sends the first page and total requests. HttpUtil.loadOk
 * sends each JSON body, and the reply comes back through flush, which dispatches on the tag given
 * to loadOk. Pull-to-refresh resets pageNumber to 1 and load-more increments it; flush clears the
 * list only for page 1. Withdrawals go through EventBus: string events trigger submit, and a
 * successful submit posts "accountWithDraw", which this fragment also receives so it can reload
 * the total and the first page.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeAccountAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.popup.PopupWithdraw;
import com.example.shopmrt.root.IncomeAccountListRoot;
import com.example.shopmrt.root.MineRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class IncomeMineApplyFragment extends BaseFragment {

    private TextView tv_empty,tvTotalMoney,tvSubmitAll;

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyIncomeAccountAdapter adapter;
    /**
     * Backing list shared with the adapter; flush changes it in place and then calls
     * notifyDataSetChanged, so it must not be replaced once the adapter is built.
     */
    private ArrayList<IncomeAccountListRoot.DataBean.ListBean> data;
    /**
     * Page being requested, starting at 1; page 1 means the next list reply replaces the rows
     * instead of appending to them.
     */
    private int pageNumber = 1;
    private boolean isClear = true;
    private LinearLayout llBottom;
    private PopupWithdraw withdraw;
    /**
     * fromUser is the entry picked for a single withdrawal and is read later, when the person
     * event arrives; money holds the last total from the user-info reply.
     */
    private String fromUser,money;
    private TextView tvRight;


    public static IncomeMineApplyFragment newInstance() {
        Bundle args = new Bundle();
        IncomeMineApplyFragment fragment = new IncomeMineApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_income_account_copy, container, false);
        // Guarded because EventBus throws if the same subscriber is registered twice; it is
        // unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // The list must exist before the adapter, which keeps a reference to it.
        data = new ArrayList<>();
        adapter = new MyIncomeAccountAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail://查看
                        SkipUtils.toMineIncomeAccountDetailActivity(getActivity(), data.get(position));
                        break;
                    case R.id.tv_submit://提现
                        // Saved before the popup opens, because submit("1", fromUser) runs later
                        // from an event and needs the row that was tapped.
                        fromUser = data.get(position).getFrom_user();
                        // Type "1" builds a fresh popup on each tap for a single withdrawal,
                        // unlike the cached type "2" popup used for withdrawing everything.
                        new PopupWithdraw(getActivity(), R.layout.activity_mine_income_account_copy, "1").onStart();;
                        break;
                }
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                getData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNumber++;
                getData();
            }
        });
        // First load: page 1 of the list plus the total, sent as two separate requests whose
        // replies may arrive in either order.
        pageNumber = 1;
        getData();
        getMineMsg();
        return view;
    }

    private void init(View view) {
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = view.findViewById(R.id.rl);
        tv_empty = view.findViewById(R.id.tv_empty);
        tvTotalMoney = view.findViewById(R.id.tv_total_money);
        tvSubmitAll = view.findViewById(R.id.tv_submit_all);
        llBottom = view.findViewById(R.id.ll_bottom);
        srl.setEnableOverScrollDrag(true);
        // The fragment itself is the click listener; see onClick.
        tvSubmitAll.setOnClickListener(this);

        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(ms);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_all:
                // Created once and reused; the isShow check stops a second tap from opening it
                // again while it is visible.
                if (withdraw == null) {
                    withdraw = new PopupWithdraw(getActivity(), R.layout.activity_mine_income_account_copy, "2");
                }
                if (!withdraw.isShow()) {

                    withdraw.onStart();
                }
                break;
        }

    }


    /**
     * 账单集合
     */
    private void getData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNumber", String.valueOf(pageNumber));
        // Ten rows per page, so after two load-mores pageNumber is 3 and asks for the third block
        // of ten.
        map.put("pageSize", "10");

        JSONObject object = new JSONObject(map);
        String jsonString = object.toString();
        HttpUtil.loadOk(getActivity(), "http://api.shop.example/api/orderCom/moneyUserList", jsonString, this, "GetIncomeAccountList", true);
    }

    /**
     * 获取我的信息   （现在只用到总金额）
     */
    private void getMineMsg() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        JSONObject object = new JSONObject(map);
        String jsonString = object.toString();
        HttpUtil.loadOk(getActivity(), "http://api.shop.example/api/member/user/info", jsonString, this, "GetMineMsg", true);
    }

    /**
     * 提现
     *
     * @param type 1个人提现，2全部提现
     */
    private void submit(String type, String id) {
        HashMap<String, String> maps = new HashMap<String, String>();
        // For type "2" the id is empty; for type "1" it is the from_user of the tapped row.
        maps.put("id", id);
        maps.put("type", type);
        maps.put("userId", SharedPreferencesUtils.getUserId(mContext));

        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        HttpUtil.loadOk(getActivity(), "http://api.shop.example/api/orderCom/agreeOrReject", jsonString, this, "GetAccountSubmit", true);
    }

    @Override
    public void flush(String data, String requestId) {
        super.flush(data, requestId);
        switch (requestId) {
            case "GetMineMsg":
                MineRoot info = JSON.parseObject(data, MineRoot.class);
                money = info.getData().getMoney();
                tvTotalMoney.setText("总额:" + info.getData().getMoney());
                break;
            case "GetAccountSubmit":
                // Success is signalled by broadcasting accountWithDraw, which event() below turns
                // into a reload of the total and of page 1.
                EventBus.getDefault().post("accountWithDraw");
                break;
            case "GetIncomeAccountList":
                // Both are finished because the same reply serves pull-to-refresh and load-more,
                // and nothing here records which one started the request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                IncomeAccountListRoot root = JSON.parseObject(data, IncomeAccountListRoot.class);
                //是否有更多
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    this.data.clear();
                }
                this.data.addAll(root.getData().getList());
                // The empty view and the bottom withdraw bar are shown in opposite cases: with no
                // rows the bar is hidden.
                tv_empty.setVisibility(this.data.size() > 0 ? View.GONE : View.VISIBLE);
                llBottom.setVisibility(this.data.size() == 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String s) {
        switch (s) {
            case "accountWithDraw":
                //全部提现，个人提现
                Log.e("event", "申请提现--------------");
                getMineMsg();
                pageNumber = 1;
                getData();
                break;
            case "accountWithDrawAll":
                //全部提现
                submit("2", "");
                break;
            case "accountWithDrawPerson":
                //个人提现
                submit("1", fromUser);
                break;
        }
    }
}
