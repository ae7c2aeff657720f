/*
 * Browses goods by category in two panes. A vertical list on the left holds the top-level
 * categories from GetClassList, and a three-column grid on the right holds the sub-categories of
 * the selected one, fetched 18 per page. Choosing a left item, unhiding the fragment or refreshing
 * resets paging to page 1, and load-more appends the next page. A Timer repeatedly asks the
 * handler to fetch a new-order tip, and each reply shows the tip for three seconds. Typed text
 * opens the search list from either the keyboard action or the search button, and every server
 * reply arrives through flush, keyed by tag.
 */
package com.example.shopmrt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyUI2Rl1Adapter;
import com.example.shopmrt.adapter.MyUI2Rl2Adapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.ClassBigListRoot;
import com.example.shopmrt.root.ClassListRoot;
import com.example.shopmrt.root.OrderTipRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;

public class CateFragment extends BaseFragment {
    private RecyclerView rl1;
    private RecyclerView rl2;
    /**
     * Left-pane categories; the entry at oldPos is the selected one, and its id becomes parentId
     * in page requests.
     */
    private ArrayList<ClassListRoot.DataBean> menu;
    /**
     * Right-pane items gathered across all loaded pages of the selected category.
     */
    private ArrayList<ClassBigListRoot.DataBean.ListBean> data;
    private MyUI2Rl1Adapter rl1Adapter;
    private MyUI2Rl2Adapter rl2Adapter;
    /**
     * 1-based page index; load-more raises it, while refresh and a category change set it back to
     * 1.
     */
    private int pageNumber = 1;
    private SmartRefreshLayout srl;
    private TextView tv_empty;
    private EditText etSearch;
    private LinearLayout llRootTop;
    private TextView tvSearch;
    /**
     * Index of the selected category, starting at 0.
     */
    private int oldPos;
    private LinearLayout ll_search;
    private LinearLayout llOrderTip;
    private TextView tvOrderUser;
    private TextView tvOrderTime;
    private ImageView ivOrderImg;
    private View v;
    /**
     * Built once in init; it runs on the Timer's thread, so it only sends a message to the handler
     * instead of touching views.
     */
    private TimerTask task;

    public static CateFragment newInstance() {
        return new CateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so init runs once, but the Timer and initData are set up on every
        // view creation, which rebuilds the lists and adapters and requests the categories again.
        if (v == null) {
            v = View.inflate(getActivity(), R.layout.fragment_cate, null);
            init(v);
        }
        //下单提示的定时器随视图开关：视图销毁时取消，再建视图时重开（TimerTask 只能安排一次，每次包一个新的）
        timer = new Timer();
        // The first tip request comes 5000 ms after view creation and then every 30000 ms, i.e. at
        // 5 s, 35 s, 65 s and so on; the wrapper only delegates to task.
        timer.schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, 5000, 30000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top padding equal to the status bar height keeps the search bar below the status bar.
        llRootTop.setPadding(0, getStatusBarHeight(), 0, 0);
        llRootTop.setLayoutParams(layoutParams);
        initData();
        return v;
    }

    private void init(View v) {
        srl = v.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");
        ll_search = v.findViewById(R.id.ll_search);
        tv_empty = v.findViewById(R.id.tv_empty);
        rl1 = v.findViewById(R.id.rl_menu);
        rl2 = v.findViewById(R.id.rl_detail);
        etSearch = v.findViewById(R.id.et_search);
        llRootTop = v.findViewById(R.id.ll_root_top);
        tvSearch = v.findViewById(R.id.tv_search);
        llOrderTip = v.findViewById(R.id.ll_order_tip);
        tvOrderUser = v.findViewById(R.id.tv_order_user);
        tvOrderTime = v.findViewById(R.id.tv_order_time);
        ivOrderImg = v.findViewById(R.id.iv_order_img);

        ll_search.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // what = 1 is the only message code handleMessage acts on.
        task = new TimerTask() {
            public void run() {
                Log.e("GetOrderTip", "run-------------------------");
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        etSearch.setFilters(new InputFilter[]{inputFilter});
        tv_empty.setText("该分类下还没有商品");
        // On the keyboard's search action, empty text shows a toast; otherwise it hides the
        // keyboard, opens the search list and clears the field. Returning false leaves the event
        // to the default editor handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String data = etSearch.getText().toString();
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(mContext, "搜索内容不能为空");
                    } else {
                        hideInput();
                        SkipUtils.toGoodsSearchListActivity(getActivity(), data);
                        etSearch.setText("");
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        // Load-more appends the next page, while refresh empties the grid first. For example,
        // after pages 1 and 2 (36 items), a refresh clears them and fetches page 1 again.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                data.clear();
                rl2Adapter.notifyDataSetChanged();
                pageNumber = 1;
                getData();
            }
        });
        menu = new ArrayList<>();
        data = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl1.setLayoutManager(manager);
        // Three columns, so one page of 18 fills six rows.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);

        rl2.setLayoutManager(manager1);

