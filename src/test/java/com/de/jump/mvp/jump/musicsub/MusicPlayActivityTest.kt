/*
 * Sets up the shared XmPlayerManager with an album page fetched through the SDK's CommonRequest,
 * then opens the now-playing screen and checks that it lists the player's tracks, plays a picked
 * one and switches the button text with the player's state. Robolectric's MediaPlayer needs media
 * info for a data source before it can prepare it, so every track URL of the page is registered
 * first. The player is a shared instance, so it is released after each test.
 */
package com.de.jump.mvp.jump.musicsub

import android.graphics.Color
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.de.jump.R
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The now-playing screen the training screen's music icon opens, over the player's list. */
@RunWith(RobolectricTestRunner::class)
class MusicPlayActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        XmPlayerManager.release()
    }

    @Test
    fun pickingATrackPlaysItAndTheScreenFollowsThePlayer() {
        val player = XmPlayerManager.getInstance(app)
        player.init()
        // Index 0 makes the first track current while the button still reads play, so playing
        // starts only from the list click.
        player.setPlayList(playable("41039214"), 0)
        val screen = Robolectric.buildActivity(MusicPlayActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.list)
        val button = screen.findViewById<TextView>(R.id.tvMusicPlay)
        // The list shows every track of the page the player holds: five rows.
        assertEquals(5, list.adapter.count)
        assertEquals("播放", button.text.toString())

        shadowOf(list).performItemClick(2)
        // Moving the looper clock by 100 ms covers the 10 ms preparation delay, the player's start
        // and the screen's update.
        idleFor(100)
        assertTrue(player.isPlaying)
        // Index 2 matches the clicked position: this list has no header row, unlike the album
        // screen in NiceActivityTest.
        assertEquals(2, player.currentIndex)
        assertEquals("民谣小品 03", screen.findViewById<TextView>(R.id.tvMusicPlayTitle).text.toString())
        assertEquals("暂停", button.text.toString())
        val row = list.getChildAt(2).findViewById<TextView>(R.id.tvItemName)
        // The playing row's title takes the highlight colour.
        assertEquals(Color.parseColor("#2F90E6"), row.currentTextColor)

        button.performClick()
        idleFor(100)
        assertFalse(player.isPlaying)
        assertEquals("播放", button.text.toString())
    }

    /** An album's first page from the SDK stand-in, its tones known to Robolectric's MediaPlayer. */
    private fun playable(albumId: String): TrackList {
        var page: TrackList? = null
        // getTracks answers through the callback; onError does nothing, so a failed request leaves
        // page null and the !! below fails the test.
        CommonRequest.getTracks(mapOf("album_id" to albumId), object : IDataCallBack<TrackList> {
            override fun onSuccess(p0: TrackList?) { page = p0 }
            override fun onError(p0: Int, p1: String?) {}
        })
        // idleFor(0) runs whatever the request posted to the main looper without moving the clock.
        idleFor(0)
        page!!.tracks.forEach {
            // Each URL gets its track's duration times 1000, as MediaInfo takes milliseconds, and
            // a 10 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.playUrl),
                ShadowMediaPlayer.MediaInfo(it.duration * 1000, 10))
        }
        return page!!
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
