/*
 * Drives the frame library's download, record, log and crash helpers against an in-process HTTP
 * server bound to a free local port. The server answers GET with the text "content of <path>",
 * answers paths under /missing with 404, and answers HEAD with only a Content-Length. It logs each
 * GET path in gets, so tests can count real fetches. Listener-style results are waited on with a
 * latch, while Observable results are polled by idling the main looper between short sleeps.
 */
package com.bradetro.frame

import android.os.Looper
import com.bradetro.frame.moudle.download.DownloadFile
import com.bradetro.frame.moudle.download.DownloadUtil
import com.bradetro.frame.moudle.download.ShowImageFile
import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.record.RecordManager
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.StorageExUtil
import com.bradetro.frame.utils.StorageUtils
import com.bradetro.frame.utils.crash.CollectCrashUtil
import com.bradetro.frame.utils.crash.CustCrashHandler
import com.bradetro.frame.utils.crash.CustCrashHandlerExit
import com.bradetro.frame.utils.log4j.LoggerUtil
import com.bradetro.frame.utils.path.SdcardPath
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The framework's file jobs: downloads (against a local server), the record file, the log files
 * and the crash file.
 */
@RunWith(RobolectricTestRunner::class)
class FileServicesTest {
    /**
     * Created per test in start and stopped in stop; port 0 lets the system choose a free port,
     * which url reads back.
     */
    private lateinit var server: HttpServer
    /**
     * Paths of GET requests in arrival order; HEAD requests are not added, so the count shows only
     * full fetches.
     */
    private val gets = mutableListOf<String>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val url get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val bytes = "content of ${ex.requestURI.path}".toByteArray()
            // Any path starting with /missing gets 404 for both HEAD and GET, which is what the
            // failure test relies on.
            val status = if (ex.requestURI.path.startsWith("/missing")) 404 else 200
            if (ex.requestMethod == "HEAD") {
                ex.responseHeaders.set("Content-Length", bytes.size.toString())
                // A length of -1 sends headers with no body, as a HEAD reply needs, so
                // Content-Length is set by hand for the client to compare sizes.
                ex.sendResponseHeaders(status, -1)
            } else {
                gets.add(ex.requestURI.path)
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            // Closing the exchange ends the response in both branches.
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /** Subscribes and idles the main looper until the observable completes with a file or fails. */
    private fun await(files: Observable<File>): Any {
        var file: File? = null
        var got: Any? = null
        // onComplete returns the last file seen, so a stream that emits a file yields that File
        // and an error yields the Throwable. A completion with no item leaves got null and the
        // loop keeps polling.
        files.subscribe({ file = it }, { got = it }, { got = file })
        // Up to 500 rounds with a 20 ms sleep each, roughly 10 s, before the test fails.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (got != null) return got!!
            Thread.sleep(20)
        }
        throw AssertionError("nothing delivered")
    }

