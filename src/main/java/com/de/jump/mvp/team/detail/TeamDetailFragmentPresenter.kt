/*
 * Loads a group's members and removes members through the HTTP API. Each request runs inside
 * launch with a success block and a failure block. Results reach the view only through the
 * caller's callbacks, and any failure goes to onHttpError.
 */
package com.de.jump.mvp.team.detail

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class TeamDetailFragmentPresenter(val type: Int, val id: String) : BasePresenter<BaseModel>() {


    fun requestMember(action: (List<RespTeamMemberBean>) -> Unit) {
        launch({
            // The query always uses the id given to the constructor, so one presenter serves one
            // group.
            val data = HttpService.httpApi.teamMember(hashMapOf("groupId" to id))
            action(data.check())
        }, {
            onHttpError()
        })
    }

    fun delete(groupId: String?, uid: String?, action: () -> Unit) {
        launch({
            showLoading()
            val map = HashMap<String, String?>()
            map["groupId"] = groupId
            map["uid"] = uid
            HttpService.httpApi.teamDelete(map).check()
            // The callback runs before dissLoading, so the caller's reload starts while loading is
            // still shown. The failure block also dismisses the loading indicator.
            action()
            dissLoading()
        }, {
            dissLoading()
            onHttpError()
        })
    }
}
