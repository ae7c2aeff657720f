/*
 * Shows a centred yes/no popup for cancelling an order. A yes answer reaches the rest of the app
 * only as the string event "orderCancel" on the default EventBus. The constructor builds the
 * window once, and onStart shows it, dims the activity window and wires both buttons. Every way of
 * closing the popup restores full opacity through the dismiss listener.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PopupCancelOrder implements View.OnClickListener {

    private int rootView;
    private BaseActivity mContext;
    private PopupWindow popupWindow;
    private TextView tv_yes, tv_no;

    public PopupCancelOrder(BaseActivity mContext, int rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        View contentView = View.inflate(mContext, R.layout.item_pop_order_cancel, null);
        tv_yes = contentView.findViewById(R.id.tv_yes);
        tv_no = contentView.findViewById(R.id.tv_no);
        // Width is five sixths of the display width in integer arithmetic, so a 1080 px display
        // gives 900 px; height follows the content.
        popupWindow = new PopupWindow(contentView, mContext.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // With focus, a background and outside touches enabled, the back key or a tap outside
        // closes the popup, and that still runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(mContext);
        View rootView = View.inflate(mContext, this.rootView, null);
        // Dims the whole activity window to half opacity while the popup is up.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Opacity is restored here rather than in onClick, so closing by back or an outside tap
        // also undoes the dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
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
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                // The window is dismissed before the event is posted, so subscribers run while the
                // popup is already closing.
                popupWindow.dismiss();
                EventBus.getDefault().post("orderCancel");
                break;
            default:
                break;
        }
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Changed attributes only take effect once they are set back on the window.
        mContext.getWindow().setAttributes(lp);
    }
}
