// Stand-in for Umeng share/login (com.umeng.socialize): share/login settings; with no Umeng server they change nothing.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
