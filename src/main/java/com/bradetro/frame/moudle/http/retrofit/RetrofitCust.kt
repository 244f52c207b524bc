/*
 * Builds one shared OkHttp client and Retrofit instances that use fastjson conversion and RxJava2
 * call adapters. initClient must run before build for requests to pass through the cookie, logging
 * and Stetho interceptors. Without it, build falls back to Retrofit's default client. The client
 * is held in the singleton, so a later initClient changes only the builds that follow it.
 */
package com.bradetro.frame.moudle.http.retrofit

import android.annotation.SuppressLint
import android.content.Context
import com.facebook.stetho.okhttp3.StethoInterceptor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.fastjson.FastJsonConverterFactory

@SuppressLint("StaticFieldLeak")
object RetrofitCust {
    private val TAG: String = RetrofitCust::class.java.simpleName

    private var client: OkHttpClient? = null
    var retrofit: Retrofit? = null

    fun initClient(appContext: Context): RetrofitCust {
        // The cookie interceptor receives the application context, whatever context the caller
        // passes in.
        val app: Context = appContext.applicationContext
        val interceptor = CustLogInterceptor()

        // If the factory throws an Exception, the code falls back to default TLS. Any other
        // Throwable still installs a plain client and is then rethrown.
        val socketFactory: SSLSocketFactory? = try {
            SSLFactory.getSSLSocketFactory()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            // leave a plain client behind before rethrowing
            client = OkHttpClient
                .Builder()
                .addInterceptor(AddCookiesInterceptor(app))
                .addInterceptor(interceptor)
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS).build()
            throw e
        }
        // Without a custom factory, the platform's default TLS settings apply.
        if (socketFactory == null) {
            client = OkHttpClient
                .Builder()
                .addInterceptor(AddCookiesInterceptor(app))
                .addInterceptor(interceptor)
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS).build()
        } else {
            client = OkHttpClient
                .Builder()
                .sslSocketFactory(socketFactory, SSLFactory.getX509T())
                .addInterceptor(AddCookiesInterceptor(app))
                .addInterceptor(interceptor)
                .addNetworkInterceptor(StethoInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS).build()
        }
        // Returning the object lets callers chain initClient(ctx).build(url).
        return this
    }

    fun build(baseUrl: String?): Retrofit {
        // Example: calling build before any initClient gives a Retrofit without the custom
        // interceptors or the 10 second connect timeout.
        return if (client == null)
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        else
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }
}
