package com.de.jump.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import com.bradetro.frame.utils.ToastUtils

object TaoBaoUtil {
    fun go2Taobao(context: Context) {
        var hasInstalledTaoBao = isPkgInstalled(context, "com.taobao.taobao")
        if (!hasInstalledTaoBao) {
            ToastUtils.show(context, "没有安装淘宝app")
            return
        }

        val intent = Intent()
        intent.setAction("Android.intent.action.VIEW")
        var shpoUrl =
            "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123887473"

        val content_url = Uri.parse(shpoUrl)
        // If no activity can handle the link, the exception is printed and the call returns
        // without any message to the user.
        try {
            context.startActivity(Intent().apply {
                setAction(Intent.ACTION_VIEW);
                data = content_url
            })
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 判断一个应用是否已安装
     */
    fun isPkgInstalled(context: Context, pkgName: String?): Boolean {
        var pi: PackageInfo? = null
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent instead of
            // returning null, so the catch block is what makes the method return false.
            pi = context.getPackageManager().getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            pi = null
            e.printStackTrace()
        }
        return pi != null
    }
}
