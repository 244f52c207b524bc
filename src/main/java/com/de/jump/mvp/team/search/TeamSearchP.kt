/*
 * Presenter for the team keyword search. request launches a coroutine that shows loading, sends
 * the keyword, checks the response, hides loading and passes the team list to the callback.
 */
package com.de.jump.mvp.team.search

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTeamBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class TeamSearchP : BasePresenter<BaseModel>() {
    fun request(key: String?, action: (MutableList<RespTeamBean>) -> Unit) {
        launch({
            showLoading()
            val map = mutableMapOf<String, String>()
            // A null key is sent as an empty keyword.
            map["keywords"] = key ?: ""
            val teams = HttpService.httpApi.teamGetSearchList(map).check()
            dissLoading()
            action(teams)
        }, {
            dissLoading()
        })
    }
}
