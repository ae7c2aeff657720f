// Stand-in for JPush (cn.jpush.android.api): no push server is reached, so there is no alias to set or delete.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
