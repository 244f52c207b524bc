/*
 * Account screen that shows the saved user's mobile number on the phone label. onCreate sets a
 * white status bar with dark icons, inflates the layout and then calls initView, which wires the
 * labels and fills in the number.
 */
package com.de.jump.mvp.account

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.vv.life.widget.label.LabelView

class AccountManagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_account_manager)
        initView()
    }

    fun initView() {
        findViewById<LabelView>(R.id.labelViewCorrectPW).setOnClickListener {
        }
        findViewById<LabelView>(R.id.labelViewPhone).setOnClickListener {
        }
        val userInfo = ModelSpUser.getUserInfo()
        // Falls back to an empty string when no user info is saved or it has no mobile, so the
        // label shows blank text instead of null.
        val mobile: String = userInfo?.mobile ?: ""

        findViewById<LabelView>(R.id.labelViewPhone).setLabContent(mobile)
    }
}
