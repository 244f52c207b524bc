/*
 * Loads and changes data for one team, identified by `id`, which every request sends as "groupId"
 * through HttpService and unwraps with check(). Each method runs its work inside launch and hands
 * the results to caller-supplied callbacks. requestDetail, request and teamQuit show a loading
 * indicator and call dissLoading in both launch lambdas. requestDetail also caches the detail and
 * posts it as a sticky EventBus event, while teamQuit closes the view and broadcasts a
 * TeamRefreshEvent.
 */
package com.de.jump.mvp.team.detail

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.GroupMomentStat
import com.de.jump.entity.RespTeamDetailBean
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.entity.RespTeamMomentBean
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus

class TeamDetailPresenter(val id: String) : BasePresenter<BaseModel>() {

    /**
     * Only requestDetail assigns this field, so it stays null until that call succeeds; request()
     * does not update it.
     */
    var respTeamDetailBean: RespTeamDetailBean? = null

    /**
     * 请求: 详情
     */
    fun requestDetail(action: (detail: RespTeamDetailBean) -> Unit) {
        launch({
            showLoading()
            respTeamDetailBean = HttpService.httpApi.teamDetail(mapOf("groupId" to id)).check()
            action.invoke(respTeamDetailBean!!)
            // Being sticky, the detail stays available to EventBus subscribers that register after
            // this post.
            EventBus.getDefault().postSticky(respTeamDetailBean)
            dissLoading()
        }, {
            dissLoading()
        })
    }

    /**
     * 请求: 成员
     */
    fun requestMember(action: (list: List<RespTeamMemberBean>) -> Unit) {
        launch({
            action.invoke(HttpService.httpApi.teamMember(mapOf("groupId" to id)).check<List<RespTeamMemberBean>>())
        }, {
        })
    }

    /**
     * 请求: 详情 + 成员
     */
    fun request(action: (detail: RespTeamDetailBean) -> Unit, memberAction: (list: List<RespTeamMemberBean>) -> Unit) {
        launch({
            showLoading()
            // Both calls start before either is awaited, so the two requests overlap instead of
            // running one after the other.
            val detail = async { HttpService.httpApi.teamDetail(mapOf("groupId" to id)).check<RespTeamDetailBean>() }
            val member = async { HttpService.httpApi.teamMember(mapOf("groupId" to id)).check<List<RespTeamMemberBean>>() }
            // 两个请求都完成后再回调
            val detailBean = detail.await()
            val memberList = member.await()
            action.invoke(detailBean)
            memberAction.invoke(memberList)
            dissLoading()
        }, {
            dissLoading()
        })
    }

    /**
     * 请求: 团队 moment
     */
    fun requestMoment(action: (list: List<String>) -> Unit, respDataAction: (GroupMomentStat?) -> Unit) {
        launch({
            val momentBean = HttpService.httpApi.teamMoment(mapOf("groupId" to id)).check<RespTeamMomentBean>()
            // A null list gives an empty list, and null entries or moments become "", so the
            // result keeps one string per entry; [a, null] maps to [a.moment, ""].
            action.invoke(momentBean.momentResponseList?.map { it?.moment ?: "" } ?: emptyList())
            // 团队 moment 统计数据
            respDataAction(momentBean.groupMomentStat)
        }, {

        })
    }

    /**
     * 退出团队
     */
    fun teamQuit() {
        launch({
            showLoading()
            // 请求网络
            HttpService.httpApi.teamQuit(mapOf("groupId" to id)).check()
            dissLoading()
            // The view is finished and the refresh event is posted only after the quit call
            // returns without throwing.
            finish()
            EventBus.getDefault().post(TeamRefreshEvent())
        }, {
            dissLoading()
        })
    }
}
