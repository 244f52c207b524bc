/*
 * Edits a logged-in user's profile on MineActivity end to end: a picture is picked by feeding a
 * PictureSelector result back to the screen, the sex is changed in a picker dialog and the height
 * on a ruler dialog, then the name is replaced and the form submitted. Afterwards the stored
 * profile must hold every edit and the avatar must be a URL under the test server's upload path.
 */
package com.de.jump.mvp.account

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.R
import com.de.jump.entity.ReqMineBean
import com.de.jump.mvp.account.mine.MineActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.vv.life.widget.label.LabelView
import java.io.File
import org.jaaksi.pickerview.widget.PickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineActivityTest : ServerScreenTest() {

    @Test
    fun editedProfileWithAPictureIsUploadedAndStored() {
        loggedIn("13800000041", ReqMineBean(gender = 1, height = 170, weight = 60, nickname = "Ann"))
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        fun label(id: Int) = mine.findViewById<LabelView>(id).contentText.text.toString()
        assertEquals("170cm", label(R.id.labelHeight))
        assertEquals("男", label(R.id.labelMineSex))

        click(mine, R.id.labelHeader)
        val gallery = shadowOf(mine).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, gallery.intent.component!!.className)
        val picture = File(mine.cacheDir, "picked.png")
        // A real 40 × 30 PNG is written so an actual image file is uploaded.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = picture.path; realPath = picture.path }
        // Delivers the pick as the gallery would, with the result extras built by PictureSelector.
        shadowOf(mine).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))

        click(mine, R.id.labelMineSex)
        val sex = ShadowDialog.getLatestDialog()
        // Position 1 is the second option of the sex picker, which the label then shows.
        views(sex.window!!.decorView).filterIsInstance<PickerView<*>>().first().setSelectedPosition(1)
        sex.findViewById<View>(R.id.tvOk).performClick()
        assertEquals("女", label(R.id.labelMineSex))

        click(mine, R.id.labelHeight)
        val ruler = ShadowDialog.getLatestDialog()
        // The drag moves the ruler from 170 to the 105cm checked below.
        drag(ruler.findViewById(R.id.scaleWheelView), -5 * 10 * mine.resources.displayMetrics.density)
        ruler.findViewById<View>(R.id.tvOk).performClick()
        assertEquals("105cm", label(R.id.labelHeight))

        mine.findViewById<EditText>(R.id.editAccountName).setText("Bob")
        click(mine, R.id.tvSubmit)
        waitFor { mine.isFinishing }
        val user = ModelSpUser.getUserInfo()!!
        assertEquals(listOf<Any?>("Bob", 2, 105, 60), listOf(user.nickname, user.gender, user.height, user.weight))
        // The avatar is passed as the failure message so a wrong URL is shown.
        assertTrue(user.avatar, user.avatar!!.startsWith(server.url() + "/upload/"))
    }
}
