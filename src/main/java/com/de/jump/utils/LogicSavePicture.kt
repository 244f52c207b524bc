package com.de.jump.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bradetro.frame.moudle.base.BaseApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩保存: writes a JPEG copy of a picture to the cache for the upload.
 */
object LogicSavePicture {
    /**
     * The path of the JPEG copy of [path] at [quality] (0-100); "" for "" or a file that is not a
     * picture.
     */
    fun saveAndCompressBitmap(path: String, quality: Int): String {
        if (path.isEmpty()) return ""
        val bitmap = BitmapFactory.decodeFile(path) ?: return ""
        val out = File(BaseApplication.application.cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        return out.absolutePath
    }
}
