package com.bradetro.frame

import android.os.Looper
import androidx.lifecycle.Observer
import com.bradetro.frame.moudle.base.Base0Activity
import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.utils.ActivitiesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class ProbeModel : BaseModel() {
    var cleared = false
    override fun onCleared() {
        cleared = true
    }
}

class ProbeP : BasePresenter<ProbeModel>() {
    val calls = mutableListOf<String>()
    override fun onCreate() { calls += "create" }
    override fun onResume() { calls += "resume" }
    override fun onPause() { calls += "pause" }
    override fun onDestroy() {
        calls += "destroy"
        super.onDestroy()
    }
}

class ProbeScreen : Base0Activity<ProbeP>()

class OtherScreen : Base0Activity<ProbeP>()

class PlainScreen : Base0Activity<BasePresenter<BaseModel>>()

@RunWith(RobolectricTestRunner::class)
class MvpBaseTest {

    @Test
    fun screenMakesItsPresenterAndHandsItTheLifecycle() {
        val controller = Robolectric.buildActivity(ProbeScreen::class.java).setup()
        val p = controller.get().presenter
        // the screen's own presenter type and its model type, both built from the generic arguments
        assertTrue(p is ProbeP)
        assertEquals(listOf("create", "resume"), p.calls)
        controller.pause().stop().destroy()
        assertEquals(listOf("create", "resume", "pause", "destroy"), p.calls)
        assertTrue(p.model.cleared)

        // a screen typed with the base presenter itself still gets a presenter
        val plain = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        assertEquals(BasePresenter::class.java, plain.presenter.javaClass)
    }

    @Test
    fun screensArePushedAndPoppedAndOneClassCanBeClosed() {
        val probe = Robolectric.buildActivity(ProbeScreen::class.java).setup()
        val other = Robolectric.buildActivity(OtherScreen::class.java).setup()
        ActivitiesManager.getActivitiesManager().popSpecialActivity(ProbeScreen::class.java)
        assertTrue(probe.get().isFinishing)
        assertFalse(other.get().isFinishing)
        other.pause().stop().destroy()
        // popped on destroy: closing its class later finds nothing to finish
        ActivitiesManager.getActivitiesManager().popSpecialActivity(OtherScreen::class.java)
        assertFalse(other.get().isFinishing)
    }

    @Test
    fun presenterEventsReachTheScreenOnceEvenWhenSentOffTheMainThread() {
        val screen = Robolectric.buildActivity(ProbeScreen::class.java).setup().get()
        val p = screen.presenter
        val shown = mutableListOf<Boolean>()
        p.loadingDialogEvent.observe(screen, Observer { shown += it })
        val worker = Thread { p.showLoading() }
        worker.start()
        worker.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), shown)

        var finished = 0
        p.finishEvent.observe(screen, Observer { finished++ })
        p.finish()
        var late = 0
        p.finishEvent.observe(screen, Observer { late++ })
        // a consumed event is not handed again to an observer that comes later
        assertEquals(1, finished)
        assertEquals(0, late)
    }
}
