/*
 * Shows a list of ParamRoot entries in a bottom sheet-style popup that spans the full screen width
 * and 3/5 of its height. It shows an empty-state text instead when the list has no items. The
 * constructor builds the popup and the vertical list. onStart dims the activity window, shows the
 * popup at the bottom, wires the close icon and attaches a MyRlDetailAdapter over the list.
 * Dismissal restores the window's opacity.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlDetailAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.root.ParamRoot;
import com.example.shopmrt.utils.Tools;

import java.util.List;

public class PopupDetail implements View.OnClickListener {
    private BaseActivity context;
    private int rootView;
    private PopupWindow popupWindow;

    /**
     * The entries to display. It must be non-null, because the constructor reads its size; an
     * empty list shows tvEmpty.
     */
    private List<ParamRoot> param;

    private ImageView iv_close;
    private RecyclerView rl;
    private TextView tvEmpty;

    public PopupDetail(BaseActivity context, int rootView, List<ParamRoot> param) {
        this.context = context;
        this.rootView = rootView;
        this.param = param;

        View view = View.inflate(context, R.layout.item_pop_detail, null);
        iv_close = view.findViewById(R.id.iv_close);
        rl = view.findViewById(R.id.rl);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // Decides the empty state once, at construction. Later changes to the list's size do not
        // toggle this text.
        tvEmpty.setVisibility(param.size() > 0 ? View.GONE : View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager lays the entries out one per row. Below, the height is
        // the display height * 3 / 5, e.g. 1920 * 3 / 5 = 1152.
        rl.setLayoutManager(linearLayoutManager);
        //宽、高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, context.getWindowManager().getDefaultDisplay().getHeight() * 3 / 5);
        //可点击
        popupWindow.setFocusable(true);
        //点击消失
        ColorDrawable dw = new ColorDrawable();
        // An empty ColorDrawable background is what lets the outside-touch setting below dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(dw);
        //动画
        popupWindow.setAnimationStyle(R.style.pop_anim_chose_map);
        //外部点击消失
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        View view = View.inflate(context, rootView, null);
        //窗口变黑
        backgroundAlpha(0.5f);
        // Gravity.BOTTOM with zero offsets anchors the popup to the bottom edge, which together
        // with the full-width size makes it a bottom panel.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Restores full window opacity after any close.
                backgroundAlpha(1f);
            }
        });
        // Only the close icon gets a listener. The popup has no other buttons, and outside touches
        // also close it.
        iv_close.setOnClickListener(this);

        // A new adapter is created over the same list on every onStart call, so each showing
        // rebinds the current contents.
        rl.setAdapter(new MyRlDetailAdapter(context, param));
        return popupWindow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The close icon is the one clickable view handled here.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 窗口变暗
     */
    private void backgroundAlpha(float alpha) {
        // Changes the alpha of the activity window behind the popup.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
