/*
 * Binding screen for a third-party login. The user enters a phone number, requests an SMS code,
 * and filling in the PIN triggers the bind. The third-party bean arrives in the Intent under
 * PARAMS_BEAN and goes to the presenter through createP. The presenter handles all network work
 * and navigation.
 */
package com.de.jump.mvp.account.band

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.bradetro.frame.utils.KeyBoardUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.utils.ToastUtils
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.ReqLoginThirdBean
import com.de.jump.mvp.ConstProject.PARAMS_BEAN
import com.de.jump.widget.ToolBarView

class AccountBandActivity : BaseActivity<AccountBandPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        initView()
    }

    fun initView() {
        findViewById<ToolBarView>(R.id.toolbar).setTitle(getString(R.string.banding_title))
        findViewById<TextView>(R.id.tvAccountCode).setOnClickListener {
            // A code request is sent only for a non-blank trimmed phone number; otherwise a toast
            // asks for one. The keyboard closes in both cases.
            if (findViewById<EditText>(R.id.editAccountPhone).text.toString()
                    .trim().isNotEmpty()
            ) {
                presenter.geCode(findViewById<EditText>(R.id.editAccountPhone).text.toString().trim())
            } else {
                ToastUtils.show(this, "请输入手机号")
            }
            KeyBoardUtils.closeKeybord(this, findViewById<EditText>(R.id.editAccountPhone))
        }
        // Runs once every PIN box is filled. The phone number is read again at that moment, so it
        // is empty if the field was left blank.
        findViewById<PinEntryEditText>(R.id.pinEntryEditText).setOnPinEnteredListener {
            KeyBoardUtils.closeKeybord(this, findViewById<EditText>(R.id.editAccountPhone))
            val phone = findViewById<EditText>(R.id.editAccountPhone).text.toString().trim()
            presenter.request("$phone", "$it")
        }
        findViewById<EditText>(R.id.editAccountPhone).isFocusable = true
        findViewById<EditText>(R.id.editAccountPhone).requestFocus()
    }

    /**
     * The as cast throws if the PARAMS_BEAN extra is absent or is not a ReqLoginThirdBean, so
     * whatever starts this screen must supply it.
     */
    override fun createP(): AccountBandPresenter {
        return AccountBandPresenter(
            intent.getParcelableExtra<Parcelable>(PARAMS_BEAN) as ReqLoginThirdBean
        )
    }
}
