/*
 * Runs the network calls behind the new-member screen: listing the applicants for the group id and
 * sending a decision on one application. Each call runs inside launch with a main block and a
 * second block that dismisses loading. The caller's callback is placed after the request passes
 * check().
 */
package com.de.jump.mvp.team.detail

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

import java.util.HashMap

class TeamMemberNewFragmentPresenter(val type: Int, val id: String) :
    BasePresenter<BaseModel>() {

    /**
     * Only this call also reports onHttpError in its second block; agree and reject do not. The
     * result is handed to action before the indicator is dismissed.
     */
    fun requestApplyMember(needLoad: Boolean, action: (List<RespTeamMemberBean>) -> Unit) {
        launch({
            if (needLoad) {
                showLoading()
            }
            val list = HttpService.httpApi.teamApplyMembers(hashMapOf("groupId" to id)).check()
            action(list)
            dissLoading()
        }, {
            dissLoading()
            onHttpError()
        })
    }

    fun agree(applyId: String, action: () -> Unit) {
        launch({
            showLoading()
            val params = HashMap<String, String>()
            params["groupId"] = id
            // agree and reject send the same parameters and differ only in status, "2" here and
            // "3" in reject.
            params["status"] = "2"
            params["applyId"] = applyId
            HttpService.httpApi.teamOperate(params).check()
            dissLoading()
            action()
        }, {
            dissLoading()
        })
    }

    fun reject(applyId: String, action: () -> Unit) {
        launch({
            showLoading()
            val params = HashMap<String, String>()
            params["groupId"] = id
            params["status"] = "3"
            params["applyId"] = applyId
            HttpService.httpApi.teamOperate(params).check()
            dissLoading()
            action()
        }, {
            dissLoading()
        })
    }
}
