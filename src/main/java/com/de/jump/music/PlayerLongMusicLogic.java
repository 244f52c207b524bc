package com.de.jump.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bradetro.frame.moudle.base.BaseApplication;

import java.io.IOException;

/**
 * 长音频: plays one asset track (background music, the rhythm introduction) once or in a loop,
 * optionally fading in; pauses, resumes and stops it. mediaPlayer is null while nothing is loaded.
 */
public class PlayerLongMusicLogic {
    private static final int FADE_STEPS = 10;
    private static final int FADE_STEP_MS = 200;

    public MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int fadeStep;

    private final Runnable fade = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            float volume = Math.min(1f, ++fadeStep * 1f / FADE_STEPS);
            mediaPlayer.setVolume(volume, volume);
            if (fadeStep < FADE_STEPS) {
                handler.postDelayed(this, FADE_STEP_MS);
            }
        }
    };

    public void start1f(String asset) {
        start(asset, false, false);
    }

    public void start1fLoop(String asset) {
        start(asset, true, false);
    }

    /** Loops the track, rising from silence to full volume in two seconds. */
    public void startGradient(String asset) {
        start(asset, true, true);
    }

    public void pausePlayMusic() {
        handler.removeCallbacks(fade);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void continuePlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        }
    }

    public void continuePlaygGradual() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            fadeIn();
            mediaPlayer.start();
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(fade);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void releaseMedia() {
        handler.removeCallbacks(fade);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void start(String asset, boolean loop, boolean gradient) {
        releaseMedia();
        try (AssetFileDescriptor fd = BaseApplication.getInstance().getAssets().openFd(asset)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            if (gradient) {
                fadeIn();
            }
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMedia();
        }
    }

    private void fadeIn() {
        handler.removeCallbacks(fade);
        fadeStep = 0;
        mediaPlayer.setVolume(0f, 0f);
        handler.postDelayed(fade, FADE_STEP_MS);
    }
}
