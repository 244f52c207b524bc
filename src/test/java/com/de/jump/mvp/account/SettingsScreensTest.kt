/*
 * Drives the settings screens of a logged-in user against the test server that ServerScreenTest
 * starts: the account page, the clear-cache dialog and the about page with its agreement link.
 * Each step clicks a view, then builds the next activity from the intent Robolectric recorded for
 * that click, so the new screen gets the extras the app passed. The cache check writes its own
 * files into the app's cache directory, so the sizes it asserts are known before the dialog runs.
 */
package com.de.jump.mvp.account

import android.content.DialogInterface
import android.os.Looper
import android.text.format.Formatter
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.de.jump.R
import com.de.jump.mvp.account.set.SettingsAboutActivity
import com.de.jump.mvp.account.set.SettingsActivity
import com.de.jump.mvp.activity.H5Activity
import com.vv.life.widget.label.LabelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : ServerScreenTest() {

    /**
     * Opens the clear-cache dialog and presses [button]; idling the main looper lets the work
     * posted by the press, the deletion and the label refresh, run before the caller asserts.
     */
    private fun clearCache(settings: SettingsActivity, button: Int) {
        click(settings, R.id.labelClearM)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsOpenTheAccountTheCacheAndAbout() {
        val me = loggedIn("13800000031")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        click(settings, R.id.accountManager)
        // nextStartedActivity pops the intent the click queued; building from it gives the account
        // screen the same extras the app would give it.
        val account = Robolectric.buildActivity(AccountManagerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(me.mobile, account.findViewById<LabelView>(R.id.labelViewPhone).contentText.text.toString())

        // Two files of 300 KiB each, one of them in a subdirectory, so a clear has to remove
        // nested folders as well as top-level files.
        val cached = listOf(File(settings.cacheDir, "img/a.jpg"), File(settings.cacheDir, "b.tmp"))
        cached[0].parentFile!!.mkdirs()
        cached.forEach { it.writeBytes(ByteArray(300 * 1024)) }
        clearCache(settings, DialogInterface.BUTTON_NEGATIVE)
        // Cancelling must leave both files at their full size.
        assertTrue(cached.all { it.length() == 300 * 1024L })
        // After a cancel the label is still empty, so only a confirmed clear writes a size into
        // it.
        assertEquals("", settings.findViewById<LabelView>(R.id.labelClearM).contentText.text.toString())
        clearCache(settings, DialogInterface.BUTTON_POSITIVE)
        // Confirming leaves the cache directory with no entries at all, and the label then shows
        // zero bytes as Formatter writes it for this context.
        assertEquals(emptyList<String>(), settings.cacheDir.list()!!.toList())
        assertEquals(Formatter.formatFileSize(settings, 0), settings.findViewById<LabelView>(R.id.labelClearM).contentText.text.toString())

        click(settings, R.id.labelAbout)
        val about = Robolectric.buildActivity(SettingsAboutActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("Jump1.0", about.findViewById<TextView>(R.id.tvSetName).text.toString())
    }

    @Test
    fun aboutOpensTheAgreementFromTheServer() {
        val about = Robolectric.buildActivity(SettingsAboutActivity::class.java).setup().get()
        click(about, R.id.tvSetNameProtocol)
        val page = Robolectric.buildActivity(H5Activity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        // The agreement address is built from the server URL that ServerScreenTest puts in the
        // jump.server property, so it follows each test's port.
        assertEquals(server.url() + "/protocol/user", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("《用户协议》", page.findViewById<TextView>(R.id.tvToolBarTitle).text.toString())
    }
}
