/*
 * Common base for the app's activities. onCreate stores the activity as its own context, opens the
 * private login_info preferences and registers with ActivityCollector, and onDestroy unregisters
 * it. Title-bar helpers look up views by id and change them only if the current layout contains
 * them. Click, HTTP callback, refresh/load-more and list-item listeners are empty defaults, so
 * subclasses override only what they need. timeOut is the one default that acts: it shows the
 * message as a toast.
 */
package com.example.shopmrt.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.R;
import com.example.shopmrt.utils.ActivityCollector;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SkipUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, HttpUtil.CallBack,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set to the activity itself in onCreate; the input filter and timeOut both rely on onCreate
     * having run first.
     */
    protected Context mContext;
    protected SharedPreferences sp;
    protected PopupWindow w;

    //过滤表情
    private static final Pattern EMOJI = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]");
    /**
     * Add to an EditText's filters to reject inserted text that matches EMOJI. Returning an empty
     * result drops the whole inserted chunk and shows a toast, while returning null keeps the
     * input unchanged. A paste that mixes plain text with one matching character is therefore
     * dropped entirely.
     */
    protected InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (EMOJI.matcher(source).find()) {
                ToastUtils.showToast(mContext, "不支持输入表情");
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sp = getSharedPreferences("login_info", MODE_PRIVATE);
        // Paired with the removal in onDestroy; a subclass that overrides either method without
        // calling super breaks the pairing.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * 显示标题栏返回键
     */
    public void setBtnBackEnable() {
        // Does nothing when the layout has no iv_back. Otherwise it shows the view and routes
        // clicks to goBack, which subclasses can override to change what back does.
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setEnabled(true);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(v);
                }
            });
        }
    }

    public void setTitleTxt(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleRightTxt(String text) {
        TextView tvRight = findViewById(R.id.tv_right_text);
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
    }

    public void setRightImgVisible() {
        View ivRight = findViewById(R.id.iv_right_icon);
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleGone() {
        View bar = findViewById(R.id.ll_title_bar);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义标题栏（Toolbar）的标题
     */
    public void setTitle(Activity activity, String title) {
        // Looks up tv_title in the activity passed in rather than in this one, and skips quietly
        // when that activity has no such view.
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * 刷新控件统一设置
     */
    public void setSmartRefreshLayout(SmartRefreshLayout srl, String type) {
        // A null layout is ignored; otherwise over-scroll dragging is enabled.
        if (srl == null) {
            return;
        }
        srl.setEnableOverScrollDrag(true);
    }

    /**
     * 侧滑返回开关（本工程不带侧滑返回）
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. If the resource is not
        // found the id is 0 and the method returns 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public String getAppVersionName(Context context) {
        try {
            // Returns the installed versionName of the context's package. It returns an empty
            // string when that name is null or the package lookup throws.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 联系客服
     */
    public void lianxikefu(String kefuQueue, String orderSn, String createAt, String reserved, String goodsName, String address) {
        SkipUtils.toChatQueenActivity(this, kefuQueue, orderSn, createAt, reserved, goodsName, address);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void flush(String json, String flag) {

    }

    @Override
    public void flush(byte[] b, String flag) {

    }

    @Override
    public void timeOut(String flag, String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
