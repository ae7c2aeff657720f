/*
 * Checks one runtime permission and, if missing, starts the system request and returns false at
 * once; the answer arrives later in the activity's onRequestPermissionsResult, matched by request
 * code 1 for camera and 2 for storage writes, so a caller must retry its action there.
 */
package com.example.shopmrt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：有权限返回true，没有则申请并返回false
 */
public class Power {

    public static boolean getCameraPower(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, 1);
    }

    public static boolean getWritePower(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
    }

    private static boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