    /**
     * Turns the listener into a blocking call that returns the saved File on success or the
     * exception message on failure; the latch gives up after 10 s.
     */
    private fun apk(name: String): Any {
        val latch = CountDownLatch(1)
        var got: Any? = null
        DownloadUtil.get().download(app, "$url/$name", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(file: File) { got = file; latch.countDown() }
            override fun onDownloading(progress: Int) {}
            override fun onDownloadFailed(e: Exception) { got = e.message; latch.countDown() }
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return got!!
    }

    @Test
    fun downloadsLandWhereTheCodePutsThem() {
        // The APK is expected under download_apk in the public root, named after the last part of
        // the URL path.
        val apkDir = File(StorageExUtil.getPublicRootDir(app), "download_apk")
        assertEquals(File(apkDir, "jump.apk"), apk("jump.apk"))
        assertEquals("content of /jump.apk", File(apkDir, "jump.apk").readText())
        // clearOldApk leaves that directory empty.
        DownloadUtil.clearOldApk(app)
        assertEquals(0, apkDir.list()!!.size)

        val dir = File(app.filesDir, "music").apply { mkdirs() }.path
        val song = "$url/a/song.mp3"
        // saveUrl2file names the file by the URL string's hashCode plus the given suffix, while
        // saveUrl2fileUseName keeps the URL's own file name.
        assertEquals(File(dir, "${song.hashCode()}.mp3"), await(DownloadFile().saveUrl2file(app, song, dir, ".mp3")))
        assertEquals("content of /a/song.mp3", DownloadFile().getUrlFile(song, dir, ".mp3")!!.readText())
        assertEquals(File(dir, "song.mp3"), await(DownloadFile().saveUrl2fileUseName(app, song, dir)))
        // a local file as long as the remote one is not fetched again
        await(DownloadFile().saveUrl2file(app, song, dir, ".mp3"))
        // The two GETs are the hashed save and the named save; the repeated hashed save added
        // none.
        assertEquals(2, gets.count { it == "/a/song.mp3" })

        val image = "$url/p.png"
        var onMain: Boolean? = null
        var completed = false
        // ShowImageFile is expected to deliver onNext on the main thread and to store the image in
        // private storage, named by the URL hash plus .png.
        ShowImageFile.saveUrl2file(app, image, object : io.reactivex.rxjava3.core.Observer<File> {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {}
            override fun onNext(file: File) { onMain = Looper.myLooper() == Looper.getMainLooper() }
            override fun onError(e: Throwable) {}
            override fun onComplete() { completed = true }
        })
        for (i in 0 until 500) { shadowOf(Looper.getMainLooper()).idle(); if (completed) break; Thread.sleep(20) }
        assertEquals(true, onMain)
        assertTrue(completed)
        assertEquals(StorageUtils.getPrivateFile(app, "${image.hashCode()}.png"), ShowImageFile.getUrlFile(app, image))
    }

    @Test
    fun failedDownloadsReportTheError() {
        // A 404 reaches onDownloadFailed with the message "code = 404", and the Observable path
        // fails with an exception whose message contains "download error".
        assertEquals("code = 404", apk("missing.apk"))
        val dir = app.filesDir.path
        assertTrue((await(DownloadFile().saveUrl2file(app, "$url/missing.mp3", dir, ".mp3")) as Exception).message!!.contains("download error"))
    }

    @Test
    fun recordsAreWrittenThenReadAndCleared() {
        // A user is stored first because each record is stamped with that user's id, here u7.
        ModelSpUser.setUserInfo(RespLoginEntity(null, 1, 170, "13800000000", "n", 0L, 0, "tok", "u7", 60))
        RecordManager.log("ble", "connected")
        RecordManager.logW("ble", "weak signal")
        RecordManager.logE("ble", "lost", IOException("gatt 133"))
        val records = RecordManager.read()
        // logE joins the message and the exception text with " --- ". A plain log is level 0,
        // while the warning and the error are both level 1.
        assertEquals(listOf("connected", "weak signal", "lost --- java.io.IOException: gatt 133"), records.map { it.content })
        assertEquals(listOf(0, 1, 1), records.map { it.level })
        assertEquals("u7", records[0].user)
        // The device field is JSON that contains an sdk key.
        assertTrue(records[0].device.contains("\"sdk\""))
        // read also clears the store, so a second read comes back empty.
        assertTrue(RecordManager.read().isEmpty())
    }

    @Test
    fun logLinesGoToTheLogFile() {
        // as in a new process: each test has its own app directory, the logger is made once
        LoggerUtil::class.java.getDeclaredField("logger4").apply { isAccessible = true }.set(null, null)
        LoggerUtil.init(app)
        LoggerUtil.i("net", "first")
        LoggerUtil.e("net", "failed", IllegalStateException("no route"))
        val text = File(SdcardPath.getSdCardPath(app), "log4j.txt").readText()
        // Each line has the form level letter, slash, tag, colon, message, and an exception's text
        // follows on the next line.
        assertTrue(text.contains("I/net: first\n"))
        assertTrue(text.contains("E/net: failed\njava.lang.IllegalStateException: no route"))
    }

    @Test
    fun crashIsWrittenToItsFileThenHandedOn() {
        // The default handler is shared by the whole JVM, so it is saved here and restored in
        // finally for later tests.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var handedOn: Throwable? = null
        // This recording handler is installed first so it is the previous handler that the crash
        // handler is expected to pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            CustCrashHandlerExit(app).init()
            val boom = IllegalStateException("boom")
            // Calling the installed handler directly stands in for a crash without killing the
            // test thread.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            assertSame(boom, handedOn)
            val text = CollectCrashUtil.getCrashFile(app).readText()
            assertTrue(text.contains("java.lang.IllegalStateException: boom"))
            // The crash file holds the stack trace plus device fields such as MODEL=.
            assertTrue(text.contains("MODEL="))
            // the framework's first handler hands the crash on as well
            handedOn = null
            Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
            CustCrashHandler(app).init()
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
            assertSame(boom, handedOn)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
