/*
 * Drives the training screens end to end against a StandInRope. open() builds a screen and runs
 * 1.5 s so the saved rope connects. Each test then taps the radial buttons and moves time with
 * run(), which advances the Rx clock and the main looper together. What the screen sent is read
 * back from the rope's written frames. The session's outcome is read from the Intent the screen
 * starts for BleCompletedActivity. Tests wrapped in SignedIn also wait on wall-clock deadlines
 * with Thread.sleep, because their checks depend on the backend's replies.
 */
package com.de.jump.mvp.jump.train

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bruce.pickerview.LoopView
import com.bradetro.frame.widget.RadialButtonLayout
import com.de.jump.R
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.mvp.jump.completed.BleCompletedActivity
import com.de.jump.mvp.jump.dialog.JumpBadgeDialog
import com.de.jump.mvp.jump.dialog.ReadyDialog
import com.de.jump.mvp.jump.music.MusicMainActivity
import com.de.jump.mvp.jump.musicsub.MusicPlayActivity
import com.de.jump.mvp.jump.set.BleSetModel
import com.de.jump.utils.coroutine.check
import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.zenderio.blelogic.utils.BleDevicesMode
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import rope.StandInRope
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Training sessions as a person runs them with the stand-in rope: tap start, the countdown, the
 * rope counting, pause and finish. The app's Rx timers run on [clock], moved on with the main looper.
 */
