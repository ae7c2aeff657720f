// Stand-in for Umeng share/login (com.umeng.socialize): the share/login platforms (the app names none).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
