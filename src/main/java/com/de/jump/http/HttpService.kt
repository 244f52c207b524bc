/*
 * Declares the app's HTTP API as Retrofit suspend POST endpoints for login and binding, profile
 * updates, sport records and statistics, achievements, rankings and group management. The
 * companion object obtains the shared Retrofit client and turns this interface into a callable
 * service. Every endpoint returns a BaseResponse wrapper. Presenters such as AccountBandPresenter
 * call getHttpApi(), await the endpoint and then pass the response to check to get the payload.
 */
package com.de.jump.http

import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.http.base.BaseResponse
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.de.jump.entity.AchievementItemBean
import com.de.jump.entity.ReqJumpBean
import com.de.jump.entity.ReqLoginCodeEntity
import com.de.jump.entity.ReqLoginThirdBean
import com.de.jump.entity.ReqMineBean
import com.de.jump.entity.ReqTeamCreateBean
import com.de.jump.entity.ReqWinBean
import com.de.jump.entity.RespAchievementBean
import com.de.jump.entity.RespRankBean
import com.de.jump.entity.RespStatisticsItemBean
import com.de.jump.entity.RespStatisticsSubItemBean
import com.de.jump.entity.RespTeamBean
import com.de.jump.entity.RespTeamDetailBean
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.entity.RespTeamMomentBean
import com.de.jump.entity.RespTrainBean
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

interface HttpService {
    /**
     * The api getter runs again on every access. It returns RetrofitCustom.api when that is set.
     * Otherwise it calls init with the application, a base URL taken from the jump.server system
     * property (or a fixed fallback address) and 10, then reads RetrofitCustom.api back with !!.
     * If init leaves it null, a NullPointerException is thrown here.
     */
    companion object {
        // Reuses the shared Retrofit instance, building one on first use
        private val api: Retrofit
            get() = RetrofitCustom.api ?: RetrofitCustom.init(
                BaseApplication.application,
                System.getProperty("jump.server") ?: "http://203.0.113.1",
                10
            ).let { RetrofitCustom.api!! }

        /**
         * api.create is called on each invocation, so every call builds a new service proxy
         * instead of returning a cached one.
         */
        fun getHttpApi(): HttpService {
            return api.create(HttpService::class.java)
        }

        val httpApi: HttpService
            @JvmName("httpApi") get() = getHttpApi()
    }

    @POST("/user/quicklogin")
    suspend fun quickLogin(): BaseResponse<RespLoginEntity>

    @POST("/user/smscode/login")
    suspend fun login(@Body map: Map<String, String>): BaseResponse<RespLoginEntity>

    @POST("/user/third/party/login")
    suspend fun partyLogin(@Body body: ReqLoginThirdBean): BaseResponse<RespLoginEntity>

    @POST("/user/third/party/bind")
    suspend fun bind(@Body body: Map<String, String>): BaseResponse<RespLoginEntity>

    @POST("/user/info/update")
    suspend fun update(@Body request: ReqMineBean): BaseResponse<RespLoginEntity>

    @POST("/user/smscode/get")
    suspend fun getCode(@Body body: ReqLoginCodeEntity): BaseResponse<Any?>

    /**
     * Sends all records as a single list in one request rather than one call per record.
     */
    @POST("/sports/record/save")
    suspend fun jumpSave(@Body req: List<ReqJumpBean>): BaseResponse<List<String>>

    @POST("/sports/stat/index")
    suspend fun jumpIndex(): BaseResponse<RespTrainBean>

    @POST("/sports/stat/gallery")
    suspend fun gallery(@Body map: Map<String, String>): BaseResponse<List<RespStatisticsItemBean>>

    @POST("/sports/stat/detail")
    suspend fun detail(@Body map: Map<String, String>): BaseResponse<List<RespStatisticsSubItemBean>>

    @POST("/sports/achievement/win")
    suspend fun win(@Body req: ReqWinBean): BaseResponse<List<AchievementItemBean>>


    @POST("/sports/achievement/brief")
    suspend fun brief(): BaseResponse<List<AchievementItemBean>>

    @POST("/sports/achievement/index")
    suspend fun achievement(): BaseResponse<RespAchievementBean>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * slash-prefixed paths replace that path. With a host-only base URL, both forms reach the same
     * address.
     */
    @POST("sports/rank/jump")
    suspend fun rank(@Body map: HashMap<String, String>?): BaseResponse<RespRankBean>

    @POST("sports/rank/best/min")
    suspend fun min(@Body map: HashMap<String, String>?): BaseResponse<RespRankBean>

    @POST("/group/member/rank")
    suspend fun memberRank(@Body map: HashMap<String, String>?): BaseResponse<RespRankBean>


    @POST("/group/create")
    suspend fun teamCreate(@Body request: ReqTeamCreateBean): BaseResponse<Any?>

    @POST("/group/recommend")
    suspend fun teamRecommendList(): BaseResponse<List<RespTeamBean>>

    @POST("/group/my/list")
    suspend fun teamGetMineList(): BaseResponse<List<RespTeamBean>>

    /**
     * Group endpoints type their body as Map<String, String?>, so values may be null, unlike the
     * login maps, which require non-null strings.
     */
    @POST("/group/edit")
    suspend fun teamEdit(@Body map: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/info")
    suspend fun teamDetail(@Body body: Map<String, String?>?): BaseResponse<RespTeamDetailBean>


    @POST("/group/apply/list")
    suspend fun teamApplyMembers(@Body body: Map<String, String?>?): BaseResponse<List<RespTeamMemberBean>>


    @POST("/group/apply/reply")
    suspend fun teamOperate(@Body body: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/member/list")
    suspend fun teamMember(@Body body: Map<String, String?>?): BaseResponse<List<RespTeamMemberBean>>

    /**
     * Unlike the other list endpoints, this one yields a MutableList, so callers can change the
     * result in place.
     */
    @POST("/group/search")
    suspend fun teamGetSearchList(@Body body: Map<String, String?>?): BaseResponse<MutableList<RespTeamBean>>

    @POST("/group/apply/join")
    suspend fun teamApplyJoin(@Body body: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/member/del")
    suspend fun teamDelete(@Body body: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/dismiss")
    suspend fun teamDismiss(@Body body: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/member/quit")
    suspend fun teamQuit(@Body body: Map<String, String?>?): BaseResponse<Any?>

    @POST("/group/member/moment")
    suspend fun teamMoment(@Body body: Map<String, String?>?): BaseResponse<RespTeamMomentBean>
}
