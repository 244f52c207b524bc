/*
 * Sets up process-wide services in a fixed order when the application starts. Only the audio SDK's
 * request client is limited to the main process; every other step runs in each process that
 * creates this application.
 */
package com.de.jump

import android.content.Context

import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.http.NetErrorTip
import com.bradetro.frame.moudle.record.RecordManager
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.crash.CustCrashHandlerExit
import com.bradetro.frame.utils.log4j.LoggerHttpUtil
import com.bradetro.frame.utils.log4j.LoggerUtil
import com.de.jump.weixin.WeiXinManager
import com.de.jump.widget.BasePickerDialog
import com.didichuxing.doraemonkit.DoKit
import com.facebook.stetho.Stetho
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig
import com.ximalaya.ting.android.opensdk.util.BaseUtil
import com.ximalaya.ting.android.player.XMediaPlayerConstants

import io.alterac.blurkit.BlurKit

import java.io.File

import org.jaaksi.pickerview.dialog.IGlobalDialogCreator
import org.jaaksi.pickerview.dialog.IPickerDialog
import org.jaaksi.pickerview.picker.BasePicker

/**
 * Initializes debugging tools, the picker dialog factory, the audio SDK, blur support and crash
 * handling, and the framework's logs and records when the process starts.
 */
class CustomApplication: BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Stetho.initializeWithDefaults(this)
        initFrame()
        // Every picker built through BasePicker without its own dialog gets a new BasePickerDialog
        // from this factory; the context argument is ignored.
        BasePicker.sDefaultDialogCreator = object : IGlobalDialogCreator{
            override fun create(context: Context?): IPickerDialog {
                return BasePickerDialog()
            }
        }
        initPlayer()
        BlurKit.init(this)
        WeiXinManager.regToWx(this)
        initBugly()
        DoKit.Builder(this).build()

    }

    /**
     * Turns on debug output for the audio SDK and its player and sets the default notification
     * nickname and info text in every process.
     */
    fun initPlayer(){
        ConstantsOpenSdk.isDebug = true
        XMediaPlayerConstants.isDebug = true
        XmPlayerConfig.getInstance(this).setDefualtNotificationNickNameAndInfo("开心麻花","开心开心,无敌开心");
        // Only the main process initializes CommonRequest with the app key, package id and secret.
        // The !! throws if getExternalFilesDir returns null when external storage is unavailable.
        if(BaseUtil.isMainProcess(this)) {
            var  files:File = getExternalFilesDir("mp3")!!
            println("地址是  ${files.absolutePath}")
            //设置接入ID
            var commonRequest: CommonRequest = CommonRequest.getInstanse()
            commonRequest.setAppkey("YOUR_APP_KEY")
            commonRequest.setPackid("com.app.test.android")
            commonRequest.init(this, "YOUR_APP_SECRET")
        }
    }

    /**
     * The framework's file logs, record file and the tip for unreadable replies.
     */
    private fun initFrame() {
        LoggerUtil.init(this)
        LoggerHttpUtil.init(this)
        // The lambda is invoked by RecordManager, so the user id is read from ModelSpUser at each
        // call rather than once here.
        RecordManager.init(this) { ModelSpUser.uid }
        NetErrorTip.setEbusis(getString(R.string.net_error_tip))
    }

    /**
     * Builds a CustCrashHandlerExit bound to this application and calls its init.
     */
    private fun initBugly() {
        CustCrashHandlerExit(this).init()
    }
}
