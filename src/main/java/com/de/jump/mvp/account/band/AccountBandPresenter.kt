/*
 * Handles the network side of account binding. geCode asks the server to send an SMS code. request
 * binds the third-party ids to a phone number and code, saves the returned user and opens
 * MainActivity. Both run through launch with a failure block that hides the loading indicator.
 */
package com.de.jump.mvp.account.band

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.platform.http.SunGivenSignature
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqLoginThirdBean
import com.de.jump.http.HttpService
import com.de.jump.mvp.activity.MainActivity
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch

class AccountBandPresenter(val entity: ReqLoginThirdBean) : BasePresenter<BaseModel>() {

    fun geCode(phone: String) {
        launch({
            showLoading()
            // This local entity shadows the constructor's third-party bean only inside this block.
            val entity = ReqLoginCodeEntity()
            entity.mobile = phone
            // sendTime is in whole seconds; for example, 1700000000123 ms becomes 1700000000.
            entity.sendTime = (System.currentTimeMillis() / 1000)
            entity.type = 2

            entity.build()
            val response = HttpService.getHttpApi().getCode(entity)
            check(response)
            dissLoading()
        }, {
            dissLoading()
        })
    }

    fun request(phone: String, code: String) {
        launch({
            showLoading()
            val map = hashMapOf<String, String>()
            // Missing ids are sent as empty strings because the map's values must be non-null.
            map["openId"] = entity.openId ?: ""
            map["unionId"] = entity.unionId ?: ""
            map["mobile"] = phone
            map["code"] = code
            val response = HttpService.getHttpApi().bind(map)
            val user = check(response)
            // The user returned by check is stored before MainActivity opens, so the next screen
            // starts with the account already saved.
            ModelSpUser.setUserInfo(user)
            startActivity(MainActivity::class.java)
            finish()
            dissLoading()
        }, {
            dissLoading()
        })
    }
}
