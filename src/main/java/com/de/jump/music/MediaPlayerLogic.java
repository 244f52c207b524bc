/*
 * Plays short bundled sounds from the app's assets: spoken numbers and prompts. Each call opens
 * the asset, prepares a fresh MediaPlayer synchronously and starts it. The player is released in
 * its completion callback. Because nothing stops earlier players, overlapping calls play at the
 * same time.
 */
package com.de.jump.music;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.io.IOException;

public class MediaPlayerLogic {
    private static final String TAG = "MediaPlayerLogic";
    /**
     * Asset-relative prompt paths meant for playCommonTip.
     */
    public static final String KEEP_5_SECOND = "robot/tip/V_LAST5.mp3";
    public static final String GO = "robot/tip/V_START.mp3";
    public static final String COUNT_DOWN_END = "robot/tip/countdownend.mp3";

    // 播放一次数字声音
    public static void playNum(int num) {
        AssetManager am= BaseApplication.getInstance().getAssets();
        // %01d adds no zero padding: 7 becomes "N7" and 12 becomes "N12", read from robot/num/.
        String fileName = String.format("N%01d", num);
        LogDebugUtil.d(TAG, "str = " + fileName);

        try {
            final MediaPlayer player = new MediaPlayer();
            AssetFileDescriptor fd = am.openFd("robot/num/" + fileName + ".mp3");
            player.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(),
                    fd.getLength());
            // The player keeps its own copy of the descriptor.
            fd.close();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.prepare();

            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
        } catch (IOException e) {
            // A missing asset surfaces here, because openFd throws an IOException; the failure is
            // only printed, since this overload returns nothing.
            e.printStackTrace();
        }
    }

    // 播放一次三位数字声音
    public static boolean playNum(int num, final OnListener listener) {
        AssetManager am= BaseApplication.getInstance().getAssets();
        // Pads to at least three digits, read from number/: 7 becomes "N007", 45 becomes "N045"
        // and 1234 stays "N1234".
        String fileName = String.format("N%03d", num);
        LogDebugUtil.d(TAG, "str = " + fileName);

        try {
            final MediaPlayer player = new MediaPlayer();
            AssetFileDescriptor fd = am.openFd("number/" + fileName + ".mp3");
            player.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(),
                    fd.getLength());
            // The player keeps its own copy of the descriptor.
            fd.close();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.prepare();

            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    if (listener != null) {
                        listener.onCompleted();
                    }
                }
            });
            // Returns once playback has started; completion is reported only through the listener.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean playCommonTip(String tip) {
        LogDebugUtil.d(TAG, "play: " + tip);
        return playCommonTip(tip, null);
    }

    // 播放提示音
    public static boolean playCommonTip(String tip, final OnListener listener) {
        AssetManager am= BaseApplication.getInstance().getAssets();
        try {
            final MediaPlayer player = new MediaPlayer();
            // tip is taken as an asset path, such as the constants above, not a filesystem path;
            // MediaPlayerFileLogic handles file paths.
            AssetFileDescriptor fd = am.openFd(tip);
            player.setDataSource(fd.getFileDescriptor(),
                    fd.getStartOffset(),
                    fd.getLength());
            // The player keeps its own copy of the descriptor.
            fd.close();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    if (listener != null) {
                        listener.onCompleted();
                    }
                }
            });
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // False covers a missing asset or a failed prepare; in that case the listener is never
            // called.
            return false;
        }
    }

    public interface OnListener {
        void onCompleted();
    }
}