        rl1Adapter = new MyUI2Rl1Adapter(mContext, menu);//LEFT RECYCLEVIEW 的适配器
        rl1Adapter.bindToRecyclerView(rl1);
        rl1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                upDateData(position);
            }
        });

        rl2Adapter = new MyUI2Rl2Adapter(mContext, data);//RIGHT RECYCLEVIEW 的适配器
        // The loading layout is shown whenever the grid's list is empty.
        rl2Adapter.setEmptyView(View.inflate(mContext, R.layout.item_loading, null));
        rl2Adapter.bindToRecyclerView(rl2);
        rl2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the goods list for the tapped sub-category by its id and name.
                SkipUtils.toGoodsListActivity(getActivity(), data.get(position).getId(), data.get(position).getName());
            }
        });
        getMenu();
    }

    /**
     * Clears every show flag, marks the chosen index, then empties the grid and fetches page 1.
     * Any exception is shown as a toast: for example, a stored position of 3 with only two
     * categories makes menu.get throw, and the message is shown instead of crashing.
     */
    private void upDateData(int position) {
        try {


            //1.lift recycleview的数据匹配
            for (int i = 0; i < menu.size(); i++) {
                menu.get(i).setShow(false);
            }
            menu.get(oldPos).setShow(false);
            menu.get(position).setShow(true);
            oldPos = position;

            rl1Adapter.notifyDataSetChanged();

            //2.right recycleview的数据匹配
            data.clear();
            pageNumber = 1;
            rl2Adapter.notifyDataSetChanged();

            //3.如果左侧没有数据，则显示空视图，否则获取右侧数据
            if (menu.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            } else
                getData();
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * getOrderTip runs there rather than on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("GetOrderTip", "handler----------what---------------1");
            if (msg.what == 1)
                getOrderTip();
        }
    };

    /**
     * Replaced in every onCreateView and cancelled in onDestroyView.
     */
    private Timer timer;

    private void getMenu() {
        HttpUtil.loadOk(getActivity(), "http://www.shop-api.example/api/goods/class/list", "", this, "GetClassList", false);
    }

    private void getData() {
        // With no categories there is no parentId to send, so it shows the empty text and sends no
        // request.
        if (menu.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Page numbers count from 1 with 18 per page, so pageNum 2 asks for items 19 to 36 of the
        // category at oldPos.
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "18");
        map.put("parentId", menu.get(oldPos).getId());
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.shop-api.example/api/goods/smallClassList", s, this, "GetClassBigList", false);
    }

    private void getOrderTip() {
        Map<String, String> map = new HashMap<>();
        // The tip request sends an empty JSON object as its body.
        String s = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "http://www.shop-api.example/api/order/newOrder", s, this, "GetOrderTip", false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown, it re-selects the index stored under "position" (0
            // when absent); an index out of range is caught inside upDateData.
            int position = sp.getInt("position", 0);
            upDateData(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String data = etSearch.getText().toString();
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(mContext, "搜索内容不能为空");
                } else {
                    SkipUtils.toGoodsSearchListActivity(getActivity(), data);
                    etSearch.setText("");
                }
                break;
        }
    }

    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            case "GetClassList":
                Log.e("cateFragment", "position-------" + sp.getInt("position", 0));
                ClassListRoot classListRoot = JSON.parseObject(result, ClassListRoot.class);
                // Categories are appended, and the first one is selected and loaded; an empty
                // reply shows the empty text, and the left list gets a vertical over-scroll effect
                // either way.
                menu.addAll(classListRoot.getData());
                if (menu.size() > 0) {
                    menu.get(0).setShow(true);
                    upDateData(0);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }

                rl1Adapter.notifyDataSetChanged();
                OverScrollDecoratorHelper.setUpOverScroll(rl1, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
                break;
            case "GetClassBigList":
                ClassBigListRoot classBigListRoot = JSON.parseObject(result, ClassBigListRoot.class);
                // Appends the page, then allows load-more only while the server reports another
                // page; it finishes both the refresh and load-more indicators, since either could
                // have started the request.
                data.addAll(classBigListRoot.getData().getList());
                rl2Adapter.notifyDataSetChanged();
                srl.setEnableLoadMore(classBigListRoot.getData().isHasNextPage());
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "GetOrderTip":
                OrderTipRoot orderTipRoot = JSON.parseObject(result, OrderTipRoot.class);
                // Fills the tip with the avatar, name and time from the reply, then makes it
                // visible.
                ImgUtils.loader(mContext, orderTipRoot.getData().getAvator(), ivOrderImg);
                tvOrderUser.setText(orderTipRoot.getData().getName());
                tvOrderTime.setText(orderTipRoot.getData().getTimes());
                llOrderTip.setVisibility(View.VISIBLE);
                // 3 秒后隐藏下单提示
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        llOrderTip.setVisibility(View.GONE);
                    }
                }, 3000);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further tip requests for this view; onCreateView starts a new Timer when the view
        // is built again.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
