/*
 * Persists the jump-session settings through BlePrefModel and the application context, so every
 * instance reads and writes the same stored values. A key is the prefix from needTag or needNoTag
 * followed by a key constant. Every constructor sets the prefix to "normal", so tagged keys look
 * like "normal-set_select_music", while untagged keys use the constant alone. On top of the plain
 * getters and setters it derives values: the speech-interval test in isInPeriod, and a choice
 * between the selected background music and a metronome whose id is 20000 plus its bpm. When the
 * static isJunit flag is set, each key access is logged.
 */
package com.de.jump.mvp.jump.set;

import android.app.Activity;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.de.jump.data.sp.BlePrefModel;
import com.de.jump.music.MusicEntity;

public class BleSetModel implements BleSetContract.M {
    /**
     * Static log tag used by junitPrint.
     */
    private static String TAG = "BleSetModel";
    /**
     * Prefix that needTag puts in front of a key; every constructor replaces the empty start value
     * with TAG_NORMAL.
     */
    private String simplename = "";
    String TAG_NORMAL = "normal"; //普通


    /**
     * Key constants are the names stored in preferences, so renaming one leaves values saved under
     * the old name unread.
     */
    String SET_DOWNTIME = "set_downtime"; //倒计时，默认5秒
    String SET_SELECT_MUSIC = "set_select_music"; //是否使用selectMusic，默认false,默认使用节拍器
    String SET_METRONOME_ENABLE = "set_metronome_enable"; //默认false
    String SET_METRONOME_BPM = "set_metronome_bpm"; //节拍器bpm,最后使用的bpm值
    String SET_MUSIC_ENABLE = "set_music_enable"; //默认true
    String SET_MUSIC_BPM = "set_music_bpm"; //背景音乐bpm, 最后选择背景音乐bpm
    String SET_SPEAK_TIME_ENABLE = "set_speak_time_enable";
    String SET_SPEAK_COUNT_ENABLE = "set_speak_count_enable";
    String SET_SPEAK_PERIOD = "set_speak_period"; //默认30
    String SET_SPEAK_ALL = "set_speak_all";

    /**
     * Shake and Xiyalama keys are passed to BlePrefModel directly, without any prefix.
     */
    String SET_SHAKE_ENABLE = "set_shake_enable";  //振动默认开启

    String SET_MUSIC_XIYALAMA_ID = "set_music_xiyalama_id";
    String SET_MUSIC_XIYALAMA_ENABLE = "set_music_xiyalama_enable";
    String SET_MUSIC_XIYALAMA_LIST = "set_music_xiyalama_list";
    String SET_MUSIC_XIYALAMA_INDEX = "set_music_xiyalama_Index";


    /**
     * All three constructors set the same prefix, so instances built from a tag, a mode or an
     * activity share one set of stored values.
     */
    public BleSetModel(String tag) {
        this.simplename = TAG_NORMAL;
    }

    public BleSetModel(int mode) {
        this.simplename = TAG_NORMAL;
    }

    public BleSetModel(Activity activity) {
        this.simplename = TAG_NORMAL;
    }

    @Override
    public void setCountdown(int downtime) {
        String mark = needNoTag() + SET_DOWNTIME;
        BlePrefModel.saveInt(BaseApplication.getInstance(), mark, downtime);
        junitPrint(mark, downtime);
    }

    @Override
    public int getCountdown() {
        String mark = needNoTag() + SET_DOWNTIME;
        junitPrint(mark, null);
        // The untagged key "set_downtime" falls back to 5 when nothing has been saved.
        return BlePrefModel.getInt(BaseApplication.getInstance(), mark, 5);
    }

