/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 * Keeps the text the player notification would show.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {
    private static XmPlayerConfig sInstance;
    private String notificationNickName;
    private String notificationInfo;

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerConfig();
        }
        return sInstance;
    }

    public void setDefualtNotificationNickNameAndInfo(String nickName, String info) {
        notificationNickName = nickName;
        notificationInfo = info;
    }
}
