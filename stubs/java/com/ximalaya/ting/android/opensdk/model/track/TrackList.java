/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

/** One page of an album's tracks, with the album's title, cover and totals. */
public class TrackList {
    private long albumId;
    private String albumTitle;
    private String coverUrlMiddle;
    private int totalCount;
    private int totalPage;
    private List<Track> tracks = new ArrayList<>();

    public TrackList() {
    }

    public TrackList(long albumId, String albumTitle, String coverUrlMiddle, int totalCount, int totalPage, List<Track> tracks) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.coverUrlMiddle = coverUrlMiddle;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.tracks = tracks;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
