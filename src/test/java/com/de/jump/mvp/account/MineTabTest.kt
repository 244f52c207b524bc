/*
 * Hosts MineFragment in a plain AppCompatActivity and checks that its labels follow the stored
 * profile: after an edit in MineActivity, after a change announced while the fragment has no view,
 * and on log-out. tab() returns the host, from which the started activities are read, together
 * with the fragment's view, from which the labels are read.
 */
package com.de.jump.mvp.account

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.R
import com.de.jump.entity.ReqMineBean
import com.de.jump.event.RefreshUserEvent
import com.de.jump.mvp.account.login.LoginActivity
import com.de.jump.mvp.account.mine.MineActivity
import com.de.jump.mvp.account.mine.MineFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MineTabTest : ServerScreenTest() {

    private fun tab(): Pair<AppCompatActivity, View> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // commitNow runs the transaction at once, so the fragment's view already exists here.
        return host to mine.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun editedProfileShowsOnTheMineTab() {
        loggedIn("13800000061", ReqMineBean(gender = 1, height = 170, weight = 60, nickname = "Ann"))
        val (host, tab) = tab()
        assertEquals(listOf("Ann", "男", "170cm", "60kg"),
            listOf(R.id.tvMineName, R.id.tvMineSex, R.id.tvMineHeight, R.id.tvMineWeight).map { tab.text(it) })

        tab.findViewById<View>(R.id.layoutMine).performClick()
        // The edit screen is built from the intent the tab started.
        val edit = Robolectric.buildActivity(MineActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        click(edit, R.id.labelWeight)
        val ruler = ShadowDialog.getLatestDialog()
        // The drag moves the weight from 60 to the 65kg checked below.
        drag(ruler.findViewById(R.id.scaleWheelView), -15 * 10 * edit.resources.displayMetrics.density)
        ruler.findViewById<View>(R.id.tvOk).performClick()
        edit.findViewById<EditText>(R.id.editAccountName).setText("Bob")
        click(edit, R.id.tvSubmit)
        waitFor { edit.isFinishing }
        // The same view is read again without recreating the fragment, so its labels were
        // refreshed in place.
        assertEquals(listOf("Bob", "65kg"), listOf(tab.text(R.id.tvMineName), tab.text(R.id.tvMineWeight)))
    }

    @Test
    fun aProfileChangedWhileTheTabHasNoViewShowsWhenItIsBack() {
        loggedIn("13800000063", ReqMineBean(nickname = "Ann"))
        val (host, _) = tab()
        val mine = host.supportFragmentManager.fragments.single()
        // Detaching destroys the fragment's view but keeps the fragment in the manager.
        host.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        // Logging the same phone in again with a new nickname changes the stored profile.
        loggedIn("13800000063", ReqMineBean(nickname = "Bob"))
        EventBus.getDefault().post(RefreshUserEvent())
        // EventBus logs a subscriber's exception as an error under the tag "EventBus", so no such
        // entry means the fragment handled the event without a view.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("EventBus").filter { it.type == Log.ERROR }.map { it.msg })
        host.supportFragmentManager.beginTransaction().attach(mine).commitNow()
        // Reattaching creates a new view, which shows the name changed while detached.
        assertEquals("Bob", mine.requireView().text(R.id.tvMineName))
    }

    @Test
    fun logOutClearsTheSessionAndOpensLogin() {
        loggedIn("13800000062")
        val (host, tab) = tab()
        tab.findViewById<View>(R.id.tvMineLoginOut).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // Log-out leaves an empty token and no stored profile.
        assertEquals("", ModelSpUser.getSSO())
        assertNull(ModelSpUser.getUserInfo())
    }
}
