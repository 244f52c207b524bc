/*
 * Sends the profile built by SetUserInfoActivity, stores the returned user, then opens
 * MainActivity and closes the current screen.
 */
package com.de.jump.mvp.account.set

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.entity.ReqMineBean
import com.de.jump.http.HttpService
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class SetUserInfoP : BasePresenter<BaseModel>() {
    fun submit(reqUserBean: ReqMineBean) {
        launch({
            val response = HttpService.httpApi.update(reqUserBean).check()
            // The user is stored before MainActivity starts, so that screen can read the updated
            // profile; on failure, only the loading state is cleared.
            ModelSpUser.setUserInfo(response)
            startActivity(
                MainActivity::class.java
            )
            finish()
            dissLoading()
        }, {
            dissLoading()
        })
    }
}
