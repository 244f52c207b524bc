package com.de.jump.data.sp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.moudle.base.BaseApplication;
import com.de.jump.music.BgMusicLogic;
import com.de.jump.music.MusicEntity;
import com.de.jump.mvp.jump.set.BleSetModel;
import com.zenderio.blelogic.utils.BleDevicesMode;

/**
 * 跳绳设置: the training settings, kept with the rope's data in the same preferences
 * (BleDevicesMode's getX/saveX), plus the chosen background music and the time picker's rows.
 */
public class BlePrefModel extends BleDevicesMode {
    static final String BG_MUSIC = "set_bg_music";
    static final String TIME_INDEX_MIN = "set_time_index_min";
    static final String TIME_INDEX_SEC = "set_time_index_sec";

    /** Music (metronome or background track) is switched on in the settings. */
    public static boolean isBgMusicAble(Context context) {
        return new BleSetModel(1).getMusicEnable();
    }

    /** Both the time and the count are announced. */
    public static boolean isSpeakAble() {
        return new BleSetModel(1).getSpeakAllEnable();
    }

    /** The chosen background track, null when none was chosen. */
    public static MusicEntity getBgMusic(Context context) {
        String json = getString(context, BG_MUSIC, "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, MusicEntity.class);
    }

    public static void setBgMusic(Context context, MusicEntity music) {
        saveString(context, BG_MUSIC, music == null ? "" : JSON.toJSONString(music));
    }

    /** The chosen background track, else the default one. */
    public static MusicEntity getBgMusicWithDefault(Context context) {
        return BgMusicLogic.getSelectMusic(context);
    }

    /** Minutes row of the time picker (60 s by default). */
    public static int getTimeIndexMin() {
        return getInt(BaseApplication.getInstance(), TIME_INDEX_MIN, 1);
    }

    /** Seconds row of the time picker. */
    public static int getTimeIndexSec() {
        return getInt(BaseApplication.getInstance(), TIME_INDEX_SEC, 0);
    }
}
