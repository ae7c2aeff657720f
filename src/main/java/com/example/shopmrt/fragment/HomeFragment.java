/*
 * Builds the shop's home screen: a banner carousel, a scrolling notice line, shortcut tiles, a
 * two-column grid of recommended goods with paging, two fixed about tiles and a recurring
 * recent-order popup. Each get method posts a JSON body through HttpUtil with an option tag and
 * this fragment as the receiver, and flush later switches on that tag to parse the reply and
 * update views. The root view is inflated and wired once and reused when the view is recreated.
 * The banner request and the order-tip timer restart on every onCreateView. The timer thread only
 * posts a message, and the handler then issues the order-tip request.
 */
package com.example.shopmrt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.activity.LoginActivity;
import com.example.shopmrt.adapter.MyHomeAboutAdapter;
import com.example.shopmrt.adapter.MyHomeRecommendAdapter;
import com.example.shopmrt.base.BaseFragment;
import com.example.shopmrt.root.BannerRoot;
import com.example.shopmrt.root.HomeNoticeRoot;
import com.example.shopmrt.root.HomeRecommendListRoot;
import com.example.shopmrt.root.LoopBean;
import com.example.shopmrt.root.OrderTipRoot;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhengsr.viewpagerlib.anim.MzTransformer;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.TransIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Page state lives in fields so that the reply handler in flush can reach the views and lists that
 * init created.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Cached root view; while it is non-null, onCreateView skips inflation, init and the first
     * notice and recommend loads.
     */
    private View v;
    private SmartRefreshLayout srl;
    private Banner banner;
    /**
     * Notice titles shown by the marquee; flush clears and refills it on each notice reply.
     */
    private List<String> info;
    private MarqueeView marqueeView;

    private MyHomeRecommendAdapter recommendAdapter;
    private RecyclerView rlRecommend;
    /**
     * Backing list shared with recommendAdapter; flush replaces its contents on page 1 and appends
     * on later pages, then notifies the adapter.
     */
    private List<HomeRecommendListRoot.DataBean.ListBean> recommendList;

    private MyHomeAboutAdapter aboutAdapter;
    private RecyclerView rlAbout;
    /**
     * Two fixed entries built in init; their order decides which screen the about click handler
     * opens.
     */
    private List<Map<String,String>> aboutList;

    /**
     * Page of recommendations to request next; 1 means the reply rebuilds the list, higher values
     * append to it.
     */
    private int pageNumber = 1;

    private ImageView ivMsg,ivBannerBg;

    private EditText etSearch;

    private LinearLayout llGoodTeam;
    private LinearLayout llGoodSpike;
    private LinearLayout llTeamIntro;
    private LinearLayout llSystem;
    private LinearLayout llAboutMore;

    private Toolbar toolbar;
    /**
     * Recreated in every onCreateView and cancelled in onDestroyView, so each view lifetime has
     * its own timer.
     */
    private Timer timer;
    /**
     * Built once in init and never scheduled itself; it is only called from the wrapper task
     * scheduled in onCreateView.
     */
    private TimerTask task;

    private NestedScrollView nestedScrollView;
    private LinearLayout llTop;

    private BannerViewPager mBannerCountViewPager;
    private FrameLayout flBanner;
    private TransIndicator zoomIndicator;

    /**
     * Last banner reply; both banner click listeners and the page binder index into its data list
     * by position.
     */
    private BannerRoot bannerRoot;

    private TextView tvMsgNum;

    private HomeRecommendListRoot recommendListRoot;

    private LinearLayout llOrderTip;
    private TextView tvOrderUser;
    private TextView tvOrderTime;
    private ImageView ivOrderImg;

    public static HomeFragment newInstance(int index) {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only once; later calls return the cached view with its
        // listeners and data intact.
        if (v == null) {
            init(v = View.inflate(getActivity(), R.layout.fragment_home, null));
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top padding equal to the status bar height keeps the top bar's content below the
            // status bar area.
            llTop.setPadding(0, getStatusBarHeight(), 0, 0);
            llTop.setLayoutParams(layoutParam);
            Log.e("getStatusBarHeight","lp3--------------" + getStatusBarHeight());

            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Banner height comes from fixed status bar height bands: up to 54 gives 680, 55 to 64
            // gives 650, 65 to 84 gives 700, 85 to 110 gives 670, and anything larger gives 650.
            // For example, a height of 72 falls in the third band, so the pager gets 700.
            if (getStatusBarHeight() <= 54) {
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 680);
                mBannerCountViewPager.setLayoutParams(lp3);
            } else if (getStatusBarHeight() > 54 && getStatusBarHeight() <= 64){
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 650);
                mBannerCountViewPager.setLayoutParams(lp3);
            } else if (getStatusBarHeight() > 64 && getStatusBarHeight() <= 84) {
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 700);
                mBannerCountViewPager.setLayoutParams(lp3);
            } else if (getStatusBarHeight() > 84 && getStatusBarHeight() <= 110) {
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 670);
                mBannerCountViewPager.setLayoutParams(lp3);
            } else {
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 650);
                mBannerCountViewPager.setLayoutParams(lp3);
            }
            // The scroll view and the top bar are both given FrameLayout parameters, and the
            // scroll view fills the whole frame.
            nestedScrollView.setLayoutParams(lp2);

            // These two load only with the first inflation; after that they reload through pull to
            // refresh.
            getNotice();
            getRecommend();
        }
        //下单提示的定时器随视图开关：视图销毁时取消，再建视图时重开（TimerTask 只能安排一次，每次包一个新的）
        timer = new Timer();
        // First run after 5 seconds, then every 30 seconds. The wrapper forwards to task, which
        // only posts to the handler because the timer runs on its own background thread.
        timer.schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, 5000, 30000);
        // The banner is requested on every view creation, not just the first, so the carousel is
        // rebuilt each time the view comes back.
        getBanner();
        return v;
    }

    /**
     * Looks up views, sets listeners, seeds the about list and binds both adapters. The fragment
     * itself handles the tile and message icon clicks through onClick.
     */
    private void init(View v) {
        srl = v.findViewById(R.id.srl);
        banner = v.findViewById(R.id.banner);
        marqueeView = v.findViewById(R.id.marqueeView);
        rlRecommend = v.findViewById(R.id.rl_recommend);
        rlAbout = v.findViewById(R.id.rl_about);
        ivMsg = v.findViewById(R.id.iv_msg);
        ivBannerBg = v.findViewById(R.id.iv_banner_bg);
        etSearch = v.findViewById(R.id.editText);
        llGoodTeam = v.findViewById(R.id.ll_good_team);
        llGoodSpike = v.findViewById(R.id.ll_good_spike);
        llTeamIntro = v.findViewById(R.id.ll_team_introduce);
        llSystem = v.findViewById(R.id.ll_system);
        toolbar = v.findViewById(R.id.toolbar);
        nestedScrollView = v.findViewById(R.id.nsv_good_root);
        llTop = v.findViewById(R.id.ll_middle_top);
        llAboutMore = v.findViewById(R.id.ll_about_more);
        mBannerCountViewPager = v.findViewById(R.id.loop_viewpager);
        flBanner = v.findViewById(R.id.fl_banner);
        zoomIndicator = v.findViewById(R.id.bottom_scale_layout);
        tvMsgNum = v.findViewById(R.id.tv_msg_num);

        llOrderTip = v.findViewById(R.id.ll_order_tip);
        tvOrderUser = v.findViewById(R.id.tv_order_user);
        tvOrderTime = v.findViewById(R.id.tv_order_time);
        ivOrderImg = v.findViewById(R.id.iv_order_img);

        // The top bar starts fully transparent, in the same red that the scroll listener fades in.
        llTop.setBackgroundColor(Color.argb(0,0xfd, 0x21, 0x3f));
        llGoodTeam.setOnClickListener(this);
        llGoodSpike.setOnClickListener(this);
        llTeamIntro.setOnClickListener(this);
        llSystem.setOnClickListener(this);
        llAboutMore.setOnClickListener(this);
        ivMsg.setOnClickListener(this);

        // Runs on the timer thread, so it hands off with message code 1 instead of touching views
        // or calling getOrderTip directly.
        task = new TimerTask() {
            public void run() {
                Log.e("GetOrderTip","run-------------------------");
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the recommend reply clear the list before adding; banner,
                // notices and recommendations are all requested again.
                pageNumber = 1;
                getBanner();
                getNotice();
                getRecommend();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the reply is appended; flush turns load more
                // off once the server reports no next page.
                pageNumber += 1;
                getRecommend();
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The raw offset is used as the alpha fraction: scrollY 0 gives alpha 0, while
                // scrollY 3 gives 765, which is clamped to 255. Any scroll of one pixel or more
                // therefore shows the opaque bar.
                float sc = (float) scrollY;
                if (scrollY >= 10){
                    sc = 1;
                }
                int a = (int)(255 * sc);
                if (a > 255 || a == 255){
                    a = 255;
                }
                llTop.setBackgroundColor(Color.argb(a,0xfd, 0x21, 0x3f));
            }
        });

        // Created here before the marquee and adapters take them, and kept for the life of the
        // cached view.
        info = new ArrayList<>();
        recommendList = new ArrayList<>();
        aboutList = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        map.put("title","繁星汇文化");
        map.put("title_sec","加入繁星汇，注定不平凡。");
        aboutList.add(map);
        Map<String,String> map1 = new HashMap<>();
        map1.put("title","繁星汇精神");
        map1.put("title_sec","邀请有梦想的你，一起白手起家。");
        aboutList.add(map1);

        // Only the search action is handled. An empty query shows a toast; otherwise the keyboard
        // is hidden, the search list opens with the text and the field is cleared. Returning false
        // leaves the default editor handling in place.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString();
                    if (TextUtils.isEmpty(search)){
                        ToastUtils.showToast(mContext,"搜索内容不能为空");
                    } else {
                        hideInput();
                        SkipUtils.toGoodsSearchListActivity(getActivity(), search);
                        etSearch.setText("");
                    }
                }
                return false;
            }
        });

        // Started with the still-empty list; the notice reply restarts it with the titles.
        marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {

            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The goods id comes from the latest banner reply at the tapped position; items
                // with an empty id do nothing.
                if (!TextUtils.isEmpty(bannerRoot.getData().get(position).getGoodsId())){
                    SkipUtils.toGoodDetailActivity(getActivity(),bannerRoot.getData().get(position).getGoodsId());
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Two-column grid placed inside the scroll view, with nested scrolling and focus turned
        // off on the list itself.
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(getActivity(), 2);
        rlRecommend.setLayoutManager(recommendLayoutManager);
        rlRecommend.setFocusable(false);
        rlRecommend.setNestedScrollingEnabled(false);
        recommendAdapter = new MyHomeRecommendAdapter(getActivity(),recommendList);
        recommendAdapter.bindToRecyclerView(rlRecommend);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into recommendList because the adapter was built over
                // that same list.
                SkipUtils.toGoodDetailActivity(getActivity(),recommendList.get(position).getId());
            }
        });

        GridLayoutManager aboutLayoutManager = new GridLayoutManager(getActivity(), 2);
        rlAbout.setLayoutManager(aboutLayoutManager);
        rlAbout.setFocusable(false);
        rlAbout.setNestedScrollingEnabled(false);
        aboutAdapter = new MyHomeAboutAdapter(getActivity(),aboutList);
        aboutAdapter.bindToRecyclerView(rlAbout);
        aboutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the first about entry and opens the text page, and position 1
                // opens the video page; any other position is ignored.
                switch (position){
                    case 0:
                        SkipUtils.toAboutTxtActivity(getActivity());
                        break;
                    case 1:
                        SkipUtils.toAboutVideoActivity(getActivity());
                        break;
                }
            }
        });
    }

    /**
     * Sends the stored user id and token; flush checks this reply for code 666 before drawing
     * anything.
     */
    private void getBanner() {
        Map<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("token",SharedPreferencesUtils.getUserToken(mContext));
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        String url = "https://www.shop.example/api/cms/slide/list";
        HttpUtil.loadOk(getActivity(), url, json, this,"GetBanner", false);
    }

    /**
     * The body is an empty JSON object; the reply is tagged GetHomeNotice.
     */
    private void getNotice() {
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        String url = "http://www.shop.example/api/cms/notice/list";
        HttpUtil.loadOk(getActivity(), url, json, this,"GetHomeNotice", false);
    }

    private void getAbout() {
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        String url = "http://www.shop.example/api/cms/about/us";
        HttpUtil.loadOk(getActivity(), url, json, this,"GetHomeAbout", false);
    }

    /**
     * Requests ten items for the current pageNumber. At page 3, for example, the body carries
     * pageNum 3 and pageSize 10.
     */
    private void getRecommend() {
        Map<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("pageNum",String.valueOf(pageNumber));
        map.put("pageSize","10");
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        String url = "https://www.shop.example/api/goods/recommend";
        HttpUtil.loadOk(getActivity(), url, json, this,"GetHomeRecommend", false);
    }

    /**
     * Called only from the handler on each timer tick; the reply fills and shows the order popup.
     */
    private void getOrderTip() {
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        String url = "http://www.shop.example/api/order/newOrder";
        HttpUtil.loadOk(getActivity(), url, json, this,"GetOrderTip", false);
    }

    @Override
    public void onClick(View v) {
        // Tile clicks just open their screen, while the message icon first needs the chat client
        // logged in.
        switch (v.getId()) {
            case R.id.ll_good_team:
                SkipUtils.toHomeSaleActivity(getActivity());
                break;
            case R.id.ll_good_spike:
                SkipUtils.toOfficialActivity(getActivity());
                break;
            case R.id.ll_team_introduce:
                SkipUtils.toTeamIntroActivity(getActivity());
                break;
            case R.id.ll_system:
                SkipUtils.toSystemNoticeActivity(getActivity());
                break;
            case R.id.iv_msg:
                Log.e("ChatClient","ChatClient----------------" + ChatClient.getInstance().isLoggedInBefore());
                // When already logged in, a stored non-empty name opens the queue chat with that
                // name; otherwise the plain chat screen opens.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.getEmName(mContext))){
                        SkipUtils.toChatQueenActivity(getActivity(),SharedPreferencesUtils.getEmName(mContext));
                    } else {
                        SkipUtils.toChatActivity(getActivity());
                    }
                } else {
                    // Logs in with the stored user id passed as both arguments, then makes the
                    // same two-way choice on success; errors and progress are ignored.
                    ChatClient.getInstance().login(SharedPreferencesUtils.getUserId(mContext), SharedPreferencesUtils.getUserId(mContext), new Callback() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(SharedPreferencesUtils.getEmName(mContext))) {
                                SkipUtils.toChatQueenActivity(getActivity(), SharedPreferencesUtils.getEmName(mContext));
                            } else {
                                SkipUtils.toChatActivity(getActivity());
                            }
                        }

                        @Override
                        public void onError(int code, String error) {

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void flush(String data, String option) {
        // The base class sees each reply first; then the option tag given to HttpUtil.loadOk picks
        // the branch.
        super.flush(data, option);
        switch (option) {
            case "GetBanner":
                bannerRoot = JSON.parseObject(data,BannerRoot.class);
                // Code 666 clears the push alias, logs out of chat, blanks the stored id and
                // token, shows a toast, opens the login screen in a new task and finishes,
                // skipping all banner drawing.
                if (bannerRoot.getCode() == 666) {
                    JPushInterface.deleteAlias(mContext,2);
                    ChatClient.getInstance().logout(true, null);
                    SharedPreferencesUtils.saveUserId(mContext,"");
                    SharedPreferencesUtils.saveUserToken(mContext,"");
                    ToastUtils.showToast(getActivity(), "你的账号在另一台设备登录，可能密码已泄露");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // The first banner's link url is loaded as the page background; an empty list
                    // leaves the previous background.
                    if (!bannerRoot.getData().isEmpty()) {
                        ImgUtils.loaderSquare(mContext,bannerRoot.getData().get(0).getLinkUrl(),ivBannerBg);
                    }

                    // Indicator views from a previous reply are removed before the new page data
                    // is bound to the container.
                    zoomIndicator.removeAllViews();
                    List<LoopBean> datas = new ArrayList<>();
                    for (int i = 0; i < bannerRoot.getData().size(); i++) {
                        LoopBean loopBean = new LoopBean();
                        loopBean.url = bannerRoot.getData().get(i).getImgUrl();
                        loopBean.linkurl = bannerRoot.getData().get(i).getLinkUrl();//背景
                        loopBean.text = "";
                        loopBean.goodId = bannerRoot.getData().get(i).getGoodsId();
                        // The index is stored so getItemView can read back the matching entry of
                        // bannerRoot.
                        loopBean.position = i;
                        datas.add(loopBean);
                    }

                    //用来设置 指示器
                    PageBean build = new	PageBean.Builder<LoopBean>()
                            .setDataObjects(datas)
                            //添加存放指示器的容器
                            .setIndicator(zoomIndicator)
                            .builder();

                    // The page transformer is set before the page listener binds the data.
                    mBannerCountViewPager.setPageTransformer(false, new MzTransformer());
                    mBannerCountViewPager.setPageListener(build, R.layout.loop_layout, new PageHelperListener<LoopBean>() {

                        @Override
                        public void getItemView(View view, LoopBean data) {
                            // Each page loads its image and background from bannerRoot by
                            // data.position. Tapping the image opens the goods detail only when
                            // the item has a goods id.
                            ImageView loopIcon = view.findViewById(R.id.loop_icon);
                            ImageView ivBannerBg = view.findViewById(R.id.iv_banner_bg);

                            //使用图片加载框架 加载图片
                            ImgUtils.loaderSquare(mContext, bannerRoot.getData().get(data.position).getImgUrl(), loopIcon);
                            ImgUtils.loaderSquare(mContext, bannerRoot.getData().get(data.position).getLinkUrl(), ivBannerBg);
                            loopIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(data.goodId)){
                                        SkipUtils.toGoodDetailActivity(getActivity(),data.goodId);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case "GetHomeNotice":
                HomeNoticeRoot homeNoticeRoot = JSON.parseObject(data, HomeNoticeRoot.class);
                // Clearing first keeps titles from earlier replies out of the marquee.
                info.clear();
                for (int i = 0 ; i < homeNoticeRoot.getData().size() ; i++){
                    info.add(homeNoticeRoot.getData().get(i).getTitle());
                }
                marqueeView.startWithList(info);
                break;
            case "GetHomeRecommend":
                recommendListRoot = JSON.parseObject(data,HomeRecommendListRoot.class);
                // Both spinners are closed whichever action started the request, and load more is
                // then allowed only when the server reports a next page.
                srl.finishLoadMore(true);
                srl.finishRefresh(true);
                srl.setEnableLoadMore(recommendListRoot.getData().isHasNextPage());

                // Page 1 comes from the first load or a refresh, so the old list is dropped. For
                // example, after two load-mores the list holds pages 1 to 3 until the next
                // refresh.
                if (pageNumber == 1){
                    recommendList.clear();
                }
                recommendList.addAll(recommendListRoot.getData().getList());
                recommendAdapter.notifyDataSetChanged();

                break;
            case "GetOrderTip":
                OrderTipRoot orderTipRoot = JSON.parseObject(data,OrderTipRoot.class);

                // Fills the popup with the order's avatar, name and time, shows it, and hides it
                // again after 3 seconds.
                ImgUtils.loader(mContext,orderTipRoot.getData().getAvator(),ivOrderImg);
                tvOrderUser.setText(orderTipRoot.getData().getName());
                tvOrderTime.setText(orderTipRoot.getData().getTimes());
                llOrderTip.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        llOrderTip.setVisibility(View.GONE);
                    }
                }, 3000);

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停轮播
        mBannerCountViewPager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, so no new order-tip request is posted while the view is
        // gone.
        timer.cancel();
    }

    /**
     * Created on the thread that constructs the fragment, so getOrderTip is called from there
     * instead of the timer thread; message code 1 is the only one acted on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("GetOrderTip","handler----------what---------------1");
            if (msg.what == 1){
                getOrderTip();
            }
        }
    };
}
