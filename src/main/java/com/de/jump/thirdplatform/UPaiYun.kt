package com.de.jump.thirdplatform

import android.os.Handler
import android.os.Looper
import com.de.jump.const_.CustomConst
import com.upyun.library.listener.UpCompleteListener
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 又拍云表单上传: posts a file as a multipart form ("file" part) to DOMAIN_NAME/upload; the reply
 * body (JSON with url, image-width, image-height) goes to the listener on the main thread.
 */
object UPaiYun {
    /**
     * Host of the uploaded files: the reply's url is relative to it. The jump.server setting, else
     * the app's host.
     */
    val DOMAIN_NAME: String
        get() = System.getProperty("jump.server") ?: CustomConst.HOST

    fun simpleFormUpload(file: File, params: Map<String, Any>?, listener: UpCompleteListener) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            var ok = false
            var reply: String?
            try {
                val form = MultipartBody.Builder().setType(MultipartBody.FORM)
                params?.forEach { (key, value) -> form.addFormDataPart(key, value.toString()) }
                form.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
                val request = Request.Builder().url("$DOMAIN_NAME/upload").post(form.build()).build()
                OkHttpClient().newCall(request).execute().use {
                    ok = it.isSuccessful
                    reply = it.body?.string()
                }
            } catch (e: Exception) {
                reply = e.message
            }
            main.post { listener.onComplete(ok, reply) }
        }.start()
    }
}
