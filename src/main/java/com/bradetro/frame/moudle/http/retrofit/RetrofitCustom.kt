/*
 * Creates Retrofit instances, each backed by a freshly built OkHttp client. Each client has
 * cookie, logging and Stetho interceptors and equal connect and read timeouts. The Retrofit
 * instances use Gson conversion and both coroutine and RxJava2 call adapters. build returns a new
 * instance to the caller, while init stores one in api for shared use. Every getClient call
 * constructs a new CustLogInterceptor, which also clears the shared log filters.
 */
package com.bradetro.frame.moudle.http.retrofit

import android.annotation.SuppressLint
import android.content.Context
import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@SuppressLint("StaticFieldLeak")
object RetrofitCustom {
    val TAG: String = "RetrofitCustom"

    var api: Retrofit? = null

    /**
     * timeOutSeconds sets both the connect and read timeouts. For example, 15 gives 15 s each, and
     * 0 means no timeout in OkHttp.
     */
    fun getClient(appContext: Context, timeOutSeconds: Int): OkHttpClient {
        val socketFactory: SSLSocketFactory? = try {
            SSLFactory.getSSLSocketFactory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            OkHttpClient.Builder()
                .addInterceptor(AddCookiesInterceptor(appContext))
                .addInterceptor(CustLogInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .build()
            throw e
        }
        if (socketFactory == null) {
            return OkHttpClient.Builder()
                .addInterceptor(AddCookiesInterceptor(appContext))
                .addInterceptor(CustLogInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .build()
        } else {
            // The custom socket factory is paired with the trust manager from SSLFactory.getX509T,
            // since OkHttp takes both together.
            return OkHttpClient
                .Builder()
                .sslSocketFactory(socketFactory, SSLFactory.getX509T())
                .addInterceptor(AddCookiesInterceptor(appContext))
                .addInterceptor(CustLogInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds.toLong(), TimeUnit.SECONDS)
                .build()
        }
    }

    fun build(appContext: Context, baseUrl: String, timeOutSeconds: Int): Retrofit {
        LogDebugUtil.d(TAG, "baseUrl= " + baseUrl)
        // The coroutine adapter is added first, so Retrofit tries it before the RxJava2 one for
        // each service method's return type.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient(appContext, timeOutSeconds))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Replaces any earlier api. Services already created from the old instance keep using their
     * own client.
     */
    fun init(appContext: Context, baseUrl: String, timeOutSeconds: Int) {
        LogDebugUtil.d(TAG, "baseUrl= " + baseUrl)
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient(appContext, timeOutSeconds))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
