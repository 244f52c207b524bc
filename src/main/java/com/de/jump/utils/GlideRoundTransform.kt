/*
 * Center-crops each image Glide loads to the requested size, then rounds its corners. The cropped
 * bitmap is painted through a clamped BitmapShader into a rounded rectangle on a new ARGB_8888
 * bitmap of the same size, so the pixels outside the corner curves stay transparent. The corner
 * radius is set in pixels once, at construction, from the system display density. transform runs
 * the crop first and the rounding second.
 */
package com.de.jump.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * 功能：Glide的圆角变换,dp
 */

class GlideRoundTransform : BitmapTransformation {
    private var radius: Float = 0f

    @JvmOverloads
    constructor(context: Context?, dp: Int = 4) : super() {
        // With a density of 3.0 and the default of 4 dp, the radius is 12 px. The context argument
        // is not used; the density comes from the system resources.
        this.radius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight))
            ?: throw NullPointerException()
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // Reuses a pooled bitmap of the same size if Glide has one, and allocates a new one only
        // if it does not.
        var result = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }
        if (result == null) throw NullPointerException()
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    fun getId(): String {
        return javaClass.name + Math.round(radius)
    }
}
