package com.bradetro.frame.moudle.http.retrofit

import android.content.Context
import com.bradetro.frame.moudle.storagelayer.ModelPrefUser
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session to every request: header "sso" carries the stored login token (empty before
 * login) and header "clientInfo" the app and device description of ClientInfo as JSON.
 */
class AddCookiesInterceptor(context: Context) : Interceptor {

    private val appContext: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("sso", ModelPrefUser.getInstance().getSSO(appContext))
            .header("clientInfo", ClientInfo.getInstance(appContext).jsonString)
            .build()
        return chain.proceed(request)
    }
}
