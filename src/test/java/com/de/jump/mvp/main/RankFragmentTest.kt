/*
 * Checks the Rank tab's month and one-minute boards and a team's board against records saved on
 * the backend. Each test builds its records with Backend and shows a fragment in a plain
 * AppCompatActivity. It then waits with until() for the boards to load before reading them.
 * board() turns a page into the signed-in user's own row followed by the list rows in adapter
 * order.
 */
package com.de.jump.mvp.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.de.jump.R
import com.de.jump.entity.ReqTeamCreateBean
import com.de.jump.http.HttpService
import com.de.jump.mvp.fragment.RankFragment
import com.de.jump.mvp.fragment.RankMonthFragment
import com.de.jump.mvp.main.Backend.Companion.until
import com.de.jump.utils.coroutine.check
import kotlinx.coroutines.runBlocking
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Rank tab's boards (month, best minute) and a team's board over records on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class RankFragmentTest {
    @get:Rule
    val backend = Backend()
    /**
     * A fresh host activity per test instance, since JUnit creates one instance for each test.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(fragment: Fragment) = fragment.also {
        // commitNow adds the fragment synchronously, so its view exists once show returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /** Bob 500 turns, Cid a 150 one-minute record, then Ann (signed in) 100 turns and a 120 one-minute record. */
    private fun jumpers() {
        backend.login("13800000020", "Bob")
        backend.jump(500, 0)
        backend.login("13800000021", "Cid")
        backend.jump(150, 0, type = "4")
        backend.login("13800000022", "Ann")
        backend.jump(100, 0)
        backend.jump(120, 0, 11, "4")
    }

    private fun row(v: View) = listOf(R.id.tvRankOrder, R.id.ivRankHeaderName, R.id.tvRankNums)
        .joinToString(" ") { v.findViewById<TextView>(it).text }

    /** A board's own row ("第n名 name count") and its rows ("order name count"). */
    private fun board(page: View): List<String> {
        val rv = page.findViewById<RecyclerView>(R.id.recyclerViewRankMonth)
        val mine = page.findViewById<View>(R.id.rankItemHeader)
        return listOf(mine.findViewById<TextView>(R.id.ivRankHeaderContent).text.toString() + " " +
            mine.findViewById<TextView>(R.id.ivRankHeaderName).text + " " + mine.findViewById<TextView>(R.id.tvRankNums).text) +
            (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildAdapterPosition(it) >= 0 }
                .sortedBy { rv.getChildAdapterPosition(it) }.map { row(it) }
    }

    private fun tip(page: View) = page.findViewById<TextView>(R.id.tvRank1Tip).text.toString()

    @Test
    fun monthAndMinuteBoardsListTheUsersInOrderWithTheOwnRow() {
        jumpers()
        val rank = show(RankFragment())
        val pager = rank.requireView().findViewById<ViewPager>(R.id.rankViewPager)
        val pages = { rank.childFragmentManager.fragments.filterIsInstance<RankMonthFragment>() }
        // Waits until both pages exist and each has at least one list row besides the own row.
        until { pages().size == 2 && pages().all { board(it.requireView()).size > 1 } }
        val (month, minute) = pages().map { it.requireView() }
        // The month board sums all types, so Ann has 100 + 120 = 220 and ranks second behind Bob's
        // 500. The one-minute board counts only type "4", so Bob is absent and Cid's 150 leads
        // Ann's 120.
        assertEquals(listOf("第2名 Ann 220", "1 Bob 500", "2 Ann 220", "3 Cid 150"), board(month))
        assertEquals("Bob占据了榜首", tip(month))
        assertEquals(listOf("第2名 Ann 120", "1 Cid 150", "2 Ann 120"), board(minute))
        assertEquals("Cid占据了榜首", tip(minute))

        val titles = (rank.requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer
        assertEquals(listOf("月榜", "1分钟榜"), (0 until titles.childCount).map { (titles.getChildAt(it) as TextView).text.toString() })
        // Clicking the second title moves the pager to page 1.
        titles.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)

        // leaving and coming back to the tab reloads the boards
        backend.jump(400, 0, 12)
        // Hiding then showing the tab reloads both boards. With 400 more, Ann's month total is
        // 620, first ahead of Bob's 500.
        host.supportFragmentManager.beginTransaction().hide(rank).commitNow()
        host.supportFragmentManager.beginTransaction().show(rank).commitNow()
        until { board(month) == listOf("第1名 Ann 620", "1 Ann 620", "2 Bob 500", "3 Cid 150") }
    }

    @Test
    fun theBoardsComeBackWhenTheTabIsRecreatedAndAttachedAgain() {
        jumpers()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, RankFragment()).commitNow()
        // Recreating the activity and then detaching and attaching the restored RankFragment must
        // still load both boards.
        screen.recreate()
        val rank = screen.get().supportFragmentManager.fragments.filterIsInstance<RankFragment>().single()
        screen.get().supportFragmentManager.beginTransaction().detach(rank).commitNow()
        screen.get().supportFragmentManager.beginTransaction().attach(rank).commitNow()
        val pager = screen.get().findViewById<ViewPager>(R.id.rankViewPager)
        // the tab's own rows of both boards, one page each
        until { (0 until pager.childCount).map { board(pager.getChildAt(it))[0] }.sorted() == listOf("第2名 Ann 120", "第2名 Ann 220") }
    }

    @Test
    fun teamBoardListsOnlyTheMembers() {
        jumpers()
        val (id, code) = runBlocking {
            // Ann, signed in last by jumpers(), creates the team. Its id is the first of her
            // teams, and its invite code comes from the team's detail.
            HttpService.httpApi.teamCreate(ReqTeamCreateBean(name = "Club", size = 10, type = 3)).check()
            val id = HttpService.httpApi.teamGetMineList().check()[0].groupId!!
            id to HttpService.httpApi.teamDetail(mapOf("groupId" to id)).check().inviteCode!!
        }
        backend.login("13800000020", "Bob")
        // Bob joins with that code, then Ann signs in again to view the team board.
        runBlocking { HttpService.httpApi.teamApplyJoin(mapOf("groupId" to id, "inviteCode" to code)).check() }
        backend.login("13800000022", "Ann")
        val page = show(RankMonthFragment.newInstance(RankMonthFragment.TYPE_TEAM, id)).requireView()
        until { board(page).size == 3 }
        // Cid is not a member, so only Bob and Ann are ranked, with Ann second at 220. The top
        // header is GONE on a team board.
        assertEquals(listOf("第2名 Ann 220", "1 Bob 500", "2 Ann 220"), board(page))
        assertEquals(View.GONE, page.findViewById<View>(R.id.layoutRankHeaderTop).visibility)
    }

    @Test
    fun withoutRecordsTheBoardIsEmptyAndTheOwnRowHasNoRank() {
        backend.login("13800000023", "Dee")
        val page = show(RankMonthFragment.newInstance(RankMonthFragment.TYPE_MONTH)).requireView()
        // With no records the own row has rank 0 and count 0, the list is empty and the leader tip
        // is blank.
        until { board(page)[0] == "第0名 Dee 0" }
        assertEquals(1, board(page).size)
        assertEquals("", tip(page))
    }
}
