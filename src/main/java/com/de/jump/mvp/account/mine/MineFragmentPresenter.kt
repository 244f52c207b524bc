/*
 * Fetches the badge list from HttpService's brief() call, passes the response through check, and
 * hands the result to a callback supplied by the caller.
 */
package com.de.jump.mvp.account.mine

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.AchievementItemBean
import com.de.jump.entity.ReqMineBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class MineFragmentPresenter : BasePresenter<BaseModel>() {
    val reqUserBean = ReqMineBean()
    fun getBadge(action: (List<AchievementItemBean>) -> Unit) {
        // The second block passed to launch is empty, so only the first path calls action.
        launch({
            check(HttpService.getHttpApi().brief()).let {
                action(it)
            }
        }, {
        })
    }

}
