/*
 * Runs the legacy Retrofit clients against a local server whose reply text the test sets and whose
 * last request body it keeps. Replies use an errno, errmsg and data envelope. Each test checks
 * where a reply lands: in RetrofitCustCallBack's three callbacks, gathered by callBack into a
 * list, or in the RxAction type, code, message and data that RxActionSwitchObserver writes to a
 * MutableLiveData. An empty reply makes the server hold the request for 1.5 s, so a pending call
 * can be cancelled.
 */
package com.bradetro.frame

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.TypeReference
import com.bradetro.frame.moudle.http.AESUtil
import com.bradetro.frame.moudle.http.base.RespEntity
import com.bradetro.frame.moudle.http.base.RespTEntity
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.demo.RequestSrcApi
import com.bradetro.frame.moudle.http.demo.RequestTestApi
import com.bradetro.frame.moudle.http.error.ErrorHttpCancel
import com.bradetro.frame.moudle.http.retrofit.HttpRequestQueueManager
import com.bradetro.frame.moudle.http.retrofit.RetrofitCust
import com.bradetro.frame.moudle.http.retrofit.converter.FastConverterFactory
import com.bradetro.frame.moudle.http.retrofit.wrapper.RetrofitCustCallBack
import com.bradetro.frame.moudle.http.wrapper.HttpFailListener
import com.bradetro.frame.moudle.record.RecordManager
import com.bradetro.frame.moudle.rx.RxAction
import com.bradetro.frame.moudle.rx.RxActionSwitchObserver
import com.de.jump.entity.ReqLoginCodeEntity
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observable
import java.net.ConnectException
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

class NameBean {
    var name: String? = null
}

interface NamesApi {
    /**
     * Typed as RespTEntity, so the observer receives the envelope with a NameBean payload.
     */
    @GET("/names")
    fun names(): Observable<RespTEntity<NameBean>>
}

