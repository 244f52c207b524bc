package com.zenderio.blelogic.operate;

import java.util.UUID;

/**
 * 说明: BLE 的 UUID 常量。绳子的服务和特征值以小写字符串保存, 与 UUID.toString() 比较。
 */
public class BleGlobal {
    /**
     * 绳子的服务
     */
    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * 绳子上报数据的特征值 (notify)
     */
    public static final String UUID_NOTIFY_C = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * 向绳子写命令的特征值 (write)
     */
    public static final String UUID_WRITE_C = "0000fff2-0000-1000-8000-00805f9b34fb";
    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    public static final String UUID_CCCD = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * OAD (firmware update) service and connection-control service.
     */
    public static final UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID CC_SERVICE_UUID = UUID.fromString("f000ccc0-0451-4000-b000-000000000000");
}
