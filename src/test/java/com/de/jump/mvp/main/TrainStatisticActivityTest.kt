/*
 * Drives the training statistics screen through Robolectric against records saved by the Backend
 * rule, then reads back what the picker bars, the record list and the title show. Each test calls
 * open(), which logs a user in, saves the given records and builds the activity. The test then
 * waits with until before any assertion, because the bars and rows fill in after setup returns.
 * The bars, records and children helpers read rows in adapter order. The expected helper
 * recomputes from the saved list what the record list should show for a date range.
 */
package com.de.jump.mvp.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradetro.frame.widget.circleprogress.CircleProgress
import com.de.jump.R
import com.de.jump.mvp.main.Backend.Companion.until
import com.de.jump.mvp.presenter.LogicDateFormat
import com.de.jump.mvp.statistics.TrainStatisticActivity
import com.de.jump.utils.ShareUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The statistics screen (Train tab → statistics) over records saved on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class TrainStatisticActivityTest {
    /**
     * Each test gets its own Backend; open() logs into it and saves records before the screen is
     * built.
     */
    @get:Rule
    val backend = Backend()
    private lateinit var screen: TrainStatisticActivity
    private val today = LocalDate.now()
    private val mmdd = DateTimeFormatter.ofPattern("MM-dd")

    /** Records as (days ago, hour, turns): 7 days of bars. */
    private val saved = listOf(Triple(0L, 10, 120), Triple(0L, 11, 60), Triple(3L, 10, 90), Triple(6L, 10, 30))

    /**
     * Each triple is stored as (days ago, hour, turns), but jump takes turns first, so the fields
     * are reordered when passed on.
     */
    private fun open(records: List<Triple<Long, Int, Int>> = saved) {
        backend.login("13800000010", "Ann")
        records.forEach { backend.jump(it.third, it.first, it.second) }
        screen = Robolectric.buildActivity(TrainStatisticActivity::class.java).setup().get()
    }

    /**
     * Returns the shown text as a String, so assertions compare plain values rather than
     * CharSequence objects.
     */
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun list(id: Int) = screen.findViewById<RecyclerView>(id)
    /**
     * A RecyclerView's child order can differ from adapter order once rows are recycled by
     * scrolling, so children are sorted by adapter position before any index is read.
     */
    private fun children(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
        .sortedBy { rv.getChildAdapterPosition(it) }

    /** The picker's bars in order: label, bar height (0 when hidden), picked. */
    private fun bars() = children(list(R.id.rvTrainTop)).map {
        // The bar height is taken from its layout params, and only while visible, so a hidden bar
        // reads as 0 even if it keeps an old height.
        val bar = it.findViewById<View>(R.id.viewTarget)
        Triple(it.findViewById<TextView>(R.id.picker_item).text.toString(),
            if (bar.visibility == View.VISIBLE) bar.layoutParams.height else 0, it.isSelected)
    }

    /** The picked period's records: date headers as "# MM-dd", records as their count. */
    private fun records() = children(list(R.id.recyclerViewStatistic)).map {
        // findViewById returns null on count rows, which have no title view, so the elvis falls
        // through to the count text.
        it.findViewById<TextView>(R.id.tvStatisticTitleTime)?.let { t -> "# " + t.text }
            ?: it.findViewById<TextView>(R.id.tvStatisticCount).text.toString()
    }

    /** What the list shows for the saved records from..to: newest first, a header per day. */
    private fun expected(from: LocalDate, to: LocalDate) = saved.map { today.minusDays(it.first) to it }
        .filter { !it.first.isBefore(from) && !it.first.isAfter(to) }.sortedByDescending { it.first.atTime(it.second.second, 0) }
        .groupBy { it.first }.flatMap { (day, rs) -> listOf("# " + day.format(mmdd)) + rs.map { "${it.second.third}个" } }

    /** Taps the picker's bar at [position], as a finger does. */
    private fun tap(position: Int) = children(list(R.id.rvTrainTop)).first { list(R.id.rvTrainTop).getChildAdapterPosition(it) == position }.performClick()

    /**
     * Index 0 to 3 maps to the four tab views in order; test code uses 0 for days, 1 for weeks, 2
     * for months and 3 for totals.
     */
    private fun tab(index: Int) {
        screen.findViewById<View>(listOf(R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4)[index]).performClick()
    }

    @Test
    fun daysShowTheirBarsAndAPickedDaysRecords() {
        // The saved records give 180 turns today, 90 three days ago and 30 six days ago, so today
        // is the tallest bar.
        open()
        // The picker has one bar per day for the 7 days back to the oldest saved record.
        until { list(R.id.rvTrainTop).adapter!!.itemCount == 7 && records().isNotEmpty() }
        assertEquals(Triple(today.format(mmdd), 100, true), bars()[0])
        assertEquals(Triple(today.minusDays(1).format(mmdd), 0, false), bars()[1])
        // Heights scale against the tallest day: 90 of 180 turns gives 50 where 180 gives 100.
        assertEquals(Triple(today.minusDays(3).format(mmdd), 50, false), bars()[3]) // 90 of 180 turns
        // Newest first within the day: the 11 o'clock record (60) comes before the 10 o'clock one
        // (120).
        assertEquals(listOf("# " + today.format(mmdd), "60个", "120个"), records())
        // The title is the picked day's total, 120 + 60.
        assertEquals("180", text(R.id.tvTrainTitle))
        // Row 1 is the 60-turn record, the first after the header.
        assertEquals("0.5分钟  6千卡", children(list(R.id.recyclerViewStatistic))[1]
            .findViewById<TextView>(R.id.tvStatisticTimeTip).text.toString())

        tap(3)
        until { records() == listOf("# " + today.minusDays(3).format(mmdd), "90个") }
        assertEquals("90", text(R.id.tvTrainTitle))
        assertEquals(listOf(3), bars().indices.filter { bars()[it].third })
        tap(0)
        until { records() == listOf("# " + today.format(mmdd), "60个", "120个") }
        assertEquals(listOf(0), bars().indices.filter { bars()[it].third })

        // the picker away from the screen's left edge still picks the bar tapped to its centre
        val rv = list(R.id.rvTrainTop)
        (rv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = rv.width / 4
        // The margin only applies after a new layout pass, hence the request and the wait for a
        // non-zero left edge before tapping.
        rv.requestLayout()
        until { rv.left > 0 }
        tap(3)
        until { records() == listOf("# " + today.minusDays(3).format(mmdd), "90个") }
    }

    @Test
    fun theEndBarsArePickedAndTheOldestLoadsTheNextPage() {
        // With records 0, 9 and 12 days back, page 1 holds 10 days (0 to 9) and page 2 extends the
        // picker to 13 (down to day 12).
        open(listOf(Triple(0L, 10, 120), Triple(9L, 10, 30), Triple(12L, 10, 45)))
        val rv = list(R.id.rvTrainTop)
        val day = { n: Long -> "# " + today.minusDays(n).format(mmdd) }
        // The loop runs the same swipes twice, so leaving for the weeks tab and coming back must
        // reset the picker to page 1 of days.
        for (again in listOf(false, true)) {
            until { rv.adapter!!.itemCount == 10 && records() == listOf(day(0), "120个") }
            rv.smoothScrollBy(-rv.width * 10, 0) // swipe to the oldest end of page 1
            until { records() == listOf(day(9), "30个") && rv.adapter!!.itemCount == 13 }
            rv.smoothScrollBy(-rv.width * 10, 0) // then to the oldest end of page 2
            until { records() == listOf(day(12), "45个") }
            if (!again) { tab(1); until { rv.adapter!!.itemCount < 10 }; tab(0) } // weeks, then page 1 of days again
        }
        rv.smoothScrollBy(rv.width * 10, 0) // back to the newest end
        until { records() == listOf(day(0), "120个") }
    }

    /**
     * A week or month before the current one is expected only when the 7-day window reaches past
     * its start. On a Wednesday, today minus 6 is the previous Thursday, before Monday, so two
     * weeks show; on a Sunday it is that Monday itself, so one week shows.
     */
    @Test
    fun weeksMonthsAndTotalsShowTheirs() {
        open()
        until { records().isNotEmpty() }
        tab(1)
        val monday = today.with(DayOfWeek.MONDAY)
        val weeks = if (today.minusDays(6) < monday) listOf(monday, monday.minusWeeks(1)) else listOf(monday)
        until { bars().map { it.first } == weeks.map { it.format(mmdd) } && records() == expected(monday, today) }
        // Only the first bar, the current week, starts picked.
        assertEquals(listOf(true) + List(weeks.size - 1) { false }, bars().map { it.third })

        tab(2)
        val first = today.withDayOfMonth(1)
        val months = if (today.minusDays(6) < first) listOf(first, first.minusMonths(1)) else listOf(first)
        val yyyymm = DateTimeFormatter.ofPattern("yyyy-MM")
        until { bars().map { it.first } == months.map { it.format(yyyymm) } && records() == expected(first, today) }

        tab(3)
        // In totals the picker is hidden and no records are listed; the title sums every saved
        // record, 120 + 60 + 90 + 30 = 300.
        until { text(R.id.tvStatisticTip) == "1/1" }
        assertEquals(View.INVISIBLE, list(R.id.rvTrainTop).visibility)
        assertEquals(emptyList<String>(), records())
        assertEquals("300", text(R.id.tvTrainTitle))
        assertEquals(1f, screen.findViewById<CircleProgress>(R.id.circleBarTrain).maxValue)
    }

    @Test
    fun sharingWritesTheScreenToAFileAndNeedsWeChat() {
        // The share file is deleted first, so a non-zero length proves this click wrote it.
        open()
        until { records().isNotEmpty() }
        val file = File(screen.cacheDir, "share/share.png").apply { delete() }
        screen.findViewById<View>(R.id.tvToolBarRight).performClick()
        assertTrue(file.length() > 0)
        assertNull(shadowOf(screen).nextStartedActivity) // no WeChat here: nothing to share to

        // the two-part share hands other apps the file through the app's file provider
        val part = screen.findViewById<ViewGroup>(R.id.layoutTrainStatistic)
        // nextStartedActivity removes the intent it returns, so the share here is read on its own,
        // apart from the toolbar click above.
        ShareUtil.share(screen, part, part)
        val sent = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun aDaysRangeStartedInTheLastYearEndsInThisOne() {
        // Converts a day to its local midnight as epoch seconds in an Int, the form the returned
        // array uses.
        val at = { day: String -> LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond().toInt() }
        // The expected pair starts on 2023-12-29 and ends on 2024-01-05, so the range crosses the
        // year boundary.
        assertArrayEquals(intArrayOf(at("2023-12-29"), at("2024-01-05")), LogicDateFormat.getDayTimeStamps2("20240103", 5, 1))
    }

    @Test
    fun withoutRecordsTodayIsAnEmptyBarAndTotalsAreZero() {
        // With nothing saved, the picker still shows a single bar for today, at height 0 and
        // picked.
        open(emptyList())
        until { bars().size == 1 && text(R.id.tvTrainTitle) == "0" }
        assertEquals(Triple(today.format(mmdd), 0, true), bars()[0])
        assertEquals(emptyList<String>(), records())
        // an empty reply empties the picker, and a swipe over it picks nothing
        screen.train.update(emptyList())
        // The swipe must settle to idle over an empty picker without picking a bar.
        list(R.id.rvTrainTop).smoothScrollBy(-100, 0)
        until { bars().isEmpty() && list(R.id.rvTrainTop).scrollState == RecyclerView.SCROLL_STATE_IDLE }
        tab(3)
        until { text(R.id.tvStatisticTip) == "0/0" }
        // The totals tab falls back to zero counts.
        assertEquals("0", text(R.id.tvTrainMiddleTip))
    }
}
