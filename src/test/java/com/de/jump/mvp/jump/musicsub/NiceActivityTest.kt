/*
 * Opens the album screen for the album with id 39320412 from MusicMockData and checks paging and
 * playback through its ListView. Row 0 of the list is a header, so adapter position n holds track
 * n - 1: position 120 is the 120th track, and a tap at position 3 plays player index 2. The next
 * page loads when the list is flung to its end and the clock moves on; playing needs media info
 * registered for the track URL first, and the shared player is released after each test.
 */
package com.de.jump.mvp.jump.musicsub

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.de.jump.R
import com.de.jump.mvp.jump.music.MusicMockData
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** An album's tracks, page by page, and playing one of them. */
@RunWith(RobolectricTestRunner::class)
class NiceActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        XmPlayerManager.release()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The album screen of the 120-track album, its first page of 100 loaded. */
    private fun open(): ListView {
        val album = MusicMockData.mock().first { it.id == "39320412" }
        // The album goes in under the bean extra, built from the mock data so the screen loads the
        // matching album.
        val screen = Robolectric.buildActivity(NiceActivity::class.java,
            Intent(app, NiceActivity::class.java).putExtra("bean", album)).setup().get()
        // Runs the first page's load before the list is returned.
        idleFor(0)
        return screen.findViewById(R.id.list)
    }

    @Test
    fun draggedToTheEndTheNextPageIsLoaded() {
        val list = open()
        assertEquals(101, list.count) // the header and 100 tracks
        // A fling far longer than the list reaches its last row; 3 s of looper time let the scroll
        // end and the second page arrive: 101 + 20 = 121 rows.
        list.fling(100000)
        idleFor(3000)
        assertEquals(121, list.count)
        // Position 120 is the last row and holds the 120th track.
        assertEquals("跑步节奏 120", (list.adapter.getItem(120) as Track).trackTitle)
    }

    @Test
    fun tappingATrackPlaysItAndHighlightsItsRow() {
        val list = open()
        (list.adapter.getItem(3) as Track).let {
            // Registered before the tap, since the player prepares the URL as soon as the track is
            // picked.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.playUrl), ShadowMediaPlayer.MediaInfo(it.duration * 1000, 10))
        }
        shadowOf(list).performItemClick(3)
        idleFor(100)
        val player = XmPlayerManager.getInstance(app)
        assertTrue(player.isPlaying)
        // Position 3 minus the header row gives index 2 in the player's list.
        assertEquals(2, player.currentIndex)
        assertEquals(Color.parseColor("#2F90E6"), list.getChildAt(3).findViewById<TextView>(R.id.tvItemName).currentTextColor)
        // The row before it keeps the normal colour: only the playing row is highlighted.
        assertEquals(Color.parseColor("#333333"), list.getChildAt(2).findViewById<TextView>(R.id.tvItemName).currentTextColor)
    }
}
