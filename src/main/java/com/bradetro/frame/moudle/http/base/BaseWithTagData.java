/*
 * Base for data items that carry a map of tags, including one default tag under a fixed key. The
 * whole map passes through a Parcel as one Serializable. The setTag methods return this so calls
 * chain. Each accessor recreates or tolerates a null map, which setTagMap(null) or parcelling a
 * null map can leave behind.
 */
package com.bradetro.frame.moudle.http.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 给数据项添加一个tag
 */
public class BaseWithTagData implements Parcelable {


    private static final String TAG_KEY = "tag_key";
    public HashMap<String, Object> tagMap = new HashMap<>();

    public HashMap<String, Object> getTagMap() {
        return tagMap;
    }

    public void setTagMap(HashMap<String, Object> tagMap) {
        this.tagMap = tagMap;
    }

    public BaseWithTagData() {
    }

    @SuppressWarnings("unchecked")
    protected BaseWithTagData(Parcel in) {
        // Must mirror writeToParcel, which writes only this map.
        tagMap = (HashMap<String, Object>) in.readSerializable();
    }

    /**
     * 设置一个Tag
     */
    public BaseWithTagData setTag(String key, Object object) {
        if (tagMap == null) {
            tagMap = new HashMap<String, Object>();
        }
        this.tagMap.put(key, object);
        return this;
    }

    /**
     * 使用TAG_KEY设置一个Tag
     */
    public BaseWithTagData setTag(Object object) {
        if (tagMap == null) {
            tagMap = new HashMap<String, Object>();
        }
        this.tagMap.put(TAG_KEY, object);
        return this;
    }


    /**
     * 获取 TAG object
     */
    public Object getTag() {
        if (tagMap == null) {
            return null;
        }
        return this.tagMap.get(TAG_KEY);

    }

    @Override
    public String toString() {
        return "BaseWithTagData{" +
                "tagMap=" + tagMap +
                '}';
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every tag value must be Serializable, or writing fails at runtime.
        dest.writeSerializable(tagMap);
    }
}
