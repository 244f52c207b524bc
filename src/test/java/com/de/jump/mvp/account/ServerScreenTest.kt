package com.de.jump.mvp.account

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqMineBean
import com.de.jump.http.HttpService
import com.de.jump.server.JumpServer
import com.de.jump.utils.coroutine.check
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Screens against the stand-in server: its start and stop, a stored session, waiting for replies. */
abstract class ServerScreenTest {
    lateinit var server: JumpServer

    @Before
    fun startServer() {
        server = JumpServer.start(0)
        System.setProperty("jump.server", server.url())
        System.setProperty("weixin.api", server.url())
        RetrofitCustom.api = null
        ModelSpUser.clearUser() // ModelSpUser keeps the first test's preferences
    }

    @After
    fun stopServer() {
        RetrofitCustom.api = null
        server.stop()
        System.clearProperty("jump.server")
        System.clearProperty("weixin.api")
        ModelSpUser.clearUser()
    }

    /** Runs the main looper until [done] holds: the app's calls answer on other threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** A user of [mobile] with [profile], logged in and stored as the app stores its session. */
    fun loggedIn(mobile: String, profile: ReqMineBean? = null): RespLoginEntity = runBlocking {
        val api = HttpService.httpApi
        api.getCode(ReqLoginCodeEntity().apply { this.mobile = mobile; type = 1 }).check()
        ModelSpUser.setUserInfo(api.login(mapOf("mobile" to mobile, "code" to server.smsCode(mobile)!!)).check())
        if (profile != null) ModelSpUser.setUserInfo(api.update(profile).check())
        ModelSpUser.getUserInfo()!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Drags [view] sideways by [dx] pixels, as a finger does. */
    fun drag(view: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 400f + dx, MotionEvent.ACTION_UP to 400f + dx)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
        }
    }

    /** The views in [root]'s tree, [root] first. */
    fun views(root: View): Sequence<View> = sequenceOf(root) +
        if (root is ViewGroup) (0 until root.childCount).asSequence().flatMap { views(root.getChildAt(it)) } else emptySequence()
}
