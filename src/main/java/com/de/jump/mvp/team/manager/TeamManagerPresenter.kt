/*
 * Sends the team-dismiss request for the group id given at construction. After the request
 * succeeds, it posts a refresh event and closes both this screen and the team detail screen.
 */
package com.de.jump.mvp.team.manager

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.utils.ActivitiesManager
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.http.HttpService
import com.de.jump.mvp.team.detail.TeamDetailActivity
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

import org.greenrobot.eventbus.EventBus

class TeamManagerPresenter(val id :String) : BasePresenter<BaseModel>() {

    fun delete() {
        launch ({
            showLoading()
            HttpService.getHttpApi().teamDismiss(hashMapOf(
                    "groupId" to id
            )).check()
            EventBus.getDefault().post(TeamRefreshEvent())
            finish()
            ActivitiesManager.getActivitiesManager().popSpecialActivity(TeamDetailActivity::class.java)
            dissLoading()
        }, {
            // The error branch only hides the loading indicator, so on failure no event is posted
            // and both screens stay open.
            dissLoading()
        })

    }
}
