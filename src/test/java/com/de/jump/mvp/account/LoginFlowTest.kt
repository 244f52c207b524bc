/*
 * Drives the login screens under Robolectric against the test server from ServerScreenTest, typing
 * into fields, clicking views, reading the SMS and WeChat codes the server issued and waiting
 * until a screen finishes. Each test checks which activity a screen starts next and what session
 * ModelSpUser holds afterwards, across the launcher, code login, quick login, the first-profile
 * form and WeChat login with phone binding. logIn() builds on code(), which types the phone and
 * waits until the server has recorded a code, and next() gives the class name of the activity a
 * screen started, or null if none.
 */
package com.de.jump.mvp.account

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.R
import com.de.jump.entity.ReqMineBean
import com.de.jump.http.HttpService
import com.de.jump.mvp.account.band.AccountBandActivity
import com.de.jump.mvp.account.login.LoginActivity
import com.de.jump.mvp.account.mine.MineFragment
import com.de.jump.mvp.account.set.SetUserInfoActivity
import com.de.jump.mvp.activity.LoadingActivity
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.utils.coroutine.check
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest : ServerScreenTest() {
    /**
     * Turns the dp distances of the wheel drags into pixels.
     */
    private val density get() = RuntimeEnvironment.getApplication().resources.displayMetrics.density

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Types [phone], asks for a code and returns the code the server sent. */
    private fun LoginActivity.code(phone: String): String {
        type(R.id.editLoginPhone, phone)
        click(this, R.id.tvLoginCode)
        // The code request runs asynchronously, so the test waits until the server has a code for
        // this phone.
        waitFor { server.smsCode(phone) != null }
        return server.smsCode(phone)!!
    }

    private fun LoginActivity.logIn(phone: String) {
        type(R.id.editLoginCode, code(phone))
        click(this, R.id.tvLogin)
        // A successful login finishes the screen, which marks that the call returned.
        waitFor { isFinishing }
    }

    private fun next(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun launcherOpensLoginWithoutASessionAndMainWithOne() {
        val first = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // Idles the main looper for a simulated second so routing the launcher posts with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(LoginActivity::class.java.name, next(first))
        assertTrue(first.isFinishing)

        loggedIn("13800000051")
        val again = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(MainActivity::class.java.name, next(again))
    }

    @Test
    fun codeLoginOpensMainForAUserWithAProfile() {
        val me = loggedIn("13800000052", ReqMineBean(height = 170, weight = 60))
        // Only the local session is dropped; the user and profile stay on the server, so the code
        // login finds an existing profile.
        ModelSpUser.clearUser()
        val screen = login()
        screen.logIn("13800000052")
        assertEquals(MainActivity::class.java.name, next(screen))
        assertEquals(me.uid, ModelSpUser.uid)
        assertEquals(170, ModelSpUser.getUserInfo()!!.height)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val screen = login()
        val code = screen.code("13800000053")
        // Picks a code that surely differs from the real one: 000000, or 111111 when 000000 is the
        // real code.
        screen.type(R.id.editLoginCode, if (code == "000000") "111111" else "000000")
        click(screen, R.id.tvLogin)
        waitFor { toast() == "验证码错误" }
        assertNull(next(screen))
        // A failed login leaves no token, which getSSO reports as an empty string.
        assertEquals("", ModelSpUser.getSSO())
    }

    @Test
    fun emptyPhoneAsksForThePhone() {
        val screen = login()
        click(screen, R.id.tvLoginCode)
        // Read right after the click, without waiting, so the phone is checked before any server
        // call.
        assertEquals("请输入手机号", toast())
        screen.type(R.id.editLoginCode, "123456")
        click(screen, R.id.tvLogin)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入手机号", toast())
        assertNull(next(screen))
    }

    @Test
    fun quickLoginRenewsTheStoredSessionAndNeedsOne() {
        val screen = login()
        // Without a stored session the same message comes back as the server gives unauthenticated
        // calls.
        click(screen, R.id.tvLoginQuick)
        waitFor { toast() == "请先登录" }
        assertNull(next(screen))

        val me = loggedIn("13800000054", ReqMineBean(height = 160, weight = 50))
        // The nickname is changed through the API, so finding it in ModelSpUser afterwards shows
        // quick login refreshed the stored profile.
        runBlocking { HttpService.httpApi.update(ReqMineBean(nickname = "Mia")).check() }
        click(screen, R.id.tvLoginQuick)
        waitFor { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, next(screen))
        assertEquals(me.token, ModelSpUser.getSSO())
        assertEquals("Mia", ModelSpUser.getUserInfo()!!.nickname)
    }

    @Test
    fun quickLoginAfterLoggingOutIsTheDevicesLastUser() {
        val me = loggedIn("13800000057", ReqMineBean(height = 165, weight = 55))
        loggedIn("13800000058")
        ModelSpUser.clearUser()
        // The earlier user logs in again, making it the most recent login.
        login().logIn("13800000057")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        click(host, R.id.tvMineLoginOut)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Quick login works here although log-out cleared the session, and returns the user who
        // logged in last.
        click(screen, R.id.tvLoginQuick)
        waitFor { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, next(screen))
        assertEquals(me.uid, ModelSpUser.uid)
    }

    @Test
    fun weixinLoginSaysWeChatIsMissing() {
        click(login(), R.id.tvLoginWeixin)
        // No WeChat app is installed under Robolectric, so the screen reports it missing.
        assertEquals("未安装微信", toast())
    }

    @Test
    fun newUserSavesTheFirstProfileThenMain() {
        val screen = login()
        screen.logIn("13800000055")
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SetUserInfoActivity::class.java.name, intent.component!!.className)

        val form = Robolectric.buildActivity(SetUserInfoActivity::class.java, intent).setup().get()
        click(form, R.id.checkboxGirl)
        // Negative distances drag the wheels toward smaller values; the assertion below shows they
        // land on height 160 and weight 52.
        drag(form.findViewById(R.id.scaleWheelViewHeight), -50 * 10 * density)
        drag(form.findViewById(R.id.scaleWheelViewWeight), -12 * 10 * density)
        click(form, R.id.tvUserSubmit)
        waitFor { form.isFinishing }
        assertEquals(MainActivity::class.java.name, next(form))
        val user = runBlocking { HttpService.httpApi.quickLogin().check() }
        // The girl checkbox is stored as gender 2.
        assertEquals(listOf<Any?>(2, 160, 52), listOf(user.gender, user.height, user.weight))
        assertEquals(160, ModelSpUser.getUserInfo()!!.height)
    }

    /** What WXEntryActivity posts to the login screen when WeChat hands back a granted login. */
    private fun LoginActivity.granted(code: String) = onWeixinAuth(SendAuth.Resp().apply { this.code = code })

    @Test
    fun weixinLoginBindsANewAccountsPhoneThenGoesStraightToMain() {
        val first = login()
        // The account this code stands for carries the nickname "Wei", which ends up in the stored
        // profile.
        first.granted(server.weixinCode("Wei"))
        waitFor { first.isFinishing }
        // A new WeChat account has no phone yet, so the binding screen opens.
        val bind = shadowOf(first).nextStartedActivity
        assertEquals(AccountBandActivity::class.java.name, bind.component!!.className)
        val band = Robolectric.buildActivity(AccountBandActivity::class.java, bind).setup().get()
        band.findViewById<EditText>(R.id.editAccountPhone).setText("13800000056")
        click(band, R.id.tvAccountCode)
        waitFor { server.smsCode("13800000056") != null }
        // No submit click follows: entering the code is enough to start the binding.
        band.findViewById<PinEntryEditText>(R.id.pinEntryEditText).setText(server.smsCode("13800000056"))
        waitFor { band.isFinishing }
        assertEquals(MainActivity::class.java.name, next(band))
        assertEquals(listOf("13800000056", "Wei"), ModelSpUser.getUserInfo()!!.let { listOf(it.mobile, it.nickname) })
        val me = runBlocking { HttpService.httpApi.update(ReqMineBean(height = 175, weight = 70)).check() }

        ModelSpUser.clearUser()
        val again = login()
        val code = server.weixinCode("Wei")
        // A fresh code for the now bound account goes straight to the main screen.
        again.granted(code)
        waitFor { again.isFinishing }
        assertEquals(MainActivity::class.java.name, next(again))
        assertEquals(me.uid, ModelSpUser.uid)

        // a used code: WeChat's service refuses it and the login screen stays
        val used = login()
        used.granted(code)
        // The loading dialog closing marks that the refused call has finished, since a screen that
        // stays never finishes.
        waitFor { used.presenter.loadingDialogEvent.value == false }
        assertFalse(used.isFinishing)
        assertNull(next(used))
    }
}
