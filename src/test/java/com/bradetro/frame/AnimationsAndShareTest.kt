/*
 * Robolectric checks of the frame library's view animations, screen-capture sharing, bitmap
 * stacking and status bar styling. Frames are paused before each test, so animation progress moves
 * only when idle advances the main looper clock in 16 ms steps. Each test builds a fresh
 * AppCompatActivity, drives one helper, advances time, then reads view alpha, rotation, drawables,
 * started intents or window flags.
 */
package com.bradetro.frame

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.utils.animator.AnimatorExtendUtil
import com.bradetro.frame.utils.animator.BreatheAnimation
import com.bradetro.frame.utils.image.ImageCropUtil
import com.bradetro.frame.widget.R
import com.bradetro.frame.widget.rotate.RotateView2
import com.de.jump.utils.ShareUtil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class AnimationsAndShareTest {

    /** Frame by frame, as a screen sees the time pass. */
    private fun idle(ms: Long = 0) = repeat((ms / 16 + 1).toInt()) {
        // Runs ms/16 + 1 steps of 16 ms each, so time passes as a string of frames: idle(500) runs
        // 32 steps (512 ms), and idle(0) still runs one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * With the Choreographer paused, frame callbacks run only as the looper clock is moved, which
     * ties animation progress to idle().
     */
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    @Test
    fun countdownNumberFadesOutAndIn() {
        val number = TextView(activity())
        // Makes the text view the activity's content, so it sits in a live window while it
        // animates.
        number.context.let { (it as AppCompatActivity).setContentView(number) }
        // asked from the ticker's thread, done on the view's
        Thread { AnimatorExtendUtil.dismissAlphaView(number) }.apply { start() }.join()
        idle(500)
        // Dismiss ends fully transparent within half a second, and show brings alpha back to
        // exactly 1 in the same time.
        assertEquals(0f, number.alpha)
        AnimatorExtendUtil.showAlphaView(number)
        idle(500)
        assertEquals(1f, number.alpha)
    }

    @Test
    fun breathingIconStopsOnAStillImage() {
        val icon = ImageView(activity())
        val breathe = BreatheAnimation()
        breathe.init(icon)
        breathe.start(R.drawable.train_ico_star)
        // start sets the first drawable at once, before any frame has run.
        assertEquals(R.drawable.train_ico_star, shadowOf(icon.drawable).createdFromResId)
        idle(500)
        // After half a second the breathing fade has moved alpha below 0.9.
        assertTrue(icon.alpha < 0.9f)
        // stop2view is expected to swap in the given still image and settle alpha at 1 within 1.5
        // s.
        breathe.stop2view(R.drawable.train_ico_finish)
        idle(1500)
        assertEquals(1f, icon.alpha)
        assertEquals(R.drawable.train_ico_finish, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun rotatingImageTurnsUntilStopped() {
        val rotate = RotateView2(activity())
        rotate.start()
        idle(700)
        // After 700 ms the view is fully shown, so any fade-in on start has finished.
        assertEquals(1f, rotate.alpha)
        val turned = rotate.rotation
        idle(300)
        // While running, the angle differs between two samples taken 300 ms apart.
        assertTrue(rotate.rotation != turned)
        rotate.stop()
        // stop freezes the angle at once, and later frames leave it unchanged.
        val stopped = rotate.rotation
        idle(300)
        assertEquals(stopped, rotate.rotation)
    }

    @Test
    fun screenshotIsSharedToWeChatThroughTheFileProvider() {
        val activity = activity()
        // Registers a resolvable image send target in the shadow package manager, so the share
        // code finds a matching activity to aim at.
        val wechat = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.tencent.mm"
                name = "com.tencent.mm.ui.tools.ShareImgUI"
            }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"), wechat)
        val page = FrameLayout(activity)
        // Giving the page a 120 x 80 layout size lets it be drawn into a non-empty bitmap for the
        // screenshot.
        page.layout(0, 0, 120, 80)
        ShareUtil.share(activity, page)

        // The share is expected to be a chooser that wraps a send intent pinned to the registered
        // package. The image goes out as a content URI under the file provider's share/share.png,
        // and the file itself is written into the cache dir.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mm", send.`package`)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.de.jump.fileProvider/share/share.png", uri.toString())
        assertTrue(File(activity.cacheDir, "share/share.png").length() > 0)

        // two parts are stacked into one picture as wide as the wider one
        val both = ImageCropUtil.newBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888),
            Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888))
        // The width is the wider input, 120, and the height is the sum of both heights, 80 + 40 =
        // 120.
        assertEquals(120, both.width)
        assertEquals(120, both.height)
    }

    @Test
    fun statusBarColourAndOffset() {
        val activity = activity()
        // setColorNoTranslucent applies the colour unchanged.
        StatusBarUtil.setColorNoTranslucent(activity, Color.parseColor("#303E47"))
        assertEquals(Color.parseColor("#303E47"), activity.window.statusBarColor)
        // the alpha darkens the colour: fully opaque gives black
        StatusBarUtil.setColor(activity, Color.WHITE, 255)
        assertEquals(Color.BLACK, activity.window.statusBarColor)

        val toolbar = View(activity)
        // This is expected to lay the content under a transparent status bar and push the given
        // view down with top padding, without turning on the light-status-bar flag.
        StatusBarUtil.setTransparentForImageView(activity, toolbar)
        val decor = activity.window.decorView.systemUiVisibility
        assertTrue(decor and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        assertTrue(toolbar.paddingTop > 0)
        assertFalse(decor and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        // setLightMode then adds the light-status-bar flag.
        StatusBarUtil.setLightMode(activity)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }
}
