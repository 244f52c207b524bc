/*
 * Appends log records to a text file as one JSON line each, and reads them back. init must run
 * before any log call, because path, fileName and device are lateinit. It picks external storage
 * if mounted and the app's internal files directory otherwise. log, logW and logE each build a
 * RecordBean with a level, the cached device JSON and the current user, echo it to LogDebugUtil,
 * and pass it to write. read parses every line and then empties the file, so each record is
 * returned once.
 */
package com.bradetro.frame.moudle.record

import android.app.Application
import android.os.Environment

import com.bradetro.frame.utils.DeviceUtil
import com.bradetro.frame.utils.log4j.LogDebugUtil
import com.bradetro.frame.utils.path.SdcardPath
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson

import java.io.File
import java.io.FileOutputStream

import org.apache.commons.io.FileUtils

/**
 * Function: 记录日志 - 写入文件
 */
object RecordManager {

    /**
     * 写入SD卡的路径
     */
    lateinit var path: String
    /**
     * 写入SD卡的文件名
     */
    lateinit var fileName: String

    // 用于存储的设备信息json
    lateinit var device: String

    // 当前登录用户信息
    var userFun: () -> String = { "" }

    const val TAG = "RecordManager"

    fun init(context: Application, userAction: () -> String) {
        // 获取SD卡的缓存路径
        path = if (isSdcardExist()) {
            SdcardPath.getSdCardPath(context)
        } else {
            // A separator is appended here because write joins path and fileName with nothing in
            // between.
            context.filesDir.path + File.separator
        }
        LogDebugUtil.i(TAG, path)
        device = Gson().toJson(DeviceUtil.getDeviceInfo(context))
        // userFun runs on every record, so each record carries the user as it was when it was
        // written, not when init ran.
        userFun = userAction
        fileName = "record.txt"
    }

    /**
     * 检查是否存在SDCard
     */
    private fun isSdcardExist(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun log(tag: String, msg: String) {
        LogDebugUtil.i(tag, msg)
        val bean = RecordBean.createRecord()
        bean.tag = tag
        bean.content = msg
        // Level 0 marks info; logW and both logE overloads set 1.
        bean.level = 0
        bean.device = device
        bean.user = userFun()
        write(bean)
    }

    fun logW(tag: String, msg: String) {
        LogDebugUtil.w(tag, msg)
        val bean = RecordBean.createRecord()
        bean.tag = tag
        bean.content = msg
        bean.level = 1
        bean.device = device
        bean.user = userFun()
        write(bean)
    }

    fun logE(tag: String, msg: String, e: Throwable) {
        val bean = RecordBean.createRecord()
        bean.tag = tag
        // The Throwable is added through its toString, which gives the class name and message but
        // not the stack trace.
        bean.content = msg + " --- " + e
        LogDebugUtil.e(tag, bean.content)
        bean.level = 1
        bean.device = device
        bean.user = userFun()
        write(bean)
    }

    /**
     * This overload echoes to the console only when isShow2Cmd is true; the file record is written
     * either way.
     */
    fun logE(isShow2Cmd: Boolean, tag: String, msg: String, e: Throwable) {
        val bean = RecordBean.createRecord()
        bean.tag = tag
        bean.content = msg + " --- " + e
        if (isShow2Cmd) {
            LogDebugUtil.e(tag, bean.content)
        }
        bean.level = 1
        bean.device = device
        bean.user = userFun()
        write(bean)
    }

    fun write(bean: RecordBean) {
        val list = listOf(Gson().toJson(bean))
        val file = File("$path$fileName")
        // The append flag is true, so earlier records stay in the file and each call adds one
        // line.
        FileUtils.writeLines(file, "utf-8", list, true)
    }

    fun read(): List<RecordBean> {
        val file = File("$path$fileName")
        val list = FileUtils.readLines(file, "utf-8")
        val result = arrayListOf<RecordBean>()
        list.map {
            result.add(Gson().fromJson<RecordBean>(it))
        }
        // The file is emptied after all lines are parsed, so the next read returns only records
        // written after this one.
        clear(file)
        return result
    }

    fun clear(file: File) {
        // Opening the stream without append truncates the file to zero length; the empty write
        // adds nothing.
        val fos = FileOutputStream(file)
        fos.write("".toByteArray())
        fos.close()
    }
}
