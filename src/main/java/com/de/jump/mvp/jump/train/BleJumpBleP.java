/*
 * Runs one jump-rope counting session against a Bluetooth LE rope and feeds the UI. It connects to
 * the stored device address, and two handler runnables retry the connection: a limited one
 * normally, and an unlimited one once a session has started. Each notification packet from
 * BleSuperManager is moved to the UI thread and parsed into count, last-count, hardware, history
 * and ready events that update countNum. A pulse configured with units of 500 advances timeNum,
 * refreshes the UI and asks the device for counts. Calls are expected in the order bleReady or
 * bleStart, then blePause and bleCotinue, then bleCompleted or bleGiveUp, with onDestroy releasing
 * everything at the end.
 */
package com.de.jump.mvp.jump.train;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.moudle.base.BaseModel;
import com.bradetro.frame.moudle.base.BasePresenter;
import com.bradetro.frame.moudle.http.base.RespLoginEntity;
import com.bradetro.frame.moudle.rx.RxBus;
import com.bradetro.frame.moudle.storagelayer.ModelSpUser;
import com.bradetro.frame.utils.ContentUtil;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.bradetro.frame.utils.pulse.IPulse;
import com.bradetro.frame.utils.pulse.PulseEx;
import com.bradetro.frame.widget.poptip.CustToastUtil;
import com.de.jump.R;
import com.de.jump.entity.LogicFillAttributeBleinfo;
import com.de.jump.entity.ReqFirmwareEntity;
import com.de.jump.entity.ReqRopeRecord;
import com.de.jump.event.BleConnectEvent;
import com.de.jump.mvp.jump.logic.Coordinate.CollectSimpeLogic;
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity;
import com.de.jump.mvp.jump.logic.Coordinate.JumpBreakLogic;
import com.de.jump.mvp.jump.logic.Coordinate.SrcPoint;
import com.de.jump.mvp.jump.logic.FormatShow;
import com.de.jump.mvp.jump.logic.LogicKKa;
import com.de.jump.mvp.jump.logic.breakline.ContinueUpData;
import com.de.jump.mvp.jump.set.BleSetModel;
import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;
import com.zenderio.blelogic.Event.BleCountReadyEvent;
import com.zenderio.blelogic.Event.BleForceReadyEvent;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.Event.BleHistoryEndEvent;
import com.zenderio.blelogic.Event.BleHistoryJumpEvent;
import com.zenderio.blelogic.oad.OADDialog;
import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleDevicesMode;
import com.zenderio.task.manager.BleSuperManager;
import com.zenderio.task.manager.BleSuperManagerListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BleJumpBleP extends BasePresenter<BaseModel> implements BleJumpConstract.BleP {
    /**
     * Created in init; its shake-enable flag decides which count request bleStart and bleCotinue
     * send.
     */
    BleSetModel model;
    private String TAG = "BleJumpBleP";
    private Boolean ISDEBUG = true;
    BleJumpConstract.BleUi ui;
    private Handler handler = new Handler();
    /**
     * Starts true and goes false after a disconnect posts a retry, so repeated disconnect reports
     * post no further retries until a connect sets it true again.
     */
    boolean isoneShoot = true;
    private int connectCount = 0;
    /**
     * Pulse ticks since bleStart; timeValueS halves it for the time shown and stored.
     */
    private int timeNum = 0;
    /**
     * Highest count reported by the device this session: events only ever raise it, and bleReady,
     * bleStart and setCountNum reset or set it.
     */
    private int countNum = 0;
    /**
     * Set by blePause, bleCompleted and bleGiveUp; while it is true the pulse does not advance
     * timeNum and logic ignores normal count events.
     */
    private boolean isPause = false;
    /**
     * Once true, the pulse stops sending count update requests.
     */
    private boolean isCompleted = false;
    /**
     * Kept by onPause and onResume; while true, a disconnect posts no retry runnable.
     */
    private boolean isActivityPause=false;
    /**
     * Cleared by bleReady just before reqReadyCount, so isReady reports only an answer to that
     * request.
     */
    public BleCountReadyEvent blePkReadyEvent = null;
    /**
     * Chooses the retry after a disconnect: the unlimited runnable while a session is running, the
     * limited one otherwise.
     */
    private boolean isStartCount = false;
    /**
     * True only from bleStart until bleReady, bleCompleted or bleGiveUp; normal count events are
     * counted only while it is true.
     */
    private boolean isStartCountWithOutReady=false;
    /**
     * Set by autoConnect(false); both retry runnables return at once while it is true.
     */
    boolean isStopConnect = false;
    long pauseTimeCount = 0;
    /**
     * Time of the last blePause, used by logic for its 600 ms window; bleCompleted and bleGiveUp
     * zero it, which closes that window.
     */
    long pauseTimeMsec = 0;
    /**
     * Overwritten with each packet's parse result, so it is null unless the latest packet was a
     * last-count event; the completion runnables read it to decide whether to resend the end
     * request.
     */
    private BleCountLastEvent blePkLastEvent = null;
    //数据逻辑
    private CollectSimpeLogic simpeLogic;
    //间断检验
    private JumpBreakLogic jumpBreakLogic;
    /**
     * Stays null when Bluetooth is unsupported or off at init, which is why most calls check it or
     * go through isValid.
     */
    private BleSuperManager superManager;
    private RxBus rxBus;
    private IPulse pulse;
    private Activity activity;
    boolean isAutoConnect = true;
    /**
     * Every disconnect report adds one, including reports before the first connection; bleReady
     * and bleStart reset it, and buildReqData stores it.
     */
    public int ble_exception_count = 0;
    /**
     * Chooses when offline history is requested: on valid characteristic discovery when true, on a
     * device change when false.
     */
    boolean isGetOfflineDataAble = true;
    private LogicKKa logicKKa=new LogicKKa();
    /**
     * Holds the result of the last getKcal call; buildReqData stores it, so it stays 0 if getKcal
     * was never called.
     */
    private int totalCal=0;
    private OADDialog oad;
    /**
     * Auto-connect and offline history both keep their default true here.
     */
    public BleJumpBleP(Activity activity, BleJumpConstract.BleUi ui) {
        init(activity, ui);
    }

    public BleJumpBleP(Activity activity, BleJumpConstract.BleUi ui, boolean isAutoConnect) {
        this.isAutoConnect = isAutoConnect;
        init(activity, ui);
    }

    public BleJumpBleP(Activity activity, BleJumpConstract.BleUi ui, boolean isAutoConnect,boolean isGetOfflineDataAble) {
        this.isAutoConnect = isAutoConnect;
        this.isGetOfflineDataAble=isGetOfflineDataAble;
        init(activity, ui);
    }

    /**
     * Bluetooth logic is set up before the receiver is registered; if Bluetooth is off now, the
     * receiver's STATE_ON case builds the manager later.
     */
    public void init(Activity activity, BleJumpConstract.BleUi ui) {
        this.activity = activity;
        this.ui = ui;
        initBleLogic();
        initPulse();
        activity.registerReceiver(mReceiver, makeFilter());
        simpeLogic = new CollectSimpeLogic();
        model = new BleSetModel(activity);
    }

    public void connectBle(){
        if(superManager!=null){
            // Both retry runnables are cancelled first so only one connect loop is pending, and
            // the retry gets its limited attempts anew.
            if(superManager.connectStatus()!= BleExService.STATE_CONNECTED){
                handler.removeCallbacks(runnableConnectAllTime);
                handler.removeCallbacks(runnableConnectLimitTime);
                connectCount = 0;
                handler.postDelayed(runnableConnectLimitTime, 500);
            }
        }
    }
    @Override
    public void onDestroy() {
        if (superManager != null) {
            superManager.release();
        }
        if (handler != null) {
            handler.removeCallbacks(runnableConnectAllTime);
            handler.removeCallbacks(runnableConnectLimitTime);
            this.runnableConnectAllTime = null;
            this.runnableConnectLimitTime = null;
        }
        if (pulse != null) {
            pulse.setListener(null);
            pulse.end();
            pulse.release();
            pulse = null;
        }
        activity.unregisterReceiver(mReceiver);
        if (simpeLogic != null) {
            simpeLogic.release();
        }
        if (jumpBreakLogic != null) {
            jumpBreakLogic.release();
        }
        if(rxBus!=null){
            rxBus.release();
        }
    }

    @Override
    public void bleGetOfflineDataAble(boolean isGetOfflineDataAble) {
        this.isGetOfflineDataAble=isGetOfflineDataAble;
    }

    /**
     * The listener runs once per pulse tick; bleStart starts the pulse, and bleCompleted and
     * bleGiveUp end it.
     */
    private void initPulse() {
        rxBus=new RxBus();
        pulse = new PulseEx();
        pulse.setListener(new IPulse.OnListener() {
            // Counts ticks spent paused. It is 0 on the first paused tick, so reqPause goes out at
            // once; it is reset and incremented to 1, and the next resend comes when it reaches
            // 100 again, one reqPause per 100 paused ticks.
            int pauseTime = 0;

            @Override
            public void onPulse(int dealTime) {
                if (!isPause) {
                    // Any running tick resets the counter, so the first paused tick after a resume
                    // resends reqPause at once.
                    pauseTime = 0;
                    timeNum++;
                    ContinueUpData contineUpData = null;
                    if (jumpBreakLogic != null) {
                        // Time-only decision (MODE_VOID) with no timestamp, unlike the per-packet
                        // MODE_VALID call in logic; it lets the break logic judge pauses in
                        // jumping even when no packet arrives.
                        contineUpData = jumpBreakLogic.decide(JumpBreakLogic.MODE_VOID, timeNum, countNum);
                    }
                    int timeNumPoint5 = timeValueS();
                    ui.uiBleRefresh(timeNumPoint5, countNum, contineUpData, "");
                    // Each running tick asks the device for its count until the session completes,
                    // and only while connected.
                    if (!isCompleted&&superManager != null && isValid()) {
                        superManager.reqUpdateCount();
                    }
                } else {
                    if (pauseTime % 100 == 0) {
                        pauseTime = 0;
                        if (superManager != null && isValid()) {
                            superManager.reqPause();
                        }
                    }
                    pauseTime++;
                }
            }
        });
        pulse.setUnits(500);
    }

    /**
     * Retries without limit every 2000 ms until connected. It stops when retries are switched off,
     * no address is stored or there is no manager; for any status other than connected or
     * disconnected it only reposts itself.
     */
    Runnable runnableConnectAllTime = new Runnable() {
        @Override
        public void run() {
            if(isStopConnect){
                return;
            }
            String deviceAddress = BleDevicesMode.getBleAddress(activity);
            if (TextUtils.isEmpty(deviceAddress)) {
                return;
            }
            if (superManager == null) {
                return;
            }
            connectCount++;
            if (superManager != null) {
                int connectStatus = superManager.connectStatus();
                LogDebugUtil.d(TAG, "mBluetoothLeService.connectStatus = " + connectStatus);
                if (connectStatus == BleExService.STATE_DISCONNECTED) {
                        LogDebugUtil.d(TAG, "ble runnableConnectAllTime rope: " + connectCount);
                        superManager.connect(deviceAddress);
                }else if(connectStatus == BleExService.STATE_CONNECTED){
                    handler.removeCallbacks(this);
                    return;
                }
            }
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Same loop as the unlimited one, but capped by connectCount. After the cap it leaves the
     * device unconnected until connectBle, autoConnect(true) or a connect event restarts or resets
     * it.
     */
    Runnable runnableConnectLimitTime = new Runnable() {
        @Override
        public void run() {
            if(isStopConnect){
                return;
            }
            String deviceAddress = BleDevicesMode.getBleAddress(activity);
            if (TextUtils.isEmpty(deviceAddress)) {
                return;
            }
            if (superManager == null) {
                return;
            }
            connectCount++;
            // connectCount is incremented before this test. Starting from 0, runs 1 and 2 may call
            // connect, and run 3 stops. A status 2 event or a retry (connectBle, autoConnect(true))
            // resets the counter, and runnableConnectAllTime shares it.
            if (connectCount < 3) {
                if (superManager != null) {
                    int connectStatus = superManager.connectStatus();
                    LogDebugUtil.d(TAG, "mBluetoothLeService.connectStatus = " + connectStatus);
                    if (connectStatus == BleExService.STATE_DISCONNECTED) {
                            LogDebugUtil.d(TAG, "ble runnableConnectAllTime rope: " + connectCount);
                            superManager.connect(deviceAddress);
                    } else if (connectStatus == BleExService.STATE_CONNECTED) {
                        handler.removeCallbacks(this);
                        return;
                    }
                }
                handler.postDelayed(this, 2000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };


    /**
     * Integer division drops the odd tick: timeNum 7 gives 3.
     */
    private int timeValueS() {
        if (timeNum == 0) {
            return 0;
        }
        return timeNum / 2;
    }

    /**
     * If BLE is unsupported, a toast is shown and the manager stays null. If BLE is supported but
     * off, nothing is built until the receiver sees STATE_ON. Auto-connect is skipped when the
     * stored address is empty or 10 characters or shorter.
     */
    private void initBleLogic() {
        if (!BleScanLogic.getInstance().isBleSupport()) {
            CustToastUtil.showE(BaseApplication.application, R.string.ble_no_support);
            return;
        }
        if (BleScanLogic.getInstance().isBleOpen()) {
            superManager = new BleSuperManager(activity, new BleSuperManagerListener() {
                // False until the first connection of this manager, so disconnect reports before
                // any connection post no retry and leave the UI unchanged.
                boolean filter=false;

                @Override
                public void onServiceConnected(boolean connect) {
                }

                @Override
                public void onServiceDisconnected() {
                }

                @Override
                public void onServiceError() {
                }

                @Override
                public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                }

                @Override
                public void onScanListChange(boolean isOnlyRssiChange, List<BleDeviceEx> bleDeviceExList) {
                }

                @Override
                public void onDeviceConnectChange(int status) {
                    LogDebugUtil.w("ble_task_status", "onConnectChange status = " + status);
                    if (status == BleExService.STATE_DISCONNECTED) {//连接断开
                        ble_exception_count++;
                        if(filter==true){
                            if (isoneShoot&&!isActivityPause) {
                                if (isStartCount) {
                                    handler.postDelayed(runnableConnectAllTime, 500);
                                } else {
                                    handler.postDelayed(runnableConnectLimitTime, 500);
                                }
                            }

                            // Set after the retry check, so only the first disconnect report since
                            // the last connection can post a runnable; the UI is told it is
                            // reconnecting on every report.
                            isoneShoot = false;
                            ui.showBleConnecting(true);
                            ui.uiBleRefreshState(status);
                        }
                    } else if (status == BleExService.STATE_CONNECTED) {
                        // A connection opens the disconnect handling, re-arms isoneShoot, resets
                        // the shared counter and cancels both retry loops before telling the UI
                        // and posting BleConnectEvent.
                        filter=true;
                        ui.reConnectSuccess();
                        isoneShoot = true;
                        connectCount = 0;
                        handler.removeCallbacks(runnableConnectAllTime);
                        handler.removeCallbacks(runnableConnectLimitTime);
                        ui.showBleConnecting(false);
                        ui.uiBleRefreshState(status);
                        EventBus.getDefault().post(new BleConnectEvent(true));
                    }
                }

                @Override
                public void onDeviceParceData(final byte[] bytes) {
                    // Parsing goes to the UI thread, so countNum and the ui calls in logic run
                    // there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logic(bytes);
                        }
                    });
                }

                @Override
                public void onDeviceParceOtherData(String series, byte[] bytes) {
                    if (oad != null) oad.parceData(series, bytes);
                }

                @Override
                public void onDeviceServicesDiscovered() {
                }

                @Override
                public void onDeviceValidCDiscovered() {
                    // Offline history is fetched only when enabled. Otherwise a device change
                    // fetches it (once per connection either way).
                    if(isGetOfflineDataAble) {
                        getFirmwareInfo();
                    }
                }

                @Override
                public void onChangeDevice() {
                    if (!isGetOfflineDataAble) getFirmwareInfo();
                }

                @Override
                public void onOADDiscovered(BleExService bleExService, OADFindS result) {
                    // The dialog built here later receives the packets that onDeviceParceOtherData
                    // hands on.
                    oad = new OADDialog(activity, bleExService, result);
                }
            });
            superManager.startService();
            if (isAutoConnect) {
                String deviceAddress = BleDevicesMode.getBleAddress(activity);
                if (!TextUtils.isEmpty(deviceAddress)) {
                    if (deviceAddress.length() > 10) {
                        handler.removeCallbacks(runnableConnectAllTime);
                        handler.removeCallbacks(runnableConnectLimitTime);
                        handler.postDelayed(runnableConnectLimitTime, 500);
                    }
                }
            }

        }
    }
    /**
     * Waits 500 ms through an RxBus subscription, then asks the device for its stored history; the
     * manager is checked when the delay ends, not when it is scheduled.
     */
    private void getFirmwareInfo(){
        rxBus.addSubscription(Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (superManager != null) {
                    superManager.reqSendClockGetHistory();
                }
            }
        }));
    }



    /**
     * Every packet is tried against each event parser in turn: normal count, last count, hardware
     * info, history jump, history end, ready and force ready. A packet that matches none changes
     * nothing.
     */
    private void logic(byte[] bytes) {
        BleCountNormalEvent blePkNormalEvent = superManager.parceCountNormalEvent(bytes);
        if (blePkNormalEvent != null) {
            LogDebugUtil.i(ISDEBUG, TAG, "blePkNormalEvent= " + blePkNormalEvent);
            // A lower or repeated count leaves countNum as is but still feeds collect and decide
            // and refreshes the UI, with the packet's arrival time as timestamp.
            if(!isPause&&isStartCountWithOutReady){
                if (blePkNormalEvent.count > countNum) {
                    countNum = blePkNormalEvent.count;
                }
                long time=System.currentTimeMillis();
                ContinueUpData contineUpData=null;
                //统计数据
                if(simpeLogic!=null) {
                    simpeLogic.collect(timeNum, countNum);
                }
                //统计断数
                if(jumpBreakLogic!=null) {
                    contineUpData = jumpBreakLogic.decide(JumpBreakLogic.MODE_VALID,timeNum,countNum,time);
                }
                int timeNumPoint5=timeValueS();
                ui.uiBleRefresh(timeNumPoint5, countNum, contineUpData, "");
            }else{
                //时间停留小于600ms,做一次刷新
                long pauseTime=System.currentTimeMillis()-pauseTimeMsec;
                // Packets still in flight just after a pause can raise the count. Pausing at time
                // t with countNum 52, a packet at t+400 ms reporting 55 sets 55 and refreshes
                // without break data; after bleCompleted pauseTimeMsec is 0, so the window is long
                // closed.
                if(isPause&&pauseTime<600) {
                    if (blePkNormalEvent.count > countNum) {
                        countNum = blePkNormalEvent.count;
                        int timeNumPoint5=timeValueS();
                        ui.uiBleRefresh(timeNumPoint5, countNum, null, "");
                    }
                }
            }
        }

        BleCountLastEvent blePkLastEvent = superManager.parceCountLastEvent(bytes);
        this.blePkLastEvent = blePkLastEvent;
        // The last count only ever raises countNum; bleCompleted's delayed report reads countNum
        // after this may have run.
        if (blePkLastEvent != null&&blePkLastEvent.count>countNum) {
            countNum=blePkLastEvent.count;
        }

        BleHareInfoEvent bleHareInfoEvent = superManager.parceHareInfEvent(bytes);
        if (bleHareInfoEvent != null) {
            LogDebugUtil.i(TAG, "bleHareInfoEvent= " + bleHareInfoEvent);
            BleDevicesMode.setBleHareInfoEvent(activity, bleHareInfoEvent);
        }

        BleHistoryJumpEvent bleHistoryJumpEvent = superManager.parceHistoryJumpEvent(bytes);
        if (bleHistoryJumpEvent != null) {
            LogDebugUtil.i(TAG, "bleHistoryJumpEvent= " + bleHistoryJumpEvent);
        }

        BleHistoryEndEvent bleHistoryEndEvent = superManager.parceHistoryEndEvent(bytes);
        if (bleHistoryEndEvent != null) {
            LogDebugUtil.i(TAG, "bleHistoryEndEvent= " + bleHistoryEndEvent);
            // A history-end packet triggers saving of the collected history through the manager.
            BleJumpHistoryKt.saveHistory(this, superManager);
        }


        BleCountReadyEvent readyEvent = superManager.parceCountReadyEvent(bytes);
        if (readyEvent != null) {
            // A non-null ready event is what isReady reports as ready.
            blePkReadyEvent = readyEvent;
            LogDebugUtil.i("ble_cmd_ready", "blePkReadyEvent= " + blePkReadyEvent);
        }

        BleForceReadyEvent bleForceReadyEvent = superManager.parceForceReadyEvent(bytes);
        if (bleForceReadyEvent != null) {
            // A new, empty BleForceReadyEvent is posted on EventBus instead of the parsed one.
            EventBus.getDefault().post(new BleForceReadyEvent());
        }

    }


    /**
     * True only when a manager exists and reports STATE_CONNECTED; every device request after
     * setup is guarded by it.
     */
    private boolean isValid() {
        if (superManager != null && superManager.connectStatus() == BleExService.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    @Override
    public void autoConnect(boolean isAutoConnect) {
        if(!isAutoConnect){
            if(handler!=null){
                this.isStopConnect=true;
                handler.removeCallbacks(runnableConnectAllTime);
            }
        }else{
            this.isStopConnect=false;
            connectCount = 0;
            handler.postDelayed(runnableConnectLimitTime, 500);
        }
    }

    /**
     * Marks a session as started without any request to the device, so a later disconnect uses the
     * unlimited retry.
     */
    public void bleNoShowHistoryDialog() {
        isStartCount = true;
    }

    @Override
    public void bleReady() {
        isStartCountWithOutReady=false;
        isStartCount = true;
        ble_exception_count = 0;
        countNum = 0;
        blePkLastEvent = null;
        if (isValid()) {
            blePkReadyEvent=null;
            superManager.reqReadyCount();
        }
    }

    public boolean isReady() {
        if (blePkReadyEvent != null) {
            return true;
        }
        return false;
    }

    @Override
    public void bleStart() {
        isStartCountWithOutReady=true;
        isStartCount = true;
        ble_exception_count = 0;
        countNum = 0;
        blePkLastEvent = null;
        timeNum = 0;
        isPause = false;
        isCompleted = false;
        pulse.start();
        if (isValid()) {
            if(model.getShakeEnable()){
                superManager.reqUpdateCountWidthShake(1);
            }else {
                superManager.reqUpdateCount();
            }
        }
        simpeLogic.clear();
        if(jumpBreakLogic!=null){
            jumpBreakLogic.release();
            jumpBreakLogic=null;
        }
        jumpBreakLogic=new JumpBreakLogic();
    }

    @Override
    public void blePause() {
        isCompleted = false;
        isPause = true;
        pauseTimeCount = 0;
        pauseTimeMsec = System.currentTimeMillis();
        if (superManager != null && isValid()) {
            superManager.reqPause();
        }
    }

    @Override
    public void bleCotinue() {
        isCompleted = false;
        if(model.getShakeEnable()&&isValid()){
            superManager.reqUpdateCountWidthShake(1);
            rxBus.addSubscription(Observable.just("").delay(100,TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    isPause=false;
                }
            }));
        }else {
            isPause = false;
        }
    }

    @Override
    public void bleCompleted() {
        isStartCountWithOutReady=false;
        isStartCount = false;
        isPause = true;
        isCompleted = true;
        pauseTimeCount = 0;
        pauseTimeMsec = 0;
        if (pulse != null) {
            pulse.end();
        }
        if (isValid()) {
            superManager.reqEndCount();
        }
        final int time=timeValueS();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blePkLastEvent == null) {
                    if (isValid()) {
                        superManager.reqEndCount();
                    }
                }
                ui.uiBleJumpSuccessCompleted(time, countNum,buildReqData());
            }
        }, 200);
    }

    @Override
    public DataLineEntity getLineDta(SrcPoint srcPoint) {
        return new DataLineEntity().build(simpeLogic, jumpBreakLogic, srcPoint);
    }

    @Override
    public void bleGiveUp() {
        isStartCountWithOutReady=false;
        isStartCount = false;
        isPause = true;
        isCompleted = true;
        if (pulse != null) {
            pulse.end();
        }
        pauseTimeCount = 0;
        pauseTimeMsec = 0;
        if (isValid()) {
            superManager.reqEndCount();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blePkLastEvent == null) {
                    if (isValid()) {
                        superManager.reqEndCount();
                    }
                }
            }
        }, 200);
    }

    /**
     * The weight is 0 when there is no stored user or no weight. The result, stored in totalCal,
     * is divided by 1000 and formatted by show1dot: 12345 becomes 12.345 before formatting.
     */
    public String getKcal(int countNum, int time) {
        // The count is the session's running total, so the calories are the session's total too.
        RespLoginEntity user = ModelSpUser.INSTANCE.getUserInfo();
        totalCal=logicKKa.getBigCal(BaseApplication.getInstance(),user != null && user.getWeight() != null ? user.getWeight() : 0,countNum);
        return FormatShow.show1dot(totalCal*1.0/1000);
    }

    @Override
    public int getTimeNum() {
        return timeValueS();
    }

    @Override
    public Integer bleGetState() {
        if (!isValid()) {
            return null;
        }
        if (superManager != null) {
            return superManager.connectStatus();
        }
        return null;
    }

    @Override
    public boolean isBleConnect() {
        Integer up = bleGetState();
        boolean isUp = false;
        if (up != null) {
            isUp = (up == BleExService.STATE_CONNECTED) ? true : false;
        }
        return isUp;
    }

    @Override
    public int getCountNum() {
        return countNum;
    }

    @Override
    public void onResume() {
        isActivityPause=false;
    }

    @Override
    public void onPause() {
        isActivityPause=true;
    }

    /**
     * Overwrites the session count directly; later events still only raise it from this value.
     */
    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    /**
     * Only STATE_ON acts, building the manager if Bluetooth was off or the manager was never made;
     * the other states are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogDebugUtil.d(TAG, "onReceive---------");
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which matches no case and is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            LogDebugUtil.d(TAG, "onReceive---------STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogDebugUtil.d(TAG, "onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogDebugUtil.d(TAG, "onReceive---------STATE_ON");
                            if (superManager == null) initBleLogic();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogDebugUtil.d(TAG, "onReceive---------STATE_TURNING_OFF");
                            break;
                    }
                    break;
            }
        }
    };

    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    public boolean isStartCountWithOutReady() {
        return isStartCountWithOutReady;
    }

    /**
     * Duration is in the halved pulse units of timeValueS. The start time is the end time in
     * seconds minus that duration: end 1000 and 90 gives start 910. Average speed is count per
     * minute: 180 jumps in 90 gives 120.
     */
    public Pair<ReqRopeRecord, DataLineEntity> buildReqData() {
        int timenum=getTimeNum();
        int count=getCountNum();
        ReqFirmwareEntity firmwareEntity= LogicFillAttributeBleinfo.getReqFirmwareEntity();
        ReqRopeRecord shareEntity=new ReqRopeRecord(BaseApplication.getInstance(),firmwareEntity);
        //普通模式 断绳总统计
        shareEntity.setBle_exception_count(ble_exception_count);  //断开连接的次数
        shareEntity.setCalorie(totalCal);
        shareEntity.setTurn_count(count);
        shareEntity.setFinished_duration(timenum);       //完成时长
        long end_time=System.currentTimeMillis()/1000;      //结束时间
        shareEntity.setEnd_time(end_time);  //s
        shareEntity.setStart_time(end_time - timenum);
        //统计
        DataLineEntity dataLineEntity=getLineDta(new SrcPoint(timenum,timenum,getCountNum(),0));
        if(dataLineEntity!=null){
            if(dataLineEntity!=null&& ContentUtil.isValid(dataLineEntity.continue_list)) {
                //连跳段落
                shareEntity.setContinue_list(dataLineEntity.getContinue_list());
            }
        }
        int speed=FormatShow.getIntDirect(count*60*1.0f/timenum);
        dataLineEntity.setAverageV(speed);
        shareEntity.setAvg_speed(speed);
        shareEntity.setType(type);
        return new Pair<ReqRopeRecord, DataLineEntity>(shareEntity,dataLineEntity);
    }

    /**
     * Copied into every record that buildReqData builds.
     */
    public String type="0";

    public boolean isBleOpen() {
        // Without a manager (Bluetooth off or unsupported when it was made) it is not open.
        return superManager != null && superManager.isBleOpen();
    }

    @Override
    public boolean isWaitShowHistory() {
        return false;
    }
}
