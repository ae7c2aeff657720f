/*
 * Centered popup showing a fixed layout over a dimmed activity. The constructor inflates and
 * scales the layout and sets up a focusable PopupWindow that dismisses on outside touch. onStart
 * shows the popup, dims the host window to half opacity and restores full opacity on dismiss. No
 * buttons are wired here, and the PopupWindow is returned so the caller can manage it.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.Tools;
import com.zhy.autolayout.utils.AutoUtils;

public class PopupBaoJing {
    private PopupWindow w;
    private BaseActivity mContext;
    private int rootView;

    public PopupBaoJing(BaseActivity context, int rootView) {
        this.mContext = context;
        this.rootView = rootView;
        View view = View.inflate(context, R.layout.item_pop_baojing, null);
        // Scales the inflated layout with the AutoLayout helper before it is placed in the window.
        AutoUtils.autoSize(view);
        w = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setFocusable(true); // 设置PopupWindow可获得焦点
        w.setBackgroundDrawable(new ColorDrawable());// 不设置背景无法点击外部消失
        w.setAnimationStyle(R.style.pop_anim_kf_map);
        w.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(mContext);
        // The root layout is inflated only as an anchor for showAtLocation and is never attached.
        View viewRoot = View.inflate(mContext, rootView, null);
        backgroundAlpha(0.5f);
        w.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);
        w.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        return w;
    }


    /**
     * Sets the host window's alpha: 0.5 while the popup is shown, 1 after it is dismissed.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

}
