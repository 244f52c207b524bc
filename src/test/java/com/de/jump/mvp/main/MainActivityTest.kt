/*
 * Checks the main screen against the backend, with a user signed in by Backend before each screen
 * opens. Without the four permissions granted, the screen first starts PermissionActivity. Most
 * tests therefore grant them up front and then use the shown fragment, the bottom bar and the
 * started Intents. Results that depend on backend replies are awaited with until().
 */
package com.de.jump.mvp.main

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bradetro.frame.utils.ToastUtils
import com.de.jump.R
import com.de.jump.db.LocationDbUtils
import com.de.jump.event.RefreshCountEvent
import com.de.jump.mvp.account.mine.MineFragment
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.mvp.fragment.RankFragment
import com.de.jump.mvp.fragment.TrainFragment
import com.de.jump.mvp.jump.scan.BleScanActivity
import com.de.jump.mvp.jump.train.JumpCountActivity
import com.de.jump.mvp.jump.train.JumpFreeCountActivity
import com.de.jump.mvp.jump.train.JumpTime1MinuteActivity
import com.de.jump.mvp.jump.train.JumpTimeActivity
import com.de.jump.mvp.main.Backend.Companion.until
import com.de.jump.mvp.rank.achievement.BadgeActivity
import com.de.jump.mvp.statistics.TrainStatisticActivity
import com.de.jump.mvp.team.main.TeamFragment
import me.weyye.hipermission.PermissionActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The main screen after login: permissions, location, region data, the four tabs and the Train tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class MainActivityTest {
    @get:Rule
    val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The four permissions the screen asks for; tests grant them so it goes straight to the tabs.
     */
    private val asked = arrayOf(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The single visible fragment in the home container. It is null when none is visible, or when
     * more than one is, because singleOrNull is used.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.fragments.singleOrNull { it.id == R.id.layoutHome && !it.isHidden }

    private fun MainActivity.tab(index: Int) = (findViewById<ViewGroup>(R.id.tabBottombarMain)).getChildAt(index).performClick()

    /**
     * Counts location requests on the network provider, 0 before permission and 1 after.
     */
    private fun locationListeners() = shadowOf(app.getSystemService(LocationManager::class.java))
        .getLocationRequests(LocationManager.NETWORK_PROVIDER).size

    @Test
    fun permissionsAreAskedThenLocationAndRegionDataStart() {
        backend.login("13800000040", "Ann")
        // Deleting the region database makes the later until() wait for it to be written again
        // after permission.
        app.deleteDatabase(LocationDbUtils.DB_NAME)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val main = open()
        val ask = shadowOf(main).nextStartedActivity
        assertEquals(ComponentName(app, PermissionActivity::class.java), ask.component)
        assertEquals(0, locationListeners())

        shadowOf(app).grantPermissions(*asked)
        val answer = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        // All zeros in the result array mean PERMISSION_GRANTED for every permission asked.
        answer.onRequestPermissionsResult(0x4850, asked, IntArray(asked.size))
        assertEquals(1, locationListeners())
        until { app.getDatabasePath(LocationDbUtils.DB_NAME).exists() }
    }

    @Test
    fun tabsShowTheirScreensAndTheTrainTabTheServersTotals() {
        backend.login("13800000041", "Ann")
        backend.jump(1200, 0)
        backend.jump(600, 1)
        shadowOf(app).grantPermissions(*asked)
        val main = open()
        val train = main.shown() as TrainFragment
        fun total() = train.requireView().findViewById<TextView>(R.id.tvTrainTitle).text.toString()
        // 1200 today and 600 yesterday give 1800 jumps and 2 days in a row. The time is (1200 +
        // 600) / 2 = 900 s, shown as 15. Calories are 100 per jump, so 180000 shown as 180.
        until { total() == "1800" }
        assertEquals("2", train.requireView().findViewById<TextView>(R.id.tvTrainMiddleTip).text) // days in a row
        assertEquals("15", train.requireView().findViewById<TextView>(R.id.tvTrainRightTip).text) // 900 s
        assertEquals("180", train.requireView().findViewById<TextView>(R.id.tvTrainLeftTip).text) // 180000 / 1000 kcal

        main.tab(1)
        assertTrue(main.shown() is RankFragment)
        main.tab(2)
        assertTrue(main.shown() is TeamFragment)
        main.tab(3)
        assertTrue(main.shown() is MineFragment)

        // a finished session (RefreshCountEvent) and coming back to the tab reload the totals
        backend.jump(200, 0)
        // 1800 + 200 = 2000, shown once the event and the return to tab 0 have reloaded the
        // totals.
        EventBus.getDefault().post(RefreshCountEvent())
        main.tab(0)
        until { total() == "2000" }
        assertTrue(main.shown() is TrainFragment)
    }

    @Test
    fun trainTabOpensTheModesScanStatisticsAndShop() {
        backend.login("13800000042", "Ann")
        shadowOf(app).grantPermissions(*asked)
        val main = open()
        val view = main.shown()!!.requireView()
        // Clicks a view and returns the class of the activity it started, consuming that Intent.
        fun opens(id: Int) = view.findViewById<View>(id).performClick().let { shadowOf(main).nextStartedActivity.component?.className }
        assertEquals(JumpTimeActivity::class.java.name, opens(R.id.layoutTrainTime))
        assertEquals(JumpCountActivity::class.java.name, opens(R.id.layoutTrainCount))
        assertEquals(JumpFreeCountActivity::class.java.name, opens(R.id.layoutTrainFree))
        assertEquals(JumpTime1MinuteActivity::class.java.name, opens(R.id.layoutTrain1Min))
        assertEquals(BleScanActivity::class.java.name, opens(R.id.tvTrainBinding))
        assertEquals(TrainStatisticActivity::class.java.name, opens(R.id.layoutStatistic))

        view.findViewById<View>(R.id.ivTrainBinding).performClick()
        // Without the shop app's package installed, the icon only shows a toast. Once the package
        // is installed, the same click starts an ACTION_VIEW with the shop link.
        assertEquals("没有安装淘宝app", ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        view.findViewById<View>(R.id.ivTrainBinding).performClick()
        val shop = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, shop.action)
        assertEquals(Uri.parse("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123887473"), shop.data)
    }

    /** The Mine tab's badge slots as "number condition", "*" when won, "-" when hidden. */
    private fun MainActivity.badges() = listOf(R.id.badgeView1, R.id.badgeView2, R.id.badgeView3).map { id ->
        val badge = shown()!!.requireView().findViewById<View>(id)
        val number = badge.findViewById<TextView>(R.id.tvBadgeContent)
        // A hidden slot reads "-", whatever its text.
        if (badge.visibility != View.VISIBLE) "-" else (if (number.currentTextColor == Color.parseColor("#FFD04F")) "*" else "") +
            number.text + " " + badge.findViewById<TextView>(R.id.tvBadgeTip).text
    }

    @Test
    fun mineTabShowsTheThreeLatestBadgesAndOpensThemAll() {
        backend.login("13800000043", "Ann")
        backend.jump(100, 2)
        backend.jump(100, 1)
        // Two single records on the two previous days plus eight today at hours 8 to 15 make 10
        // trainings over 3 days. The slots list the badges with the 10-training badge first.
        repeat(8) { backend.jump(100, 0, 8 + it) } // 3 days in a row, then the 10th training
        shadowOf(app).grantPermissions(*asked)
        val main = open()
        main.tab(3)
        until { main.badges() == listOf("*10 累计训练10次", "*3 连续训练3天", "*1 累计训练1次") }
        main.shown()!!.requireView().findViewById<View>(R.id.layoutBadge).performClick()
        assertEquals(BadgeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun mineTabWithoutBadgesSaysSoInTheMiddle() {
        backend.login("13800000044", "Bea")
        shadowOf(app).grantPermissions(*asked)
        val main = open()
        main.tab(3)
        // With no records only the middle slot shows, carrying 0 and the badge_no text, while both
        // outer slots stay hidden.
        until { main.badges()[1] != "-" }
        assertEquals(listOf("-", "0 " + app.getString(R.string.badge_no), "-"), main.badges())
    }
}
