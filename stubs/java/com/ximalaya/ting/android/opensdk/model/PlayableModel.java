/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.model;

/** Something the player can play; two are equal when they are the same kind with the same id. */
public class PlayableModel {
    private long dataId;

    public PlayableModel() {
    }

    public PlayableModel(long dataId) {
        this.dataId = dataId;
    }

    public long getDataId() {
        return dataId;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(dataId);
    }
}
