/*
 * Lets the user fetch achievement items and save profile changes, optionally uploading a new
 * avatar image first. The save path runs through submit(path, req): an image is uploaded through
 * UPaiYun, and on success its URL becomes the avatar in reqUserBean before submit() sends the
 * update. A successful update stores the returned user, broadcasts a RefreshUserEvent and closes
 * the screen. A failed upload shows a toast and ends the loading state without sending anything.
 */
package com.de.jump.mvp.account.mine

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.beanlogic.FeedbackDetailBean
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.ToastUtils
import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.de.jump.R
import com.de.jump.entity.AchievementItemBean
import com.de.jump.entity.ReqMineBean
import com.de.jump.event.RefreshUserEvent
import com.de.jump.http.HttpService
import com.de.jump.thirdplatform.UPaiYun
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import com.upyun.library.listener.UpCompleteListener
import java.io.File
import org.greenrobot.eventbus.EventBus

class MinePresenter : BasePresenter<BaseModel>() {
    /**
     * Holds the shared request state between the two submit overloads: submit() always sends this
     * field, and the upload callback only sets its avatar before calling submit().
     */
    val reqUserBean = ReqMineBean()

    /**
     * action receives the list that brief() returns once check() passes; the second block given to
     * launch is empty, so a failure never calls action.
     */
    fun getBadge(action: (List<AchievementItemBean>) -> Unit) {
        launch({
            val response = HttpService.httpApi.brief().check()
            action.invoke(response)
        }, {

        })
    }

    /**
     * A non-empty path triggers the upload before saving; an empty path goes straight to submit(),
     * so the avatar in reqUserBean is left unchanged.
     */
    fun submit(
        path: String,
        req: ReqMineBean
    ) {
        showLoading()
        if (path.isNotEmpty()) {
            UPaiYun.simpleFormUpload(File(path), null, object : UpCompleteListener {
                override fun onComplete(result: Boolean, data: String?) {
                    if (result) {
                        LogDebugUtil.d(TAG, "result=$data")
                        val json: JSONObject = JSON.parseObject(data)
                        // The stored avatar is DOMAIN_NAME followed by the upload response's "url"
                        // field; for example, "/a/b.jpg" gives DOMAIN_NAME + "/a/b.jpg".
                        val url: String = UPaiYun.DOMAIN_NAME + json.getString("url")
                        val width: String = json.getString("image-width")
                        val height: String = json.getString("image-height")
                        val pictureInfo = FeedbackDetailBean.PictureInfo(url, height, width)
                        LogDebugUtil.d(TAG, "pictureInfo =$pictureInfo")
                        reqUserBean.avatar = url
                        submit()
                    } else {
                        ToastUtils.show(
                            BaseApplication.application,
                            BaseApplication.application.getString(R.string.error_upload)
                        )
                        dissLoading()
                    }
                }

            })
        } else {
            submit()
        }
    }


    /**
     * The response is saved through ModelSpUser before RefreshUserEvent is posted, so any
     * subscriber that reads the stored user sees the new values; on failure, only the loading
     * state is cleared.
     */
    fun submit() {
        launch({
            showLoading()
            val response = HttpService.httpApi.update(reqUserBean).check()
            ModelSpUser.setUserInfo(response)
            EventBus.getDefault().post(
                RefreshUserEvent()
            )
            finish()
            dissLoading()
        }, {
            dissLoading()
        })
    }
}
