/*
 * Turns a finished session into a ReqJumpBean, uploads it, then asks for the achievements earned
 * by the saved record. postData builds the request through createReq and logs it as JSON. Inside
 * launch it shows a loading indicator, saves the single record, posts RefreshCountEvent on
 * EventBus, requests achievements with the ids the save returned and passes them to the caller's
 * action. The location helper is created lazily from the application context on the first
 * createReq.
 */
package com.de.jump.mvp.jump.completed

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.location.LocationUtils
import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.de.jump.entity.AchievementItemBean
import com.de.jump.entity.ReqJumpBean
import com.de.jump.entity.ReqRopeRecord
import com.de.jump.entity.ReqWinBean
import com.de.jump.event.RefreshCountEvent
import com.de.jump.http.HttpService
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * 跳绳完成显示P
 * @property mLocation LocationUtils
 */
class BleCompletedP: BasePresenter<BaseModel>() {

    /**
     * LocationUtils
     */
    private val mLocation : LocationUtils by lazy {
        LocationUtils(BaseApplication.application)
    }


    fun postData(srcReq: ReqRopeRecord, lineBean: DataLineEntity, action: (List<AchievementItemBean>) -> Unit){
        val bean = createReq(srcReq,lineBean)
        LogDebugUtil.d("record", Gson().toJson(bean))
        launch({
            showLoading()

            // The achievement request needs these ids, so the save has to complete first; the
            // refresh event is posted only after the save has returned through check.
            val recordIds = HttpService.httpApi
                .jumpSave(listOf(bean)).check()
            EventBus.getDefault()
                .post(RefreshCountEvent())
            val achievements = HttpService.httpApi
                .win(ReqWinBean(recordIds)).check()
            action.invoke(achievements)
            dissLoading()
        },{
            // The second lambda given to launch only hides the loading indicator; it never calls
            // action.
            dissLoading()
        })
    }

    fun createReq(srcReq:ReqRopeRecord,lineBean: DataLineEntity): ReqJumpBean {
        val reqBean = ReqJumpBean()
        reqBean.let {
            it.avgSpeed = srcReq.avg_speed
            it.bleExceptionCount = srcReq.ble_exception_count
            // Null JSON strings fall back to "{}" or "[]", so a missing value is parsed as an
            // empty object or list.
            it.bleInfo = Gson().fromJson(srcReq.ble_info?:"{}")
            it.calorie = srcReq.calorie
            it.continueList = Gson().fromJson(srcReq.continue_list ?: "[]")
            it.endTime = srcReq.end_time
            it.finishedDuration = srcReq.finished_duration
            // Fills latitude and longitude with fixed fallback strings when the helper has none;
            // if location itself is null the safe calls skip both and null is stored.
            it.location = mLocation.location.apply {
                this?.latitude = mLocation.latitude?:"24.485132"
                this?.longitude = mLocation.longitude?:"118.169888"
            }
            // Max and min speed come from the chart entity, not from the record.
            it.maxSpeed = lineBean.maxV
            it.minSpeed = lineBean.minV
            it.speedList = Gson().fromJson(lineBean.uploadPointListJson?:"[]")
            it.startTime = srcReq.start_time
            it.turnCount = srcReq.turn_count
            it.jumpType = srcReq.type
        }
        return reqBean
    }
}
