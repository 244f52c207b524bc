/*
 * Sends a join request with the group id and message, shows loading during the call, and closes
 * the screen once the request completes.
 */
package com.de.jump.mvp.team.apply

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

import java.util.HashMap

class TeamApplyP(val groupId: String) : BasePresenter<BaseModel>() {

    fun submit(msg: String) {
        launch({
            showLoading()
            val params = HashMap<String, String>()
            params["groupId"] = groupId
            params["message"] = msg
            HttpService.getHttpApi().teamApplyJoin(params).check()
            dissLoading()
            finish()
        }, {
            // This block only hides the loading and leaves the screen open.
            dissLoading()
        })
    }
}
