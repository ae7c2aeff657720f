/*
 * Common base for the app's fragments, mirroring the activity base. onAttach stores the host
 * context and opens the private login_info preferences. Helpers edit title-bar views inside a
 * given root view, hide the soft keyboard and finish the host activity. The click and HTTP
 * callback methods are empty defaults for subclasses. The exception is timeOut, which toasts a
 * non-empty message once a context is attached.
 */
package com.example.shopmrt.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.regex.Pattern;

public class BaseFragment extends Fragment implements View.OnClickListener, HttpUtil.CallBack {

    /**
     * Null until onAttach runs, which is why timeOut checks it before showing a toast.
     */
    protected Context mContext;
    protected SharedPreferences sp;

    //过滤表情
    private static final Pattern EMOJI = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]");
    /**
     * Same rule as the activity's filter: inserted text containing any EMOJI match is discarded as
     * a whole and a toast is shown, while null keeps the input.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 隐藏软键盘
     */
    public void hideInput() {
        Activity activity = getActivity();
        // Returns quietly when the fragment has no host activity.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so this uses the focused view and falls
        // back to the decor view when nothing has focus.
        View v = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void setTitleTxt(View view, String title) {
        // Searches inside the view passed in, usually the fragment's inflated root, and skips
        // silently when tv_title is absent.
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBackGone(View view) {
        View ivBack = view.findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新控件统一设置
     */
    public void setSmartRefreshLayout(SmartRefreshLayout srl, String type) {
        if (srl == null) {
            return;
        }
        srl.setEnableOverScrollDrag(true);
    }

    public void finish() {
        // Finishes the host activity only while attached; a detached fragment does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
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
        if (!TextUtils.isEmpty(msg) && mContext != null) {
            ToastUtils.showToast(mContext, msg);
        }
    }
}
