/*
 * Shows a centred confirm dialog asking whether to save images. On confirmation it downloads every
 * given URL on a background thread and writes each one as a PNG under a shopmrt folder on external
 * storage. The constructor builds the PopupWindow once. onStart dims the activity window, shows
 * the popup and wires the two buttons, and dismissal restores full brightness. The result toast is
 * posted back to the UI thread.
 */
package com.example.shopmrt.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.shopmrt.R;
import com.example.shopmrt.base.BaseActivity;
import com.example.shopmrt.utils.Power;
import com.example.shopmrt.utils.ToastUtils;
import com.example.shopmrt.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 长按图片（或一条素材的全部图片）保存到手机
 */
public class PopupSaveImg implements View.OnClickListener {
    private BaseActivity context;
    /**
     * Layout resource id; onStart inflates it only to get an anchor view for showAtLocation.
     */
    private int rootView;
    private String[] urls;
    private PopupWindow popupWindow;
    private TextView tv_yes;
    private TextView tv_no;

    /**
     * urls is varargs, so callers can pass one image or a whole set. An empty set still reports
     * success once the thread runs, because the loop simply does nothing.
     */
    public PopupSaveImg(BaseActivity context, int rootView, String... urls) {
        this.context = context;
        this.rootView = rootView;
        this.urls = urls;

        View view = View.inflate(context, R.layout.item_pop_delete, null);
        tv_yes = view.findViewById(R.id.tv_yes);
        tv_no = view.findViewById(R.id.tv_no);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        tv_delete.setText("保存图片到手机？");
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
        // Dimming happens before showing, and the dismiss listener set just below undoes it
        // however the popup closes.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                popupWindow.dismiss();
                // Saving starts only when Power.getWritePower returns true; otherwise Yes just
                // closes the popup.
                if (Power.getWritePower(context)) {
                    saveImg();
                }
                break;
        }
    }

    /**
     * 下载图片，存到 /shopmrt/ 文件夹
     */
    private void saveImg() {
        new Thread() {
            @Override
            public void run() {
                String msg;
                try {
                    for (int i = 0; i < urls.length; i++) {
                        // The blocking execute call is acceptable here because this runs off the
                        // main thread. Each body is read fully into memory before its response is
                        // closed.
                        Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[i]).build()).execute();
                        byte[] bytes = response.body().bytes();
                        response.close();
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // A body that does not decode as an image jumps to the catch. Files
                        // already saved for earlier URLs remain, but the failure toast is shown.
                        if (bmp == null) {
                            throw new Exception("图片解析失败");
                        }
                        File dir = new File(Environment.getExternalStorageDirectory() + "/shopmrt/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name is the current millisecond time, an underscore and the loop
                        // index. This keeps names from one save distinct even when two images
                        // finish in the same millisecond.
                        File pic = new File(dir, System.currentTimeMillis() + "_" + i + ".png");
                        FileOutputStream fos = new FileOutputStream(pic);
                        // Every image is re-encoded as PNG whatever its source format; PNG is
                        // lossless, so the quality value of 100 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        //保存图片后发送广播通知更新数据库
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pic)));
                    }
                    msg = "图片已保存至：/shopmrt/文件夹下";
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "图片保存失败";
                }
                // The anonymous Runnable needs a final copy, and the toast must be shown on the UI
                // thread, hence runOnUiThread.
                final String toast = msg;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, toast);
                    }
                });
            }
        }.start();
    }

    /**
     * Sets the whole activity window's alpha: 0.5 while the popup is showing and 1 after it is
     * dismissed.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
