/*
 * Plays a sound file from a filesystem path once, using a new MediaPlayer for each call. Playback
 * starts synchronously after prepare, and the player releases itself on completion before
 * notifying the optional listener.
 */
package com.de.jump.music;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerFileLogic {
    private static final String TAG = "MediaPlayerLogic";

    public static boolean playCommonTip(String tip) {
        return playCommonTip(tip, null);
    }

    // 播放文件路径中的声音
    public static boolean playCommonTip(String tip, final OnListener listener) {
        try {
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(tip);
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
            // True means playback has started, not finished. An IOException, for example an
            // unreadable path, gives false and the listener is never called.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnListener {
        void onCompleted();
    }
}
