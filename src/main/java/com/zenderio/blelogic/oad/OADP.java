/*
 * Drives the over-the-air update of a BLE target: it reads the running image's header, has the
 * model load the image of the other type, then streams that image to the target. The header is
 * written to the identify characteristic first. After that, a java.util.Timer sends one 18-byte
 * packet (2-byte block index plus 16 image bytes) to the block characteristic on each tick.
 * Progress lives in ProgInfo, which the timer thread and UI-thread runnables share. The image must
 * have reached onLoadFile before startProgramming runs, because the block count is taken from
 * newImgHdr.
 */
package com.zenderio.blelogic.oad;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleDateFormat;
import com.zenderio.blelogic.utils.BleLogUtil;
import com.zenderio.blelogic.utils.Conversion;

import java.util.Timer;
import java.util.TimerTask;

public class OADP implements OADContract.P {
    private static String TAG = OADP.class.getSimpleName();

    private Activity activity;

    private BluetoothGattCharacteristic mCharIdentify = null;
    private BluetoothGattCharacteristic mCharBlock = null;
    private BluetoothGattCharacteristic mCharConnReq = null;

    private BleExService mLeService;

    private static final int HAL_FLASH_WORD_SIZE = 4;
    private byte[] mFileBuffer;

    private static final int OAD_BLOCK_SIZE = 16;
    private static final int OAD_BUFFER_SIZE = 2 + OAD_BLOCK_SIZE;
    private static final int OAD_IMG_HDR_SIZE = 8;
    private static final short OAD_CONN_INTERVAL = 10;
    private static final short OAD_SUPERVISION_TIMEOUT = 100;
    /**
     * Reused for every block: bytes 0-1 hold the block index, low byte first, and bytes 2-17 hold
     * the image data.
     */
    private final byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];

    /**
     * Replaced by the model's header in onLoadFile; until then its len is 0, so a start without a
     * loaded image stops on the first tick.
     */
    private ImgHdr newImgHdr = new ImgHdr();
    /**
     * The uuid-based parceOldImagHdr overloads reuse this one instance, so each call overwrites
     * and returns the same object.
     */
    private ImgHdr oldImgHdr = new ImgHdr();

    private OADContract.Ui ui;
    OADContract.OnPListener pListener;
    OADContract.M m;
    private Timer mTimer = null;
    private ProgInfo mProgInfo = new ProgInfo();
    private TimerTask mTimerTask = null;

    private boolean mProgramming = false;
    private int mEstDuration = 0;
    private final static int GATT_WRITE_TIMEOUT = 100; // In ms

    /**
     * The characteristics are copied once here, so OADFindS must have scanned before this
     * constructor runs.
     */
    public OADP(Activity activity, BleExService leService, OADFindS oADFindS) {
        Log.d(TAG, "construct");
        this.activity = activity;
        this.mLeService = leService;
        mCharIdentify = oADFindS.getCharIdentify();
        mCharBlock = oADFindS.getCharBlock();
        mCharConnReq = oADFindS.getCharConnReq();
    }

    public void setOnPListener(OADContract.OnPListener pListener) {
        this.pListener = pListener;
    }

    public void setListener(OADContract.Ui ui, OADContract.M m) {
        this.ui = ui;
        this.m = m;
    }

    @Override
    public void onDestroy() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    /**
     * 用给出的文件数据构造 old目标image firmware 的 ImgHdr; 如果用需要，顺便加上oADParceImageListener
     *
     * @param uuid
     * @param value
     * @param oADParceImageListener
     * @return
     */
    public ImgHdr parceOldImagHdr(String uuid, byte[] value, final OADParceImageListener oADParceImageListener) {
        // Returns null unless uuid belongs to the identify characteristic. value needs at least
        // four bytes: ver, then len, each low byte first. Bit 0 of ver gives the type, e.g. ver
        // 0x0003 is image B and 0x0002 is image A.
        ImgHdr oldImgHdr = null;
        if (mCharIdentify != null && uuid.equals(mCharIdentify.getUuid().toString())) {
            oldImgHdr = this.oldImgHdr;

            oldImgHdr.ver = Conversion.buildUint16(value[1], value[0]);
            oldImgHdr.imgType = (oldImgHdr.ver & 0x01) == 0x01 ? 'B' : 'A';
            oldImgHdr.len = Conversion.buildUint16(value[3], value[2]);

            BleLogUtil.d(TAG, "oldImgHdr = " + oldImgHdr);
            ui.displayTaegetImageInfo(oldImgHdr);

            // The listener is set before autoSelectLoad because OADFileLogic calls onLoadFile from
            // inside that call, before it returns true.
            m.setOnMListener(new OADContract.OnMListener() {
                @Override
                public void onLoadFile(ImgHdr oldImgHdr, ImgHdr imgHdr, byte[] mFileBuffer) {
                    OADP.this.mFileBuffer = mFileBuffer;
                    OADP.this.newImgHdr = imgHdr;
                    BleLogUtil.i(TAG, "oldImgHdr= " + OADP.this.oldImgHdr + "  newImgHdr= " + imgHdr);
                    // The Character objects are compared by reference, which still matches equal
                    // letters because Character.valueOf caches values up to 127. An image of the
                    // type already running is rejected, and onPReady is not sent.
                    if (oldImgHdr.imgType == imgHdr.imgType) {
                        oADParceImageListener.onImgParceError("firmware version is error 1", new Throwable("oldImgHdr7firmware.imgType == newImgHdr.imgType"));
                        return;
                    }
                    ui.uiLoadAB(oldImgHdr, imgHdr);
                    oADParceImageListener.onImgParceCompleted(oldImgHdr, imgHdr, mFileBuffer);
                    if (pListener != null)
                        pListener.onPReady();
                }
            });

            // When the load fails, the view receives a placeholder header typed 'N' in place of a
            // new image.
            if (!m.autoSelectLoad(this.oldImgHdr)) {
                final ImgHdr noneImgdr = new ImgHdr();
                noneImgdr.imgType = 'N';
                oADParceImageListener.onImgParceError("firmware version is error 2", new Throwable("oldImgHdr7firmware.imgType == newImgHdr.imgType"));
                ui.uiLoadAB(this.oldImgHdr, noneImgdr);
            }
        }
        return oldImgHdr;
    }

    /**
     * 用给出的文件数据构造 old目标image firmware 的 ImgHdr
     *
     * @param uuid
     * @param value
     * @return
     */
    public ImgHdr parceOldImagHdr(String uuid, byte[] value) {
        ImgHdr oldImgHdr = null;
        if (mCharIdentify != null && uuid.equals(mCharIdentify.getUuid().toString())) {
            // This overload only fills and displays the header; a value shorter than four bytes
            // returns null and changes nothing.
            if (value == null || value.length < 4) {
                BleLogUtil.e(TAG, "value == null && value.length <4");
                return null;
            }

            oldImgHdr = this.oldImgHdr;

            oldImgHdr.ver = Conversion.buildUint16(value[1], value[0]);
            oldImgHdr.imgType = (oldImgHdr.ver & 0x01) == 0x01 ? 'B' : 'A';
            oldImgHdr.len = Conversion.buildUint16(value[3], value[2]);

            BleLogUtil.d(TAG, "oldImgHdr = " + oldImgHdr);
            ui.displayTaegetImageInfo(oldImgHdr);
        }
        return oldImgHdr;
    }


    /**
     * 用给出的文件数据构造 old目标image firmware 的 ImgHdr; 如果用需要，顺便加上oADParceImageListener
     *
     * @param oldImgHdr
     * @param oADParceImageListener
     * @return
     */
    public ImgHdr parceOldImagHdr(final ImgHdr oldImgHdr, final OADParceImageListener oADParceImageListener) {
        // Same flow as the uuid overload, but with a header the caller has already parsed; the
        // object passed in is returned as given.
        ui.displayTaegetImageInfo(oldImgHdr);

        m.setOnMListener(new OADContract.OnMListener() {
            @Override
            public void onLoadFile(ImgHdr oldHdr, ImgHdr imgHdr, byte[] mFileBuffer) {
                OADP.this.mFileBuffer = mFileBuffer;
                OADP.this.newImgHdr = imgHdr;
                BleLogUtil.i(TAG, "oldImgHdr= " + oldImgHdr + "  newImgHdr= " + imgHdr);
                if (oldHdr.imgType == imgHdr.imgType) {
                    oADParceImageListener.onImgParceError("firmware version is error 1", new Throwable("oldImgHdr7firmware.imgType == newImgHdr.imgType"));
                    return;
                }
                ui.uiLoadAB(oldHdr, imgHdr);
                oADParceImageListener.onImgParceCompleted(oldHdr, imgHdr, mFileBuffer);
                if (pListener != null)
                    pListener.onPReady();
            }
        });

        if (!m.autoSelectLoad(oldImgHdr)) {
            final ImgHdr noneImgdr = new ImgHdr();
            noneImgdr.imgType = 'N';
            oADParceImageListener.onImgParceError("firmware version is error 2", new Throwable("oldImgHdr7firmware.imgType == newImgHdr.imgType"));
            ui.uiLoadAB(oldImgHdr, noneImgdr);
        }
        return oldImgHdr;
    }

    /**
     * Toggles the upload. While programming, it cancels through stopProgramming(false), which
     * sends onEnd, and returns false; otherwise it starts and returns true.
     */
    public boolean onRun() {
        boolean isProcessing = true;
        if (mProgramming) {
            isProcessing = false;
            stopProgramming(isProcessing);
        } else {
            startProgramming();
        }
        return isProcessing;
    }

    public void startProgramming() {
        ui.logAppend("Programming started\n");

        mProgramming = true;
        updateGui();
        // Send OAD image identify
        byte[] msg = new byte[OAD_IMG_HDR_SIZE + 4];

        msg[0] = Conversion.loUint16(newImgHdr.ver);
        msg[1] = Conversion.hiUint16(newImgHdr.ver);
        msg[2] = Conversion.loUint16(newImgHdr.len);
        msg[3] = Conversion.hiUint16(newImgHdr.len);

        System.arraycopy(newImgHdr.uid, 0, msg, 4, 4);// uid

        mCharIdentify.setValue(msg);
        mLeService.writeCharacteristic(mCharIdentify);

        mProgInfo.reset();
        // Any earlier timer is cancelled here so an earlier run stops sending blocks.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        mTimer = null;
        mTimer = new Timer();
        mTimerTask = new ProgTimerTask();

        // Start programming timer - send one block every pkt_interval ms
        mTimer.scheduleAtFixedRate(mTimerTask, 0, pkt_interval);
    }

    /**
     * Static, so all OADP instances share it and it persists across runs. scheduleAtFixedRate
     * reads it once at start, while the elapsed-time and stats code reads it on every tick.
     */
    private static int pkt_interval = 20;

    public void stopProgramming(boolean isSuccess) {
        // false sends onEnd and true sends onCompleted. The log line below compares the block
        // counters instead, so a success stop that did not send every block still logs
        // "cancelled".
        if (!isSuccess && pListener != null) {
            pListener.onEnd();
        } else {
            if (isSuccess && pListener != null && pListener != null) {
                pListener.onCompleted();
            }
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mProgramming = false;
        ui.operateVsetTextViewProgressInfo("");
        ui.operateVsetProcess(0);

        updateGui();
        if (mProgInfo.iBlocks == mProgInfo.nBlocks) {
            ui.Log("Programming complete!\n");
        } else {
            ui.Log("Programming cancelled\n");
        }
    }

    private void updateGui() {
        ui.updateGui(mProgramming, newImgHdr);
    }

    /**
     * Runs on the Timer thread. Each tick sends at most one block, and every pkt_interval ticks it
     * posts a stats refresh to the UI thread, e.g. every 20 ticks of 20 ms, about 400 ms.
     */
    private class ProgTimerTask extends TimerTask {

        @Override
        public void run() {

            mProgInfo.mTick++;

            // Once onBlockTimer clears mProgramming, later ticks skip it, so the stop is posted
            // only once.
            if (mProgramming) {
                onBlockTimer();

                if (mProgInfo.mTick % pkt_interval == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayStats();
                        }
                    });
                }
            }
        }

    }

    /**
     * Time comes from counting ticks, not from the clock. The average is computed only after a
     * full second to avoid dividing by zero, e.g. 3200 bytes over 2000 ms gives 1600/sec.
     */
    private void displayStats() {
        int secondsElapsed = mProgInfo.iTimeElapsed / 1000;
        int avgBytesPerSec = 0;

        if (secondsElapsed > 0) {
            avgBytesPerSec = mProgInfo.iBytes / secondsElapsed;
        }
        String s1 = String.format("Time: %d / %d sec", secondsElapsed,
                mEstDuration);
        String s2 = String.format(" Bytes: %d (%d/sec)", mProgInfo.iBytes,
                avgBytesPerSec);
        String s = s1 + s2;
        s += " " + BleDateFormat.getCurrentTimeMsS();
        ui.operateVsetTextViewProgressInfo(s);
    }

    /**
     * Sends block iBlocks from file offset iBytes = iBlocks * 16; both counters advance only when
     * the write is accepted.
     */
    private void onBlockTimer() {
        if (mProgInfo.iBlocks < mProgInfo.nBlocks) {
            mProgramming = true;

            mOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks);
            mOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks);

            System.arraycopy(mFileBuffer, mProgInfo.iBytes, mOadBuffer, 2, OAD_BLOCK_SIZE);

            mCharBlock.setValue(mOadBuffer);
            if (mLeService.writeCharacteristic(mCharBlock)) {
                mProgInfo.iBlocks++;
                mProgInfo.iBytes += OAD_BLOCK_SIZE;
                // Percent done, e.g. 125 of 250 blocks gives 50.
                ui.operateVsetProcess((mProgInfo.iBlocks * 100) / mProgInfo.nBlocks);
            } else {
                // Stop only when the connection is gone; otherwise the block is retried on the next tick
                if (mLeService.getBtGatt() == null) {
                    mProgramming = false;
                }
            }
        } else {
            mProgramming = false;
        }

        // Added even for a refused write, so the elapsed time includes retries.
        mProgInfo.iTimeElapsed += pkt_interval;
        if (!mProgramming) {
            // A finished upload and a lost connection both end here with stopProgramming(true);
            // the view work runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    displayStats();
                    stopProgramming(true);
                }
            });
        }
    }

    /**
     * Blocks the calling thread for 30 ms; an interrupt is only printed.
     */
    private void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step runs only if the previous one succeeded: enable notifications on the identify
     * characteristic and wait 90 ms, then write 0 and then 1 to it, with extra sleeps after each
     * write.
     */
    public void getTargetImageInfo() {
        boolean ok = enableNotification(mCharIdentify, true);
        sleep();
        sleep();
        sleep();
        BleLogUtil.d(TAG, "getTargetImageInfo ok1 = " + ok);
        if (ok) {
            ok = writeCharacteristic(mCharIdentify, (byte) 0);
            sleep();
            sleep();
            BleLogUtil.d(TAG, "getTargetImageInfo ok2 = " + ok);
        }
        if (ok) {
            ok = writeCharacteristic(mCharIdentify, (byte) 1);
            sleep();
            sleep();
            BleLogUtil.d(TAG, "getTargetImageInfo ok3 = " + ok);
        }
    }

    /**
     * Success needs the write to be accepted and the service to report idle within
     * GATT_WRITE_TIMEOUT (100 ms).
     */
    private boolean writeCharacteristic(BluetoothGattCharacteristic mOadImgIdentifyC2, byte b) {
        BleLogUtil.i(TAG + "_oad", "write: " + b);
        boolean ok = mLeService.writeCharacteristic(mOadImgIdentifyC2, b);
        sleep();
        if (ok)
            ok = mLeService.waitIdle(GATT_WRITE_TIMEOUT);
        return ok;
    }

    /**
     * Same accept-then-wait-idle pattern as writeCharacteristic, applied to the notification
     * switch.
     */
    private boolean enableNotification(BluetoothGattCharacteristic mBluetoothGattCharacteristic, boolean enable) {
        boolean ok = mLeService.setCharacteristicNotification(mBluetoothGattCharacteristic, enable);
        sleep();
        if (ok) {
            ok = mLeService
                    .waitIdle(GATT_WRITE_TIMEOUT);
        }
        return ok;
    }

    private static final short OAD_MIN_CONN_INT = OAD_CONN_INTERVAL;
    private static final short OAD_MAX_CONN_INT = OAD_CONN_INTERVAL;
    private static final short OAD_SLAVE_LATENCY = 0;

    /**
     * Eight bytes, each 16-bit value low byte first: min and max interval 10, latency 0,
     * supervision timeout 100. Returns false without writing when the device has no
     * connection-request characteristic.
     */
    public boolean setConnectionParameters() {
        byte[] value = new byte[]{Conversion.loUint16(OAD_MIN_CONN_INT),
                Conversion.hiUint16(OAD_MIN_CONN_INT), // Min Connection interval
                Conversion.loUint16(OAD_MAX_CONN_INT),
                Conversion.hiUint16(OAD_MAX_CONN_INT), // Max Connection interval
                Conversion.loUint16(OAD_SLAVE_LATENCY),
                Conversion.hiUint16(OAD_SLAVE_LATENCY), // Slave Latency
                Conversion.loUint16(OAD_SUPERVISION_TIMEOUT),
                Conversion.hiUint16(OAD_SUPERVISION_TIMEOUT) // Supervision timeout
        };

        if (mCharConnReq == null)
            return false;

        mCharConnReq.setValue(value);
        boolean ok;
        ok = mLeService.writeCharacteristic(mCharConnReq);
        if (ok)
            ok = mLeService.waitIdle(GATT_WRITE_TIMEOUT); // 100
        return ok;
    }

    private void setConnectHign() {
    }

    @Override
    public void setHighConnect() {
        // On API 21 and up, the platform connection priority is raised. On older versions,
        // setPKT_INTERVAL7less21 is used instead, which writes the connection parameters or slows
        // the packet interval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mLeService != null && mLeService.getBtGatt() != null) {
                mLeService.getBtGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
        } else {
            setPKT_INTERVAL7less21(50);
        }
    }

    public void setLowConnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mLeService != null && mLeService.getBtGatt() != null) {
                mLeService.getBtGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
            }
        }
    }

    /**
     * With a connection-request characteristic, the parameters are written and the interval
     * becomes 30 ms whatever intervalMs is. Without one, intervalMs is applied only below API 21.
     */
    public void setPKT_INTERVAL7less21(int intervalMs) {
        if (mCharConnReq != null) {
            setConnectionParameters();
            pkt_interval = 30;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                pkt_interval = intervalMs;
            }
        }
    }

    /**
     * Shared by the timer thread and UI-thread runnables; reset must run after newImgHdr is set,
     * because it fixes nBlocks.
     */
    private class ProgInfo {
        int iBytes = 0;
        short iBlocks = 0;
        short nBlocks = 0;
        int iTimeElapsed = 0;
        int mTick = 0;

        void reset() {
            iBytes = 0;
            iBlocks = 0;
            iTimeElapsed = 0;
            mTick = 0;
            // Each block holds 16 / 4 = 4 flash words, so len 0x0400 words gives 256 blocks.
            nBlocks = (short) (newImgHdr.len / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE));
        }
    }

}
