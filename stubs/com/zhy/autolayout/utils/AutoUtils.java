// Stand-in for AndroidAutoLayout (com.zhy.autolayout): screen-size scaling is only visual, so views keep their XML sizes.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
