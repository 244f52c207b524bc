/*
 * Runs the rope scan screen with a Bluetooth rope that StandInRope places near the phone, and
 * checks listing, ordering by signal, connecting and saving, reconnecting a saved rope and the
 * Bluetooth-off message. Rows are read from the RecyclerView after a forced 480 × 800 layout,
 * since a list that was never laid out has no view holders to find. More ropes are made to
 * advertise by calling every LE scan callback registered on the shadow adapter with a device and a
 * signal strength.
 */
package com.de.jump.mvp.jump.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.de.jump.R
import com.zenderio.blelogic.utils.BleDevicesMode
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import rope.StandInRope
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The scan screen as a person uses it, with the stand-in rope next to the phone. */
@RunWith(RobolectricTestRunner::class)
class BleScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Set by open(); tearDown destroys it, so every test has to open the screen or tearDown fails
     * on the unset lateinit.
     */
    private lateinit var controller: ActivityController<BleScanActivity>

    @Before
    fun setUp() {
        // The rope is near the phone before any screen starts scanning.
        StandInRope.nearPhone(app)
    }

    @After
    fun tearDown() {
        controller.destroy()
        // Cleared here so the property does not carry into the next test.
        System.clearProperty("robolectric.bindRealServices")
    }

    @Test
    fun tappingTheListedRopeConnectsSavesItAndClosesTheScreen() {
        val screen = open()
        idleFor(500)
        // The listed label comes from the device name, not its address.
        assertEquals(listOf("DYL-0001"), rows())

        row(0).performClick()
        idleFor(100)
        assertTrue(screen.isFinishing)
        // isConnect() is compared with true through assertEquals rather than assertTrue.
        assertEquals(true, screen.presenter.isConnect())
        // The connected rope's address and name are what BleDevicesMode keeps;
        // savedRopeIsReconnectedWithoutATap writes the same two values to start a reconnection.
        assertEquals(StandInRope.ADDRESS, BleDevicesMode.getBleAddress(app))
        assertEquals(StandInRope.NAME, BleDevicesMode.getFirmwareName(app))
    }

    @Test
    fun nearestRopeIsListedFirstAsSignalsChange() {
        open()
        idleFor(500)
        // getRemoteDevice gives a device the shadow adapter knows; setName gives it the name the
        // row label is made from.
        val other = adapter.getRemoteDevice("C8:FD:19:00:00:02")
        shadowOf(other).setName("loop_0002")
        advertise(other, -80) // a new rope, farther than the stand-in (-60)
        // loop_0002 is listed as DYL-0002, its part after the underscore behind the DYL- prefix,
        // and it comes second because -80 is a weaker signal than -60.
        assertEquals(listOf("DYL-0001", "DYL-0002"), rows())
        advertise(other, -40) // only its signal changed, but it is now the nearest
        // A signal update alone reorders the list: -40 is now stronger than the first rope's -60.
        assertEquals(listOf("DYL-0002", "DYL-0001"), rows())
    }

    @Test
    fun aRowBoundAgainShowsOnlyItsOwnRopesName() {
        open()
        idleFor(500)
        val other = adapter.getRemoteDevice("C8:FD:19:00:00:03")
        shadowOf(other).setName("loop3") // a name without an underscore gets no label
        advertise(other, -80)
        @Suppress("UNCHECKED_CAST")
        val rows = list().adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // One holder is created and bound to two positions in turn, as scrolling reuses a row.
        val row = rows.createViewHolder(list(), 0)
        rows.bindViewHolder(row, 0)
        rows.bindViewHolder(row, 1) // the row scrolled on to the other rope
        // Binding the unlabelled rope must clear the text the first binding left, not keep
        // DYL-0001.
        assertEquals("", row.itemView.findViewById<TextView>(R.id.tvScanName).text.toString())
    }

    @Test
    fun savedRopeIsReconnectedWithoutATap() {
        BleDevicesMode.setBleAddress(app, StandInRope.ADDRESS)
        BleDevicesMode.setFirmwareName(app, StandInRope.NAME)
        // the presenter connects 100 ms (an Rx timer) after it starts: run that timer on a test clock
        val timer = TestScheduler()
        // Every computation timer created after this runs on [timer], which fires only when
        // advanceTimeBy moves it.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        try {
            val screen = open()
            // Advancing 100 ms fires the connect timer; idleFor then lets the connection's
            // main-thread callbacks run.
            timer.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            idleFor(500)
            assertTrue(screen.isFinishing)
            assertEquals(true, screen.presenter.isConnect())
        } finally {
            // Reset in finally, so a failed assertion cannot leave the handler in place for later
            // tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun bluetoothOffIsToldAndNothingIsScanned() {
        shadowOf(adapter).setEnabled(false)
        val screen = open()
        idleFor(3000)
        assertEquals(app.getString(R.string.ble_please_open), ShadowToast.getTextOfLatestToast())
        // No LE scan was ever registered with the adapter.
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())
        assertTrue(rows().isEmpty())
        // The screen is not closed when Bluetooth is off.
        assertFalse(screen.isFinishing)
    }

    /** Showing the screen runs the ripple's frames, which moves the clock on several seconds. */
    private fun open(): BleScanActivity {
        // setup() takes the activity through create, start and resume; idleFor(0) then runs what
        // those posted.
        controller = Robolectric.buildActivity(BleScanActivity::class.java).setup()
        idleFor(0)
        return controller.get()
    }

    /** As the rope's radio does: heard by the phone while the screen's scan is on (2 s of every 3). */
    private fun advertise(device: BluetoothDevice, rssi: Int) {
        // Waits up to 30 × 100 ms = 3 s for a scan callback, which covers the second in every
        // three when the scan is off; once one is registered the remaining turns do nothing.
        repeat(30) { if (shadowOf(adapter).leScanCallbacks.isEmpty()) idleFor(100) }
        // toList() copies the callbacks first, so a callback that stops or starts a scan cannot
        // change the collection while it is walked.
        shadowOf(adapter).leScanCallbacks.toList().forEach { it.onLeScan(device, rssi, ByteArray(0)) }
        idleFor(0)
    }

    private fun list(): RecyclerView {
        val rv = controller.get().findViewById<RecyclerView>(R.id.recyclerViewBleScan)!!
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        // The fixed size lets the RecyclerView create holders for the rows that fit.
        rv.layout(0, 0, 480, 800)
        return rv
    }

    private fun row(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Reads every position as a laid-out row, so every row has to fit in the 800 px height, as the
     * two ropes these tests list do.
     */
    private fun rows(): List<String> = (0 until list().adapter!!.itemCount).map {
        row(it).findViewById<TextView>(R.id.tvScanName)!!.text.toString()
    }

    private fun idleFor(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}
