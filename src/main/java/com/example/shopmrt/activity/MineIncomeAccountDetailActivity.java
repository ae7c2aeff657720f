/*
 * Lists the paged records tied to one other user, whose entry arrives as the "bean" intent extra,
 * and lets the current user submit either one record or all of that user's records to the
 * agreeOrReject endpoint. Both requests pass this activity to HttpUtil.loadOk with a tag, and
 * flush switches on those same tags to handle each response. Tapping a submit button stores the
 * target id and sets type, then opens a PopupWithdraw. The EventBus subscriber turns the two
 * confirmation strings into submit calls. Once the submit response arrives, type decides whether
 * the list reloads from page 1 or the screen closes.
 */
package com.example.shopmrt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyIncomeAccountDetailAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupWithdraw;
import com.example.shopmrt.root.AccountDetailListRoot;
import com.example.shopmrt.root.IncomeAccountListRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineIncomeAccountDetailActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyIncomeAccountDetailAdapter adapter;
    private TextView tvEmpty,tvRight,tvTime,tvSearchAll,tvSearchToday,tvSearchWeek,tvSearchMonth,tvUserNick
            ,tvUserLevel,tvTotalMoney,tvSubmit;
    private ImageView ivUserImg;
    /**
     * Backing list shared with the adapter, which is built over this same instance, so flush
     * mutates it in place and then calls notifyDataSetChanged instead of replacing the reference.
     */
    private ArrayList<AccountDetailListRoot.DataBean.PageInfoBean.ListBean> data;
    /**
     * One-based page index; flush treats 1 as "replace the list" and any higher value as "append".
     */
    private int pageNumber = 1;
    private IncomeAccountListRoot.DataBean.ListBean bean;
    private boolean isClear = true;
    private int type = 0;//0 是单条，1是全部

    /**
     * orderComId holds the single record chosen from a row and fromUser holds the whole-user
     * target; each is read later by the event subscriber when it builds the submit request.
     */
    private String orderComId,fromUser;
    /**
     * 重写父类的onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_income_account_detail);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // a reference to a finished activity.
        EventBus.getDefault().register(this);
        // init dereferences bean immediately for the title, so the starting intent must carry this
        // extra.
        bean = (IncomeAccountListRoot.DataBean.ListBean) getIntent().getSerializableExtra("bean");
        init();
        data = new ArrayList<>();
        adapter = new MyIncomeAccountDetailAdapter(mContext,data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_submit:
                        type = 0;
                        // The position indexes the same list the adapter renders, so it maps
                        // directly to the tapped record.
                        orderComId = data.get(position).getOrderComId();
                        new PopupWithdraw(MineIncomeAccountDetailActivity.this, R.layout.activity_mine_income_account_detail, "0").onStart();
                        break;
                }
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page counter is advanced before the request, so the next flush sees a value
                // above 1 and appends. For example, page 2 adds up to 20 rows after the first 20.
                pageNumber++;
                getData();
            }
        });
        // The first load runs with pageNumber 1, so flush clears any rows or closes the screen if
        // none come back.
        getData();
    }

    private void init(){
        setBtnBackEnable();
        setTitleTxt(bean.getName());
        srl = this.findViewById(R.id.srl);
        setSmartRefreshLayout(srl,"GongGao");
        rl = this.findViewById(R.id.rl);
        tvEmpty = this.findViewById(R.id.tv_empty);
        tvRight = this.findViewById(R.id.tv_right_text);
        tvTime = this.findViewById(R.id.tv_time);
        tvSearchAll = this.findViewById(R.id.tv_search_all);
        tvSearchToday = this.findViewById(R.id.tv_search_today);
        tvSearchWeek = this.findViewById(R.id.tv_search_week);
        tvSearchMonth = this.findViewById(R.id.tv_search_month);
        tvUserNick = this.findViewById(R.id.tv_user_nick);
        tvUserLevel = this.findViewById(R.id.tv_user_level);
        tvTotalMoney = this.findViewById(R.id.tv_total_money);
        tvSubmit = this.findViewById(R.id.tv_submit);
        ivUserImg = this.findViewById(R.id.iv_user_img);
        tvUserNick.setText(bean.getName());
        // Level codes 0, 1, 2 and 9 each map to a fixed label, and any other value, such as 5,
        // falls through to the last label. The result is wrapped in parentheses.
        tvUserLevel.setText("(" + (bean.getLevel()==0?"分销商": bean.getLevel() ==1?"核心": bean.getLevel() ==2?"联创"
                : bean.getLevel()==9?"平台":"未知")+ ")");
        // Initial total taken from the passed-in bean; flush overwrites it with the server's
        // allMoney once the first page arrives.
        tvTotalMoney.setText("总额:¥" + bean.getAllPrice());
        ImgUtils.loaderSquare(mContext,bean.getAvator(),ivUserImg);
        srl.setEnableOverScrollDrag(true);
        // Pull-to-refresh is off, so paging only moves forward through load-more; going back to
        // page 1 happens in selectTime and after a single submit.
        srl.setEnableRefresh(false);
        tvRight.setOnClickListener(this);
        tvSearchAll.setOnClickListener(this);
        tvSearchToday.setOnClickListener(this);
        tvSearchWeek.setOnClickListener(this);
        tvSearchMonth.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rl.setLayoutManager(manager);
    }

    private void getData(){
        // The request body is the map serialized with org.json, with pageSize fixed at 20 and
        // fromUser selecting whose records come back.
        HashMap map = new HashMap();
        map.put("pageNumber",String.valueOf(pageNumber));
        map.put("pageSize","20");
        map.put("fromUser",bean.getFrom_user());
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/orderCom/moneyUserComList",
                new JSONObject(map).toString(),this,"GetAccountDetail",true);
    }

    /**
     * The id key carries either a single record id or a user id; the type string ("0" or "1")
     * tells the server which one it is. Both pairings are made in the event subscriber.
     */
    private void submit(String type,String fromUser){
        HashMap map = new HashMap();
        map.put("id",fromUser);
        map.put("type",type);
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "https://www.shop.example/api/orderCom/agreeOrReject",
                new JSONObject(map).toString(),this,"GetAccountSubmit",true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_all:
                selectTime("全部");
                break;
            case R.id.tv_search_today:
                selectTime("当天");
                break;
            case R.id.tv_search_week:
                selectTime("一周");
                break;
            case R.id.tv_search_month:
                selectTime("月");
                break;
            case R.id.tv_submit:
                // Sets type 1 so the submit response closes the screen instead of reloading.
                type = 1;
                fromUser = bean.getFrom_user();
                new PopupWithdraw(MineIncomeAccountDetailActivity.this, R.layout.activity_mine_income_account_detail, "3").onStart();
                break;
        }
    }

    @Override
    public void flush(String returnJson, String pullMethod) {
        super.flush(returnJson, pullMethod);
        switch (pullMethod) {
            case "GetAccountDetail":
                AccountDetailListRoot listRoot = JSON.parseObject(returnJson, AccountDetailListRoot.class);
                // An empty first page closes the activity. For example, after the last single
                // record is submitted, the page-1 reload returns no rows and the user is sent
                // back.
                if (pageNumber == 1 && listRoot.getData().getPageInfo().getList().size() == 0){
                    finish();
                }else {
                    tvTotalMoney.setText("总额:¥" + listRoot.getData().getAllMoney());
                    // Load-more is enabled only while the server reports a next page, which stops
                    // the footer from requesting past the end.
                    srl.setEnableLoadMore(listRoot.getData().getPageInfo().isHasNextPage());
                    if (pageNumber == 1){
                        data.clear();
                    }
                    data.addAll(listRoot.getData().getPageInfo().getList());
                    // The empty label is tied to the accumulated list, not to the latest page, so
                    // a short final page never shows it.
                    tvEmpty.setVisibility(data.size()>0?View.GONE:View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "GetAccountSubmit":
                // Notifies other subscribers; this activity's own event method also receives the
                // string, but no case there matches it, so it is ignored here.
                EventBus.getDefault().post("accountWithDraw");
                // type 0 reloads from page 1 so the submitted record's new state shows; type 1
                // closes the screen.
                if (type == 0){
                    pageNumber = 1;
                    getData();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String event) {
        switch (event){
            case "accountWithDrawSingle":
                submit("0",orderComId);
                break;
            case "accountWithDrawPersonDetail":
                submit("1",fromUser);
                break;
        }
    }

    /**
     * 选择时间
     * @param str
     */
    public void selectTime(String str){
        // All four tabs are reset to the unselected colors first, so exactly one is highlighted
        // after the switch; an unknown string leaves all four unselected.
        tvSearchAll.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchAll.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchToday.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchToday.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchWeek.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchWeek.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchMonth.setTextColor(getResources().getColor(R.color.grey_f6));
        tvSearchMonth.setBackgroundColor(getResources().getColor(R.color.white));
        switch (str) {
            case "全部":
                tvSearchAll.setTextColor(getResources().getColor(R.color.red));
                tvSearchAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "当天":
                tvSearchToday.setTextColor(getResources().getColor(R.color.red));
                tvSearchToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "一周":
                tvSearchWeek.setTextColor(getResources().getColor(R.color.red));
                tvSearchWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
            case "月":
                tvSearchMonth.setTextColor(getResources().getColor(R.color.red));
                tvSearchMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_style8y));
                break;
        }
        // getData builds the same fromUser and userId parameters for every tab, so the tab choice
        // only changes the highlight and restarts paging from page 1.
        pageNumber = 1;
        getData();
    }


}
