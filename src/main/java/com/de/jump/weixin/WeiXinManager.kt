/*
 * Keeps one WeChat API handle for the app. regToWx creates it from APP_ID, registers the app, and
 * adds a receiver that registers again on WeChat's refresh broadcast. regToWx must run before api
 * is read.
 */
package com.de.jump.weixin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeiXinManager {
    /**
     * Being lateinit, reading it before regToWx throws.
     */
    lateinit var api:IWXAPI
    var APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * 注册微信
     */
    fun regToWx(context:Context){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        // 将应用的appId注册到微信
        api.registerApp(APP_ID)
        //动态监听微信启动广播进行注册到微信
        context.registerReceiver(object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
}
