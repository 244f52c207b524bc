/*
 * Drives LogicVoice, the clip player and metronome a training screen uses, with Rx computation
 * timers on a TestScheduler and every MediaPlayer data source recorded when a player is given it.
 * Clips inside the app's assets are told apart by their offset in the package, so a recorded
 * source is matched back to its asset name through the same transform. Also checks the end-of-test
 * sentence SpeakTestLogic queues, and that releasing LogicVoice empties its sound pool.
 */
package com.de.jump.mvp.jump.speak

import android.app.Activity
import android.os.Looper
import com.de.jump.music.MusicsPoolLogic
import com.de.jump.music.PlayManager
import com.de.jump.mvp.jump.set.BleSetModel
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The session's voice: the spoken progress clips and the metronome, as a training screen drives them. */
@RunWith(RobolectricTestRunner::class)
class LogicVoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Timers created on the computation scheduler after setUp run on this clock, which moves only
     * through advanceTimeBy.
     */
    private val clock = TestScheduler()
    private val played = mutableListOf<DataSource>()
    private lateinit var voice: LogicVoice

    @Before
    fun setUp() {
        // Installed before LogicVoice is built, so its timers are made on [clock].
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // a clip is known by where it lies in the app's package
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // Asked once for each data source a player is given; a 100 ms length and no delay keep
        // each clip short.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(100, 0) }
        voice = LogicVoice(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() {
        // The voice is released before the scheduler handler is reset.
        voice.release()
        RxJavaPlugins.reset()
    }

    /**
     * Builds the same DataSource the app's player gets for an asset, so recorded entries compare
     * equal to it.
     */
    private fun clip(path: String) = app.assets.openFd(path).use { DataSource.toDataSource(it.fileDescriptor, it.startOffset, it.length) }

    @Test
    fun progressIsSpokenEveryThirtySecondsAsTimeThenCount() {
        voice.start()
        // The 45 s report adds nothing to the recorded clips; at 60 s with 120 jumps the clips
        // give the minute, then the count one number word at a time.
        voice.speakJump30(45, 0, 90, false)
        voice.speakJump30(60, 0, 120, false)
        // Two seconds of looper time let the 100 ms clips play one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Maps each number clip's DataSource to its file name, so the played list reads as names.
        val words = app.assets.list("robot/num")!!.associateBy { clip("robot/num/$it") }
        // 一 分钟 一 百 二 十 个
        assertEquals(listOf("N1", "N_FENZHONG", "N1", "N_BAI", "N2", "N_SHI", "N_GE").map { "$it.mp3" },
            played.map { words[it] })
    }

    @Test
    fun theTestsEndTellsTheCountAndTheRestSeconds() {
        val speech = SpeakTestLogic()
        // First test, 20 jumps, 30 s of rest, as the queued names below show.
        speech.speakVTest(1, 20, 30)
        // Reads the queue without playing it: the private PlayManager inside speakDigit holds the
        // clip paths, compared here by their last segment.
        val queued = ReflectionHelpers.getField<PlayManager>(speech.speakDigit, "playManager").fileArray
        // 第一次 测试结束 二 十 个 休息 三 十 秒
        assertEquals(listOf("V_1th", "V_TESTOVER", "N2", "N_SHI", "N_GE", "V_REST", "N3", "N_SHI", "N_MIAO").map { "$it.mp3" },
            queued.map { it.substringAfterLast('/') })
    }

    @Test
    fun releaseFreesTheMetronomeClick() {
        // Taken before release so the pool can still be inspected after it.
        val click = ReflectionHelpers.getField<MusicsPoolLogic>(voice, "soundsPoolLogic")
        voice.release()
        assertTrue(ReflectionHelpers.getField<Map<*, *>>(click, "sounds").isEmpty())
    }

    @Test
    fun metronomeBeatsAtTheSetTempoUntilPaused() {
        // 120 BPM is one beat every 500 ms.
        BleSetModel(1).metronomeBpm = 120
        val beats = mutableListOf<Int>()
        voice.metronome.beatObservable.subscribe { beats += it }
        voice.start()
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        // Beats are numbered from 1, one more on each half-second.
        assertEquals((1..7).toList(), beats) // at 0, 0.5 … 3 s
        // After pause, three more seconds bring no further beats.
        voice.pause()
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals(7, beats.size)
    }
}
