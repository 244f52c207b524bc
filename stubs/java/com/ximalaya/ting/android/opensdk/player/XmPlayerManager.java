/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 * Plays a list of tracks through Android's MediaPlayer, one after the other, and tells the
 * status listeners on the main thread.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    private static XmPlayerManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mPlayer;
    /** Null until a list is set. */
    private List<Track> mPlayList;
    private int mIndex;
    private boolean mPreparing;
    private boolean mPrepared;
    /** Start as soon as the sound being prepared is ready. */
    private boolean mPlayWhenReady;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            for (IXmPlayerStatusListener l : mListeners) {
                l.onPlayProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerManager();
        }
        return sInstance;
    }

    /** Frees the player; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacks(sInstance.mProgress);
            if (sInstance.mPlayer != null) {
                sInstance.mPlayer.release();
            }
            sInstance.mListeners.clear();
            sInstance = null;
        }
    }

    /** Makes the MediaPlayer (once). */
    public void init() {
        if (mPlayer != null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mPreparing = false;
            mPrepared = true;
            for (IXmPlayerStatusListener l : mListeners) {
                l.onBufferingStop();
                l.onSoundPrepared();
            }
            if (mPlayWhenReady) {
                start();
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (IXmPlayerStatusListener l : mListeners) {
                l.onBufferProgress(percent);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgress);
            for (IXmPlayerStatusListener l : mListeners) {
                l.onSoundPlayComplete();
            }
            if (mIndex + 1 < mPlayList.size()) {
                play(mIndex + 1);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new XmPlayerException(what, extra));
            return true;
        });
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        mListeners.remove(listener);
    }

    /** Takes the list's tracks and moves to the index, without playing. */
    public void setPlayList(TrackList list, int startIndex) {
        if (list == null) {
            return;
        }
        PlayableModel last = getCurrSound();
        mPlayList = new ArrayList<>(list.getTracks());
        mIndex = 0;
        if (mPlayer != null) {
            unload();
        }
        if (!mPlayList.isEmpty()) {
            switchTo(last, Math.max(0, Math.min(mPlayList.size() - 1, startIndex)), false);
        }
    }

    /** Takes the list's tracks and plays the one at the index. */
    public void playList(TrackList list, int startIndex) {
        setPlayList(list, startIndex);
        play(startIndex);
    }

    public List<Track> getPlayList() {
        return mPlayList;
    }

    /** Plays (or resumes) the current track. */
    public void play() {
        if (mPlayList == null || mPlayList.isEmpty()) {
            return;
        }
        if (mPrepared) {
            if (!mPlayer.isPlaying()) {
                start();
            }
        } else {
            mPlayWhenReady = true;
            if (!mPreparing) {
                prepare(mPlayList.get(mIndex));
            }
        }
    }

    /** Plays the track at the index (plays or resumes the current one when it is that one). */
    public void play(int index) {
        if (mPlayList == null || index < 0 || index >= mPlayList.size()) {
            return;
        }
        if (index == mIndex) {
            play();
        } else {
            switchTo(getCurrSound(), index, true);
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mProgress);
            for (IXmPlayerStatusListener l : mListeners) {
                l.onPlayPause();
            }
        }
    }

    /** Stops and unloads the current track; play() loads it again from its start. */
    public void stop() {
        if (mPlayer == null || !(mPrepared || mPreparing)) {
            return;
        }
        unload();
        for (IXmPlayerStatusListener l : mListeners) {
            l.onPlayStop();
        }
    }

    /** True while playing, or while preparing a track that starts when ready. */
    public boolean isPlaying() {
        return mPlayWhenReady || (mPrepared && mPlayer.isPlaying());
    }

    public int getCurrentIndex() {
        return mIndex;
    }

    /** The current track, or null without a list. */
    public PlayableModel getCurrSound() {
        return mPlayList == null || mPlayList.isEmpty() ? null : mPlayList.get(mIndex);
    }

    private void switchTo(PlayableModel last, int index, boolean play) {
        mIndex = index;
        if (mPlayer != null) {
            unload();
        }
        for (IXmPlayerStatusListener l : mListeners) {
            l.onSoundSwitch(last, mPlayList.get(index));
        }
        if (play) {
            mPlayWhenReady = true;
            prepare(mPlayList.get(index));
        }
    }

    private void prepare(Track track) {
        init();
        try {
            mPlayer.setDataSource(track.getPlayUrl());
            mPreparing = true;
            for (IXmPlayerStatusListener l : mListeners) {
                l.onBufferingStart();
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            fail(new XmPlayerException(e));
        }
    }

    private void start() {
        mPlayWhenReady = false;
        mPlayer.start();
        for (IXmPlayerStatusListener l : mListeners) {
            l.onPlayStart();
        }
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    private void unload() {
        mHandler.removeCallbacks(mProgress);
        mPlayer.reset();
        mPreparing = false;
        mPrepared = false;
        mPlayWhenReady = false;
    }

    private void fail(XmPlayerException exception) {
        unload();
        for (IXmPlayerStatusListener l : mListeners) {
            l.onError(exception);
        }
    }
}
