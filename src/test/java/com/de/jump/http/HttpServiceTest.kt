/*
 * Drives the app's HTTP interface end to end against an in-process JumpServer, calling each
 * suspend endpoint under runBlocking and unwrapping it with check(), while the session lives in
 * ModelSpUser as in the app. Before each test a server starts on a free port, its URL goes into
 * the jump.server system property and RetrofitCustom.api is cleared; stop() undoes all three
 * afterwards. login() stores a session that later calls carry, and failure() turns a
 * ResponseException into the server's message. Tests switch users by logging in again or by
 * putting a saved RespLoginEntity back into ModelSpUser.
 */
package com.de.jump.http

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqJumpBean
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqLoginThirdBean
import com.de.jump.entity.ReqMineBean
import com.de.jump.entity.ReqTeamCreateBean
import com.de.jump.entity.ReqWinBean
import com.de.jump.server.JumpServer
import com.de.jump.utils.ResponseException
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** HttpService as the app calls it (suspend call + check(), session in ModelSpUser) against JumpServer. */
@RunWith(RobolectricTestRunner::class)
class HttpServiceTest {
    /**
     * Started anew by start() before every test and stopped by stop() after it.
     */
    private lateinit var server: JumpServer
    /**
     * A getter rather than a stored value, so each use reads HttpService.httpApi afresh instead of
     * keeping one captured before start() ran.
     */
    private val api get() = HttpService.httpApi

    @Before
    fun start() {
        // Port 0 asks for any free port, so the real address is read back through url().
        server = JumpServer.start(0)
        System.setProperty("jump.server", server.url())
        RetrofitCustom.api = null
    }

    @After
    fun stop() {
        server.stop()
        RetrofitCustom.api = null
        System.clearProperty("jump.server")
    }

    /** Asks for a code, logs in with it and stores the session as the app does. */
    private fun login(mobile: String): RespLoginEntity = runBlocking {
        // Type 1 is what this helper sends before login, while the WeChat binding below asks with
        // type 2. The login result is stored only after runBlocking returns, so a failing check()
        // leaves the stored session as it was.
        api.getCode(ReqLoginCodeEntity().apply { this.mobile = mobile; type = 1 }).check()
        // smsCode reads the code the server recorded for the number; the !! fails at once if none
        // was recorded.
        api.login(mapOf("mobile" to mobile, "code" to server.smsCode(mobile)!!)).check()
    }.also { ModelSpUser.setUserInfo(it) }

    /**
     * Expects the call to throw ResponseException and returns its responseMessage. A call that
     * succeeds reaches fail(), whose AssertionError is not caught here and fails the test; the
     * null only gives the try branch a String? value.
     */
    private fun failure(call: suspend () -> Any?): String? = try {
        runBlocking { call() }
        fail("no error")
        null
    } catch (e: ResponseException) {
        e.responseMessage
    }

    /**
     * Builds one record: calorie is turns × 100, duration a fixed 60, and endTime epoch seconds
     * moved back whole days; jump(110, 1) gives calorie 11000 and an endTime 86400 seconds before
     * now.
     */
    private fun jump(turns: Int, daysAgo: Long, type: String = "1") = ReqJumpBean(
        turnCount = turns, calorie = turns * 100, finishedDuration = 60, jumpType = type,
        endTime = System.currentTimeMillis() / 1000 - daysAgo * 86400
    )

    @Test
    fun loginStoresTheTokenThatTheNextCallsCarry() {
        val me = login("13800000001")
        assertEquals(me.token, ModelSpUser.getSSO())
        runBlocking {
            // quickLogin sends no credentials of its own, so getting the same uid and token back
            // shows the stored session identifies the user.
            val again = api.quickLogin().check()
            assertEquals(me.uid, again.uid)
            assertEquals(me.token, again.token)
            // The update answers with the new profile, and the next quickLogin returns the height
            // it set.
            assertEquals("Mia", api.update(ReqMineBean(nickname = "Mia", height = 165)).check().nickname)
            assertEquals(165, api.quickLogin().check().height)

            // a WeChat account without a phone is bound to the phone's user, then logs in directly
            val wx = ReqLoginThirdBean(openId = "wx-1")
            // Type 2 is the code request that bind consumes.
            api.getCode(ReqLoginCodeEntity().apply { mobile = "13800000001"; type = 2 }).check()
            // The bound uid equals the phone user's, so the openId joins that user instead of
            // creating a new one.
            val bound = api.bind(mapOf("openId" to "wx-1", "mobile" to "13800000001",
                "code" to server.smsCode("13800000001")!!)).check()
            assertEquals(me.uid, bound.uid)
            // After binding, the openId alone logs in; the failure test shows the same call
            // refused for an unbound openId.
            assertEquals(me.uid, api.partyLogin(wx).check().uid)
        }
    }

