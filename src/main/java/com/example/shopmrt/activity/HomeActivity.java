/*
 * Hosts the app's bottom-tab shell, showing one fragment at a time in the id_fragment_content
 * container. The current tab is kept in temp_position_index, which also picks the radio that
 * setBottomSelected checks. The starting tab comes from the launch intent's "flag" extra. Later
 * changes come from radio clicks (switchView), a new intent carrying flag 4, or String events on
 * the default EventBus. Network replies come back through flush, keyed by tag, to update two
 * badges. The EventBus and chat registrations made in onCreate are undone in onDestroy.
 */
package com.example.shopmrt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.fragment.CartFragment;
import com.example.shopmrt.fragment.CateFragment;
import com.example.shopmrt.fragment.HomeFragment;
import com.example.shopmrt.fragment.MiddleFragment;
import com.example.shopmrt.fragment.MineFragment;
import com.example.shopmrt.root.MiddleCollectListRoot;
import com.example.shopmrt.root.MineOrderNumRoot;
import com.example.shopmrt.utils.ActivityCollector;
import com.example.shopmrt.utils.AppUtil;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.hyphenate.chat.ChatClient;
import com.tencent.bugly.Bugly;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for mContext, setSwipeBackEnable and the flush callback that
 * HttpUtil.loadOk results are delivered to.
 */
public class HomeActivity extends BaseActivity {

    /**
     * These indexes are used as positions in bottomRadios, so their order must match that array,
     * or setBottomSelected checks the wrong radio.
     */
    public static final int VIEW_HOME_INDEX = 0;
    public static final int VIEW_CATE_INDEX = 1;
    public static final int VIEW_MIDDLE_INDEX = 2;
    public static final int VIEW_CART_INDEX = 3;
    public static final int VIEW_MINE_INDEX = 4;

    /**
     * A FragmentTransaction can be committed only once, so every switch begins a new one and
     * stores it here.
     */
    private FragmentTransaction mTransaction;
    /**
     * Not fixed after creation: flag 1 swaps in an instance built with argument 1, and later
     * home-tab switches reuse that instance.
     */
    HomeFragment homeFragemnt;
    Fragment cateFragment;
    Fragment middleFragment;
    Fragment cartFragment;
    Fragment mineFragment;
    /**
     * Launch value 0 to 4 selects the starting tab; any other value leaves the container empty and
     * temp_position_index at -1.
     */
    private int flag;
    /**
     * -1 means no tab has been shown yet; it must hold a valid 0 to 4 index before
     * setBottomSelected runs, since it indexes bottomRadios directly.
     */
    private int temp_position_index = -1;
    // 底部tab切换
    private RadioGroup mNavGroup;
    private RadioButton navHome;
    private RadioButton navCate;
    private RadioButton navMiddle;
    private RadioButton navCart;
    private RadioButton navMine;

