/*
 * Opens the rope settings screen, switches off count announcements and picks 120 BPM in the popup
 * wheel, then opens a second screen to check that the choices came back from storage and reads
 * BleSetModel(1) to see what was stored. The popup's wheel and its OK button are found by walking
 * the popup's view tree by type and by text.
 */
package com.de.jump.mvp.jump.set

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradetro.frame.widget.label.LabelCheckBoxView
import com.bruce.pickerview.LoopView
import com.de.jump.R
import com.vv.life.widget.label.LabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rope settings screen: what a person switches or picks there is kept for the next sessions. */
@RunWith(RobolectricTestRunner::class)
class BleSettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idling after setup runs main-thread work posted while the screen was built, so stored values
     * are shown before the test reads them.
     */
    private fun open() = Robolectric.buildActivity(BleSettingActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun changedSettingsAreKept() {
        val screen = open()
        // The count switch starts checked.
        assertTrue(screen.check(R.id.labelCheckCount).checkBox.isChecked)
        screen.check(R.id.labelCheckCount).checkBox.performClick() // no count announcements
        screen.label(R.id.labelViewBpm).performClick()
        val picker = shadowOf(app).latestPopupWindow.contentView
        // Position 0 of the wheel is 60 BPM, so position 120 - 60 = 60 selects 120.
        picker.all().filterIsInstance<LoopView>().single().setInitPosition(120 - 60)
        // The confirming button is the one whose text is the platform's OK string.
        picker.all().filterIsInstance<TextView>().first { it.text == app.getString(android.R.string.ok) }.performClick()
        assertEquals("BPM 120", screen.label(R.id.labelViewBpm).contentText.text.toString())
        screen.finish()

        // The second screen is a new activity, so what it shows has to come from storage.
        val again = open()
        assertFalse(again.check(R.id.labelCheckCount).checkBox.isChecked)
        // The time switch, never touched, stays checked.
        assertTrue(again.check(R.id.labelCheckTime).checkBox.isChecked)
        assertEquals("BPM 120", again.label(R.id.labelViewBpm).contentText.text.toString())
        val model = BleSetModel(1)
        assertFalse(model.speakAllEnable) // the countdown then speaks no numbers
        // The picked tempo is stored as the number 120, while the label reads BPM 120.
        assertEquals(120, model.metronomeBpm)
    }

    private fun BleSettingActivity.check(id: Int) = findViewById<LabelCheckBoxView>(id)
    private fun BleSettingActivity.label(id: Int) = findViewById<LabelView>(id)

    /**
     * The view and all its descendants, parents before children, as one flat list.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
