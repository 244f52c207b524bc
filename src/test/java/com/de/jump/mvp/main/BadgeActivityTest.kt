/*
 * Signs a user in, saves a 100-jump record on each of the last three days, opens the badge screen
 * and reads both badge grids as text. badges() takes a grid's children sorted by adapter position,
 * since child order need not match positions. It marks a badge as won when its number has the gold
 * colour.
 */
package com.de.jump.mvp.main

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.de.jump.R
import com.de.jump.mvp.main.Backend.Companion.until
import com.de.jump.mvp.rank.achievement.BadgeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The badge screen (Mine tab → badges) over the achievements the backend stand-in computed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class BadgeActivityTest {
    @get:Rule
    val backend = Backend()

    /** Each badge of a grid as "number condition", with "*" when won (gold number). */
    private fun badges(screen: BadgeActivity, id: Int) = screen.findViewById<RecyclerView>(id).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) }.map {
            val number = it.findViewById<TextView>(R.id.tvBadgeContent)
            (if (number.currentTextColor == Color.parseColor("#FFD04F")) "*" else "") + number.text + " " +
                it.findViewById<TextView>(R.id.tvBadgeTip).text
        }
    }

    private fun open() = Robolectric.buildActivity(BadgeActivity::class.java).setup().get()

    @Test
    fun badgesAreListedByDaysAndByTimesWithTheWonOnesMarked() {
        backend.login("13800000030", "Ann")
        (0L..2L).forEach { backend.jump(100, it) }
        val screen = open()
        // Waits until the times grid shows all 4 badges before reading either grid. Records on
        // three consecutive days win the 3-day streak and the first training, so 2 badges are won.
        until { badges(screen, R.id.recyclerBadgeTimes).size == 4 }
        assertEquals(listOf("*3 连续训练3天", "7 连续训练7天", "14 连续训练14天", "30 连续训练30天"), badges(screen, R.id.recyclerBadgeDay))
        assertEquals(listOf("*1 累计训练1次", "10 累计训练10次", "50 累计训练50次", "100 累计训练100次"), badges(screen, R.id.recyclerBadgeTimes))
        assertEquals("已获得2枚勋章", screen.findViewById<TextView>(R.id.tvBadgeNum).text.toString())
    }
}
