/*
 * Robolectric checks of the frame library's dialogs, pop-ups and toasts. LoadingScreen is a bare
 * BaseActivity subclass, so the presenter and loading manager that come with that base can drive a
 * real loading dialog. Toasts are read back through ShadowToast. A toast asked for from a thread
 * without a looper shows up only after the main looper is idled, and pop-ups report a choice at
 * once but close only after their slide-out time has passed.
 */
package com.bradetro.frame

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bradetro.frame.dialog.CommonPop
import com.bradetro.frame.moudle.base.BaseFullDialog
import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.utils.ToastUtils
import com.bradetro.frame.widget.BottomMenuPopWin
import com.bradetro.frame.widget.R
import com.bradetro.frame.widget.poptip.CustToastUtil
import com.de.jump.base.BaseActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * An empty subclass is enough, since the test reaches presenter and loadingManager through the
 * base class alone.
 */
class LoadingScreen : BaseActivity<BasePresenter<BaseModel>>()

@RunWith(RobolectricTestRunner::class)
class DialogsAndToastsTest {

    /**
     * Unlike the animation tests, this moves the clock in one step; idle(0) only runs what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs the block on a new thread and waits for it, so the code under test sees a caller that
     * is off the main thread and has no Looper.
     */
    private fun offMain(block: () -> Unit) = Thread(block).apply { start() }.join()

    @Test
    fun loadingDialogFollowsThePresenter() {
        val screen = Robolectric.buildActivity(LoadingScreen::class.java).setup().get()
        screen.presenter.showLoading()
        // Idling runs anything the presenter posted to the main thread before the dialog is
        // checked.
        idle()
        assertTrue(screen.loadingManager.dialog.isShowing)
        screen.presenter.dissLoading()
        idle()
        assertFalse(screen.loadingManager.dialog.isShowing)
    }

    @Test
    fun toastsShowTheirTextFromAnyThread() {
        val activity = activity()
        CustToastUtil.showE(activity, "no rope")
        // Reads the custom view of the most recent toast, where the text sits in R.id.toast_text
        // and the colour in the background of R.id.container.
        fun latest() = ShadowToast.getLatestToast().view!!
        assertEquals("no rope", latest().findViewById<TextView>(R.id.toast_text).text.toString())
        val error = ContextCompat.getColor(activity, R.color.widget_error)
        // showE colours the container with widget_error, while show with true uses widget_success.
        assertEquals(error, (latest().findViewById<LinearLayout>(R.id.container).background as ColorDrawable).color)
        // a thread without a looper hands the toast to the main thread
        offMain { CustToastUtil.show(activity, "saved", true) }
        // The off-thread toast exists only once this idle has run the task posted to the main
        // thread.
        idle()
        assertEquals("saved", latest().findViewById<TextView>(R.id.toast_text).text.toString())
        val success = ContextCompat.getColor(activity, R.color.widget_success)
        assertEquals(success, (latest().findViewById<LinearLayout>(R.id.container).background as ColorDrawable).color)
        // the error that is to stay up is the long toast
        CustToastUtil.showEAlways(activity, "rope lost")
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        // ToastUtils keeps the same off-thread rule for a plain text toast.
        offMain { ToastUtils.show(activity, "network error") }
        idle()
        assertEquals("network error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullDialogFillsTheScreen() {
        val dialog = BaseFullDialog(activity(), android.R.style.Theme_Dialog)
        dialog.setContentView(TextView(dialog.context).apply { text = "3" })
        dialog.show()
        // Once shown, both window dimensions are expected to be MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.height)
    }

    @Test
    fun popupsReportTheChoiceAndCloseAfterTheirSlide() {
        val activity = activity()
        val picked = mutableListOf<Int>()
        // The lambda receives the index of the tapped entry, so apply, the second of three
        // entries, reports 1.
        val menu = BottomMenuPopWin(activity) { picked += it }
        menu.setContent(arrayOf("code", "apply", "cancel"))
        menu.showWin()
        assertTrue(menu.isShowing)
        val items = mutableListOf<TextView>()
        // Walks the pop-up's view tree depth first to gather every TextView, so an item can be
        // found by its text.
        fun collect(v: android.view.View) {
            if (v is TextView) items += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(menu.contentView)
        items.first { it.text == "apply" }.performClick()
        assertEquals(listOf(1), picked)
        // The choice is reported at once, but the window stays open until its exit slide ends; 300
        // ms covers that.
        idle(300)
        assertFalse(menu.isShowing)

        val pop = CommonPop(activity)
        var dismissed = 0
        pop.setOnDismissListener { dismissed++ }
        pop.show()
        // Tapping cancel starts the closing slide, and the dismiss listener fires only after it:
        // the count is 0 straight away and 1 after 300 ms.
        pop.tvCancel.performClick()
        assertEquals(0, dismissed)
        idle(300)
        assertEquals(1, dismissed)
    }
}
