/*
 * Shows the result of a finished rope-jumping session, taken from two Serializable intent extras:
 * a DataLineEntity for the chart and a ReqRopeRecord for the totals. onCreate sets the layout
 * first, because the lazy chart helper and every findViewById call need it. speark then plays the
 * end sound and checks whether the data is implausible: if so it shows the error text, otherwise
 * it hides it and hands both objects to the presenter for upload. initView then fills the chart
 * and refreshUi writes the totals.
 */
package com.de.jump.mvp.jump.completed

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.music.MusicsPoolLogic
import com.de.jump.mvp.jump.dialog.JumpBadgeDialog
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.mvp.jump.logic.DrawLineLogic
import com.de.jump.mvp.jump.logic.FormatShow
import com.de.jump.mvp.jump.logic.TimeFormat
import com.de.jump.utils.ShareUtil
import com.de.jump.widget.ToolBarView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 跳绳完成显示界面
 * @property drawLineLogic DrawLineLogic
 * @property drawEntity DataLineEntity
 * @property reqRopeRecord ReqRopeRecord
 * @property musicPoolLogic MusicsPoolLogic
 */
class BleCompletedActivity : BaseActivity<BleCompletedP>() {

    /**
     * DrawLineLogic
     */
    val drawLineLogic : DrawLineLogic by lazy {
        // Created on first use, so setContentView must already have run; drawEntity is read at
        // that moment too.
        DrawLineLogic(drawEntity,findViewById(R.id.lineChart))
    }

    /**
     * DataLineEntity
     */
    val drawEntity : DataLineEntity by lazy {
        intent.getSerializableExtra("params_bean")as DataLineEntity
    }

    /**
     * ReqRopeRecord
     */
    val reqRopeRecord: ReqRopeRecord by lazy {
        intent.getSerializableExtra("params_bean2")as ReqRopeRecord
    }

    /**
     * MusicsPoolLogic
     */
    val musicPoolLogic = MusicsPoolLogic()

    /**
     * onCreate
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"),0)
        setContentView(R.layout.activity_ble_completed)
        findViewById<ToolBarView>(R.id.toolBarCompleted)
                .setOnRightImage(R.mipmap.btn_top_share){
                    ShareUtil.share(this,findViewById(R.id.layoutJumpResult))
                }
        speark()
        initView()
    }

    /**
     * initView
     */
    fun initView(){
        drawLineLogic.setData(application,null)
        refreshUi()
    }

    /**
     * 播放语音
     */
    fun speark(){
        musicPoolLogic.setPath("robot/tip/V_OVER.mp3")
        // The sound plays 600 ms later on a new thread, so the upload below starts without waiting
        // for it.
        Observable.timer(600, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.newThread())
            .subscribe {
                musicPoolLogic.play()
            }

        // Implausible data is never uploaded; the presenter's callback opens the badge dialog only
        // when the returned achievement list has entries.
        if(!isJumpError(drawEntity)) {

            presenter.postData(reqRopeRecord, drawEntity) {
                if (it.isNotEmpty()) {
                    val dialog = JumpBadgeDialog(this)
                    dialog.fillData(it)
                    dialog.show()
                }
            }
            findViewById<TextView>(R.id.tvJumpDataError).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvJumpDataError).visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the sound player set up in speark once the screen goes away.
        musicPoolLogic.release()
    }

    /**
     * 刷新数据
     */
    @SuppressLint("SetTextI18n")
    fun refreshUi(){
        findViewById<TextView>(R.id.tvCompletedTimes).text = TimeFormat.getFormTime(reqRopeRecord.finished_duration)
        findViewById<TextView>(R.id.tvCompletedCount).text = "${reqRopeRecord.turn_count}"
        // calorie is divided by 1000 before formatting, e.g. 12345 becomes 12.345 passed to
        // show1dot.
        findViewById<TextView>(R.id.tvCompletedKcal).text = FormatShow.show1dot(reqRopeRecord.calorie * 1.0 / 1000)
        // Multiplying by 1000L makes the product a Long before TimeFormat receives it.
        findViewById<TextView>(R.id.tvCompletedDate).text = TimeFormat.getTrainFinishFormTime(reqRopeRecord.end_time * 1000L)
        findViewById<TextView>(R.id.tvCompletedAverage).text = "${getString(R.string.average)}:${drawLineLogic.getAverageV()}BPM"
    }


    /**
     * Flags a session as bad when averageV is 480 or more, or when averageV is at least 360 but
     * below 480 and three or more target points have BPM above 480. For example, averageV 400 with
     * points 500, 490, 485 returns true at the third point, while averageV 300 always returns
     * false.
     */
    fun isJumpError(lineData: DataLineEntity): Boolean {
        if(lineData.averageV >= 480){
            return true
        }
        if(lineData.averageV < 480 && lineData.averageV >= 360){
            var count = 0
            lineData.targetPoints.forEach {
                if(it.BPM > 480) count++
                if(count >= 3) return true
            }
        }

        return false
    }
}
