/*
 * Reads the app's own versionCode from the package manager, returning 0 when the package lookup
 * fails.
 */
package com.example.shopmrt.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 当前版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
