/*
 * Shares screenshots of views as image files. Each share renders the views to bitmaps with
 * ImageCropUtil, saves the image to a file and recycles the bitmaps. It then turns the file into a
 * Uri with getUri and starts an ACTION_SEND intent. The two-view share opens a general chooser.
 * The one-view share goes through initShareIntent, which sends only to the first app whose
 * activity name contains a given string.
 */
package com.de.jump.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.bradetro.frame.utils.image.ImageCropUtil

import java.io.File
import java.util.Locale

/**
 * 功能：分享
 */
object ShareUtil {
    fun share(
        activity: Activity,
        viewGroup: ViewGroup, viewGroup2: ViewGroup
    ) {
        val bitmap = ImageCropUtil.turnViewToBitmap(viewGroup)
        val bitmap2 = ImageCropUtil.turnViewToBitmap(viewGroup2)
        val newBitmap = ImageCropUtil.newBitmap(bitmap, bitmap2)
        val sharePath = ImageCropUtil.saveShareFile(
            activity,
            newBitmap
        )
        // The bitmaps can be recycled here because the image is already on disk, and the intent
        // carries only the Uri of the saved file.
        newBitmap.recycle()
        bitmap.recycle()
        bitmap2.recycle()
        val share_intent = Intent()
        share_intent.action = Intent.ACTION_SEND //设置分享行为
        share_intent.type = "image/" //设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, sharePath))
        activity.startActivity(Intent.createChooser(share_intent, "Share"))
    }

    fun share(activity: Activity, viewGroup: ViewGroup) {
        val bitmap = ImageCropUtil.turnViewToBitmap(viewGroup)
        val sharePath = ImageCropUtil.saveShareFile(
            activity,
            bitmap
        )
        bitmap.recycle()
        val weixin = "com.tencent.mm"
        initShareIntent(activity, weixin, getUri(activity, sharePath))
    }

    private fun filterShareWay(context: Context, content: String) {
    }

    fun getUri(context: Context, path: String): Uri {
        val uri: Uri
        //大于等于7.0使用此方法
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider",
                File(path)
            )
        } else {
            uri = Uri.fromFile(File(path))
        }
        return uri
    }

    fun initShareIntent(context: Context, typeContains: String, uri: Uri) {
        val share_intent = Intent()
        share_intent.action = Intent.ACTION_SEND //设置分享行为
        share_intent.type = "image/*" //设置分享内容的类型
        val packageManager = context.packageManager
        // 查询所有符合 intent 跳转目标应用类型的应用，注意此方法必须放置在 setType 方法后，否则返回结果为空
        val resInfo = packageManager.queryIntentActivities(share_intent, 0)

        if (!resInfo.isEmpty()) {
            var check = false
            // Only the lowercased activity class name is tested, so typeContains must be lowercase
            // to match. If no activity matches, or no app handles image sends, nothing is started.
            for (info in resInfo) {
                val name = info.activityInfo.name.lowercase(Locale.getDefault())
                if (name.contains(typeContains)) {
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri)
                    //将第一个匹配的应用作为最终分享 Intent 的目标
                    share_intent.setPackage(info.activityInfo.packageName)
                    check = true
                    break
                }
            }
            if (!check) return
            //创建分享的Dialog
            context.startActivity(Intent.createChooser(share_intent, "share"))
        }
    }
}
