/*
 * Presenter that loads ranking data in coroutines started by the launch helper. Each request
 * follows the same path: it optionally shows loading, builds a string query map, calls the
 * HttpService API, converts the reply with check into a RespRankBean, passes it to the callback
 * and dismisses loading. The second block dismisses loading and reports the failure through
 * onHttpError. The monthly and one-minute requests both send the current month.
 */
package com.de.jump.mvp.fragment

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespRankBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import java.text.SimpleDateFormat
import java.util.Locale

class RankFragmentP(val type: Int) : BasePresenter<BaseModel>() {

    fun requestData(isShowLoading: Boolean, action: (RespRankBean) -> Unit) {
        launch({
            if (isShowLoading) {
                showLoading()
            }
            val map = HashMap<String,String>()
            // The month key comes from the device clock at request time, not from any stored
            // value.
            map["monthNum"] = timeCurrentFormat()
            val result = HttpService.getHttpApi().rank(map).check<RespRankBean>()
            // The callback runs before dissLoading, so the indicator stays up while the result is
            // being applied.
            action(result)
            dissLoading()
        }, {
            // Dismissing here as well means a failed call also clears the indicator shown above.
            dissLoading()
            onHttpError()
        })
    }

    //根据团队id查询团队成员排名
    fun requestTeamRank(isShowLoading: Boolean,  groupId:String,action: (RespRankBean) -> Unit) {
        launch({
            if (isShowLoading) {
                showLoading()
            }
            val map = HashMap<String,String>()
            // Team ranking is keyed only by the group id; no month is sent.
            map["groupId"] = groupId
            val result = HttpService.getHttpApi().memberRank(map).check<RespRankBean>()
            action(result)
            dissLoading()
        }, {
            dissLoading()
            onHttpError()
        })
    }

    fun request1MinData(isShowLoading: Boolean, action: (RespRankBean) -> Unit) {
        launch({
            if (isShowLoading) {
                showLoading()
            }
            val map = HashMap<String,String>()
            map["monthNum"] = timeCurrentFormat()
            val result = HttpService.getHttpApi().min(map).check<RespRankBean>()
            action(result)
            dissLoading()
        }, {
            dissLoading()
            onHttpError()
        })
    }


    /**
     * Returns six digits: a four-digit year, then the month zero-padded to two digits, using the
     * device's default time zone. Locale.US keeps the digits ASCII, and each call makes its own
     * formatter.
     */
    fun timeCurrentFormat(): String {
        val currentTime = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyyMM", Locale.US)
        return dateFormat.format(currentTime)
    }
}
