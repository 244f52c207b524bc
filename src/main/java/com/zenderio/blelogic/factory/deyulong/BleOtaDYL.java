/*
 * Runs the phone side of a firmware update over BLE. loadHandleFile fills firmwareData from the
 * asset data.dat, and ota then reacts to each 5-byte packet from the rope. '=' shows the progress
 * dialog, resets the page counter and checksum and sends '<'. '!' checks the checksum the device
 * echoes, picks the page and sends it as a 20-byte frame. 'e' compares a sum over the whole
 * firmware with the device's sum, and 'r' shows a timeout. The page number, the last frame
 * checksum and the dialog with its text view are fields shared across calls, and firmwareData must
 * be loaded before any '!' or 'e' packet arrives.
 */
package com.zenderio.blelogic.factory.deyulong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.zenderio.blelogic.operate.BleExService;

import java.io.InputStream;
import java.util.ArrayList;

//手机端升级逻辑
public class BleOtaDYL {

    /**
     * Source of the asset stream and the context for every progress dialog.
     */
    private Activity activity;
    private BleExService service;
    /**
     * Firmware bytes sent page by page; stays null until loadHandleFile completes without an
     * exception.
     */
    private byte[] firmwareData;
    protected int updatehandlecrc; // 上一个数据包的校验和
    /**
     * Index of the 16-byte page in flight: page n covers firmwareData[n*16] to
     * firmwareData[n*16+15].
     */
    protected int updatehandlepage;

    /**
     * 构造函数
     *
     * @param activity 绘制升级界面的 activity
     */
    public BleOtaDYL(Activity activity,BleExService service){
        this.activity = activity;
        this.service  = service;
    }

    /**
     * 从 assets 的 data.dat 加载固件数据（跳过前 0x9000 字节）
     */
    public void loadHandleFile() {
        byte[] handleFile;
        try {
            // Reads the asset in 1024-byte chunks into a boxed list until read returns 0 or -1,
            // then copies everything past offset 0x9000.
            ArrayList<Byte> buf = new ArrayList<Byte>();
            InputStream fis = activity.getAssets().open("data.dat");
            byte[] tmp = new byte[1024];
            int len = 0;
            len = fis.read(tmp);
            while (len > 0) {
                for (int i = 0; i < len; i++) {
                    buf.add(tmp[i]);
                }
                len = fis.read(tmp);
            }
            // A file shorter than 0x9000 bytes makes this size negative; the exception is
            // swallowed and firmwareData keeps its previous value. A 0x9010-byte file gives 16
            // bytes of firmware.
            handleFile = new byte[buf.size() - 0x9000];
            for (int i = 0x9000; i < buf.size(); i++) {
                handleFile[i - 0x9000] = buf.get(i);
            }
            this.firmwareData = handleFile;
            fis.close();
        } catch (Exception e) {
        }
    }

