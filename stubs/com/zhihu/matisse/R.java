// Stand-in for Matisse (com.zhihu.matisse): its R.style.Matisse_Zhihu theme id; the system picker used here keeps
// its own look, so the id names the framework's light theme.
package com.zhihu.matisse;

public final class R {
    public static final class style {
        public static final int Matisse_Zhihu = android.R.style.Theme_Material_Light;
    }
}
