/*
 * Presenter that fetches training statistics through HttpService.httpApi and hands each result to
 * a callback supplied by the caller. Each method runs its request inside launch, passes the
 * response through check() and calls the action only after check() returns. The paged methods send
 * a fixed pageSize of 10 with the caller's page number. The Month variants hard-code periodType to
 * MONTH, while the Day variants default it to DAY but accept any value.
 */
package com.de.jump.mvp.statistics

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespStatisticsItemBean
import com.de.jump.entity.RespStatisticsSubItemBean
import com.de.jump.entity.RespTrainBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class TrainStatisticPresenter : BasePresenter<BaseModel>() {

    fun getTotalData(action: (RespTrainBean) -> Unit) {
        launch({
            val data = HttpService.httpApi.jumpIndex().check()
            action(data)
        }, {})
    }

    /**
     * Because periodType is a default parameter, galleyDay(page, "MONTH") sends the same query as
     * galleyMonth(page).
     */
    fun galleyDay(page: Int, periodType: String = "DAY", action: (List<RespStatisticsItemBean>) -> Unit) {
        launch({
            val map = HashMap<String, String>()
            map["periodType"] = periodType
            map["pageSize"] = 10.toString()
            map["pageNum"] = page.toString()
            val data = HttpService.httpApi.gallery(map).check()
            action(data)
        }, {})
    }

    fun galleyMonth(page: Int, action: (List<RespStatisticsItemBean>) -> Unit) {
        launch({
            val map = HashMap<String, String>()
            map["periodType"] = "MONTH"
            map["pageSize"] = 10.toString()
            map["pageNum"] = page.toString()
            val data = HttpService.httpApi.gallery(map).check()
            action(data)
        }, {})
    }

    /**
     * For example, page 2 sends pageSize 10, pageNum 2 and periodType DAY, plus the given timeKey,
     * to detail rather than gallery.
     */
    fun detailDay(page: Int, timeKey: String, periodType: String = "DAY", action: (List<RespStatisticsSubItemBean>) -> Unit) {
        launch({
            val map = HashMap<String, String>()
            map["periodType"] = periodType
            map["pageSize"] = 10.toString()
            map["pageNum"] = page.toString()
            map["timeKey"] = timeKey
            val data = HttpService.httpApi.detail(map).check()
            action(data)
        }, {})
    }

    fun detailMonth(page: Int, timeKey: String, action: (List<RespStatisticsSubItemBean>) -> Unit) {
        launch({
            val map = HashMap<String, String>()
            map["periodType"] = "MONTH"
            map["pageSize"] = 10.toString()
            map["pageNum"] = page.toString()
            map["timeKey"] = timeKey
            val data = HttpService.httpApi.detail(map).check()
            action(data)
        }, {})
    }

}
