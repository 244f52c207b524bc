/*
 * Sends an invite code for a group to the team-join API, posts a TeamRefreshEvent on the default
 * EventBus, and closes the screen, showing a loading indicator that is hidden on both success and
 * error.
 */
package com.de.jump.mvp.team.code

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import org.greenrobot.eventbus.EventBus

class TeamCodeP(val groupId: String) : BasePresenter<BaseModel>() {

    /**
     * The entered code is upper-cased before sending, so "ab12" goes out as "AB12".
     */
    fun submit(msg: String) {
        launch(executeMethod = {
            showLoading()

            val params = hashMapOf(
                "groupId" to groupId,
                "inviteCode" to msg.toUpperCase()
            )

            HttpService.httpApi.teamApplyJoin(params).check()
            EventBus.getDefault().post(TeamRefreshEvent())

            dissLoading()
            finish()
        }, error = {
            dissLoading()
        })
    }
}
