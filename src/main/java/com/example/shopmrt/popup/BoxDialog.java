/*
 * A Dialog that shows a caller-supplied view at the top, center or bottom of the screen. Its width
 * is either the full window or four-fifths of the display width, and its height wraps the content.
 * Gravity and size are applied in onCreate, so they take effect when the dialog is first shown.
 */
package com.example.shopmrt.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.shopmrt.R;

public class BoxDialog extends Dialog {
    private View view;
    private LocationView locationView = LocationView.CENTER;
    /**
     * When true the window width is MATCH_PARENT; otherwise it is derived from the display width.
     */
    private boolean isAllWith =false;
    private Context mContext;

    public BoxDialog(@NonNull Context context, View view) {
        super(context, R.style.dialog);
        this.view = view;
        this.mContext = context;
    }

    public BoxDialog(@NonNull Context context, View view, LocationView locationView) {
        super(context, R.style.dialog);
        this.view = view;
        this.locationView = locationView;
        this.mContext = context;
    }

    public BoxDialog(@NonNull Context context, View view, LocationView locationView,boolean isAllWith) {
        super(context, R.style.dialog);
        this.view = view;
        this.locationView = locationView;
        this.isAllWith =isAllWith;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the view is null, no content or window layout is applied.
        if (view != null) {
            setContentView(view);
            Window window = getWindow();
            switch (locationView) {
                case TOP:
                    window.setGravity(Gravity.TOP);
                    break;
                case BOTTOM:
                    window.setGravity(Gravity.BOTTOM);
                    break;
                case CENTER:
                    window.setGravity(Gravity.CENTER);
                    break;
            }
            // The context must be an Activity, or this cast fails when the dialog is created.
            WindowManager m = ((Activity) mContext).getWindowManager();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            Display d = m.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            if (isAllWith){
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
            }else{
                // Multiplies before dividing so the integer result keeps precision. For example,
                // 1080 px gives 1080 * 4 / 5 = 864.
                p.width = dm.widthPixels * 4 / 5;
            }
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
        }
    }

    public enum LocationView {
        CENTER, TOP, BOTTOM
    }


}
