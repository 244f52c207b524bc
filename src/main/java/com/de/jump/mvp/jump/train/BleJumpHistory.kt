package com.de.jump.mvp.jump.train

import com.de.jump.entity.LogicFillAttributeBleinfo
import com.de.jump.entity.ReqJumpBean
import com.de.jump.event.RefreshCountEvent
import com.de.jump.http.HttpService
import com.de.jump.utils.coroutine.check
import com.de.jump.utils.coroutine.launch
import com.zenderio.task.manager.BleSuperManager
import org.greenrobot.eventbus.EventBus

/**
 * Saves the sessions the rope kept offline, as received on this connection, with the user's
 * records: free sessions (type "3") carrying the rope's details as a live session's record does.
 * The rope's list is cleared once the server holds them; nothing is sent when it is empty.
 */
fun BleJumpBleP.saveHistory(rope: BleSuperManager) {
    val events = rope.jumpHistoryList
    if (events.isNullOrEmpty()) return
    val bleInfo = LogicFillAttributeBleinfo.getReqFirmwareEntity()
    val records = events.map {
        ReqJumpBean(bleInfo = bleInfo, startTime = it.startTime, endTime = it.endTime,
            finishedDuration = it.runTimeSec, turnCount = it.jumpCount, jumpType = "3")
    }
    launch({
        HttpService.httpApi.jumpSave(records).check()
        rope.respClearJumpHistoryList()
        EventBus.getDefault().post(RefreshCountEvent())
    }, {})
}
