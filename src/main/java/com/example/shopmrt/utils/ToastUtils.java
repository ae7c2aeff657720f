/*
 * Shows short toasts through one shared Toast, which is created on the first call with that call's
 * context. Later calls only swap its text and show it again.
 */
package com.example.shopmrt.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 土司工具类
 */

public class ToastUtils {
    private static Context context;
    private static Toast toast;

    public static void showToast(Context context, String message){
        if(toast==null){
            toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        }else{
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
