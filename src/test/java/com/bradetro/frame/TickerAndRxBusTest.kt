package com.bradetro.frame

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bradetro.frame.moudle.rx.RxBus
import com.bradetro.frame.utils.pulse.IPulse
import com.bradetro.frame.utils.pulse.Pulse
import com.bradetro.frame.utils.pulse.PulseEx
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TickerAndRxBusTest {
    private val looper = shadowOf(Looper.getMainLooper())

    private fun record(pulse: IPulse): MutableList<Int> {
        val ticks = mutableListOf<Int>()
        pulse.setListener {
            assertSame(Looper.getMainLooper(), Looper.myLooper())
            ticks += it
        }
        return ticks
    }

    @Test
    fun countdownPulseTicksEachSecondUntilEndedAndStartsAgainAfterRelease() {
        val pulse = Pulse()
        val ticks = record(pulse)
        pulse.start()
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(1, 2, 3), ticks)
        pulse.end()
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(3, ticks.size)
        pulse.release()
        pulse.start()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(1, 2, 3, 1), ticks)
    }

    @Test
    fun clockPulseKeepsTimeWhenATickIsLate() {
        val clock = PulseEx()
        val countdown = Pulse()
        val clockTicks = record(clock)
        val countdownTicks = record(countdown)
        clock.setUnits(500)
        countdown.setUnits(500)
        clock.start()
        countdown.start()
        // the main thread is busy from 400 ms to 700 ms, so the first ticks come 200 ms late
        Handler(Looper.getMainLooper()).postDelayed({ SystemClock.sleep(300) }, 400)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(1, 2), clockTicks)
        assertEquals(listOf(1), countdownTicks)
        clock.start()
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(listOf(1, 2, 1), clockTicks)
    }

    @Test
    fun rxBusReleaseCancelsPendingWorkAndTheBusStaysUsable() {
        val scheduler = TestScheduler()
        val bus = RxBus()
        val fired = mutableListOf<String>()
        bus.addSubscription(Observable.timer(1, TimeUnit.SECONDS, scheduler).subscribe { fired += "first" })
        bus.release()
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        bus.addDisposable(Observable.timer(1, TimeUnit.SECONDS, scheduler).subscribe { fired += "second" })
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(listOf("second"), fired)
    }
}