/**
 * The legacy errno envelope (RetrofitCust, RetrofitCustCallBack, RxNetObserver and its LiveData
 * actions, HttpRequestQueueManager), the AES body
 * converter and the request signature, against a local server.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyHttpTest {
    private lateinit var server: HttpServer
    private var reply = ""
    private var body = ""
    private val app get() = RuntimeEnvironment.getApplication()
    private val url get() = "http://127.0.0.1:${server.address.port}/"

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // An empty reply holds the request for 1.5 s, so it is still in flight when the queue
            // cancels it.
            if (reply.isEmpty()) Thread.sleep(1500)
            val bytes = reply.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /** Enqueues the call with a RetrofitCustCallBack, runs [then], and returns what reached it. */
    private fun callBack(call: Call<RespEntity>, then: () -> Unit = {}): List<Any?> {
        val latch = CountDownLatch(1)
        var got = listOf<Any?>()
        // The TypeReference tells the callback which type to parse data into.
        call.enqueue(object : RetrofitCustCallBack<NameBean>(object : TypeReference<NameBean>() {}) {
            override fun onLogicResponse(value: NameBean?, info: String?) {
                // Each callback fills got with a tag followed by its arguments and releases the
                // latch; onHttpFailure keeps only the exception's class.
                got = listOf("ok", value?.name, info); latch.countDown()
            }

            override fun onLogicFailure(code: Int, info: String?, throwable: Throwable?) {
                got = listOf("logic", code, info); latch.countDown()
            }

            override fun onHttpFailure(throwable: Throwable) {
                got = listOf("http", throwable.javaClass); latch.countDown()
            }
        })
        // then runs after enqueue and before the wait, so it can act on a call that is still in
        // flight.
        then()
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return got
    }

    @Test
    fun errnoReplyReachesTheSuccessAndTheErrorCallbacks() {
        // initClient(app).build(url) makes the errno-envelope client aimed at this server.
        val api = RetrofitCust.initClient(app).build(url).create(RequestTestApi::class.java)
        reply = """{"errno":0,"errmsg":"done","data":{"name":"rope"}}"""
        // errno 0 hands the parsed data and errmsg to onLogicResponse.
        assertEquals(listOf("ok", "rope", "done"), callBack(api.request()))

        reply = """{"errno":40001,"errmsg":"wrong code"}"""
        // A non-zero errno reaches onLogicFailure with that code and message.
        assertEquals(listOf("logic", 40001, "wrong code"), callBack(api.request()))
        // unreadable data: the tip the app set at start
        reply = """{"errno":0,"data":"{broken"}"""
        // Data that fails to parse is reported with code -11201.
        assertEquals(listOf("logic", -11201, "数据异常，请稍后重试"), callBack(api.request()))
        // a reply without errno
        reply = """{"data":"{}"}"""
        // A missing errno gives -11300 and no message.
        assertEquals(listOf("logic", -11300, null), callBack(api.request()))

        reply = ""
        val owner = Any()
        val call = api.request()
        // The call is registered under owner. pop(owner) runs while the server is still holding
        // the request, which cancels the call, and the callback gets ErrorHttpCancel through
        // onHttpFailure.
        HttpRequestQueueManager.getInstance().push(owner, call)
        assertEquals(listOf("http", ErrorHttpCancel::class.java), callBack(call) { HttpRequestQueueManager.getInstance().pop(owner) })
    }

    @Test
    fun rxObserverTurnsRepliesIntoActions() {
        val api = RetrofitCust.initClient(app).build(url).create(NamesApi::class.java)
        val live = MutableLiveData<RxAction<NameBean>>()
        // Each fetch subscribes a fresh observer tagged t1 that writes its result into live.
        val fetch = { api.names().subscribe(RxActionSwitchObserver(live, "t1")) }

        // The time field is set 600 s behind the local clock.
        reply = """{"errno":0,"errmsg":"ok","time":${System.currentTimeMillis() / 1000 - 600},"data":{"name":"rope"}}"""
        // The assertions follow subscribe straight away, so these observables deliver on the
        // calling thread.
        fetch()
        // A success sets type DATA along with the parsed bean and the tag.
        assertEquals(RxAction.ActionType.DATA, live.value!!.type)
        assertEquals("rope", live.value!!.data.name)
        assertEquals("t1", live.value!!.tag)
        // a server clock ten minutes behind is written to the record file
        assertTrue(RecordManager.read().single().content.startsWith("服务端时间偏移超过1分钟"))

        reply = """{"errno":40001,"errmsg":"wrong password","time":${System.currentTimeMillis() / 1000}}"""
        var told: String? = null
        // setHttpFailListener returns the observer, so it can be passed inline to subscribe.
        api.names().subscribe(RxActionSwitchObserver(live, "t1").setHttpFailListener(object : HttpFailListener {
            override fun onHttpFailure(throwable: Throwable) {}
            override fun onLogicFailure(code: Int, info: String?, throwable: Throwable?) { told = info }
        }))
        // a listener given through the setter hears the failure too
        assertEquals("wrong password", told)
        // With a listener set, the LiveData still receives ERROR_LOGIC with the code and message.
        assertEquals(RxAction.ActionType.ERROR_LOGIC, live.value!!.type)
        assertEquals(40001, live.value!!.code)
        assertEquals("wrong password", live.value!!.msg)

        // With the server stopped the connection is refused, which arrives as type ERROR carrying
        // a ConnectException.
        server.stop(0)
        fetch()
        assertEquals(RxAction.ActionType.ERROR, live.value!!.type)
        assertTrue(live.value!!.e is ConnectException)
    }

    @Test
    fun legacyLoginReplyBecomesALoginEntity() {
        // login2 posts its arguments as form fields, so the captured body holds name=value pairs
        // such as mobile.
        val api = RetrofitCust.initClient(app).build(url).create(RequestSrcApi::class.java)
        val live = MutableLiveData<RxAction<RespLoginEntity>>()
        val login = { api.login2("13800000000", "secret", "113.9", "22.5", "深圳").subscribe(RxActionSwitchObserver(live, "login")) }

        // The data object maps onto the uid and token fields of RespLoginEntity.
        reply = """{"errno":0,"errmsg":"ok","time":${System.currentTimeMillis() / 1000},"data":{"uid":"u42","token":"tk-42","nickname":"绳","gender":1}}"""
        login()
        assertEquals(RxAction.ActionType.DATA, live.value!!.type)
        assertEquals("u42", live.value!!.data.uid)
        assertEquals("tk-42", live.value!!.data.token)
        assertTrue(body.contains("mobile=13800000000"))

        reply = """{"errno":40002,"errmsg":"密码错误","time":${System.currentTimeMillis() / 1000}}"""
        login()
        assertEquals(RxAction.ActionType.ERROR_LOGIC, live.value!!.type)
        assertEquals(40002, live.value!!.code)
        assertEquals("密码错误", live.value!!.msg)
    }

    @Test
    fun aesBodyRoundTrips() {
        // A plain Retrofit with only FastConverterFactory: request bodies go out AES-encrypted as
        // Base64, and a reply marked isEncrypt 1 has its data decrypted before parsing.
        val api = Retrofit.Builder().baseUrl(url).addConverterFactory(FastConverterFactory.create()).build()
            .create(RequestTestApi::class.java)
        // The data is the Base64 AES form of the bean JSON, made with the same helper whose
        // counterpart later decrypts the captured request.
        reply = """{"errno":0,"errmsg":"ok","isEncrypt":"1","data":"${AESUtil.encryptBase64("""{"name":"绳"}""")}"}"""
        assertEquals(listOf("ok", "绳", "ok"), callBack(api.login3(mapOf("mobile" to "13800000000"))))
        // Decrypting the captured body with AESUtil.KEY gives the map as JSON, showing that the
        // body went out encrypted.
        assertEquals("""{"mobile":"13800000000"}""", AESUtil.decryptBase64(body, AESUtil.KEY))

        // An encrypted field that the converter cannot turn into a bean ends in onHttpFailure, not
        // onLogicFailure.
        reply = """{"errno":0,"isEncrypt":"1","data":"bm90IGFlcw=="}"""
        assertEquals("http", callBack(api.login3(mapOf()))[0])
    }

    @Test
    fun signatureIsTheMd5OfTheSortedFieldsAndKey() {
        // build computes signature from the fields that are set.
        val entity = ReqLoginCodeEntity().apply { type = 2; mobile = "13800000000"; sendTime = 1700000000L }
        entity.build()
        // md5 of "mobile=13800000000&sendTime=1700000000&type=2&key=YOUR_SIGNATURE_KEY"
        assertEquals("f67f2ec7c795674fd6f785e81990c1f6", entity.signature)
        // A second build yields the same value, so build can be repeated without changing the
        // result.
        entity.build()
        assertEquals("f67f2ec7c795674fd6f785e81990c1f6", entity.signature)
    }
}