    @Override
    public boolean getSelectMusicEnable() {
        // Tagged key, so "normal-set_select_music"; false (the default) sends getMusicId and
        // getBgMusicWidthMetronome down the metronome path.
        String mark = needTag() + SET_SELECT_MUSIC;
        junitPrint(mark, null);
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), mark, false);
    }

    @Override
    public void setSelectMusic(boolean enable) {
        String mark = needTag() + SET_SELECT_MUSIC;
        junitPrint(mark, null);
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public void setMetronomeEnable(boolean enable) {
        String mark = needNoTag() + SET_METRONOME_ENABLE;
        junitPrint(mark, null);
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public boolean getMetronomeEnable() {
        String mark = needNoTag() + SET_METRONOME_ENABLE;
        junitPrint(mark, null);
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), mark, false);
    }

    @Override
    public void setMetronomeBpm(int bpm) {
        String mark = needNoTag() + SET_METRONOME_BPM;
        junitPrint(mark, null);
        BlePrefModel.saveInt(BaseApplication.getInstance(), mark, bpm);
    }

    @Override
    public int getMetronomeBpm() {
        String mark = needNoTag() + SET_METRONOME_BPM;
        junitPrint(mark, null);
        // The metronome bpm defaults to 160, the same default as getMusicBpm.
        return BlePrefModel.getInt(BaseApplication.getInstance(), mark, 160);
    }

    @Override
    public int getMusicBpm() {
        String mark = needNoTag() + SET_MUSIC_BPM;
        junitPrint(mark, null);
        return BlePrefModel.getInt(BaseApplication.getInstance(), mark, 160);
    }

    @Override
    public void setMusicBpm(int bpm) {
        String mark = needNoTag() + SET_MUSIC_BPM;
        junitPrint(mark, null);
        BlePrefModel.saveInt(BaseApplication.getInstance(), mark, bpm);
    }

    @Override
    public void setMusicEnable(boolean enable) {
        // Tagged key; getMusicEnable reads the same key with a default of true.
        String mark = needTag() + SET_MUSIC_ENABLE;
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public boolean getMusicEnable() {
        String mark = needTag() + SET_MUSIC_ENABLE;
        junitPrint(mark, null);
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), mark, true);
    }

    @Override
    public void setSpeakTimeEnable(boolean enable) {
        String mark = needNoTag() + SET_SPEAK_TIME_ENABLE;
        junitPrint(mark, enable);
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public boolean getSpeakTimeEnable() {
        String mark = needNoTag() + SET_SPEAK_TIME_ENABLE;
        junitPrint(mark, null);
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), mark, true);
    }

    @Override
    public void setSpeakCountEnable(boolean enable) {
        String mark = needNoTag() + SET_SPEAK_COUNT_ENABLE;
        junitPrint(mark, enable);
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public boolean getSpeakAllEnable() {
        boolean speakTimeEnable = getSpeakTimeEnable();
        // Example: time speech on and count speech off gives false. Both default to true, so a
        // fresh install reports true.
        return getSpeakCountEnale() && speakTimeEnable; //时间和次数两个都开，才是全部播报
    }

    @Override
    public void setSpeakAllEnable(boolean enable) {
        String mark = needNoTag() + SET_SPEAK_ALL;
        junitPrint(mark, null);
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), mark, enable);
    }

    @Override
    public boolean getSpeakCountEnale() {
        String mark = needNoTag() + SET_SPEAK_COUNT_ENABLE;
        junitPrint(mark, null);
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), mark, true);
    }

    @Override
    public void setSpeakPeriod(int period) {
        String mark = needNoTag() + SET_SPEAK_PERIOD;
        junitPrint(mark, period);
        BlePrefModel.saveInt(BaseApplication.getInstance(), mark, period);
    }

    @Override
    public int getSpeakPeriod() {
        String mark = needNoTag() + SET_SPEAK_PERIOD;
        junitPrint(mark, "getSpeakPeriod");
        // The speech interval defaults to 30 jumps and is the divisor in both isInPeriod methods.
        return BlePrefModel.getInt(BaseApplication.getInstance(), mark, 30);
    }

    private String needTag() {
        // With the prefix every constructor sets, this returns "normal-".
        return simplename + "-";
    }

    private String needNoTag() {
        // The key constant is used as it stands, with no mode prefix.
        return "";
    }

    /**
     * 是否在间隔的节点
     */
    public boolean isInPeriod(int jump, int total) {
        // With a period of 30: jump 60 and total 100 give 60/30=2 and 60%30=0, and 100-60=40>=16,
        // so the result is true. Jump 90 and total 100 leave only 10, so it is false. A total of 0
        // or less skips the remaining-count check. Jump 0 gives 0/30=0, so it is false.
        int speakPeriod = getSpeakPeriod();
        if (jump / speakPeriod > 0 && jump % speakPeriod == 0) {
            if (total <= 0 || total - jump >= 16)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    /**
     * 是否在间隔的节点
     */
    public boolean isInPeriod(int jump) {
        // Same multiple-of-period test without the remaining-count check. With a period of 30,
        // jump 30 or 60 is true and jump 0 or 45 is false.
        int speakPeriod = getSpeakPeriod();
        if (jump / speakPeriod > 0 && jump % speakPeriod == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前选择的音乐
     */
    public int getMusicId() {
        // Selected music returns the stored entity's id, or 1 when none is saved. Otherwise it
        // returns the metronome id, for example bpm 160 gives 20160.
        if (getSelectMusicEnable()) {
            MusicEntity bgMusic = BlePrefModel.getBgMusic(BaseApplication.getInstance());
            if (bgMusic != null) return bgMusic.getMusic_id();
            else return 1;
        } else {
            int bpm = getMetronomeBpm();
            return 20000 + bpm; //节拍器id为 20000 + bpm
        }
    }

    /**
     * 获取背景音乐信息，未选择音乐时返回节拍器
     */
    public MusicEntity getBgMusicWidthMetronome() {
        // With music selected, BlePrefModel supplies its default entity. Otherwise it builds an
        // entity whose bpm, detail text and id (20000+bpm) match what getMusicId returns.
        if (getSelectMusicEnable()) {
            return BlePrefModel.getBgMusicWithDefault(BaseApplication.getInstance());
        } else {
            int bpm = getMetronomeBpm();
            MusicEntity entity = new MusicEntity();
            entity.setBpm(bpm);
            entity.setDetail("节拍器");
            entity.setMusic_id(20000 + bpm); //节拍器id为 20000 + bpm
            return entity;
        }
    }

    /**
     * Static and shared by all instances; when it is true, junitPrint logs every key read or
     * written.
     */
    public static Boolean isJunit = false;//是否是junit假模拟

    public static void junitPrint(String mark, Object value) {
        // Writes the key and value through LogDebugUtil debug output; a null value prints as
        // "null".
        if (isJunit)
            LogDebugUtil.d(TAG, "mark= " + mark + "  value= " + value);
    }

    @Override
    public boolean getShakeEnable() {
        // Untagged key, with vibration defaulting to on.
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), SET_SHAKE_ENABLE, true);
    }

    @Override
    public void setShakeEnable(boolean shakeEnable) {
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), SET_SHAKE_ENABLE, shakeEnable);
    }

    /**
     * 默认为true
     */
    public boolean getMusicXiyalamaEnable() {
        // Untagged key read directly, defaulting to true.
        return BlePrefModel.getBoolean(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_ENABLE, true);
    }

    public void setMusicXiyalamaEnable(boolean enable) {
        BlePrefModel.saveBoolean(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_ENABLE, enable);
    }

    /**
     * 默认为 ""
     */
    public String getMusicXiyalamaId() {
        // Returns an empty string when no id has been saved.
        return BlePrefModel.getString(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_ID, "");
    }

    public void setMusicXiyalamaId(String musicXiyalamaId) {
        BlePrefModel.saveString(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_ID, musicXiyalamaId);
    }

    /**
     * 设置 喜亚拉玛 音乐列表
     */
    public void setMusicList(String list) {
        BlePrefModel.saveString(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_LIST, list);
    }

    /**
     * 默认为 null
     */
    public String getMusicList() {
        // Returns null when no list has been saved, so callers must handle null.
        return BlePrefModel.getString(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_LIST, null);
    }

    /**
     * 获取喜亚拉玛音乐进度，默认为0，-1按0返回
     */
    public int getXiYalamaMusicIndex() {
        // A stored -1 is returned as 0, for example saved -1 gives 0; other negative values pass
        // through unchanged.
        int ret = BlePrefModel.getInt(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_INDEX, 0);
        if (ret == -1) {
            ret = 0;
        }
        return ret;
    }

    public void setXiYalamaMusicIndex(int value) {
        BlePrefModel.saveInt(BaseApplication.getInstance(), SET_MUSIC_XIYALAMA_INDEX, value);
    }
}
