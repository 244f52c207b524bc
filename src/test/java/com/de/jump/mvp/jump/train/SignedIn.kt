/*
 * Starts the backend, points the app at it through the jump.server property and clears
 * RetrofitCustom.api. It then signs one user in using the code the server issued. close() clears
 * the api again, stops the server and removes the property, so the next test starts with no
 * backend set.
 */
package com.de.jump.mvp.jump.train

import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.http.HttpService
import com.de.jump.server.JumpServer
import com.de.jump.utils.coroutine.check
import kotlinx.coroutines.runBlocking

/** The backend stand-in with a signed-in user, for the tests whose screens upload. */
internal class SignedIn : AutoCloseable {
    private val server = JumpServer.start(0)
    val api get() = HttpService.httpApi

    init {
        System.setProperty("jump.server", server.url())
        RetrofitCustom.api = null
        runBlocking {
            api.getCode(ReqLoginCodeEntity().apply { mobile = "13800000008"; type = 1 }).check()
            ModelSpUser.setUserInfo(api.login(mapOf("mobile" to "13800000008", "code" to server.smsCode("13800000008")!!)).check())
        }
    }

    /** Jumps stored for the user. */
    fun turns() = runBlocking { api.jumpIndex().check().turnCountTotal }

    override fun close() {
        RetrofitCustom.api = null
        server.stop()
        System.clearProperty("jump.server")
    }
}
