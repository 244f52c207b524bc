/*
 * Fetches the mine and recommended team lists, passes them to the callback as the pair's first and
 * second lists, and on failure dismisses loading and calls the error callback instead.
 */
package com.de.jump.mvp.team.main

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.entity.RespTeamBean
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import com.de.jump.utils.coroutine.safeAsync

class TeamMainP : BasePresenter<BaseModel>() {

    fun request(
        action: (Pair<MutableList<RespTeamBean>, MutableList<RespTeamBean>>) -> Unit,
        errorAction: () -> Unit,
        isNeedDialog: Boolean = true
    ) {
        launch({
            if (isNeedDialog) showLoading()
            val data = Pair(arrayListOf<RespTeamBean>(), arrayListOf<RespTeamBean>()).apply {
                // Both requests are created before either is awaited, and a null result from
                // either becomes an empty list.
                val minePair = safeAsync({
                    HttpService.httpApi.teamGetMineList().check()
                }, { })
                val recommendList =
                    safeAsync({ HttpService.httpApi.teamRecommendList().check().orEmpty() }, { })

                val myTeamList = minePair.await().orEmpty()
                val topRecommend = recommendList.await().orEmpty()

                first.clear()
                first.addAll(myTeamList)
                second.addAll(topRecommend)
            }
            action.invoke(data)
            // Loading is dismissed even when isNeedDialog was false and no dialog was shown.
            dissLoading()
        }, {
            dissLoading()
            errorAction.invoke()
        })
    }
}
