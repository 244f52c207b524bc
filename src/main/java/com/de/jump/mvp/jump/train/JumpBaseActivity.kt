/*
 * Runs the jump-rope training screen: it connects the radial start button, the BLE presenter,
 * voice prompts and music playback. RadialIndexListener drives the session by calling ready,
 * start, pause, continuel, end and giveUp. Each of these sends a command through the presenter,
 * updates LogicVoice and pauses or resumes XmPlayerManager. Stored settings in bleSetModel decide
 * whether music plays and from which track index. Delayed work runs as RxJava timers held in
 * rxBus. onCreate registers with EventBus and wires the views, and onDestroy undoes both and
 * releases the player.
 */
package com.de.jump.mvp.jump.train

import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bradetro.frame.moudle.base.Base0Activity
import com.bradetro.frame.moudle.http.rx.RxSchedulers
import com.bradetro.frame.moudle.rx.RxBus
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.utils.ToastUtils
import com.bradetro.frame.widget.RadialButtonLayout
import com.de.jump.R
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.mvp.jump.completed.BleCompletedActivity
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.mvp.jump.music.MusicMainActivity
import com.de.jump.mvp.jump.musicsub.MusicPlayActivity
import com.de.jump.mvp.jump.scan.BleScanActivity
import com.de.jump.mvp.jump.set.BleSetModel
import com.de.jump.mvp.jump.set.BleSettingActivity
import com.de.jump.mvp.jump.speak.LogicVoice
import com.de.jump.widget.JumpDataView
import com.de.jump.widget.ToolBarView
import com.google.gson.Gson
import com.zenderio.blelogic.Event.BleForceReadyEvent
import com.zenderio.blelogic.operate.BleScanUtil
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class JumpBaseActivity : Base0Activity<BleJumpBleP>() {
    fun setTitle(title: String) {
        findViewById<ToolBarView>(R.id.toolBarViewJump).setTitle(title)
    }

    /**
     * Reset to 0 by both ready() and start(), so each new session starts its calorie count from
     * zero.
     */
    var totalCal = 0

    /**
     * Holds the timer subscriptions created by start() and postDelayed(), and is released once in
     * onDestroy.
     */
    val rxBus = RxBus()
    val logicVoice: LogicVoice by lazy {
        LogicVoice(this)
    }
    /**
     * Lazily obtained, so it is only created the first time playback code or initPlayer's
     * stored-id branch touches it.
     */
    private val mPlayerManager by lazy { XmPlayerManager.getInstance(this) }
    val bleSetModel by lazy { BleSetModel(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_jump)
        EventBus.getDefault().register(this)
        // Keeps the display awake for the whole workout while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"), 1)
        findViewById<com.de.jump.widget.ToolBarView>(R.id.toolBarViewJump)
            .setOnRightImage(R.mipmap.icon_set_lite) {
                startActivity(
                    Intent(
                        this@JumpBaseActivity, BleSettingActivity::class.java
                    )
                )
            }
        //初始化view
        initView()
        // Called once at creation so the user is prompted to enable Bluetooth right away; the
        // Boolean result is ignored here.
        checkOpenBle()
        // The scan screen opens only when checkOpenBle() confirms Bluetooth is supported and
        // switched on.
        findViewById<JumpDataView>(R.id.jumpDataView).connectAction = {
            if (checkOpenBle()) {
                startActivity(Intent(this@JumpBaseActivity, BleScanActivity::class.java))
            }
        }
        findViewById<JumpDataView>(R.id.jumpDataView).setTargetIcon(findViewById(R.id.iconJumpBle))
        initPlayer()
    }

    /**
     * @Description: 音频初始化
     */
    fun initPlayer() {
        XmPlayerManager.getInstance(this).init()
        val musicXiyalamaId = bleSetModel.musicXiyalamaId
        // The lazy manager is initialized as well only when a stored music id exists.
        if (!musicXiyalamaId.isNullOrEmpty()) {
            mPlayerManager.init()
        }
    }

    /**
     * Returns true only if the device supports BLE and the adapter is on; otherwise it shows a
     * toast or asks the system to enable Bluetooth, and returns false.
     */
    fun checkOpenBle(): Boolean {
        if (!BleScanUtil.isBleSupport(this)) {
            ToastUtils.show(this, "该手机不支持")
            return false
        } else if (!BleScanLogic.getInstance().bleScanUtil.isBleOpen) {
            showBleSet()
            return false
        }
        return true
    }

    open fun showBleSet() {
        // Request code 100 marks the enable-Bluetooth result; it is open so subclasses can replace
        // the prompt.
        startActivityForResult(Intent(ACTION_REQUEST_ENABLE), 100)
    }

    /**
     * 初始化view
     */
    private fun initView() {
        findViewById<RadialButtonLayout>(R.id.radialButtonLayout).subView.setOnClickListener { v: View? ->
            startActivity(Intent(this, MusicMainActivity::class.java))
        }
        findViewById<ImageView>(R.id.ivIconMusic).setOnClickListener { v: View? ->
            startActivity(Intent(this, MusicPlayActivity::class.java))
        }
        findViewById<RadialButtonLayout>(R.id.radialButtonLayout).setListener(
            RadialIndexListener(
                this
            )
        )
    }

    fun hideToolBarTip() {
        findViewById<ToolBarView>(R.id.toolBarViewJump).hideBarTip()
    }

    fun showToolBarTip() {
        findViewById<ToolBarView>(R.id.toolBarViewJump).showBarTip()
    }

    /**
     * 未准备好
     */
    fun showNoready() {
        ToastUtils.show(activity, "绳柄没准备好")
        // A failed readiness check ends the attempt the same way a user give-up does.
        giveUp()
    }

    /**
     * 准备中
     */
    fun ready() {
        hideToolBarTip()
        totalCal = 0
    }

    /**
     * 开始运行
     */
    fun start() {
        hideToolBarTip()
        totalCal = 0
        logicVoice.start()

        // 发送开始
        presenter.bleStart()
        val xiyalamaId = bleSetModel.musicXiyalamaId
        if (!xiyalamaId.isNullOrEmpty() && bleSetModel.musicXiyalamaEnable) {
            // Music begins 3 seconds after the start, on the main thread, because the timer would
            // otherwise fire on a background scheduler while this block touches views.
            rxBus.addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(RxSchedulers.mainThread()).subscribe {
                    findViewById<ImageView>(R.id.ivIconMusic).visibility = View.VISIBLE
                    var musicList = bleSetModel.musicList
                    // The stored track list is JSON; it is parsed into a TrackList each time the
                    // timer fires.
                    var list = Gson().fromJson(musicList, TrackList::class.java)
                    val xiYalamaMusicIndex = bleSetModel.xiYalamaMusicIndex
                    // The playlist is replaced only when none exists or it is empty, so a list
                    // that is already loaded keeps its position.
                    if (mPlayerManager.playList == null) {
                        mPlayerManager.setPlayList(list, xiYalamaMusicIndex)
                    } else {
                        if (mPlayerManager.playList?.isEmpty() == true) mPlayerManager.setPlayList(
                            list,
                            xiYalamaMusicIndex
                        )
                    }
                    if (bleSetModel.musicXiyalamaEnable) mPlayerManager.play(xiYalamaMusicIndex)
                })
        }

    }

    /**
     * 暂停
     */
    fun pause() {
        logicVoice.pause()
        presenter.blePause()
        // Music is paused only if it is actually playing.
        if (mPlayerManager.isPlaying) {
            mPlayerManager.pause()
        }
    }

    /**
     * 正常结束
     */
    fun end() {
        showToolBarTip()
        presenter.bleCompleted()
        logicVoice.end()

        if (mPlayerManager.isPlaying) {
            mPlayerManager.pause()
        }
        val xiyalamaId = bleSetModel.musicXiyalamaId
        if (!xiyalamaId.isNullOrEmpty()) {
            // Saves the track index so the next start() resumes music from the same track.
            bleSetModel.xiYalamaMusicIndex = mPlayerManager.currentIndex
        }
    }

    /**
     * 放弃
     */
    fun giveUp() {
        showToolBarTip()
        presenter.bleGiveUp()
        // true clears the data and restores the button immediately instead of after the 600 ms
        // delay.
        toggleUiState0(true)
        if (mPlayerManager.isPlaying) {
            mPlayerManager.pause()
        }
        val xiyalamaId = bleSetModel.musicXiyalamaId
        if (!xiyalamaId.isNullOrEmpty()) {
            bleSetModel.xiYalamaMusicIndex = mPlayerManager.currentIndex
        }
    }


    /**
     * 跳转到下一页面
     */
    fun go2Next(pair: Pair<ReqRopeRecord, DataLineEntity>) {
        val intent = Intent(activity, BleCompletedActivity::class.java)
        // The receiving screen must read the DataLineEntity from "params_bean" and the
        // ReqRopeRecord from "params_bean2"; the pair order is the reverse of the key order.
        intent.putExtra("params_bean", pair.second)
        intent.putExtra("params_bean2", pair.first)
        startActivity(intent)
    }

    /**
     * 继续运行
     */
    fun continuel() {
        presenter.bleCotinue()
        logicVoice.continuel()
        val xiyalamaId = bleSetModel.musicXiyalamaId
        if (!xiyalamaId.isNullOrEmpty() && bleSetModel.musicXiyalamaEnable) {
            // Music resumes only when a music id is stored, music is enabled and nothing is
            // already playing.
            if (bleSetModel.musicXiyalamaEnable && !mPlayerManager.isPlaying) {
                mPlayerManager.play()
            }
        }
    }

    /**
     * 时长小于10秒时放弃并返回 false
     */
    fun isInterrupt(): Boolean {
        // For example, timeNum 9 shows the toast, gives up and returns false, so onCompleted skips
        // end(); timeNum 10 returns true.
        if (presenter.timeNum < 10) {
            ToastUtils.show(activity, "小于10秒")
            giveUp()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        logicVoice.release()
        // Releases the timers registered through addDisposable, and is paired with the EventBus
        // registration made in onCreate.
        rxBus.release()
        EventBus.getDefault().unregister(this)
        mPlayerManager.stop()
        XmPlayerManager.release()
    }

    override fun onStop() {
        super.onStop()
        // Playback is paused whenever the screen leaves the foreground, even mid-session.
        mPlayerManager.pause()
    }

    fun postDelayed(r: Runnable, delayMillis: Long) {
        // Runs the runnable after delayMillis on RxJava's default timer scheduler, not on the UI
        // thread, so runnables that touch views must switch threads themselves.
        rxBus.addDisposable(
            Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(PostDelayedConsumer(r))
        )
    }

    fun btnRestore() {
        findViewById<RadialButtonLayout>(R.id.radialButtonLayout).restore()
    }

    /**
     * giveUpEnable 为 true 时立即恢复按钮，否则延迟 600ms 恢复
     */
    fun toggleUiState0(giveUpEnable: Boolean = false) {
        showToolBarTip()
        if (giveUpEnable) {
            btnRestore()
            findViewById<JumpDataView>(R.id.jumpDataView).clearData()
        } else {
            // ToggleUiStateRunnable switches to the UI thread when the timer fires, because
            // postDelayed runs off the main thread.
            postDelayed(ToggleUiStateRunnable(this), 600)
        }
    }

    /**
     * 收到强制准备事件时触发开始
     */
    @Subscribe
    fun onEvent(event: BleForceReadyEvent) {
        // A forced-ready event acts like a tap on the start button.
        findViewById<RadialButtonLayout>(R.id.radialButtonLayout).performClickStart()
    }

    /**
     * bleReady() is sent only while the presenter is not yet ready, so the repeated posts from
     * onStart send it at most until the device reports ready.
     */
    var readyRunable = Runnable {
        if (!presenter.isReady) {
            presenter.bleReady()
        }
    }
}
