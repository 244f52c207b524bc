package com.de.jump.mvp.main

import android.os.Looper
import androidx.core.content.FileProvider
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqJumpBean
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqMineBean
import com.de.jump.http.HttpService
import com.de.jump.server.JumpServer
import com.de.jump.utils.coroutine.check
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** The backend stand-in for a test, with users signed in and their records saved as the app does. */
class Backend : ExternalResource() {
    lateinit var server: JumpServer

    override fun before() {
        server = JumpServer.start(0)
        System.setProperty("jump.server", server.url())
        RetrofitCustom.api = null
    }

    override fun after() {
        server.stop()
        RetrofitCustom.api = null
        System.clearProperty("jump.server")
        ModelSpUser.clearUser()
        // each test gets a new cache dir, but FileProvider keeps the first one's share root in a static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Signs a user in (the app's session becomes theirs) and names them. */
    fun login(mobile: String, nickname: String): RespLoginEntity = runBlocking {
        val api = HttpService.httpApi
        api.getCode(ReqLoginCodeEntity().apply { this.mobile = mobile; type = 1 }).check()
        ModelSpUser.setUserInfo(api.login(mapOf("mobile" to mobile, "code" to server.smsCode(mobile)!!)).check())
        api.update(ReqMineBean(nickname = nickname)).check().also { ModelSpUser.setUserInfo(it) }
    }

    /** Saves a record of the signed-in user, ended at the given hour of the day daysAgo. */
    fun jump(turns: Int, daysAgo: Long, hour: Int = 10, type: String = "1") = runBlocking {
        val end = LocalDate.now().minusDays(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond()
        HttpService.httpApi.jumpSave(listOf(ReqJumpBean(turnCount = turns, calorie = turns * 100,
            finishedDuration = turns / 2, jumpType = type, endTime = end))).check()
    }

    companion object {
        /** Runs the main looper (its clock too) until the replies have arrived and the condition holds. */
        fun until(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (condition()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
            }
        }
    }
}
