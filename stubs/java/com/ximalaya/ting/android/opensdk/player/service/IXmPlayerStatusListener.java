/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/** What XmPlayerManager tells its listeners, on the main thread. */
public interface IXmPlayerStatusListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onSoundPlayComplete();

    void onSoundPrepared();

    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onBufferingStart();

    void onBufferingStop();

    /** Percent of the sound loaded. */
    void onBufferProgress(int percent);

    /** Position and duration in ms, every second while playing. */
    void onPlayProgress(int currPos, int duration);

    /** The sound could not be loaded or played; the return value is not used. */
    boolean onError(XmPlayerException exception);
}
