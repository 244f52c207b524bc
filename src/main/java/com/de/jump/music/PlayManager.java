package com.de.jump.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bradetro.frame.moudle.base.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报: plays the asset clips queued in getFileArray() one after another (a spoken sentence of
 * number and unit words), then tells the listener. state is one of playStatus: idle, playing,
 * paused. The queue is kept until the caller clears it.
 */
public class PlayManager {
    public String[] playStatus = {"idle", "playing", "pause"};
    public String state = playStatus[0];

    private final List<String> fileArray = new ArrayList<>();
    private int next;
    private MediaPlayer mediaPlayer;
    private OnMusicCompletedListener listener;

    public List<String> getFileArray() {
        return fileArray;
    }

    public void setListener(OnMusicCompletedListener listener) {
        this.listener = listener;
    }

    /** Plays the queue from its first clip. */
    public void startPlayVideo() throws IOException {
        next = 0;
        playNext();
    }

    /** Resumes a paused sentence with the clip after the one that was playing. */
    public void continuePlayNextMusic() throws IOException {
        if (state.equals(playStatus[2])) {
            playNext();
        }
    }

    public void pausePlayMusic() {
        if (state.equals(playStatus[1]) && mediaPlayer != null) {
            mediaPlayer.pause();
            state = playStatus[2];
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null && !state.equals(playStatus[0])) {
            mediaPlayer.stop();
        }
        state = playStatus[0];
    }

    public void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = playStatus[0];
    }

    private void playNext() throws IOException {
        if (next >= fileArray.size()) {
            state = playStatus[0];
            if (listener != null) {
                listener.onCompleted();
            }
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> {
                try {
                    playNext();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopPlay();
                }
            });
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try (AssetFileDescriptor fd = BaseApplication.getInstance().getAssets().openFd(fileArray.get(next++))) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
        mediaPlayer.prepare();
        mediaPlayer.start();
        state = playStatus[1];
    }

    public interface OnMusicCompletedListener {
        void onCompleted();
    }
}
