/*
 * Centred confirm dialog for a withdrawal. On Yes it dismisses itself and posts a string event on
 * the default EventBus, chosen by type, and whichever screen subscribes to that string carries out
 * the withdrawal. No only dismisses. The popup is built once in the constructor and shown through
 * onStart, which dims the window until dismissal.
 */
package com.example.shopmrt.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.utils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现确认：type 0 单笔，1 个人，2 全部，3 个人明细
 */
public class PopupWithdraw implements View.OnClickListener {
    private Activity context;
    private int rootView;
    private PopupWindow popupWindow;

    /**
     * Expected to be "0" to "3" as listed in the class comment; any other value makes Yes only
     * close the popup.
     */
    private String type;
    private TextView tv_yes;
    private TextView tv_no;

    public PopupWithdraw(Activity context, int rootView, String type) {
        this.context = context;
        this.rootView = rootView;
        this.type = type;

        View view = View.inflate(context, R.layout.item_pop_delete, null);
        tv_yes = view.findViewById(R.id.tv_yes);
        tv_no = view.findViewById(R.id.tv_no);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        // Only type "2" gets the withdraw-all wording; every other type shares the generic
        // question.
        tv_delete.setText("2".equals(type) ? "您确定要全部提现么？" : "您确定要提现么？");
        //宽、高
        popupWindow = new PopupWindow(view, context.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
        //可点击
        popupWindow.setFocusable(true);
        //点击消失
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        //动画
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        //外部点击消失
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        View view = View.inflate(context, rootView, null);
        //窗口变黑
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return popupWindow;
    }

    /**
     * Lets callers check before calling onStart again, since each call shows the same popup and
     * dims the window once more.
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                popupWindow.dismiss();
                // Subscribers must compare against these exact strings; for example, type "1"
                // posts accountWithDrawPerson. Dismissal runs first, so the window brightness is
                // restored before the event is posted.
                if ("0".equals(type))
                    EventBus.getDefault().post("accountWithDrawSingle");
                else if ("1".equals(type))
                    EventBus.getDefault().post("accountWithDrawPerson");
                else if ("2".equals(type))
                    EventBus.getDefault().post("accountWithDrawAll");
                else if ("3".equals(type))
                    EventBus.getDefault().post("accountWithDrawPersonDetail");
                break;
        }
    }

    /**
     * Window alpha is 0.5 while the popup is showing and 1 after it is dismissed.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