    private RadioButton[] bottomRadios;
    /**
     * tvMiddleNum shows the count filled in from the GetMiddleCollect reply; tvExamineNum is only
     * shown or hidden, from the two counts in the GetOrderNum reply.
     */
    private TextView tvMiddleNum,tvExamineNum;
    private Dialog dialog = null;
    /**
     * Kept so onDestroy can remove the same listener instance it added.
     */
    private ChatClient.ConnectionListener connectionListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // EventBus needs at least one @Subscribe method on a registered object, which event
        // provides; onDestroy unregisters it.
        EventBus.getDefault().register(HomeActivity.this);
        init();
        // Runs after init so tvExamineNum is bound before the GetOrderNum reply reaches flush.
        getOrderNum();
        ChatClient.getInstance().addConnectionListener(connectionListener = new ChatClient.ConnectionListener() {
            @Override
            public void onDisconnected(int errorCode) {
                Log.e("MyConnectionListener","error-----------onDisconnected---"+errorCode);
                if (errorCode == 207) {
                    // 帐号已经被移除，不处理

                } else if (errorCode == 206) {
                    // 帐号在其他设备登陆
                    Log.e("MyConnectionListener","error-----------EMError.USER_LOGIN_ANOTHER_DEVICE---");

                    // JPush deleteAlias takes a sequence number as its second argument, used to
                    // match the async result.
                    JPushInterface.deleteAlias(mContext, 2);
                    // The order matters here: chat logout, then clearing the saved user id so
                    // later requests carry an empty userId, then closing every tracked activity.
                    // FLAG_ACTIVITY_NEW_TASK is added because the login screen may start from an
                    // emptied back stack.
                    ChatClient.getInstance().logout(true,null);
                    SharedPreferencesUtils.saveUserId(mContext,"");
                    ToastUtils.showToast(HomeActivity.this,"你的账号在另一台设备登录，可能密码已泄露");
                    if (ActivityCollector.activitys.size() > 0){
                        ActivityCollector.finishAll();
                    }
                    startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onConnected() {

            }
        });
    }
    //版本处理
    private void initVersion(){
        AppUtil.getAppVersionCode(mContext);
    }

    private void init() {
        setSwipeBackEnable(false);
        // init view
        mNavGroup = findViewById(R.id.id_navcontent);
        navHome = findViewById(R.id.nav_home);
        navCate = findViewById(R.id.nav_cate);
        navMiddle = findViewById(R.id.nav_middle);
        navCart = findViewById(R.id.nav_cart);
        navMine = findViewById(R.id.nav_mine);
        tvMiddleNum = findViewById(R.id.tv_middle_num);
        tvExamineNum = findViewById(R.id.tv_examine_num);

        // All five fragments are created once here and reused by every later switch, so each tab
        // always gets back the same instance.
        homeFragemnt = HomeFragment.newInstance(0);
        cateFragment = CateFragment.newInstance();
        middleFragment = MiddleFragment.newInstance();
        cartFragment = CartFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        flag = getIntent().getIntExtra("flag",0);

        // Order mirrors the VIEW_*_INDEX constants.
        bottomRadios = new RadioButton[] { navHome, navCate,navMiddle, navCart, navMine};

        // The home cases don't touch the radios, leaving whichever radio the layout checks by
        // default.
        if (flag == 0) {

            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, homeFragemnt);
            mTransaction.commit();
            temp_position_index = VIEW_HOME_INDEX;

        } else if (flag == 1){
            homeFragemnt = HomeFragment.newInstance(1);
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, homeFragemnt);
            mTransaction.commit();
            temp_position_index = VIEW_HOME_INDEX;

        }else if (flag == 2) {//首页分类跳转

            // Used when the caller asks for the category tab; unlike a user tap, the radio must be
            // checked by code here.
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, cateFragment);
            mTransaction.commit();
            temp_position_index = VIEW_CATE_INDEX;

