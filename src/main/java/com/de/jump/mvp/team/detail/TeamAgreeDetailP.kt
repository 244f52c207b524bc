/*
 * Sends the accept or reject decision for one join request, keyed by groupId and the bean's
 * applyId. Each path posts a TeamRefreshEvent, calls finish, then runs the caller's action.
 */
package com.de.jump.mvp.team.detail

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import org.greenrobot.eventbus.EventBus

class TeamAgreeDetailP(val groupId: String, val bean: RespTeamMemberBean) :
    BasePresenter<BaseModel>() {

    fun agree(action: () -> Unit) {
        launch({
            showLoading()
            val map = HashMap<String, String>()
            map["groupId"] = groupId
            // Accept sends status "2"; reject sends "3" with an otherwise identical map.
            map["status"] = "2"
            // A null applyId is sent as an empty string, not left out.
            map["applyId"] = bean.applyId ?: ""
            HttpService.httpApi.teamOperate(map).check()
            EventBus.getDefault().post(TeamRefreshEvent())
            dissLoading()
            finish()
            // action runs last, after finish has been called.
            action()
        }, {
            dissLoading()
        })
    }

    /**
     * 拒绝
     */
    fun reject(action: () -> Unit) {
        launch({
            showLoading()
            val map = HashMap<String, String>()
            map["groupId"] = groupId
            map["status"] = "3"
            map["applyId"] = bean.applyId ?: ""
            HttpService.httpApi.teamOperate(map).check()
            EventBus.getDefault().post(TeamRefreshEvent())

            // Here finish comes before dissLoading, the reverse of agree.
            finish()
            dissLoading()
            action()
        }, {
            dissLoading()
        })
    }
}
