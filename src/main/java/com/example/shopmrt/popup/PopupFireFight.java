/*
 * Collects an alarm message plus images in a centred, full-width popup and sends them to the
 * server when the alarm button is tapped. Everything is wired in the constructor: the layout, the
 * externally supplied image adapter bound to a 3-column grid, the dismiss listener and both click
 * listeners. So onStart only dims the activity window and shows the popup. setImage must have
 * supplied the image list before sending, because Alarm reads it.
 */
package com.example.shopmrt.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.adapter.MyRlImgPopAdapter;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.HttpUtil;
import com.example.shopmrt.utils.SharedPreferencesUtils;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PopupFireFight implements View.OnClickListener {
    private BaseActivity context;
    private PopupWindow popupWindow;
    private int rootView;
    private ImageView iv_close;
    private TextView tv_baojing;
    private EditText et_msg;
    private RecyclerView rl;

    /**
     * The adapter is supplied by the caller and bound directly to this popup's RecyclerView, so
     * the caller keeps control of its image data.
     */
    public PopupFireFight(BaseActivity context, int rootView, MyRlImgPopAdapter adapter) {
        this.context = context;
        this.rootView = rootView;

        View view = View.inflate(context, R.layout.item_pop_fire_fight, null);
        // AutoUtils.autoSize is applied to the inflated view before its children are looked up.
        AutoUtils.autoSize(view);
        iv_close = view.findViewById(R.id.iv_close);
        et_msg = view.findViewById(R.id.et_msg);
        tv_baojing = view.findViewById(R.id.tv_baojing);
        rl = view.findViewById(R.id.rl);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rl.setLayoutManager(gridLayoutManager);
        // Binds the caller's adapter to the grid of three columns per row.
        adapter.bindToRecyclerView(rl);

        //宽、高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //可点击
        popupWindow.setFocusable(true);
        //点击消失
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        //动画
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        //外部点击消失
        popupWindow.setOutsideTouchable(true);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        iv_close.setOnClickListener(this);
        // The click listeners are set in the constructor, so the buttons work as soon as the popup
        // is shown.
        tv_baojing.setOnClickListener(this);
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        View view = View.inflate(context, rootView, null);
        //窗口变黑
        backgroundAlpha(0.5f);
        // Centred with zero offsets, after the window has been dimmed to 0.5.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        return popupWindow;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            case R.id.tv_baojing:
                String s = et_msg.getText().toString();
                // A blank message shows a toast and returns without dismissing, so the popup stays
                // open for the user to fill it in.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(context, "请填写报警信息");
                    return;
                }
                // The popup closes before the request is sent, and the dismiss listener restores
                // the window alpha.
                popupWindow.dismiss();
                //报警
                Alarm(s);
                break;
        }
    }

    /**
     * Image entries sent with the alarm. It stays null until setImage is called.
     */
    private ArrayList<String> image;

    /**
     * Stores the list reference for the next alarm send; it must be called before the alarm button
     * is used.
     */
    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    /**
     * 报警
     */
    private void Alarm(String s) {
        // Builds the request body from the stored user id, the message text and the image list.
        // JSONObject turns the map into a JSON object string.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", SharedPreferencesUtils.getUserId(context));
        hashMap.put("content", s);
        // ArrayList.toString renders the list as bracketed, comma-separated text, e.g. ["a.jpg",
        // "b.jpg"] becomes "[a.jpg, b.jpg]". That single string is sent, not a JSON array.
        hashMap.put("avator", image.toString());
        String json = new JSONObject(hashMap).toString();
        // The JSON string goes to the alarm endpoint through HttpUtil.loadOk. The activity is also
        // passed as a further argument, along with the tag "Alarm".
        HttpUtil.loadOk(context, "https://www.mall.example/user/alarm", json, context, "Alarm", true);
    }

    /**
     * 窗口变暗
     */
    private void backgroundAlpha(float alpha) {
        // The range 0.0 to 1.0 applies to the whole activity window: 0.5 dims it and 1 restores
        // it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
