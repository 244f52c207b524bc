package com.de.jump.mvp.account.login

import android.os.Bundle
import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqLoginThirdBean
import com.de.jump.entity.RespWeixinBean
import com.de.jump.entity.UserInfo
import com.de.jump.http.HttpService
import com.de.jump.mvp.ConstProject.PARAMS_BEAN
import com.de.jump.mvp.account.band.AccountBandActivity
import com.de.jump.mvp.account.set.SetUserInfoActivity
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.utils.ResponseException
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import com.de.jump.weixin.WeiXinManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** WeChat's OAuth host (the weixin.api system property points it elsewhere), and the app's secret there (a placeholder, as the app id is). */
private val WX_API get() = System.getProperty("weixin.api") ?: "https://api.weixin.qq.com"
private const val WX_SECRET = "YOUR_WECHAT_APP_SECRET"

class LoginPresenter : BasePresenter<BaseModel>() {

    fun getCode(phone: String) {
        launch({
            showLoading()
            val entity = ReqLoginCodeEntity()
            entity.mobile = phone
            entity.sendTime = (System.currentTimeMillis() / 1000)
            entity.type = 1
            entity.build()
            HttpService.httpApi.getCode(entity).check()
            dissLoading()
        }, {
            dissLoading()
        })
    }

    fun login(phone: String, code: String) {
        launch({
            showLoading()
            enter(HttpService.httpApi.login(mapOf("mobile" to phone, "code" to code)).check())
        }, {
            dissLoading()
        })
    }

    fun quickLogin() {
        launch({
            showLoading()
            enter(HttpService.httpApi.quickLogin().check())
        }, {
            dissLoading()
        })
    }

    /** The WeChat user of [code] logs in; one the backend does not know yet binds a phone first. */
    fun weixinLogin(code: String) {
        launch({
            showLoading()
            val wx = weixinUser(code)
            val bean = ReqLoginThirdBean(wx.openid, wx.unionid, UserInfo(wx.headimgurl, wx.sex, wx.nickname))
            val user = try {
                HttpService.httpApi.partyLogin(bean).check()
            } catch (e: ResponseException) {
                dissLoading()
                startActivity(AccountBandActivity::class.java, Bundle().apply { putParcelable(PARAMS_BEAN, bean) })
                finish()
                return@launch
            }
            enter(user)
        }, {
            dissLoading()
        })
    }

    /** Stores the session, then the main screen, or the first profile while height or weight is missing. */
    private fun enter(user: RespLoginEntity) {
        ModelSpUser.setUserInfo(user)
        dissLoading()
        startActivity(if (user.height == null || user.weight == null) SetUserInfoActivity::class.java else MainActivity::class.java)
        finish()
    }

    /** WeChat's OAuth: the code gives an access token and the openid, and they give the user. */
    private suspend fun weixinUser(code: String): RespWeixinBean = withContext(Dispatchers.IO) {
        val client = OkHttpClient()
        fun get(url: String): JsonObject = client.newCall(Request.Builder().url(url).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        val token = get("$WX_API/sns/oauth2/access_token?appid=${WeiXinManager.APP_ID}&secret=$WX_SECRET&code=$code&grant_type=authorization_code")
        Gson().fromJson(get("$WX_API/sns/userinfo?access_token=${token["access_token"].asString}&openid=${token["openid"].asString}"), RespWeixinBean::class.java)
    }
}
