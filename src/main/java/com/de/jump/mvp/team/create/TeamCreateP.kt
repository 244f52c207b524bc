/*
 * Sends team create and team edit requests, showing a loading indicator around each call. After
 * check, each posts a TeamRefreshEvent on the default EventBus, hides the indicator and finishes
 * the screen; the second block given to launch only hides the indicator.
 */
package com.de.jump.mvp.team.create

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.ReqTeamCreateBean
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import org.greenrobot.eventbus.EventBus

/*
 * 创建分组
 */

class TeamCreateP : BasePresenter<BaseModel>() {

    /**
     * Callers fill this request object before submit, which sends it unchanged.
     */
    val req: ReqTeamCreateBean = ReqTeamCreateBean()

    fun submit() {
        launch({
            showLoading()
            HttpService.httpApi.teamCreate(req).check()
            EventBus.getDefault().post(TeamRefreshEvent())
            dissLoading()
            finish()
        }, {
            dissLoading()
        })
    }

    fun edit(id: String, groupName: String, desc: String) {
        launch({
            val map = HashMap<String, String>()
            map["groupId"] = id
            map["groupName"] = groupName
            map["groupDesc"] = desc
            showLoading()
            HttpService.httpApi.teamEdit(map).check()
            // Only the edit path sets groupName on the event.
            EventBus.getDefault()
                .post(TeamRefreshEvent().apply { this.groupName = groupName })
            dissLoading()
            finish()
        }, {
            dissLoading()
        })
    }
}