    /**
     * Handles one packet from the device. Returns -1 when it is not exactly 5 bytes long and 0
     * otherwise, including for unknown command bytes.
     */
    public int ota(byte[] resPackage) {
        if (resPackage.length != 5)
            return -1;
        switch (resPackage[0]) {
            case '!': {//收到数据包请求，并提供下载进度
                updatehandlingf = true;
                // Clears the command byte in the caller's array, so handing the same buffer in
                // again hits the default branch.
                resPackage[0] = 0;
                // Both values are big-endian from unsigned bytes, e.g. bytes 0x01 0x02 give 258.
                int lastCmdPageIndex = 256 * (resPackage[1] & 0xFF) + (resPackage[2] & 0xFF);
                int receivedCrc      = 256 * (resPackage[3] & 0xFF) + (resPackage[4] & 0xFF);
                // Percentage from the page count before it is advanced, in integer math: page 64
                // of 2048 bytes gives 64*16*100/2048 = 50.
                int process = updatehandlepage * 16 * 100 / firmwareData.length;
                //如果收到校验结果是正确，则发送下一个包
                if (receivedCrc == updatehandlecrc) {
                    // A checksum mismatch leaves the page unchanged, so the same page is sent
                    // again.
                    updatehandlepage++;
                }
                //如果上一个包为0，则是第一个包，转换下updatehandlepage的值
                if (lastCmdPageIndex == 0)
                    this.updatehandlepage = 0;

                // The dialog only changes when the percentage rises above the highest shown so
                // far. Once the counter runs past the last partial page the value can exceed 100,
                // e.g. page 2 of 20 bytes gives 160, hence the clamp.
                if (process > updatehandlepold) {
                    updatehandlepold = process;
                    process = (process > 100 ? 100 : process);
                    String msg = "已完成" + process + "%，跳绳接收:" + lastCmdPageIndex + ",手机发送:" + updatehandlepage;
                    if (updatehandlealertDialog != null && updatehandlealertDialog.isShowing()) {
                        updatehandletxt.setText(msg);
                    } else {
                        updatehandletxt = new TextView(activity);
                        updatehandletxt.setText(msg);
                        updatehandletxt.setGravity(Gravity.CENTER);
                        updatehandletxt.setTextSize(20);
                        updatehandletxt.setTextColor(0xFFFF0000);
                        // The Cancel listener is empty, so a press just dismisses the dialog;
                        // nothing in ota reads that, and setCancelable(false) blocks the back
                        // button.
                        updatehandlealertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("跳绳升级中...")
                                .setView(updatehandletxt)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }

                // Frame layout: bytes 0-1 page number big-endian, bytes 2-17 firmware data, bytes
                // 18-19 checksum.
                byte[] sendByte = new byte[20];
                for (int i = 0; i < 20; i++)
                    sendByte[i] = 0;

                sendByte[0] = (byte) (updatehandlepage >> 8);
                sendByte[1] = (byte) (updatehandlepage & 0xFF);
                //催促跳绳接收下一个数据包
                int sendIndex = 2;
                // Reading past the end of firmwareData throws and stops the copy, leaving the rest
                // zero. With 20 bytes of firmware, page 1 carries 4 data bytes and 12 zeros.
                for (int i = 0; i < 16; i++) {
                    try {
                        sendByte[sendIndex] = firmwareData[updatehandlepage * 16 + i];
                        sendIndex++;
                    } catch (Exception e) {
                        break;
                    }
                }

                //没有数据可发时，页号置为0xFFFF
                if (sendIndex == 2) {
                    // A page wholly past the end of the firmware is sent as 0xFFFF with empty
                    // data.
                    sendByte[0] = (byte) 0xFF;
                    sendByte[1] = (byte) 0xFF;
                }

                //前18个字节的累加和，存放在最后两个字节
                this.updatehandlecrc = 0xAA;
                // The checksum starts at 0xAA and adds bytes 0-17 unsigned. It is kept in
                // updatehandlecrc so the next '!' can compare the device's echo. The largest
                // value, 0xAA+18*255 = 4760, fits the two bytes.
                for (int i = 0; i < 18; i++) {
                    updatehandlecrc += (sendByte[i] & 0xFF);
                }

                sendByte[18] = (byte) (updatehandlecrc / 256);
                sendByte[19] = (byte) (updatehandlecrc & 0xFF);
                sendCmdData(sendByte);
                break;
            }
            case '=': //手机发送升级命令到跳绳
            {
                if (updatehandlealertDialog != null && updatehandlealertDialog.isShowing()) {
                    updatehandletxt.setText("0%");
                } else {
                    updatehandletxt = new TextView(activity);
                    updatehandletxt.setText("0%");
                    updatehandletxt.setGravity(Gravity.CENTER);
                    updatehandletxt.setTextSize(20);
                    updatehandletxt.setTextColor(0xFFFF0000);
                    updatehandlealertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("跳绳升级中...")
                            .setView(updatehandletxt)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                updatehandlingf = true;
                resPackage[0] = 0;
                this.updatehandlepage = 0;
                // receivedCrc is built from two unsigned bytes and is never negative, so it cannot
                // match -86, and the first '!' after start does not advance the page.
                this.updatehandlecrc = -86;
                byte sendByte[] = new byte[1];
                sendByte[0] = '<';
                sendCmdData(sendByte);
                break;
            }

            case 'e': {//收到结束升级命令，进行crc校验
                //获取升级成功与否
                resPackage[0] = 0;
                // The device's 16-bit sum of what it received, compared with the unsigned sum of
                // every firmware byte truncated to 16 bits, e.g. a total of 70000 becomes 4464.
                int receivedCrc = 256 * (resPackage[1] & 0xFF) + (resPackage[2] & 0xFF);
                //校验文件的累加和
                int crcFileAllSum = 0;
                for (int i = 0; i < firmwareData.length; i++) {
                    crcFileAllSum += (firmwareData[i] & 0xFF);
                }
                crcFileAllSum = crcFileAllSum & 0xFFFF;
                String msg;
                if (crcFileAllSum != receivedCrc) {
                    msg = "跳绳升级失败，请拔掉电池后5秒，按着开机键装上电池";
                } else {
                    msg = "跳绳升级成功";
                }

                if (updatehandlealertDialog != null && updatehandlealertDialog.isShowing()) {
                    updatehandletxt.setText(msg);
                } else {

                    updatehandletxt = new TextView(activity);
                    updatehandletxt.setText(msg);
                    updatehandletxt.setGravity(Gravity.CENTER);
                    updatehandletxt.setTextSize(20);
                    updatehandletxt.setTextColor(0xFFFF0000);
                    updatehandlealertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("跳绳升级结束")
                            .setView(updatehandletxt)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
            }
            case 'r': {//收到连接超时
                // Only the message changes here; the page and checksum stay as they were.
                resPackage[0] = 0;
                if (updatehandlealertDialog != null && updatehandlealertDialog.isShowing()) {
                    updatehandletxt.setText("跳绳连接超时，请拔掉电池后5秒，按着开机键装上电池");
                } else {
                    updatehandletxt = new TextView(activity);
                    updatehandletxt.setText("跳绳连接超时，请拔掉电池后5秒，按着开机键装上电池");
                    updatehandletxt.setGravity(Gravity.CENTER);
                    updatehandletxt.setTextSize(20);
                    updatehandletxt.setTextColor(0xFFFF0000);
                    updatehandlealertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("跳绳升级中...")
                            .setView(updatehandletxt)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                break;
            }

            default:
                break;
        }
        return 0;
    }

    /**
     * Set true by the '=' and '!' branches; nothing in this class sets it back.
     */
    protected boolean updatehandlingf;
    protected Dialog updatehandlealertDialog;
    /**
     * Highest percentage shown so far; it starts at 0, so the first dialog refresh comes at 1%.
     */
    int updatehandlepold;
    protected TextView updatehandletxt;
    /**
     * Passes the frame to the service and returns its result; ota ignores that result.
     */
    public int sendCmdData(byte[] cmdBuf) {
        return service.writeDataToDevice(cmdBuf);
    }

}
