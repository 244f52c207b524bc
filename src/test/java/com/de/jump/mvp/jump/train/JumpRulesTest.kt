/*
 * Checks the rules a session's numbers rest on, using the classes directly: JumpBreakLogic decides
 * breaks from count frames, CollectSimpeLogic keeps the frames, DataLineEntity.build turns both
 * into the chart line and its stretches, and BleCompletedP.createReq turns that into the upload.
 * Also checks a LineChart reused for a second session, the completed screen showing a jump error
 * instead of uploading, and the calorie figure the free-count presenter gives for a stored user.
 */
package com.de.jump.mvp.jump.train

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.R
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.mvp.jump.completed.BleCompletedActivity
import com.de.jump.mvp.jump.completed.BleCompletedP
import com.de.jump.mvp.jump.logic.Coordinate.CollectSimpeLogic
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.mvp.jump.logic.Coordinate.JumpBreakLogic
import com.de.jump.mvp.jump.logic.Coordinate.SrcPoint
import com.de.jump.mvp.jump.logic.Coordinate.TargetPoint
import com.de.jump.mvp.jump.logic.DrawLineLogic
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules a session's numbers rest on: breaks in the jumping and the calories. */
@RunWith(RobolectricTestRunner::class)
class JumpRulesTest {

    @Test
    fun aRopeStillForTwoSecondsIsABreakAndSplitsTheUploadedStretches() {
        val breaks = JumpBreakLogic()
        val collect = CollectSimpeLogic()
        // The running jump count, raised once for each tick while jumping.
        var count = 0
        // as the presenter feeds them: one count frame per half-second tick
        fun ticks(range: IntRange, jumping: Boolean) = range.forEach { t ->
            if (jumping) count++
            collect.collect(t, count)
            // Each tick gives the same frame to both classes: the tick number and the running
            // count.
            breaks.decide(JumpBreakLogic.MODE_VALID, t, count, 0L)
        }
        // Ticks 1 to 20 bring the count to 20.
        ticks(1..20, true)
        // Two ticks of half a second with no new jump.
        ticks(21..22, false) // 1 s: a stumble, not a break
        ticks(23..40, true)
        // Twelve still ticks, 6 s, well past the 2 s the test's name sets.
        ticks(41..52, false) // 6 s
        ticks(53..60, true)
        // Only the 6 s gap is a break; the 1 s gap is not.
        assertEquals(1, breaks.breakNum)

        val line = DataLineEntity().build(collect, breaks, SrcPoint(60, 30, count, 0))
        val upload = BleCompletedP().createReq(ReqRopeRecord("3", 0, 0, 0, count, 30, line.continue_list), line)
        // Stretch ends: 38, that is 20 jumps then 18 more across the stumble, and the final count
        // 46, 38 + 8.
        assertEquals(listOf(38, count), upload.continueList.map { it.endS })
        assertEquals(38, line.maxContinueCount) // the longest stretch: up to the break

        // a session with no jumps still has its one stretch
        val still = DataLineEntity().build(CollectSimpeLogic(), JumpBreakLogic(), SrcPoint(20, 10, 0, 0))
        // With no frames and no breaks the single stretch ends at 0.
        assertEquals(listOf(0), BleCompletedP().createReq(ReqRopeRecord("3", 0, 0, 0, 0, 10, still.continue_list), still).continueList.map { it.endS })
    }

    @Test
    fun aChartDrawnAgainForAnotherSessionShowsOnlyItsMarkersAndBreaks() {
        // A line of BPM values at x 0, 1, 2 …, with the stretches given as JSON.
        fun line(breaks: String, vararg bpm: Int) = DataLineEntity().apply {
            targetPoints = bpm.mapIndexed { i, b -> TargetPoint().apply { x = i; BPM = b } }
            continue_list = breaks
        }
        val app = RuntimeEnvironment.getApplication()
        val chart = LineChart(app)
        DrawLineLogic(line("[{endT:1},{endT:3}]", 100, 150, 90), chart).setData(app, null)
        DrawLineLogic(line("[{endT:2},{endT:4}]", 120, 80, 140, 130), chart).setData(app, null)
        // max at x 2, min at x 1; one break line, at the end of the first stretch
        assertEquals(listOf(2f, 1f), (1..2).map { chart.data.getDataSetByIndex(it).getEntryForIndex(0).x })
        // Only the second session's first stretch end at 2 gets a line; the first session's lines
        // are gone and the last end, 4, gets none.
        assertEquals(listOf(2f), chart.xAxis.limitLines.map { it.limit })
    }

    /**
     * Expects server.turns() to stay 0 once the completed screen's work has run.
     */
    @Test
    fun aJumpErrorIsShownInsteadOfUploaded() = SignedIn().use { server ->
        fun line(average: Int, vararg bpm: Int) = DataLineEntity().apply {
            averageV = average
            targetPoints = bpm.mapIndexed { i, b -> TargetPoint().apply { x = i; BPM = b } }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BleCompletedActivity::class.java)
            .putExtra("params_bean", line(480, 470, 490))
            .putExtra("params_bean2", ReqRopeRecord("3", 0, 0, 100, 80, 10, null))
        val screen = Robolectric.buildActivity(BleCompletedActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvJumpDataError).visibility)
        // The sleep gives work started off the main thread time to run, and idle then delivers its
        // callbacks before the count is read.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, server.turns())
        // below 480 on average, only three points above 480 make it an error
        assertTrue(screen.isJumpError(line(360, 481, 481, 481)))
        // 479 on average with two points above 480 is not an error.
        assertFalse(screen.isJumpError(line(479, 481, 481, 470)))
        // With three points above 480, an average of 359 is not an error while 360 is: the
        // three-point rule holds only from 360.
        assertFalse(screen.isJumpError(line(359, 481, 481, 481)))
    }

    @Test
    fun caloriesAreTheRunningCountsForTheUsersWeight() {
        // The free-count screen's presenter, built with its screen so it has a context.
        val presenter = Robolectric.buildActivity(JumpFreeCountActivity::class.java).setup().get().presenter
        assertEquals("8.4", presenter.getKcal(100, 50)) // 60 kg when the user gave none
        // Changing the last argument from 50 to 51 leaves the figure at 8.4.
        assertEquals("8.4", presenter.getKcal(100, 51))
        // With the stored user's value 50 the same count gives 8.4 × 50 / 60 = 7.0.
        ModelSpUser.setUserInfo(RespLoginEntity(null, null, null, null, null, null, null, "t", "1", 50))
        assertEquals("7.0", presenter.getKcal(100, 52))
    }
}
