/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
    private String trackTitle;
    /** In seconds. */
    private int duration;
    private String playUrl;

    public Track() {
    }

    public Track(long dataId, String trackTitle, int duration, String playUrl) {
        super(dataId);
        this.trackTitle = trackTitle;
        this.duration = duration;
        this.playUrl = playUrl;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
