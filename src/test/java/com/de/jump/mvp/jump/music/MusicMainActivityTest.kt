/*
 * Opens the album list screen and checks its rows and the use toggle, which writes the chosen
 * album's id, its tracks as JSON, a start index and an enabled flag into the settings that [kept]
 * reads back. Rows are read through their view holders once the main looper has idled, so the list
 * has finished loading. A third test makes the SDK's cache path a plain file so loading the tracks
 * fails, and checks that nothing is kept and that no dialog is left showing.
 */
package com.de.jump.mvp.jump.music

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.de.jump.R
import com.de.jump.mvp.jump.set.BleSetModel
import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The album list: its albums, and "use" keeping one album's tracks for training. */
@RunWith(RobolectricTestRunner::class)
class MusicMainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the same stored settings the screen writes, so each assertion sees what a click saved.
     */
    private val kept = BleSetModel(1)

    /**
     * Idling after setup runs the queued main-thread work, so the adapter holds its rows before
     * the first view holder is looked up.
     */
    private fun open() = Robolectric.buildActivity(MusicMainActivity::class.java).setup().get()
        .findViewById<RecyclerView>(R.id.recyclerMusic).also { idle() }

    /**
     * Only rows that are laid out have a view holder, so the !! fails for a row that is off
     * screen.
     */
    private fun RecyclerView.text(row: Int, id: Int) =
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun albumsAreListed() {
        val list = open()
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("民谣丨散文诗般的情绪荡漾我心", list.text(0, R.id.tvMusicTitle).text.toString())
        assertEquals("用歌声治愈你", list.text(2, R.id.tvMusicContent).text.toString())
    }

    @Test
    fun useKeepsTheAlbumAndPressingAgainClearsIt() {
        val list = open()
        list.text(1, R.id.tvMusicEnable).performClick()
        idle()
        assertEquals("39320412", kept.musicXiyalamaId)
        // The tracks are kept as the JSON of a TrackList; parsing them back checks that the whole
        // first page of 100 tracks was stored, in order.
        val tracks = Gson().fromJson(kept.musicList, TrackList::class.java).tracks
        assertEquals(100, tracks.size)
        assertEquals("跑步节奏 001", tracks[0].trackTitle)
        assertEquals(0, kept.xiYalamaMusicIndex)
        assertEquals(true, kept.musicXiyalamaEnable)
        assertEquals("取消使用", list.text(1, R.id.tvMusicEnable).text.toString())
        // Only one album is in use at a time: the first row still offers use.
        assertEquals("使用", list.text(0, R.id.tvMusicEnable).text.toString())

        list.text(1, R.id.tvMusicEnable).performClick()
        idle()
        // Pressing the same row again clears the id to an empty string, not null.
        assertEquals("", kept.musicXiyalamaId)
        assertEquals("使用", list.text(1, R.id.tvMusicEnable).text.toString())
    }

    @Test
    fun aFailedTrackLoadKeepsNoAlbum() {
        // The SDK can't write the tracks' sound files: the load fails.
        File(app.cacheDir, "ximalaya").apply { deleteRecursively(); writeText("") }
        val list = open()
        list.text(3, R.id.tvMusicEnable).performClick()
        idle()
        // A failed load leaves the id empty and the row still offering use.
        assertEquals("", kept.musicXiyalamaId)
        assertEquals("使用", list.text(3, R.id.tvMusicEnable).text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
