/*
 * Shows one product's detail page and lets the user pick a variant, add it to the cart or buy it.
 * onCreate reads the goods id and flags from the intent, wires the views and requests the detail;
 * every server reply comes back through flush, keyed by a tag. The "GetGoodDetail" reply fills the
 * banner, the image list, the prices and the sold-percentage bar, picks a default product, and
 * starts a spike countdown when one applies. The spec popup's OK button either starts address
 * selection for the cart or opens the order screen; the chosen address returns as an EventBus
 * "area" event, which posts the add-cart request only when isCartArea was set. A timer posts to
 * the main-thread handler so the newest-order tip is fetched and shown for three seconds, and
 * onDestroy cancels it, releases the player and may post "goodEnd".
 */
package com.example.shopmrt.activity;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ibooker.zcountdownviewlib.CountDownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlImgDetailAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.popup.PopupColor;
import com.example.shopmrt.popup.PopupDetail;
import com.example.shopmrt.root.AddressRoot;
import com.example.shopmrt.root.GoodDetailRoot;
import com.example.shopmrt.root.OrderTipRoot;
import com.example.shopmrt.root.ParamRoot;
import com.example.shopmrt.root.SpecRoot;
import com.example.shopmrt.utils.EventMsg;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ImgUtils;
import com.example.shopmrt.utils.PicassoImageLoader;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.StatusBarUtil;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.example.shopmrt.view.Rotate3dxAnimation;
import com.liyi.viewer.widget.ImageViewer;
import com.moos.library.HorizontalProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class ShopDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener {

    private static final String TAG = "shopDetail";
    /**
     * Currently selected product. It is set to a default by the detail reply and replaced by the
     * popup's choice on OK, and it stays null until the first detail arrives.
     */
    private GoodDetailRoot.DataBean.ProductListBean bean;
    /**
     * Address delivered by the "area" event, whose id addCart sends as addressId.
     */
    private AddressRoot.DataBean aBean;
    private RelativeLayout rt_parent;
    private LinearLayout ll_color, ll_spec_sel;
    private TextView tv_fl, tv_name, tv_kdf, tv_add_cart, tv_go_pay, tvHpv;
    private TextView tv_price, tv_price_oral, tv_price_name, tv_price_team, tv_spike;
    private LinearLayout ll_toolbar;
    private SmartRefreshLayout srl;
    private FrameLayout fl_detail;
    /**
     * id comes from the "pid" extra and is sent in both the detail and the cart requests; goodType
     * comes from "type" and is passed to the order screen, with "2" used when it is empty.
     */
    private String id, goodType;
    /**
     * When non-empty, it replaces the price of a goods item without specs and is handed to the
     * popup and the order screen; the popup gets "1" when it is empty.
     */
    private String spikeId;
    private boolean isSale;
    private RecyclerView rl, rl2;
    private MyRlImgDetailAdapter adapter2;
    private ImageViewer ivr;
    /**
     * Set by the click that opened the popup: "" for the spec row, "1" for add to cart, "2" for
     * buy now. The popup's OK branch reads it.
     */
    private String type;
    private TextView tv_sell_num, tv_pj_num;
    private Banner banner;
    /**
     * Screen size in pixels, read in init; width sets the square banner height, and both values
     * place the animation pivot at the screen centre.
     */
    private int width, height;
    private Rotate3dxAnimation openAnimation, closeAnimation;
    private ImageView iv_cart;
    private WebView web;
    private PopupColor popupColor;
    private GoodDetailRoot gRoot;
    /**
     * Both are parsed from JSON strings inside the detail reply and stay null until it arrives,
     * which is why both popup openers check them first.
     */
    private List<SpecRoot> spec;
    private List<ParamRoot> param;
    /**
     * Default variant key, built as "name:value" pairs joined by "*", and compared with each
     * product's spec string to find the matching product.
     */
    private String curSpec = "";
    private HorizontalProgressView hpv;
    private ArrayList<String> imgsBeans;
    private LinearLayout ll_cart, ll_service;
    /**
     * Taken once in onCreate; the countdown length is measured from this moment, including when a
     * pull-to-refresh reparses the detail.
     */
    private Date now;
    private RelativeLayout rlSpike;
    private LinearLayout llOrderTip;
    private TextView tvOrderUser;
    private TextView tvOrderTime;
    private ImageView ivOrderImg;
    private MediaPlayer mMediaPlayer;
    private CountDownView countdownView;
    /**
     * Set when the spike countdown finishes, so onDestroy posts "goodEnd" for this item.
     */
    private boolean isEnd;
    /**
     * List position from the intent (0 by default), echoed back in the "goodEnd" event.
     */
    private int position;
    private boolean isCartArea;//本页为加入购物车打开了地址选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        now = new Date();

        // Registration must happen before any "area" event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this);

        StatusBarUtil.StatusBarLightMode(this);

        id = getIntent().getStringExtra("pid");
        spikeId = getIntent().getStringExtra("spikeId");
        isSale = getIntent().getBooleanExtra("isSale", false);
        goodType = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);

        // init creates task, so it has to run before timer.schedule, which throws
        // NullPointerException for a null task.
        init();

        // The first order-tip fetch runs 5000 ms after start and then every 30000 ms, on the
        // Timer's own thread.
        timer.schedule(task, 1000 * 5, 1000 * 30);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams
                .WRAP_CONTENT);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        ll_toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        ll_toolbar.setLayoutParams(layoutParams);

        // The adapter holds this same list, so flush refills it in place instead of replacing it.
        imgsBeans = new ArrayList<>();

        LinearLayoutManager lm2 = new LinearLayoutManager(mContext);
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        rl2.setLayoutManager(lm2);
        // With nested scrolling off, the image list moves with the outer scrolling layout rather
        // than scrolling on its own.
        rl2.setNestedScrollingEnabled(false);
        adapter2 = new MyRlImgDetailAdapter(this, imgsBeans);
        adapter2.bindToRecyclerView(rl2);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toLookImgActivity(ShopDetailActivity.this, position, imgsBeans);
            }
        });

        // Only pull-down refresh is used, and each refresh reruns the detail request.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner taps are ignored until the detail has loaded or when it has no banner
                // images; otherwise the URLs are copied into a new list for the viewer.
                if (gRoot == null) {
                    return;
                }
                if (gRoot.getData().getBanner().size() == 0) {
                    return;
                }
                ArrayList strings = new ArrayList<String>();
                strings.addAll(gRoot.getData().getBanner());
                SkipUtils.toLookImgActivity(ShopDetailActivity.this, position, strings);
            }
        });

        // The animations are built after init because their pivot needs width and height.
        getData();
        initOpenAnim();
        initCloseAnim();
    }

    private void getData() {
        // The body is JSON with userId and goodsId; the reply reaches flush under the tag
        // "GetGoodDetail".
        Map<Object, Object> map1 = new HashMap<>();
        map1.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map1.put("goodsId", id);
        HttpUtil.loadOk(ShopDetailActivity.this, "http://www.shop.example/api/goods/goods/getDetail", new JSONObject(map1).toString(), this,
                "GetGoodDetail", false);
    }


    private void init() {
        // width is reused as the banner height further down, which makes the banner square.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        setTitle(this, "商品详情");
        ivr = findViewById(R.id.ivr);
        rt_parent = findViewById(R.id.rt_parent);
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "1");
        tv_name = findViewById(R.id.tv_name);
        tv_kdf = findViewById(R.id.tv_kdf);
        tv_sell_num = findViewById(R.id.tv_sell_num);
        tv_pj_num = findViewById(R.id.tv_pj_num);
        tv_price = findViewById(R.id.tv_price);
        tv_price_oral = findViewById(R.id.tv_price_oral);
        tv_price_name = findViewById(R.id.tv_price_name);
        tv_price_team = findViewById(R.id.tv_price_team);
        tv_spike = findViewById(R.id.tv_spike);
        rlSpike = findViewById(R.id.rl_spike);
        ll_toolbar = findViewById(R.id.ll_toolbar);
        banner = findViewById(R.id.banner);
        rl = findViewById(R.id.rl);
        rl2 = findViewById(R.id.rl2);
        ll_color = findViewById(R.id.ll_color);
        ll_cart = findViewById(R.id.ll_cart);
        ll_service = findViewById(R.id.ll_service);
        ll_spec_sel = findViewById(R.id.ll_spec_sel);
        tv_fl = findViewById(R.id.tv_fl);
        fl_detail = findViewById(R.id.fl_detail);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_go_pay = findViewById(R.id.tv_go_pay);
        tvHpv = findViewById(R.id.tv_hpv);
        iv_cart = findViewById(R.id.iv_cart);
        countdownView = findViewById(R.id.countdownView);
        web = findViewById(R.id.web);
        llOrderTip = findViewById(R.id.ll_order_tip);
        tvOrderUser = findViewById(R.id.tv_order_user);
        tvOrderTime = findViewById(R.id.tv_order_time);
        ivOrderImg = findViewById(R.id.iv_order_img);

        hpv = findViewById(R.id.hpv);
        // Starting at 0 makes each setProduct animate the bar from empty up to the new percentage.
        hpv.setStartProgress(0);
        ll_color.setOnClickListener(this);
        fl_detail.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_go_pay.setOnClickListener(this);
        iv_cart.setOnClickListener(this);
        ll_cart.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        // 定时任务：通过 handler 在主线程加载最新下单提示
        task = new TimerTask() {
            @Override
            public void run() {
                Log.e("GetOrderTip", "run-------------------------");
                Message message = new Message();
                // what = 1 is the only value the handler acts on.
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadsImagesAutomatically(true);
        web.requestFocus();
        // Loading the URL in the same WebView and returning true keeps every link navigation
        // inside this page.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        // Strike-through marks the market price as the crossed-out reference price.
        tv_price_team.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        CollapsingToolbarLayout.LayoutParams layoutParams1 = new CollapsingToolbarLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, width);
        banner.setLayoutParams(layoutParams1);

        mMediaPlayer = new MediaPlayer();
        try {
            // Prepared once here and reused for every successful add-to-cart sound.
            mMediaPlayer.setDataSource("http://img.shop.example/fda53a8c-1695-4310-be66-f8a15e0b1273FjapdL-O5upqL0xjjiiKe3X3nAVP.mp3");
            mMediaPlayer.prepareAsync();//异步缓冲音频文件，不在主UI线程等待下载。
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("mMediaPlayer", "e------------" + e);
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart:
                SkipUtils.toCartActivity(this);
                break;
            case R.id.ll_color:
                // An empty type means OK only updates the shown selection, without going to the
                // cart or an order.
                type = "";
                showProduct();
                break;
            case R.id.tv_add_cart:
                type = "1";
                showProduct();
                break;
            case R.id.tv_go_pay:
                // Buy now needs a loaded product that has stock above 0; otherwise only a toast is
                // shown.
                if (bean == null) {
                    return;
                }
                if (bean.getStock() > 0) {
                    type = "2";
                    showProduct();
                } else {
                    ToastUtils.showToast(mContext, "商品库存不足，敬请期待");
                }
                break;
            case R.id.fl_detail:
                if (gRoot == null) {
                    return;
                }
                if (param == null) {
                    return;
                }
                // The page plays the open animation when the parameter popup appears, and
                // onDismiss plays the close animation.
                rt_parent.startAnimation(openAnimation);
                w = new PopupDetail(this, R.layout.activity_shop_detail, param).onStart();
                w.setOnDismissListener(this);
                break;
            // OK in the spec popup: take the chosen product, stamp it with the goods id and the
            // quantity, refresh the price row, then branch on type.
            case R.id.tv_pop_color_ok:
                Log.e("tv_pop_color_ok", "tv_pop_color_ok-------------popupColor---" + popupColor + "-------type------" +
                        type);
                if (popupColor == null) {
                    return;
                }
                w.dismiss();
                bean = popupColor.getGoodsProductBean();
                bean.setGoodId(gRoot.getData().getGoodsId());
                bean.setBuyNum(popupColor.getNum());
                setProduct();
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    Log.e("tv_pop_color_ok", "if----------------");
                    // The flag marks that the coming "area" event belongs to this add-to-cart
                    // trip, so only that event calls addCart.
                    isCartArea = true;
                    SkipUtils.toShopAreaActivity(this, true);
                    return;
                }
                if (!TextUtils.isEmpty(type) && type.equals("2")) {
                    Log.e("tv_pop_color_ok", "else-----if----------------");
                    Log.e(TAG, "spikeId---------" + spikeId);
                    bean.setName(gRoot.getData().getName());
                    // The goods name is copied onto the product before it is passed, because the
                    // order screen receives only the product bean.
                    SkipUtils.toOrderActivity(this, bean, null, TextUtils.isEmpty(goodType) ? "2" : goodType, spikeId);
                    return;
                }
                break;
            case R.id.ll_cart:

                break;
            case R.id.ll_service:

                break;
        }
    }

    private void showProduct() {
        // Nothing opens before the detail and its specs are parsed.
        if (gRoot == null) {
            return;
        }
        if (spec == null) {
            return;
        }
        rt_parent.startAnimation(openAnimation);
        // The popup is built once and then reused, so later openings keep its state rather than
        // the current curSpec and bean.
        if (popupColor == null) {
            popupColor = new PopupColor(this, R.layout.activity_shop_detail, curSpec, spec, bean, gRoot.getData()
                    .getGoodsId(), TextUtils.isEmpty(spikeId) ? "1" : spikeId);
        }
        w = popupColor.onStart();
        w.setOnDismissListener(this);
    }

    /**
     * Refreshes the price row from bean; the tv_pop_color_ok branch and the detail reply both call
     * it after bean is set.
     */
    private void setProduct() {
        tv_fl.setText(bean.getSpec());
        tv_price.setText("￥" + Tools.format(bean.getPrice()));
        // The bar shows sold / (sold + stock), rounded to two decimals and then scaled to a
        // percent; for example, 25 sold with 75 in stock gives 25/100 = 0.25, so the bar shows
        // 25%.
        BigDecimal decimal = new BigDecimal(gRoot.getData().getNumSale()).add(new BigDecimal(bean.getStock()));
        // 无销量也无库存时按 0% 显示
        int progress = decimal.signum() == 0 ? 0 : (int) (new BigDecimal(gRoot.getData().getNumSale()).divide(decimal, 2,
                RoundingMode.HALF_UP).floatValue() * 100);
        hpv.setEndProgress(progress);
        hpv.startProgressAnimation();
        tvHpv.setText("已售" + progress + "%");

        // Group price goes in the label; the market price goes in the struck-through field.
        tv_price_oral.setText("团购价:" + Tools.format(bean.getPrice_group()));
        tv_price_team.setText(Tools.format(bean.getPrice_market()));
    }

    private void addCart() {
        // The request needs a chosen product; the address comes from the "area" event just before
        // this call.
        if (bean == null) {
            return;
        }
        Map<Object, Object> map = new HashMap<>();

        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("goodsId", id);
        map.put("productId", bean.getId());
        // The quantity is sent as a string and the result returns under the tag "AddCart".
        map.put("num", String.valueOf(bean.getBuyNum()));
        map.put("addressId", aBean.getId());

        HttpUtil.loadOk(this, "http://www.shop.example/api/member/cart/add", new JSONObject(map).toString(), this, "AddCart", true);
    }

    private void getOrderTip() {
        // An empty map serialises to "{}", so this request sends no parameters.
        Map<Object, Object> map1 = new HashMap<>();
        HttpUtil.loadOk(ShopDetailActivity.this, "http://www.shop.example/api/order/newOrder", new JSONObject(map1).toString(), this,
                "GetOrderTip", false);
    }


    /**
     * 任务
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there, and
     * the timer's messages move the tip request onto the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("GetOrderTip", "handler----------what---------------" + 1);
            if (msg.what == 1) {
                getOrderTip();
            }
        }
    };

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {
            case "GetGoodDetail":
                gRoot = JSON.parseObject(json, GoodDetailRoot.class);
                // The spike row and the countdown appear only when category is non-zero and a
                // spike end time is present; both conditions are tested again just below.
                rlSpike.setVisibility(gRoot.getData().getCategory() == 0 || TextUtils.isEmpty(gRoot.getData()
                        .getSpikeEnd()) ? View.GONE : View.VISIBLE);
                if (gRoot.getData().getCategory() != 0 && !TextUtils.isEmpty(gRoot.getData().getSpikeEnd())) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The seconds left are (end - now) / 1000; an end two hours after the
                        // screen opened gives 7200.
                        Date date = sdf.parse(gRoot.getData().getSpikeEnd());
                        Log.e("setCountTime", "setCountTime-----------------" + (date.getTime() - now.getTime()) /
                                1000);
                        countdownView.setCountTime((date.getTime() - now.getTime()) / 1000)
                                .setHourTvBackgroundRes(R.drawable.bg_countdown_time_white)
                                .setHourTvTextColorHex("#e83632")
                                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourTvTextSize(12)
                                .setHourTvPadding(10, 5, 10, 5)
                                .setHourColonTvBackgroundColorHex("#00FFFFFF")
                                .setHourColonTvSize(18, 0)
                                .setHourColonTvTextColorHex("#ffffff")
                                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourColonTvTextSize(12)

                                .setMinuteTvBackgroundRes(R.drawable.bg_countdown_time_white)
                                .setMinuteTvTextColorHex("#e83632")
                                .setMinuteTvTextSize(12)
                                .setMinuteColonTvSize(18, 0)
                                .setMinuteColonTvTextColorHex("#ffffff")
                                .setMinuteColonTvTextSize(12)
                                .setMinuteTvPadding(10, 5, 10, 5)

                                .setSecondTvBackgroundRes(R.drawable.bg_countdown_time_white)
                                .setSecondTvTextColorHex("#e83632")
                                .setSecondTvTextSize(12)
                                .setSecondTvPadding(10, 5, 10, 5)
                                .startCountDown()
                                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                                    @Override
                                    public void onCountDownEnd() {
                                        Log.e("spike", "倒计时结束--------------------------------");
                                        isEnd = true;
                                        countdownView.setVisibility(View.GONE);
                                        tv_spike.setText("已结束");
                                        tv_add_cart.setClickable(false);
                                        tv_add_cart.setBackgroundColor(getResources().getColor(R.color.grey_7d));
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                imgsBeans.clear();
                imgsBeans.addAll(gRoot.getData().getGoodsImg());
                adapter2.notifyDataSetChanged();

                tv_price_name.setText(gRoot.getData().getLevel() + ":");
                tv_kdf.setText("运费:" + Tools.format(gRoot.getData().getPostFee()));

                // A missing spec string becomes an empty list, so the size checks below never meet
                // null.
                if (!TextUtils.isEmpty(gRoot.getData().getSpec())) {
                    spec = JSONArray.parseArray(gRoot.getData().getSpec(), SpecRoot.class);
                } else {
                    spec = new ArrayList<>();
                }

                curSpec = "";
                // Uses the first value of each spec; for example, specs color [red, blue] and size
                // [S, M] give "color:red*size:S", with "*" only between pairs.
                for (int i = 0; i < spec.size(); i++) {
                    curSpec += spec.get(i).getSpec_name() + ":" + spec.get(i).getSpec_values().get(0).getSpec_value_name();
                    if (i != spec.size() - 1) {
                        curSpec += "*";
                    }
                }


                // Goods without specs hide the spec selection row.
                ll_spec_sel.setVisibility(spec.size() == 0 ? View.GONE : View.VISIBLE);

                Log.e("GetGoodDetail", "curSpec---------" + curSpec);
                if (spec.size() > 0) {
                    // bean is not cleared before this search, so the fallback below applies only
                    // when no product was chosen earlier and none matches.
                    for (int i = 0; i < gRoot.getData().getProductList().size(); i++) {
                        if (gRoot.getData().getProductList().get(i).getSpec().equals(curSpec)) {
                            bean = gRoot.getData().getProductList().get(i);
                            break;
                        }
                    }
                    // 没有与各规格首个值组合相符的商品时，取第一个商品
                    if (bean == null) {
                        bean = gRoot.getData().getProductList().get(0);
                        curSpec = bean.getSpec();
                    }
                } else {
                    // A goods item without specs has a single product to show, and a spike id
                    // replaces its price with the goods-level price.
                    bean = gRoot.getData().getProductList().get(0);
                    if (!TextUtils.isEmpty(spikeId)) {
                        bean.setPrice(gRoot.getData().getPrice());
                    }
                }

                // The parsed parameters feed the detail popup opened from fl_detail.
                param = JSONArray.parseArray(gRoot.getData().getParam(), ParamRoot.class);
                banner.setImageLoader(new PicassoImageLoader()).setImages(gRoot.getData().getBanner()).start();

                tv_name.setText(gRoot.getData().getName());

                setProduct();
                break;
            case "AddCart":
                // If the sound is still playing, it is rewound so a second quick add replays it
                // from the start.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.seekTo(0);
                }
                mMediaPlayer.start();
                ToastUtils.showToast(mContext, "加入购物车成功");
                break;
            case "GetOrderTip":
                // Shows the newest order's avatar, name and time, then hides the tip again 3000 ms
                // later.
                OrderTipRoot oRoot = JSON.parseObject(json, OrderTipRoot.class);
                ImgUtils.loader(mContext, oRoot.getData().getAvator(), ivOrderImg);
                tvOrderUser.setText(oRoot.getData().getName());
                tvOrderTime.setText(oRoot.getData().getTimes());
                llOrderTip.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llOrderTip.setVisibility(View.GONE);
                    }
                }, 3000);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen clears the flag, so an "area" event that arrives after this
        // cannot trigger addCart.
        isCartArea = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating tip task before the views go away.
        timer.cancel();
        EventBus.getDefault().unregister(this);
        // The player is stopped only while it is playing, then always released and cleared.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (isEnd) {
            // Posts the position this screen was opened with, so subscribers know which item's
            // spike ended.
            EventBus.getDefault().post(new EventMsg("goodEnd", position));
        }
    }

    //地址
    @Subscribe
    public void event(EventMsg msg) {
        // Only "area" is handled, and only after this page's add-to-cart OK; clearing the flag
        // first means a duplicate event adds the item once.
        switch (msg.getFlag()) {
            case "area":
                if (isCartArea) {
                    isCartArea = false;
                    aBean = (AddressRoot.DataBean) msg.getO();
                    addCart();
                }
                break;
        }
    }

    /**
     * 自定义反响 Rotate3dxAnimation
     */
    private void initCloseAnim() {
        // Pivot is the screen centre; fill-after keeps the final state once the 200 ms run ends,
        // and the last argument is the only one that differs from the open animation.
        closeAnimation = new Rotate3dxAnimation(0f, 0f, width / 2, height / 2, 0f, false); //参数：0 最初角度 度
        // 结束角度，向x轴偏移，向y轴偏移，向z轴偏移
        closeAnimation.setDuration(200);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
    }

    private void initOpenAnim() {
        // Played on rt_parent when either popup opens, and undone by closeAnimation in onDismiss.
        openAnimation = new Rotate3dxAnimation(0f, 0f, width / 2, height / 2, 0f, true);// 参数：0 最初角度 度
        // 结束角度，向x轴偏移，向y轴偏移，向z轴偏移
        openAnimation.setDuration(200);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the image viewer first, and the activity handles them only when the
        // viewer does not consume them.
        boolean handled = ivr.onKeyDown(keyCode, event);
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss() {
        // Both popups register this listener, so closing either one restores full window opacity
        // and plays the close animation.
        Tools.backgroundAlpha(this, 1f);
        rt_parent.startAnimation(closeAnimation);
    }
}