            setBottomSelected();
        } else if (flag == 3) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, middleFragment);
            mTransaction.commit();
            temp_position_index = VIEW_MIDDLE_INDEX;
            setBottomSelected();
        }else if (flag == 4) {//购物车
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, cartFragment);
            mTransaction.commit();
            temp_position_index = VIEW_CART_INDEX;
            setBottomSelected();
        }

    }

    /**
     * Called with the tapped radio. It replaces the fragment only when the tapped tab differs from
     * the current one, so tapping the active tab again does nothing. The RadioGroup itself updates
     * the checked state, so setBottomSelected isn't needed.
     */
    public void switchView(View v) {
        switch (v.getId()) {
            case R.id.nav_cart:
                if (temp_position_index != VIEW_CART_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, cartFragment);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_CART_INDEX;
                break;
            case R.id.nav_cate:
                if (temp_position_index != VIEW_CATE_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, cateFragment);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_CATE_INDEX;

                break;
            case R.id.nav_home:
                if (temp_position_index != VIEW_HOME_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, homeFragemnt);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_HOME_INDEX;
                break;
            case R.id.nav_middle:
                if (temp_position_index != VIEW_MIDDLE_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, middleFragment);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_MIDDLE_INDEX;
                break;
            case R.id.nav_mine:
                if (temp_position_index != VIEW_MINE_INDEX) {
                    mTransaction = getSupportFragmentManager().beginTransaction();
                    mTransaction.replace(R.id.id_fragment_content, mineFragment);
                    mTransaction.commit();
                }
                temp_position_index = VIEW_MINE_INDEX;
                break;
        }

    }

    /**
     * Requests page 1 (10 per page) of orders for the saved user; only the reply's total is read,
     * in flush under tag "GetMiddleCollect".
     */
    private void initData(){
        Map<String,String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        params.put("pageNumber", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        params.put("ss", "0");
        params.put("orderSn", "");
        HttpUtil.loadOk(this, "http://www.mall.example/api/order/getSOrderList", new JSONObject(params).toString(),this,"GetMiddleCollect",false);
    }

    /**
     * Asks for the user's order counts; the reply is handled in flush under tag "GetOrderNum". It
     * is also rerun on the "examineUpdate" event.
     */
    private void getOrderNum(){
        Map<String,String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtils.getUserId(mContext));
        HttpUtil.loadOk(this, "http://www.mall.example/api/order/orderNumber", new JSONObject(params).toString(),this,"GetOrderNum",false);
    }

    @Override
    public void flush(String result, String tag) {
        // The base class sees each reply first; this override then dispatches on the tag passed to
        // HttpUtil.loadOk.
        super.flush(result, tag);
        switch (tag){
            case "GetMiddleCollect":
                MiddleCollectListRoot middleCollectListRoot = JSON.parseObject(result,MiddleCollectListRoot.class);
                // For example, a total of 0 hides the badge, 42 shows "42", and 150 shows "99+".
                tvMiddleNum.setVisibility(middleCollectListRoot.getData().getTotal()<=0?View.GONE:View.VISIBLE);
                tvMiddleNum.setText(middleCollectListRoot.getData().getTotal()>99?"99+":String.valueOf(middleCollectListRoot.getData().getTotal()));
                break;
            case "GetOrderNum":
                MineOrderNumRoot mineOrderNumRoot = JSON.parseObject(result,MineOrderNumRoot.class);
                // Both counts arrive as strings and are parsed with Integer.valueOf, which throws
                // NumberFormatException on non-numeric text. The indicator hides only when both
                // are 0 or less: shoudan "0" with jiaodan "3" still shows it.
                if (Integer.valueOf(mineOrderNumRoot.getData().getShoudan())<= 0 && Integer.valueOf(mineOrderNumRoot.getData().getJiaodan()) <= 0){
                    tvExamineNum.setVisibility(View.GONE);
                }else{
                    tvExamineNum.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    public void setBottomSelected() {
        // Checks the radio matching the current tab; it throws ArrayIndexOutOfBoundsException
        // while the index is still -1.
        bottomRadios[temp_position_index].setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("onNewIntent","---------------"+intent.getIntExtra("flag",0));
        // Only flag 4 (cart) is acted on; other flags keep the current tab. setIntent is not
        // called, so getIntent still returns the launch intent.
        if (intent.getIntExtra("flag",0)==4){//跳到购物车
            flag = 4;
            mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.id_fragment_content, cartFragment);
            // onNewIntent can arrive after the state is saved, when commit would throw, so the
            // state-loss variant is used here.
            mTransaction.commitAllowingStateLoss();
            temp_position_index = VIEW_CART_INDEX;
            setBottomSelected();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exitBy2Click instead of super.onKeyDown; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exitBy2Click();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it, the bus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(HomeActivity.this);
        // Removes the listener stored in onCreate, so its logout path can't run against a
        // destroyed activity.
        ChatClient.getInstance().removeConnectionListener(connectionListener);
    }

    //二次点击返回退出app
    private static Boolean isExit = false;
    @Subscribe
    public void event(String str){
        switch (str) {
            case "collectUpdate":
                Log.e("Event_collect_update","Event_collect_update----------------------");
                break;
            case "userLogout":
                Log.e("event","退出登录--------------");
                break;
            case "userPwd":
                Log.e("event","修改密码--------------");
                break;
            case "homeCate":
                mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.id_fragment_content, cateFragment);
                mTransaction.commit();
                temp_position_index = VIEW_CATE_INDEX;
                setBottomSelected();
                break;
            case "homeMiddle":
                mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.id_fragment_content, middleFragment);
                mTransaction.commit();
                temp_position_index = VIEW_MIDDLE_INDEX;
                setBottomSelected();
                break;
            case "homeMine":
                mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.id_fragment_content, mineFragment);
                mTransaction.commit();
                temp_position_index = VIEW_MINE_INDEX;
                setBottomSelected();
                break;
            case "examineUpdate":
                getOrderNum();
                break;
        }
    }

    /**
     * A first press sets isExit, shows the toast and schedules its reset; a second press while it
     * is still set finishes the activity. For example, presses at 0 s and 1.5 s exit, but presses
     * at 0 s and 2.5 s show the toast twice.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次，退出App", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * The dialog is built only on the first call and reused after that. Since it isn't cancelable,
     * tapping tv_yes is the way out: that closes this activity and opens LoginActivity with
     * CLEAR_TOP and NEW_TASK.
     */
    private void showLoginOtherDialog(){
        if (dialog == null){
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_login_other_tip, null);
            dialog.setContentView(inflate);
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            inflate.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
        dialog.show();
    }
}
