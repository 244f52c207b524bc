/*
 * Runs the team screens as users would, against a local JumpServer that start() launches before
 * every test. start() points HttpService at that server and logs two users in; login and use
 * switch which user ModelSpUser holds. Every request and screen then acts as that user. Teams are
 * set up through the API by team(), and screens are opened with open(), next() or detail(). Each
 * screen is recorded so stop() can tear it down in reverse order. Network replies land on the main
 * looper, so every wait goes through waitFor, which idles the looper before each check.
 */
package com.de.jump.mvp.team

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.daimajia.swipe.SwipeLayout
import com.de.jump.R
import com.de.jump.entity.ReqJumpBean
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqMineBean
import com.de.jump.entity.ReqTeamCreateBean
import com.de.jump.http.HttpService
import com.de.jump.mvp.fragment.RankMonthFragment
import com.de.jump.mvp.team.apply.TeamApplyActivity
import com.de.jump.mvp.team.code.TeamCodeActivity
import com.de.jump.mvp.team.create.TeamCreateActivity
import com.de.jump.mvp.team.detail.TeamAgreeDetailActivity
import com.de.jump.mvp.team.detail.TeamDetailActivity
import com.de.jump.mvp.team.detail.TeamMemberFragment
import com.de.jump.mvp.team.main.TeamFragment
import com.de.jump.mvp.team.manager.TeamManagerActivity
import com.de.jump.mvp.team.search.TeamSearchActivity
import com.de.jump.server.JumpServer
import com.de.jump.utils.coroutine.check
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.jaaksi.pickerview.widget.PickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The team screens as a person uses them, two or three users against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class TeamScreensTest {
    private lateinit var server: JumpServer
    /**
     * A getter rather than a stored value, so each use reads HttpService.httpApi again after api
     * is reset in start() and stop().
     */
    private val api get() = HttpService.httpApi
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open() is kept here so stop() can pause, stop and destroy it.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    private lateinit var ann: RespLoginEntity
    private lateinit var bob: RespLoginEntity

    @Before
    fun start() {
        // The property is set and api cleared before the first login below, so those calls go to
        // this server.
        server = JumpServer.start(0)
        System.setProperty("jump.server", server.url())
        RetrofitCustom.api = null
        // Bob logs in first and Ann last, so Ann is the session user when each test begins.
        bob = login("13800000002", "Bob")
        ann = login("13800000001", "Ann")
    }

    @After
    fun stop() {
        // Teardown runs newest screen first, and each step sits in runCatching so a screen that
        // already finished does not stop the rest being torn down.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        EventBus.getDefault().removeAllStickyEvents()
        server.stop()
        RetrofitCustom.api = null
        System.clearProperty("jump.server")
        ModelSpUser.clearUser()
    }

    /**
     * Requests a code, logs in with the code the server recorded for that mobile, then sets the
     * nickname. Both the login and the update reply are stored, so afterwards this user is the
     * session user, and the updated entity is returned.
     */
    private fun login(mobile: String, name: String): RespLoginEntity = runBlocking {
        api.getCode(ReqLoginCodeEntity().apply { this.mobile = mobile; type = 1 }).check()
        ModelSpUser.setUserInfo(api.login(mapOf("mobile" to mobile, "code" to server.smsCode(mobile)!!)).check())
        api.update(ReqMineBean(nickname = name)).check().also { ModelSpUser.setUserInfo(it) }
    }

    private fun use(user: RespLoginEntity) = ModelSpUser.setUserInfo(user)

    /** A team of the session's user; the others given join it with its invite code. */
    private fun team(name: String, vararg members: RespLoginEntity): String = runBlocking {
        val admin = ModelSpUser.getUserInfo()!!
        // The description is the name plus " desc", which the search test later expects on the
        // info screen.
        val id = api.teamCreate(ReqTeamCreateBean(name = name, desc = "$name desc", type = 3, size = 50)).check() as String
        val code = api.teamDetail(mapOf("groupId" to id)).check().inviteCode
        // Each member switches the session to themselves before applying, since the server joins
        // whoever sends the request.
        members.forEach { use(it); api.teamApplyJoin(mapOf("groupId" to id, "inviteCode" to code)).check() }
        use(admin)
        id
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Gives up after 10 seconds with the named condition in the message. The main looper is idled
     * before every check so posted replies are applied, then the loop sleeps 10 ms so background
     * requests can finish.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** The screen the last one started, opened with the intent it was given. */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> Activity.next(cls: Class<A>): A {
        // nextStartedActivity consumes the intent, and the new screen is built from that same
        // intent so its extras arrive as the app sent them.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /**
     * A detail screen is only usable once its presenter holds the team, so this waits for that
     * before returning.
     */
    private fun detail(id: String): TeamDetailActivity =
        open(TeamDetailActivity::class.java, Intent(app, TeamDetailActivity::class.java).putExtra("params_id", id))
            .also { d -> waitFor("team detail") { d.presenter.respTeamDetailBean != null } }

    /**
     * Hosts the fragment in a bare activity with commitNow, so its view exists when this returns.
     */
    private fun teamTab(): Fragment {
        val host = open(AppCompatActivity::class.java)
        return TeamFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Rows are read in child order, which is adapter order only while nothing has been scrolled
     * off.
     */
    private fun RecyclerView.rows(id: Int) = (0 until childCount).map { getChildAt(it).text(id) }

    private fun Fragment.waitText(id: Int, text: String) = waitFor("$text shown") { requireView().text(id) == text }

    /** Drags each wheel of the shown picker to the given position, then confirms. */
    private fun pick(vararg positions: Int) {
        // Takes the last showing dialog that has an OK button, then its wheels in depth-first view
        // order, so position 0 goes to the first wheel in the layout.
        idle()
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.tvOk) != null }
        val wheels = (dialog.findViewById<View>(R.id.tvOk).rootView as ViewGroup).all().filterIsInstance<PickerView<*>>()
        positions.forEachIndexed { w, pos ->
            val wheel = wheels[w]
            // The drag distance scales with the wheel's height; for pick(2) on a 500 px wheel, dy
            // is 200, so the finger moves from y 100 to y -100.
            val dy = pos * wheel.height / 5f
            // Down, two moves and up carry event times a second apart.
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)
                .forEachIndexed { i, (action, d) ->
                    wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000L, action, 10f, 100f - d, 0))
                }
        }
        // The choice only reaches the form once OK is pressed.
        dialog.findViewById<View>(R.id.tvOk).performClick()
    }

    /**
     * Depth-first, parent before children, including the view itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun createdTeamShowsInMyTeamsAndInOthersRecommended() {
        val tab = teamTab()
        tab.waitText(R.id.tvTeamMine, "我的团队(0)")

        val create = open(TeamCreateActivity::class.java)
        // The same screen is also the edit form, which shows a different title (see the edit
        // test).
        assertEquals("创建团队", create.findViewById<View>(android.R.id.content).text(R.id.tvToolBarTitle))
        create.findViewById<View>(R.id.labelTeamType).performClick()
        pick(2)
        create.findViewById<View>(R.id.labelTeamTypeCount).performClick()
        pick(1)
        create.findViewById<View>(R.id.labelTeamLocation).performClick()
        pick(18, 2)
        val form = create.findViewById<View>(android.R.id.content)
        assertEquals("俱乐部", form.findViewById<View>(R.id.labelTeamType).text(R.id.tvLabelContent))
        assertEquals("广东省 深圳市", form.findViewById<View>(R.id.labelTeamLocation).text(R.id.tvLabelContent))
        // The picked wheel positions are turned into the request fields the presenter will submit.
        assertEquals(ReqTeamCreateBean(cityId = 235, provinceId = 19, size = 100, type = 3), create.presenter.req)
        form.findViewById<TextView>(R.id.editTeamCreateName).text = "Rope Stars"
        form.findViewById<View>(R.id.tvTeamSubmit).performClick()
        waitFor("form closed") { create.isFinishing }

        // The open team tab refreshes by itself after the form closes; the test never reloads it.
        tab.waitText(R.id.tvTeamMine, "我的团队(1)")
        assertEquals(listOf("Rope Stars"), tab.requireView().findViewById<RecyclerView>(R.id.recyclerTeamMine).rows(R.id.tvTeamItemName))
        assertEquals(listOf("所在地:广东省 深圳市    成员:1"), tab.requireView().findViewById<RecyclerView>(R.id.recyclerTeamMine).rows(R.id.tvTeamItemLocation))

        use(bob)
        // Hiding and showing the tab makes it load again under Bob's session, where the new team
        // is recommended rather than his own.
        tab.parentFragmentManager.beginTransaction().hide(tab).commitNow()
        tab.parentFragmentManager.beginTransaction().show(tab).commitNow()
        tab.waitText(R.id.tvTeamRecommend, "推荐团队(1)")
        assertEquals("我的团队(0)", tab.requireView().text(R.id.tvTeamMine))
    }

    @Test
    fun searchFindsTheTeamAndOpensItsDetailForAnOutsider() {
        val id = team("Rope Stars")
        team("Skippers")
        use(bob)
        val search = open(TeamSearchActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.recyclerViewTeamSearch)
        // The lowercase query still finds "Rope Stars" and leaves out "Skippers".
        search.findViewById<SearchView>(R.id.searchViewTeam).setQuery("rope", false)
        waitFor("search result") { list.rows(R.id.tvTeamItemName) == listOf("Rope Stars") }
        list.getChildAt(0).findViewById<View>(R.id.teamItemView).performClick()
        // peekNextStartedActivity leaves the intent queued, so next() can still open it below.
        val intent = shadowOf(search).peekNextStartedActivity()
        assertEquals(id, intent.getStringExtra("params_id"))

        val d = search.next(TeamDetailActivity::class.java)
        waitFor("team detail") { d.presenter.respTeamDetailBean != null }
        assertEquals("Rope Stars", d.findViewById<TextView>(R.id.tvToolBarTitle).text)
        // An outsider sees the join button and no team pages.
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.tvApplyTeamMain).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.teamViewPager).visibility)
        d.findViewById<View>(R.id.spaceTeamImage).performClick()
        assertEquals("Rope Stars desc", d.next(TeamInfoActivity::class.java).findViewById<TextView>(R.id.tvTeamInfo).text.toString())
    }

    /** The outsider's join menu on the detail screen: item 0 by code, item 1 by application. */
    private fun TeamDetailActivity.joinMenu(item: Int) {
        findViewById<View>(R.id.tvApplyTeamMain).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Menu items are found by a tag holding their index as a string; single() fails unless
        // exactly one matches.
        menu.contentView.all().filter { it.tag == "$item" }.single().performClick()
    }

    /** As typed: the pin reports a full entry when characters are added. */
    private fun PinEntryEditText.type(code: String) {
        // Clearing first and then appending makes the whole code arrive as added characters, the
        // way the pin reports a full entry.
        text!!.clear()
        append(code)
    }

    @Test
    fun joinByInviteCodeAfterAWrongOne() {
        val id = team("Rope Stars")
        val code = runBlocking { api.teamDetail(mapOf("groupId" to id)).check().inviteCode!! }
        use(bob)
        val d = detail(id)
        d.joinMenu(0)
        val codeScreen = d.next(TeamCodeActivity::class.java)
        val pin = codeScreen.findViewById<PinEntryEditText>(R.id.pinEntryEditText)
        // The wrong code is chosen so it can never equal the real one.
        pin.type(if (code == "AAAAAA") "BBBBBB" else "AAAAAA")
        toast("邀请码错误")
        assertFalse(codeScreen.isFinishing)

        // A lowercase copy of the real code is accepted.
        pin.type(code.lowercase())
        // After joining, the code screen closes and the detail screen shows the team pages without
        // being reopened.
        waitFor("joined") { codeScreen.isFinishing && d.findViewById<View>(R.id.teamViewPager).visibility == View.VISIBLE }
        assertEquals(1, d.presenter.respTeamDetailBean!!.isJoined)
        assertEquals(View.GONE, d.findViewById<View>(R.id.tvApplyTeamMain).visibility)
    }

    private fun TeamDetailActivity.members(): TeamMemberFragment {
        // The member page is built by the pager, so its fragment may not exist or have a view
        // until the looper runs.
        waitFor("members page") { supportFragmentManager.fragments.any { it is TeamMemberFragment && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<TeamMemberFragment>().single()
    }

    private fun TeamMemberFragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)

    @Test
    fun applicationIsAgreedOnItsDetailScreen() {
        val id = team("Rope Stars")
        use(bob)
        val outside = detail(id)
        outside.joinMenu(1)
        val apply = outside.next(TeamApplyActivity::class.java)
        // This message must come back on the admin's agree screen.
        apply.findViewById<TextView>(R.id.edtTeamJoinMsg).text = "let me in"
        apply.findViewById<View>(R.id.tvApplyTeamMain).performClick()
        waitFor("application sent") { apply.isFinishing }

        use(ann)
        val members = detail(id).members()
        val header = members.requireView().findViewById<View>(R.id.layoutTeamUserHeader)
        // The header leading to applications is shown to the admin, Ann; it is hidden for a plain
        // member in the removal test.
        assertEquals(View.VISIBLE, header.visibility)
        header.performClick()
        val newUsers = members.requireActivity().next(TeamNewUserActivity::class.java)
        val rows = newUsers.findViewById<RecyclerView>(R.id.recyclerViewRankMonth)
        waitFor("application row") { rows.rows(R.id.ivRankHeaderName) == listOf("Bob") }
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.tvTeamUserOk).visibility)
        rows.getChildAt(0).findViewById<View>(R.id.layoutTeamUserItem).performClick()

        val agree = newUsers.next(TeamAgreeDetailActivity::class.java)
        assertEquals("let me in", agree.findViewById<TextView>(R.id.tvTeamJoinMsg).text.toString())
        agree.findViewById<View>(R.id.tvAgreeOk).performClick()
        waitFor("agreed") { agree.isFinishing }
        // Membership is checked through the API, not a screen, as Ann and in join order.
        val now = runBlocking { api.teamMember(mapOf("groupId" to id)).check().map { it.nickname } }
        assertEquals(listOf("Ann", "Bob"), now)
    }

    @Test
    fun adminRemovesAMemberWhileAMemberIsRefused() {
        // Cat's login leaves Cat as the session user, so Ann is set back before creating the team
        // to make her its admin.
        val cat = login("13800000003", "Cat")
        use(ann)
        val id = team("Rope Stars", bob, cat)

        use(bob)
        val asMember = detail(id).members()
        val list = asMember.list()
        waitFor("three members") { list.rows(R.id.ivRankHeaderName) == listOf("Ann", "Bob", "Cat") }
        assertEquals(View.GONE, asMember.requireView().findViewById<View>(R.id.layoutTeamUserHeader).visibility)
        // Row 2 is Cat; a plain member's delete is refused with a toast.
        list.getChildAt(2).findViewById<View>(R.id.ivTeamItemDelete).performClick()
        toast("只有管理员可以操作")

        use(ann)
        val rows = detail(id).members().list()
        waitFor("three members") { rows.childCount == 3 }
        // Swiping is disabled on the admin's own row and enabled on other members' rows.
        assertFalse(rows.getChildAt(0).findViewById<SwipeLayout>(R.id.swipe).isSwipeEnabled)
        assertTrue(rows.getChildAt(1).findViewById<SwipeLayout>(R.id.swipe).isSwipeEnabled)
        rows.getChildAt(1).findViewById<View>(R.id.ivTeamItemDelete).performClick()
        waitFor("Bob removed") { rows.rows(R.id.ivRankHeaderName) == listOf("Ann", "Cat") }
    }

    @Test
    fun editInTheManagerShowsTheNewName() {
        val id = team("Rope Stars")
        val code = runBlocking { api.teamDetail(mapOf("groupId" to id)).check().inviteCode!! }
        val d = detail(id)
        d.findViewById<View>(R.id.tvToolBarRight).performClick()
        val manager = d.next(TeamManagerActivity::class.java)
        val card = manager.findViewById<View>(R.id.teamItemViewManager)
        assertEquals("Rope Stars", card.text(R.id.tvTeamItemName))
        // A long press copies the invite code, read back from the system clipboard.
        manager.findViewById<View>(R.id.labelTeamCode).performLongClick()
        assertEquals(code, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        manager.findViewById<View>(R.id.ivTeamManager).performClick()
        val edit = manager.next(TeamCreateActivity::class.java)
        assertEquals("编辑团队", edit.findViewById<TextView>(R.id.tvToolBarTitle).text)
        // In edit mode the form hides the team type, unlike creation.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.labelTeamType).visibility)
        val name = edit.findViewById<TextView>(R.id.editTeamCreateName)
        assertEquals("Rope Stars", name.text.toString())
        name.text = "Jump Kings"
        edit.findViewById<View>(R.id.tvTeamSubmit).performClick()
        // Both the detail screen behind it and the manager card must show the new name once the
        // form closes.
        waitFor("new name") { edit.isFinishing && d.findViewById<TextView>(R.id.tvToolBarTitle).text == "Jump Kings" }
        assertEquals("Jump Kings", card.text(R.id.tvTeamItemName))
    }

    @Test
    fun quitAndDismissTakeTheTeamOffTheLists() {
        val id = team("Rope Stars", bob)
        use(bob)
        val tab = teamTab()
        tab.waitText(R.id.tvTeamMine, "我的团队(1)")
        val asMember = detail(id)
        asMember.findViewById<View>(R.id.tvToolBarRight).performClick()
        // Quitting asks first; only the positive button goes on.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("quit") { asMember.isFinishing }
        // The tab, still open, refreshes its counts after the quit. Bob is now outside the team,
        // so it moves to recommended.
        tab.waitText(R.id.tvTeamMine, "我的团队(0)")
        tab.waitText(R.id.tvTeamRecommend, "推荐团队(1)")

        use(ann)
        val d = detail(id)
        d.findViewById<View>(R.id.tvToolBarRight).performClick()
        val manager = d.next(TeamManagerActivity::class.java)
        manager.findViewById<View>(R.id.tvTeamDelete).performClick()
        // Dismissing the team closes the manager and the detail screen beneath it.
        waitFor("dismissed") { manager.isFinishing && d.isFinishing }
        tab.waitText(R.id.tvTeamMine, "我的团队(0)")
        // Once dismissed, the team is in neither list.
        tab.waitText(R.id.tvTeamRecommend, "推荐团队(0)")
    }

    @Test
    fun teamRankListsMembersInOrderWithTodaysStats() {
        val id = team("Rope Stars", bob)
        val now = System.currentTimeMillis() / 1000
        runBlocking {
            // Ann saves 100 turns over 60 s and Bob 300 over 90 s, both ending now, so both count
            // for today.
            api.jumpSave(listOf(ReqJumpBean(turnCount = 100, finishedDuration = 60, jumpType = "1", endTime = now))).check()
            use(bob)
            api.jumpSave(listOf(ReqJumpBean(turnCount = 300, finishedDuration = 90, jumpType = "1", endTime = now))).check()
            use(ann)
        }
        val d = detail(id)
        // The totals add up: 100 + 300 turns and 60 + 90 s = 2.5 minutes over 2 people; the notice
        // names Bob's record.
        waitFor("team stats") { d.findViewById<TextView>(R.id.tvJumpNum).text == "跳绳400个" }
        assertEquals("训练了2.5分钟", d.findViewById<TextView>(R.id.tvJumpTime).text)
        assertEquals("今日2人训练", d.findViewById<TextView>(R.id.tvTodayTrain).text)
        assertEquals("Bob 完成了跳绳 300 个", d.findViewById<TextView>(R.id.tvTeamNotice).text)

        // Page 1 of the pager is the rank list, which is only built once shown.
        d.findViewById<androidx.viewpager.widget.ViewPager>(R.id.teamViewPager).currentItem = 1
        waitFor("rank page") { d.supportFragmentManager.fragments.any { it is RankMonthFragment && it.view != null } }
        val rank = d.supportFragmentManager.fragments.filterIsInstance<RankMonthFragment>().single()
        val rows = rank.requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)
        // Members are ranked by turns, highest first: Bob's 300 above Ann's 100.
        waitFor("ranked") { rows.rows(R.id.ivRankHeaderName) == listOf("Bob", "Ann") }
        assertEquals(listOf("300", "100"), rows.rows(R.id.tvRankNums))
    }
}