    @Test
    fun savedRecordsMakeStatisticsAchievementsAndRanks() {
        // A second user saves 500 turns today so the monthly board has someone above the main
        // user.
        val other = login("13800000002")
        runBlocking { api.jumpSave(listOf(jump(500, 0))).check() }
        val me = login("13800000003")
        runBlocking {
            // Records of 100, 110 and 120 turns ending two days ago, yesterday and today, the last
            // with jumpType "4"; one id comes back per record.
            val ids = api.jumpSave(listOf(jump(100, 2), jump(110, 1), jump(120, 0, "4"))).check()
            assertEquals(3, ids.size)
            // 1 training is won by the first record, 3 days in a row by the last (latest first in brief)
            assertEquals(listOf(1, 5), api.win(ReqWinBean(ids)).check().map { it.achievementId })
            // Winning again with the first id alone returns only achievement 5, so achievement 1
            // is not reported twice.
            assertEquals(listOf(5), api.win(ReqWinBean(ids.take(1))).check().map { it.achievementId })
            assertEquals(listOf(1, 5), api.brief().check().map { it.achievementId })
            val all = api.achievement().check()
            // winCount counts the two distinct achievements, not the three entries the two win
            // calls returned.
            assertEquals(2, all.winCount)
            assertEquals(listOf(1, 0, 0, 0), all.continueType!!.map { it.isAchieved })

            val index = api.jumpIndex().check()
            // Only this user's records count: 100+110+120 = 330 turns, 330 × 100 = 33000 calories
            // and 3 × 60 = 180 duration; currentLastDay 3 matches the three consecutive days.
            assertEquals(3, index.currentLastDay)
            assertEquals(330L, index.turnCountTotal)
            assertEquals(33000L, index.calorieTotal)
            assertEquals(180L, index.finishedDurationTotal)

            // Day keys are local dates in yyyyMMdd, so today's key is formatted the same way.
            val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
            val days = api.gallery(mapOf("periodType" to "DAY", "pageSize" to "10", "pageNum" to "1")).check()
            // One entry per day, newest first.
            assertEquals(listOf(120L, 110L, 100L), days.map { it.finishTurnCountPerDetail })
            assertEquals(today, days[0].timeStrPerDetailKey)
            // The detail for today's key holds only the record that ended today.
            val detail = api.detail(mapOf("periodType" to "DAY", "pageSize" to "10", "pageNum" to "1", "timeKey" to today)).check()
            assertEquals(listOf(120), detail.map { it.turnCount })

            val month = hashMapOf("monthNum" to LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")))
            val rank = api.rank(month).check()
            // Rank uids are turned into strings to compare them with RespLoginEntity.uid; the
            // other user's 500 turns put them first.
            assertEquals(listOf(other.uid, me.uid), rank.rankList!!.take(2).map { it.uid.toString() })
            assertEquals("500", rank.rankList!![0].turnCount)
            // mine repeats the caller's own row: second place, flagged isMine 1.
            assertEquals(2, rank.mine!!.rankOrder)
            assertEquals(1, rank.mine!!.isMine)
            // only 1-minute records count for the best-minute board
            val min = api.min(month).check()
            // The other user's type "1" record is left out and only the caller's type "4" record
            // counts, so jumpType "4" is what marks a 1-minute record here.
            assertEquals(listOf(me.uid), min.rankList!!.map { it.uid.toString() })
            assertEquals("120", min.mine!!.turnCount)
        }
    }

    @Test
    fun teamIsCreatedFoundJoinedAnsweredAndDismissed() {
        val admin = login("13800000004")
        val id = runBlocking {
            // The admin's detail below shows isAdmin 1 and the description given here.
            api.teamCreate(ReqTeamCreateBean(name = "Rope Club", desc = "daily", size = 10, type = 3)).check()
            val mine = api.teamGetMineList().check()
            assertEquals(listOf("Rope Club"), mine.map { it.groupName })
            val id = mine[0].groupId
            val detail = api.teamDetail(mapOf("groupId" to id)).check()
            assertEquals(1, detail.isAdmin)
            assertEquals("daily", detail.groupDesc)
            api.teamEdit(mapOf("groupId" to id, "groupName" to "Rope Club 2", "groupDesc" to "twice")).check()
            // Hands the group id out with the invite code, which only the admin's detail carries;
            // the outsider's view below has none.
            id!! to detail.inviteCode!!
        }
        val byCode = login("13800000005")
        runBlocking {
            assertEquals(listOf(id.first), api.teamRecommendList().check().map { it.groupId })
            // The search matches the edited name regardless of case: "club 2" finds "Rope Club 2",
            // which so far has only its admin.
            val found = api.teamGetSearchList(mapOf("keywords" to "club 2")).check().single()
            assertEquals(1, found.userCount)
            val seen = api.teamDetail(mapOf("groupId" to id.first)).check()
            assertEquals(0, seen.isJoined)
            assertNull(seen.inviteCode)
            // A correct invite code joins at once; the member list later includes this user
            // without any approval.
            api.teamApplyJoin(mapOf("groupId" to id.first, "inviteCode" to id.second)).check()
        }
        val applicant = login("13800000006")
        runBlocking {
            // Without a code the request waits for the admin, so isJoined stays 0.
            api.teamApplyJoin(mapOf("groupId" to id.first, "message" to "let me in")).check()
            assertEquals(0, api.teamDetail(mapOf("groupId" to id.first)).check().isJoined)
            // Saved before approval, yet the team's rank and moment below count it once the
            // applicant is a member.
            api.jumpSave(listOf(jump(80, 0))).check()
        }
        // Switches the session back by restoring the admin's stored login instead of logging in
        // again.
        ModelSpUser.setUserInfo(admin)
        runBlocking {
            val apply = api.teamApplyMembers(mapOf("groupId" to id.first)).check().single()
            assertEquals("let me in", apply.message)
            // Status "2" approves the request: the applicant shows up in the member list next.
            api.teamOperate(mapOf("groupId" to id.first, "applyId" to apply.applyId, "status" to "2")).check()
            assertEquals(listOf(admin.uid, byCode.uid, applicant.uid),
                api.teamMember(mapOf("groupId" to id.first)).check().map { it.uid })
            // The applicant is the only member with records, so ranks first.
            assertEquals(applicant.uid, api.memberRank(hashMapOf("groupId" to id.first)).check().rankList!![0].uid.toString())
            val moment = api.teamMoment(mapOf("groupId" to id.first)).check()
            // Both figures come from the applicant's single 80-turn record.
            assertEquals(1, moment.groupMomentStat!!.effectivePerCount)
            assertEquals(80, moment.groupMomentStat!!.totalTurnCount)

            api.teamDelete(mapOf("groupId" to id.first, "uid" to byCode.uid)).check()
            assertEquals(listOf(admin.uid, applicant.uid), api.teamMember(mapOf("groupId" to id.first)).check().map { it.uid })
            api.teamDismiss(mapOf("groupId" to id.first)).check()
            // A dismissed team no longer appears in the admin's list.
            assertEquals(emptyList<Any>(), api.teamGetMineList().check())
        }
    }

    @Test
    fun aCallCancelledWithItsScreenIsNoFailure() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var failed: Throwable? = null
        // The 60-second delay keeps the call running until the screen is destroyed.
        screen.get().launch({ delay(60_000) }, { failed = it })
        shadowOf(Looper.getMainLooper()).idle() // the call is under way
        // Destroying the screen ends the call; the cancellation must not reach the error callback.
        screen.pause().stop().destroy()
        // Lets whatever the cancellation posted to the main thread run before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(failed)
    }