@RunWith(RobolectricTestRunner::class)
class JumpSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set as Rx's computation scheduler in setUp, so work scheduled there fires only when run()
     * advances this clock.
     */
    private val clock = TestScheduler()
    private lateinit var rope: StandInRope
    /**
     * Holds the screen open() built last, so tearDown can destroy it. A later open() replaces it
     * without destroying the earlier one, so a test that reopens destroys the first screen itself.
     */
    private var controller: ActivityController<out JumpBaseActivity>? = null

    @Before
    fun setUp() {
        // Installed before any screen is built, so computation-scheduler work the screens create
        // runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Gives every media source a 100 ms length, so ShadowMediaPlayer can prepare whatever the
        // app plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The rope is created before its address and name are saved as the bound device, and
        // open() relies on both for its 1.5 s connect.
        rope = StandInRope.nearPhone(app)
        BleDevicesMode.setBleAddress(app, StandInRope.ADDRESS)
        BleDevicesMode.setFirmwareName(app, StandInRope.NAME)
    }

    @After
    fun tearDown() {
        controller?.destroy()
        XmPlayerManager.release()
        // Removes the clock handler, so later tests get the real schedulers again.
        RxJavaPlugins.reset()
        System.clearProperty("robolectric.bindRealServices")
    }

    private fun <T : JumpBaseActivity> open(type: Class<T>): T {
        val c = Robolectric.buildActivity(type).setup()
        controller = c
        run(1500) // the saved rope is connected
        return c.get()
    }

    /**
     * Moves time in 50 ms steps: run(1500) is 30 steps, and a remainder under 50 is dropped, so
     * run(120) moves 100 ms. Within a step the scheduler goes first and the looper second, so a
     * timer that posts to the main thread has that post run in the same step.
     */
    private fun run(ms: Long) {
        repeat((ms / 50).toInt()) {
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun JumpBaseActivity.buttons() = findViewById<RadialButtonLayout>(R.id.radialButtonLayout)

    /** Start, then the 5 s countdown and the start prompt. */
    private fun start(screen: JumpBaseActivity) {
        screen.buttons().startView.performClick()
        run(6000)
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so each frame's prefix compares byte for byte
     * with what was written.
     */
    private fun frames() = rope.written().map { String(it, Charsets.ISO_8859_1) }

    /**
     * nextStartedActivity removes the Intent it returns, so each call consumes one started
     * activity. A second call, or a call when a different screen was started next, gives null.
     */
    private fun results(screen: Activity): Intent? =
        shadowOf(screen).nextStartedActivity?.takeIf { it.component?.className == BleCompletedActivity::class.java.name }

    /** Jumps the rope counted since its last ready frame: one per counting frame. */
    private fun ropeCount() = frames().let { f -> f.drop(f.indexOfLast { it.startsWith("ok0060") }) }
        .count { it.startsWith("oe0060") }

    /**
     * Throws when no results screen was started. The record arrives as a Serializable extra under
     * params_bean2.
     */
    private fun record(screen: Activity) = results(screen)!!.getSerializableExtra("params_bean2") as ReqRopeRecord

    @Test
    fun countSessionEndsAtItsTargetWithTheRopesCount() {
        val screen = open(JumpCountActivity::class.java)
        screen.target = 10
        start(screen)
        assertTrue(frames().any { it.startsWith("ok0060") })
        // This second 6 s lets counting reach the target of 10. The record's count, the rope's
        // counting frames since its last ready frame and type "2" must then all agree.
        run(6000)
        assertEquals(app.getString(R.string.jump_type_count), screen.findViewById<TextView>(R.id.tvToolBarTitle).text)
        val record = record(screen)
        assertEquals(10, record.turn_count)
        assertEquals(10, ropeCount())
        assertEquals("2", record.type)
        assertTrue(frames().last().startsWith("oe0000"))
    }

    @Test
    fun timedSessionEndsOnThePickedTime() {
        val screen = open(JumpTimeActivity::class.java)
        screen.findViewById<View>(R.id.tvJumpTop).performClick()
        // The time picker is the latest popup window, and its wheels and buttons are found by
        // walking all its views.
        val picker = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        val wheels = picker.all().filterIsInstance<LoopView>()
        wheels[0].setInitPosition(0) // minutes
        wheels[1].setInitPosition(20) // seconds
        // Confirms the choice through the TextView labelled with the platform's OK string; 0 min
        // and 20 s give a targetTime of 20 s.
        picker.all().filterIsInstance<TextView>().first { it.text == app.getString(android.R.string.ok) }.performClick()
        assertEquals(20, screen.targetTime)
        start(screen)
        // Polls in 100 ms steps until 19 s have passed, then checks that no results exist yet, so
        // the session cannot end early. The next 2 s carry it past the 20 s mark.
        while (screen.presenter.timeNum < 19) run(100)
        assertNull(results(screen))
        run(2000)
        val record = record(screen)
        assertEquals(20, record.finished_duration)
        assertEquals(ropeCount(), record.turn_count)
        assertEquals("1", record.type)
    }

    @Test
    fun oneMinuteSessionEndsAfterSixtySeconds() {
        val screen = open(JumpTime1MinuteActivity::class.java)
        start(screen)
        // 61 s covers the 60 s session plus a second for it to finish and start the results
        // screen.
        run(61000)
        val record = record(screen)
        assertEquals(60, record.finished_duration)
        assertEquals(ropeCount(), record.turn_count)
        assertEquals("4", record.type)
    }

    @Test
    fun countVoiceOffLeavesTheTimeSpokenAtThirtySeconds() {
        BleSetModel(1).setSpeakCountEnable(false)
        val played = mutableListOf<DataSource>()
        // Asset file descriptors become "asset@offset" keys. A DataSource made from an asset's
        // descriptor therefore equals the one the player was given, which lets the map built below
        // turn played sources back into file names.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // Records every source prepared, in play order, while still giving each one a length.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(100, 0) }
        val screen = open(JumpTimeActivity::class.java)
        start(screen)
        // Runs past 32 s, so the announcement at 30 s has played.
        while (screen.presenter.timeNum < 32) run(100)
        // Sources that are not robot/num assets map to null and drop out of played, so only number
        // words are compared.
        val words = app.assets.list("robot/num")!!.associateBy { name ->
            app.assets.openFd("robot/num/$name").use { DataSource.toDataSource(it.fileDescriptor, it.startOffset, it.length) }
        }
        // 三十 秒, and no count
        assertEquals(listOf("N3", "N_SHI", "N_MIAO").map { "$it.mp3" }, played.mapNotNull { words[it] })
    }

    @Test
    fun bluetoothOffAndOnLeavesNoRopeReceiverBehindTheScreen() {
        start(open(JumpFreeCountActivity::class.java))
        bluetooth(BluetoothAdapter.STATE_OFF)
        bluetooth(BluetoothAdapter.STATE_ON)
        run(3000)
        // Destroying the screen must unregister its rope receivers.
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the action.
        controller!!.destroy()
        // no receiver is left for the rope's data
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.zenderio.bluetooth.le.ACTION_DATA_AVAILABLE")))

        // A fresh screen opened afterwards must still run a full one-minute session.
        val screen = open(JumpTime1MinuteActivity::class.java)
        start(screen)
        run(61000)
        assertEquals(60, record(screen).finished_duration)
    }

    @Test
    fun aRetryAfterTheFailedAttemptsConnects() {
        // the saved rope is out of reach: each connect fails
        val away = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:09")
        // Every connect to this device fails at once: the callback is taken off the shadow gatt,
        // then told of a disconnect with status 133.
        shadowOf(away).setGattConnectionInterceptor { gatt ->
            val callback = shadowOf(gatt).gattCallback
            shadowOf(gatt).setGattCallback(null)
            callback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
        }
        BleDevicesMode.setBleAddress(app, away.address)
        val screen = open(JumpFreeCountActivity::class.java)
        run(6000) // the limited attempts
        BleDevicesMode.setBleAddress(app, StandInRope.ADDRESS) // the rope at hand is saved, and tried
        // After the address is switched, one explicit connectBle within 1.5 s must reach a
        // connected state.
        screen.presenter.connectBle()
        run(1500)
        assertTrue(screen.presenter.isBleConnect)
    }

    @Test
    fun aScreenOpenedWithBluetoothOffFindsItOff() {
        // The adapter is disabled before the screen exists, so isBleOpen must reflect the state
        // found when the screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertFalse(open(JumpFreeCountActivity::class.java).presenter.isBleOpen)
    }

    @Test
    fun aCountdownClosedBeforeItsEndGivesOtherAudioItsVolumeBack() {
        val screen = open(JumpFreeCountActivity::class.java)
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        val dialog = ReadyDialog(screen)
        dialog.showAuto()
        // showAuto requests audio focus, and that request's listener is kept to compare with the
        // one later abandoned.
        val ducked = audio.lastAudioFocusRequest.listener
        run(1000)
        // The dialog is dismissed 1 s into its countdown, before the countdown's own end.
        dialog.dismiss()
        assertSame(ducked, audio.lastAbandonedAudioFocusListener)
    }

    private fun bluetooth(state: Int) {
        // Sets the adapter state before broadcasting ACTION_STATE_CHANGED, so receivers that query
        // the adapter see the new state; 500 ms gives them time to react.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        run(500)
    }

    @Test
    fun pauseSendsThePauseFrameAndTheCountStopsUntilContinued() {
        val screen = open(JumpFreeCountActivity::class.java)
        start(screen)
        run(3000)
        screen.buttons().startView.performClick() // pause
        run(500)
        assertTrue(frames().last().startsWith("oe1060"))
        // Snapshots the count and the number of frames sent, so the next 5 s can be checked for no
        // new counting frames and an unchanged count.
        val count = screen.presenter.countNum
        val sent = frames().size
        run(5000)
        assertEquals(count, screen.presenter.countNum)
        assertTrue(frames().drop(sent).none { it.startsWith("oe0060") })
        screen.buttons().pauseView.performClick() // continue: 1 s, then the 5 s countdown
        // 8 s is 1 s plus the 5 s countdown, leaving 2 s of counting to raise the count.
        run(8000)
        assertTrue(screen.presenter.countNum > count)
    }

    @Test
    fun freeSessionGivenUpUnderTenSecondsIsNotKept() {
        val screen = open(JumpFreeCountActivity::class.java)
        start(screen)
        // Five seconds of jumping is below ten, so finishing shows the toast, starts no results
        // screen and still sends the closing frame.
        run(5000)
        screen.buttons().startView.performClick() // pause
        screen.buttons().okView.performClick() // finish
        run(500)
        assertEquals("小于10秒", ShadowToast.getTextOfLatestToast())
        assertNull(results(screen))
        assertTrue(frames().last().startsWith("oe0000"))
    }

    @Test
    fun aRopeOfferingAFirmwareUpdateIsOfferedTheUpdate() {
        // The rope reports version 0x0002, lower than the 0x0003 offered in the expected dialog
        // text, so opening any session screen must show the update dialog.
        rope.oadVer = 0x0002
        open(JumpFreeCountActivity::class.java)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The dialog text is the first child of the dialog's custom view.
        val image = (shadowOf(dialog).view as ViewGroup).getChildAt(0) as TextView
        assertEquals("跳绳固件: A  ver 0x0002  0 B\n新固件: B  ver 0x0003  32 B", image.text.toString())
    }

    @Test
    fun resultsAreUploadedAndTheWonBadgeShows() = SignedIn().use { server ->
        val session = open(JumpCountActivity::class.java)
        session.target = 10
        start(session)
        run(6000)
        // The results screen is built from the Intent the session started, and it uploads the
        // record.
        val done = Robolectric.buildActivity(BleCompletedActivity::class.java, results(session)).setup().get()
        assertEquals("10", done.findViewById<TextView>(R.id.tvCompletedCount).text.toString())
        // The upload reply comes from the backend, so this loop waits up to 5 s of wall time,
        // idling the looper every 20 ms. If the badge dialog never shows, the cast below fails.
        val end = System.currentTimeMillis() + 5000
        while (ShadowDialog.getLatestDialog() !is JumpBadgeDialog && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val badges = ShadowDialog.getLatestDialog() as JumpBadgeDialog
        assertTrue(badges.isShowing)
        assertEquals(1, badges.findViewById<RecyclerView>(R.id.recyclerBadge).adapter!!.itemCount)
        // The backend's stored total must equal the 10 jumps of this one session.
        assertEquals(10L, server.turns())
    }

    @Test
    fun sessionsTheRopeKeptOfflineAreSavedOnceWithTheUsersRecords() = SignedIn().use { server ->
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Three sessions kept on the rope: 456 + 1234 + 78 = 1768 jumps, the total expected below.
        rope.addHistory(at.parse("2025-03-02 07:15:00")!!, 300, 456)
            .addHistory(at.parse("2025-03-03 19:40:10")!!, 615, 1234)
            .addHistory(at.parse("2025-03-04 06:05:30")!!, 95, 78)
        // With these granted, MainActivity does not first start the permission screen, as
        // MainActivityTest shows it does otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun total() = main.findViewById<TextView>(R.id.tvTrainTitle).text.toString()
        // Opening a session screen connects the rope, which hands its kept sessions over for
        // upload.
        open(JumpFreeCountActivity::class.java)
        val end = System.currentTimeMillis() + 5000
        while (total() != "1768" && System.currentTimeMillis() < end) run(50)
        assertEquals("1768", total()) // the Train tab under the session
        // Read back for the month, newest first, each with type 3. Each end time is its start time
        // plus its seconds: 07:15:00 + 300 s = 07:20:00, and 19:40:10 + 615 s = 19:50:25.
        val saved = runBlocking { server.api.detail(mapOf("periodType" to "MONTH", "timeKey" to "202503")).check() }
        // ended, jumps, seconds, type (as a free session)
        assertEquals(listOf("2025-03-04 06:07:05 78 95 3", "2025-03-03 19:50:25 1234 615 3", "2025-03-02 07:20:00 456 300 3"),
            saved.map { "${at.format(it.endTime!! * 1000)} ${it.turnCount} ${it.finishedDuration} ${it.jumpType}" })

        // the link drops and the rope connects again: it has handed its records over, nothing is saved twice
        val gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInRope.ADDRESS)).bluetoothGatts.last()
        // Drops the last gatt's link. Then 5 s of run lets the rope reconnect, and a real 500 ms
        // sleep plus one more run let the backend's reply land.
        shadowOf(gatt).notifyDisconnection(StandInRope.ADDRESS)
        run(5000)
        Thread.sleep(500)
        run(100)
        assertEquals(2, frames().count { it.startsWith("s") })
        // The server total is still 1768 after the reconnect, so nothing was uploaded a second
        // time.
        assertEquals(1768L, server.turns())
    }

    @Test
    fun theKeptAlbumPlaysAndPausesWithTheSession() {
        val screen = open(JumpFreeCountActivity::class.java)
        screen.buttons().subView.performClick() // the music screen: "use" on the first album
        // The music screen is built from the Intent the session screen started.
        val albums = Robolectric.buildActivity(MusicMainActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        run(100)
        albums.findViewById<RecyclerView>(R.id.recyclerMusic).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvMusicEnable).performClick()
        run(100)
        // The chosen album is stored as TrackList JSON. Each track's playUrl gets its length in ms
        // (duration × 1000) so ShadowMediaPlayer can prepare it.
        Gson().fromJson(BleSetModel(1).musicList, TrackList::class.java).tracks.forEach {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.playUrl), ShadowMediaPlayer.MediaInfo(it.duration * 1000, 0))
        }
        val player = XmPlayerManager.getInstance(app)
        start(screen)
        // Right after start's 6 s nothing plays yet.
        assertFalse(player.isPlaying)
        run(3000) // the music starts 3 s into the session
        assertTrue(player.isPlaying)
        assertEquals(0, player.currentIndex)
        screen.buttons().startView.performClick() // pause
        run(500)
        assertFalse(player.isPlaying)
        screen.buttons().pauseView.performClick() // continue
        // 7 s covers the 1 s and the 5 s countdown that follow continue, after which the album
        // plays again.
        run(7000)
        assertTrue(player.isPlaying)
        screen.findViewById<View>(R.id.ivIconMusic).performClick()
        assertEquals(MusicPlayActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * Pre-order list: the view itself, then each child's subtree in child order, so a leaf gives a
     * one-item list.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
