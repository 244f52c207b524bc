package com.de.jump.mvp.account.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bradetro.frame.utils.KeyBoardUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.utils.ToastUtils
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.mvp.activity.H5Activity
import com.de.jump.weixin.WeiXinManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 登录: phone + SMS code, quick login, WeChat login; the agreement opens in H5Activity.
 */
class LoginActivity : BaseActivity<LoginPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        EventBus.getDefault().register(this)
        initView()
    }

    fun initView() {
        val editPhone = findViewById<EditText>(R.id.editLoginPhone)
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener {
            val phone = editPhone.text.toString().trim()
            if (phone.isNotEmpty()) {
                presenter.getCode(phone)
            } else {
                ToastUtils.show(this, getString(R.string.login_phone_hint))
            }
            KeyBoardUtils.closeKeybord(this, editPhone)
        }
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            val phone = editPhone.text.toString().trim()
            if (phone.isNotEmpty()) {
                presenter.login(phone, findViewById<EditText>(R.id.editLoginCode).text.toString().trim())
            } else {
                ToastUtils.show(this, getString(R.string.login_phone_hint))
            }
        }
        findViewById<TextView>(R.id.tvLoginQuick).setOnClickListener {
            presenter.quickLogin()
        }
        findViewById<TextView>(R.id.tvLoginWeixin).setOnClickListener {
            if (!WeiXinManager.api.isWXAppInstalled) {
                ToastUtils.show(this, getString(R.string.weixin_not_installed))
            } else {
                // WeChat answers through WXEntryActivity, which posts the granted SendAuth.Resp
                WeiXinManager.api.sendReq(SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "jump_login"
                })
            }
        }
        findViewById<TextView>(R.id.tvLoginProtocol).setOnClickListener {
            startActivity(Intent(this, H5Activity::class.java))
        }
    }

    @Subscribe
    fun onWeixinAuth(resp: SendAuth.Resp) {
        presenter.weixinLogin(resp.code)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
