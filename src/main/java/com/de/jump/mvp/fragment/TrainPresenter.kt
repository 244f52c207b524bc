/*
 * Fetches the jump index through HttpService.httpApi.jumpIndex() inside launch, passes the
 * response through check(), and hands the result to the caller's action callback.
 */
package com.de.jump.mvp.fragment

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTrainBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class TrainPresenter : BasePresenter<BaseModel>() {

    fun getData(action: (RespTrainBean) -> Unit) {
        launch({
            action.invoke(HttpService.httpApi.jumpIndex().check())
        }, {

        })
    }
}
