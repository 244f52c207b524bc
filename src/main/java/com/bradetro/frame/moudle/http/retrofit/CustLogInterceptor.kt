/*
 * An OkHttp interceptor that logs each call's URL, connection, headers, request body, elapsed time
 * and response text, except for URLs matching a shared filter list. The response body is read
 * whole and then replaced. Text that looks like JSON is passed on unchanged, and anything else
 * becomes a serialized BaseResponse carrying an error code. The filters and the log sink live in
 * the companion object, so every instance shares them, and configLog swaps the sink for all of
 * them.
 */
package com.bradetro.frame.moudle.http.retrofit

import android.util.Log
import com.bradetro.frame.moudle.http.base.BaseResponse
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class CustLogInterceptor : Interceptor {

    /**
     * Each new instance empties the shared filter list, so addFilter entries made before an
     * interceptor is constructed are lost.
     */
    init {
        filterList = ArrayList()
    }

    companion object {
        private var filterList: MutableList<String>? = null

        @JvmStatic
        fun addFilter(args: Array<String>) {
            if (filterList == null) {
                filterList = ArrayList()
            }
            for (url in args) {
                // A duplicate entry is skipped. Matching in intercept is by substring, so "/login"
                // also filters "/login/sms".
                if (filterList?.contains(url) == false) {
                    filterList?.add(url)
                }
            }
        }

        private var TAG = "CustLogInterceptor"

        private var logMethod: (tag: String, msg: String) -> Unit = { tag, msg ->
            Log.d(tag, msg)
        }

        fun log(msg: String) {
            logMethod(TAG, msg)
        }

        fun configLog(method: (tag: String, msg: String) -> Unit) {
            logMethod = method
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val startNs = System.nanoTime()
        val response: Response = chain.proceed(request)
        val url = request.url.toString()
        // A filtered URL returns the untouched response, with no log line and no body rewrite.
        filterList?.forEach {
            if ( url.contains(it) ) {
                return response
            }
        }
        // Covers the time until proceed returned. Example: 12,345,678 ns divides to 12.345678,
        // which the log prints as 12.3 ms.
        val tookMs: Double = (System.nanoTime() - startNs) / 1e6
        val respBody: ResponseBody = response.body!!
        val mt: MediaType? = respBody.contentType()
        // string() consumes the original body, which is why a new body is built from the captured
        // text.
        val content: String = respBody.string() ?: throw Exception("resp is null")

        // Only the first and last non-blank characters are checked.
        val trimmed = content.trim()
        val isJsonObject: Boolean = trimmed.startsWith('{') && trimmed.endsWith('}')
        val isJsonArray: Boolean = trimmed.startsWith('[') && trimmed.endsWith(']')

        // Example: "[1,2]" passes through unchanged, while "ok" or an HTML page becomes the -11111
        // error payload.
        val newBody =
            if (((isJsonObject).or(isJsonArray)))
                ResponseBody.create(
                    mt,
                    content
                )
            else ResponseBody.create(
                mt,
                Gson().toJson(BaseResponse<String>().apply {
                    code = -11111
                    data = null
                    msg = "resp invalid json"
                })
            )

        log(String.format(
            "%n>>> request %s%n%s%s%s%n<<< in %.1fms%n%s%n%n",
            request.url,
            chain.connection() ?: "",
            request.headers, requestBodyToString(request),
            tookMs, content
        ))

        return response.newBuilder().body(newBody).build()
    }

    private fun requestBodyToString(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            // requests without a body (e.g. GET) leave the buffer empty
            copy.body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            // An IOException while copying the body gives placeholder text instead of failing the
            // call.
            return "did not work"
        }

    }
}
