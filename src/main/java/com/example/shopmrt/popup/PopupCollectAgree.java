/*
 * Shows a centred yes/no popup asking whether a cash transfer has been received. A yes answer is
 * turned into one of three EventBus string events, chosen by the flag passed at construction. The
 * constructor builds the window once, and onStart shows it, dims the activity and wires the
 * buttons. isShow tracks whether the popup is open; the dismiss listener clears it and restores
 * opacity however the popup closes.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PopupCollectAgree implements View.OnClickListener {

    private int rootView;
    private FragmentActivity mContext;
    private PopupWindow popupWindow;
    private TextView tv_yes, tv_no, tv_delete;
    /**
     * Selects which event a yes answer posts; it is compared with equals, so it must not be null.
     */
    private String flag;
    /**
     * True from onStart until the popup closes by any route; callers read it through isShow() or
     * override it through setShow().
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public PopupCollectAgree(FragmentActivity mContext, int rootView, String flag) {
        this.mContext = mContext;
        this.rootView = rootView;
        this.flag = flag;
        // Reuses the generic delete layout and only replaces its question text.
        View contentView = View.inflate(mContext, R.layout.item_pop_delete, null);
        tv_yes = contentView.findViewById(R.id.tv_yes);
        tv_no = contentView.findViewById(R.id.tv_no);
        tv_delete = contentView.findViewById(R.id.tv_delete);
        tv_delete.setText("您确定已经收到现金转款了吗？");
        // Five sixths of the display width, e.g. 1080 px gives 900 px; height wraps the content.
        popupWindow = new PopupWindow(contentView, mContext.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        // Set before showing, so the flag already reads true while the window is appearing.
        isShow = true;
        Tools.closeJp(mContext);
        View rootView = View.inflate(mContext, this.rootView, null);
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for buttons, back and outside taps alike, so isShow cannot stay true after
                // the popup closes.
                isShow = false;
                backgroundAlpha(1f);
            }
        });
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                isShow = false;
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                isShow = false;
                popupWindow.dismiss();
                // "0" posts collectAgree, "1" posts collectAgreeSearch and "3" posts
                // collectAgreeUser; any other value, "2" included, closes the popup without
                // posting anything.
                if (flag.equals("0"))
                    EventBus.getDefault().post("collectAgree");
                else if (flag.equals("1"))
                    EventBus.getDefault().post("collectAgreeSearch");
                else if (flag.equals("3"))
                    EventBus.getDefault().post("collectAgreeUser");
                break;
            default:
                break;
        }
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }
}
