package com.zenderio.blelogic.oad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleLogUtil;

/**
 * Firmware update of a rope that offers the OAD service, in a dialog: OADP's Ui (running and new
 * image, progress, result) and the listener of its image check and of its run. Created, it asks
 * the rope for its running image; once the other image is loaded and accepted the dialog shows,
 * and its button starts the transfer (and cancels it while it runs).
 * The screen that gets BleSuperManagerListener.onOADDiscovered creates it and hands it what
 * onDeviceParceOtherData receives (parceData).
 */
public class OADDialog implements OADContract.Ui, OADContract.OnPListener, OADParceImageListener {
    private static final String TAG = "OADDialog";

    private Activity activity;
    private OADP oadP;
    private AlertDialog dialog;
    private TextView tvImage;
    private TextView tvProgress;
    private TextView tvLog;
    private ProgressBar progressBar;
    private Button btnStart;
    private String targetImage = "";

    public OADDialog(Activity activity, BleExService service, OADFindS oadFindS) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 0);
        tvImage = new TextView(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        tvProgress = new TextView(activity);
        tvLog = new TextView(activity);
        btnStart = new Button(activity);
        btnStart.setText("升级");
        btnStart.setEnabled(false);
        layout.addView(tvImage);
        layout.addView(progressBar);
        layout.addView(tvProgress);
        layout.addView(tvLog);
        layout.addView(btnStart);

        oadP = new OADP(activity, service, oadFindS);
        oadP.setListener(this, new OADFileLogic(activity));
        oadP.setOnPListener(this);
        setOnStart(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oadP.setHighConnect();
                oadP.onRun();
            }
        });
        dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("跳绳固件升级")
                .setView(layout)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        oadP.onDestroy();
                    }
                })
                .setCancelable(false)
                .create();
        oadP.getTargetImageInfo();
    }

    /**
     * A notification of another characteristic than the rope's own: from the OAD identify
     * characteristic it is the header of the running image.
     */
    public void parceData(String uuid, byte[] data) {
        oadP.parceOldImagHdr(uuid, data, this);
    }

    private static String describe(ImgHdr h) {
        return String.format("%s  ver 0x%04X  %d B", h.imgType, h.ver & 0xFFFF, (h.len & 0xFFFF) * 4);
    }

    @Override
    public void Log(String logstr) {
        tvLog.setText(logstr.trim());
    }

    @Override
    public void setOnStart(View.OnClickListener onStart) {
        btnStart.setOnClickListener(onStart);
    }

    @Override
    public void displayTaegetImageInfo(ImgHdr imgInfo) {
        targetImage = "跳绳固件: " + describe(imgInfo);
        tvImage.setText(targetImage);
    }

    @Override
    public void logAppend(String s) {
        tvLog.append(s);
    }

    @Override
    public void operateVsetTextViewProgressInfo(String info) {
        tvProgress.setText(info);
    }

    /**
     * Also called from OADP's timer thread.
     */
    @Override
    public void operateVsetProcess(final int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void updateGui(boolean mProgramming, ImgHdr imgHdr) {
        btnStart.setText(mProgramming ? "取消" : "升级");
    }

    @Override
    public void onImgParceCompleted(ImgHdr oldImgHdr, ImgHdr imgHdr, byte[] mFileBuffer) {
        btnStart.setEnabled(true);
    }

    @Override
    public void onImgParceError(String msg, Throwable t) {
        BleLogUtil.e(TAG, msg + ": " + t.getMessage());
        tvLog.setText(msg);
    }

    @Override
    public void uiLoadAB(ImgHdr oldImgHdr, ImgHdr imgHdr) {
        tvImage.setText(targetImage + "\n新固件: " + (imgHdr.imgType == 'N' ? "无" : describe(imgHdr)));
    }

    @Override
    public void onPReady() {
        dialog.show();
    }

    @Override
    public void onCompleted() {
        oadP.setLowConnect();
    }

    @Override
    public void onEnd() {
        oadP.setLowConnect();
    }
}
