package com.de.jump.music;

import java.io.Serializable;

/**
 * 背景音乐: id, BPM, name and asset path of a built-in track (the metronome is described by one too,
 * with id 20000 + BPM). Stored as JSON by BlePrefModel.
 */
public class MusicEntity implements Serializable {
    public int music_id;
    public int bpm;
    public String name;
    public String path;
    public String detail;

    public MusicEntity() {
    }

    public MusicEntity(int musicId, int bpm, String name, String path) {
        this.music_id = musicId;
        this.bpm = bpm;
        this.name = name;
        this.path = path;
    }

    public int getMusic_id() {
        return music_id;
    }

    public void setMusic_id(int music_id) {
        this.music_id = music_id;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