    @Test
    fun ruleFailuresReachTheCallerWithTheServersMessage() {
        // With no stored session the server refuses the next call.
        ModelSpUser.clearUser()
        assertEquals("请先登录", failure { api.jumpIndex().check() })
        // A code is requested first so the wrong-code message, not a missing-code one, comes back.
        runBlocking { api.getCode(ReqLoginCodeEntity().apply { mobile = "13800000007" }).check() }
        assertEquals("验证码错误", failure { api.login(mapOf("mobile" to "13800000007", "code" to "x")).check() })
        // An openId never bound to a phone is refused.
        assertEquals("该账号未绑定手机号，请先绑定", failure { api.partyLogin(ReqLoginThirdBean(openId = "wx-2")).check() })

        // The first user owns the team; the second is an outsider who tries admin operations on
        // it.
        login("13800000007")
        runBlocking { api.teamCreate(ReqTeamCreateBean(name = "Solo")).check() }
        val id = runBlocking { api.teamGetMineList().check()[0].groupId }
        val me = login("13800000008")
        assertEquals("邀请码错误", failure { api.teamApplyJoin(mapOf("groupId" to id, "inviteCode" to "WRONG1")).check() })
        assertEquals("只有管理员可以操作", failure { api.teamEdit(mapOf("groupId" to id, "groupName" to "Mine")).check() })
        assertEquals("只有管理员可以操作", failure { api.teamDismiss(mapOf("groupId" to id)).check() })
        assertEquals("只有管理员可以操作", failure { api.teamDelete(mapOf("groupId" to id, "uid" to me.uid)).check() })
        // An id with no team behind it is refused both for the detail and for a join request.
        assertEquals("团队不存在或已解散", failure { api.teamDetail(mapOf("groupId" to "999")).check() })
        assertEquals("团队不存在或已解散", failure { api.teamApplyJoin(mapOf("groupId" to "999", "message" to "hi")).check() })
    }
}
