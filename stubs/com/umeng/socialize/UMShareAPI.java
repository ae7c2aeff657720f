// Stand-in for Umeng share/login (com.umeng.socialize): no Umeng server or platform app is reached. Nothing is ever
// authorised here, so deleting an authorisation completes at once (onStart, then onComplete with no data).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, 1, Collections.<String, String>emptyMap());
        }
    }
}
