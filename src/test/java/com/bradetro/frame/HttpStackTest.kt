/*
 * Drives the coroutine Retrofit client that RetrofitCustom.init builds, against a local HTTP
 * server, through a suspend ProbeApi whose reply is wrapped in BaseResponse. The server keeps the
 * sso and clientInfo headers and the request body, then returns whatever text the test put in
 * reply. RetrofitCustom.api is cleared before init and after each test, so no client aimed at
 * another test's port stays in place.
 */
package com.bradetro.frame

import com.bradetro.frame.moudle.http.base.BaseResponse
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.http.retrofit.RetrofitCustom
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A minimal payload type; name is the only field read back.
 */
class ProbeBean {
    var name: String? = null
}

interface ProbeApi {
    @POST("/probe")
    suspend fun probe(@Body body: Map<String, String>): BaseResponse<ProbeBean>
}

/**
 * The coroutine HTTP stack as HttpService joins it (the Retrofit that RetrofitCustom.init keeps in
 * RetrofitCustom.api) against a local server.
 */
@RunWith(RobolectricTestRunner::class)
class HttpStackTest {
    private lateinit var server: HttpServer
    /**
     * The raw text the next request gets back; each test sets it before calling.
     */
    private var reply = ""
    private val headers = mutableMapOf<String, String?>()
    private var body = ""

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            headers["sso"] = ex.requestHeaders.getFirst("sso")
            headers["clientInfo"] = ex.requestHeaders.getFirst("clientInfo")
            // The whole request body is kept as UTF-8 text to compare with the JSON the client
            // sent.
            body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val bytes = reply.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        RetrofitCustom.api = null
        RetrofitCustom.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${server.address.port}", 5)
    }

    @After
    fun stop() {
        server.stop(0)
        RetrofitCustom.api = null
    }

    private fun call(): BaseResponse<ProbeBean> =
        runBlocking { RetrofitCustom.api!!.create(ProbeApi::class.java).probe(mapOf("k" to "v")) }

    @Test
    fun callCarriesTheStoredTokenAndReadsTheEnvelope() {
        // The stored token is expected as the sso header of the next call.
        ModelSpUser.setUserInfo(RespLoginEntity(null, 1, 170, "13800000000", "n", 0L, 0, "tok-1", "u1", 60))
        reply = """{"code":0,"msg":"","data":{"name":"rope"}}"""
        val r = call()
        assertEquals("tok-1", headers["sso"])
        // clientInfo carries JSON with app_type android, and the Map body is serialised as
        // {"k":"v"}.
        assertTrue(headers["clientInfo"]!!.contains("\"app_type\":\"android\""))
        assertEquals("""{"k":"v"}""", body)
        // Code 0 counts as a successful envelope.
        assertTrue(r.isResponse)
        assertEquals("rope", r.data!!.name)
        // whitespace around the JSON, as many servers send it, keeps the data
        reply = " {\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"rope\"}}\n"
        assertEquals("rope", call().data!!.name)
    }

    @Test
    fun failureCodeAndBrokenBodyArriveAsFailedEnvelopes() {
        reply = """{"code":40001,"msg":"wrong code"}"""
        val failed = call()
        // A non-zero code is not thrown; it arrives as an envelope with isResponse false and the
        // server's own code and msg.
        assertFalse(failed.isResponse)
        assertEquals(40001, failed.code)
        assertEquals("wrong code", failed.msg)

        reply = "<html>busy</html>"
        val broken = call()
        // A body that is not JSON gives the fixed code -11111 and msg "resp invalid json" instead
        // of an exception.
        assertFalse(broken.isResponse)
        assertEquals(-11111, broken.code)
        assertEquals("resp invalid json", broken.msg)
    }
}
