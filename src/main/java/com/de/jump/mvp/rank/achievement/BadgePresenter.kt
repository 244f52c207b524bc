/*
 * Fetches achievement data and hands it to the caller's callback, showing a loading indicator
 * while the request runs.
 */
package com.de.jump.mvp.rank.achievement

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespAchievementBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class BadgePresenter : BasePresenter<BaseModel>() {

    /**
     * 获取奖牌
     */
    fun request(action: (RespAchievementBean) -> Unit) {
        launch({
            showLoading()
            val response =  HttpService.httpApi.achievement().check()
            action.invoke(response)
            dissLoading()
        }){
            // The second lambda given to launch also hides the loading indicator.
            dissLoading()
        }
    }
}
