/*
 * Manages looping background music chosen from a catalogue of eleven tracks, from 120 to 220 BPM.
 * The current choice is static state shared by all instances. getSelectMusic refreshes it from
 * BlePrefModel, and setSelectMusic writes it back. Each instance owns one PlayerLongMusicLogic.
 * The start-style methods stop it, re-read the choice and then call startGradient or start1fLoop.
 * cotinuel compares the last choice with the stored one to decide between resuming and restarting.
 */
package com.de.jump.music;

import android.app.Activity;
import android.content.Context;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.utils.ContentUtil;
import com.de.jump.data.sp.BlePrefModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BgMusicLogic {
    private static final String TAG = "BgMusicLogic";
    public static final String bpm120 = "bgmusic/ThisGirl(BPM120).mp3";
    public static final String bpm130 = "bgmusic/LoopMelody(BPM130).mp3";
    public static final String bpm140 = "bgmusic/BodyMusic(BPM140).mp3";
    public static final String bpm150 = "bgmusic/RightBacktoYou(BPM150).mp3";
    public static final String bpm160 = "bgmusic/YouCan'tGoHomeAgain(BPM160).mp3";
    public static final String bpm170 = "bgmusic/Russians(BPM170).mp3";
    public static final String bpm180 = "bgmusic/OdetoJoy(BPM180).mp3";
    public static final String bpm190 = "bgmusic/LoopFly(BPM190).mp3";
    public static final String bpm200 = "bgmusic/LoopFunkGroove(BPM200).mp3";
    public static final String bpm210 = "bgmusic/LoopElectric(BPM210).mp3";
    public static final String bpm220 = "bgmusic/LoopDisco(BPM220).mp3";
    /**
     * The three static lists stay empty until initBgMusicList fills them. The same index in each
     * refers to the same track.
     */
    public static List<MusicEntity> list = new ArrayList<>();
    public static List<String> showList = new ArrayList<>();
    public static List<String> srcList = new ArrayList<>();
    private PlayerLongMusicLogic playerLongMusicLogic;
    /**
     * Fallback choice, used whenever the stored entity is missing or has no valid name; it matches
     * the first catalogue entry.
     */
    public static MusicEntity selectMusic = new MusicEntity(1, 120, "This Girl", bpm120);
    float volume = 1.0f;

    public BgMusicLogic(Context conetxt) {
        playerLongMusicLogic = new PlayerLongMusicLogic();
    }

    /**
     * Keys "1" to "11" are the same ids that initBgMusicList gives the matching tracks, so a
     * stored id can be turned back into a path.
     */
    public static HashMap<String, String> getDefaultMusic() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("1", bpm120);
        dataMap.put("2", bpm130);
        dataMap.put("3", bpm140);
        dataMap.put("4", bpm150);
        dataMap.put("5", bpm160);
        dataMap.put("6", bpm170);
        dataMap.put("7", bpm180);
        dataMap.put("8", bpm190);
        dataMap.put("9", bpm200);
        dataMap.put("10", bpm210);
        dataMap.put("11", bpm220);
        return dataMap;
    }

    /**
     * Clears before adding, so calling this again rebuilds the lists instead of appending
     * duplicates. Returns the shared static list itself, so callers see later rebuilds.
     */
    public static List<MusicEntity> initBgMusicList() {
        list.clear();
        list.add(new MusicEntity(1, 120, "This Girl", bpm120));
        list.add(new MusicEntity(2, 130, "Loop Melody", bpm130));
        list.add(new MusicEntity(3, 140, "Body Music", bpm140));
        list.add(new MusicEntity(4, 150, "Right Back to You", bpm150));
        list.add(new MusicEntity(5, 160, "You Can't Go Home Again", bpm160));
        list.add(new MusicEntity(6, 170, "Russians", bpm170));
        list.add(new MusicEntity(7, 180, "Ode to Joy", bpm180));
        list.add(new MusicEntity(8, 190, "Loop Fly (BPM190)", bpm190));
        list.add(new MusicEntity(9, 200, "Loop Funk Groove", bpm200));
        list.add(new MusicEntity(10, 210, "Loop Electric", bpm210));
        list.add(new MusicEntity(11, 220, "Loop Disco", bpm220));
        showList.clear();
        showList.add("This Girl");
        showList.add("Loop Melody");
        showList.add("Body Music");
        showList.add("Right Back to You");
        showList.add("You Can't Go Home Again");
        showList.add("Russians");
        showList.add("Ode to Joy");
        showList.add("Loop Fly (BPM190)");
        showList.add("Loop Funk Groove");
        showList.add("Loop Electric");
        showList.add("Loop Disco");
        srcList.clear();
        srcList.add(bpm120);
        srcList.add(bpm130);
        srcList.add(bpm140);
        srcList.add(bpm150);
        srcList.add(bpm160);
        srcList.add(bpm170);
        srcList.add(bpm180);
        srcList.add(bpm190);
        srcList.add(bpm200);
        srcList.add(bpm210);
        srcList.add(bpm220);
        return list;
    }

    public static int getBPMById(Context conetxt, int id) {
        return 120;
    }

    public static void setSelectMusicByBPM(Context conetxt, int bpm) {
    }

    public static void setSelectMusicById(Context conetxt, int id) {
    }


    // 开始播放
    public void start(Activity activity) {
        // Stops first, then plays only if the background-music preference is on. If the speak
        // preference is on it uses startGradient, otherwise start1fLoop.
        end();
        if (BlePrefModel.isBgMusicAble(activity)) {
            if (playerLongMusicLogic != null) {
                //选择背景音乐
                selectMusic = getSelectMusic(BaseApplication.getInstance());
                if (BlePrefModel.isSpeakAble()) {
                    playerLongMusicLogic.startGradient(selectMusic.path);
                } else {
                    playerLongMusicLogic.start1fLoop(selectMusic.path);
                }
            }
        }
    }

    /**
     * Like start, but always uses start1fLoop, whatever the speak preference is.
     */
    public void restart(Activity activity) {
        end();
        if (BlePrefModel.isBgMusicAble(activity)) {
            if (playerLongMusicLogic != null) {
                //选择背景音乐
                selectMusic = getSelectMusic(BaseApplication.getInstance());
                playerLongMusicLogic.start1fLoop(selectMusic.path);
            }
        }
    }

    // 不判断是否有权限， 直接播放
    public void startForce() {
        end();
        if (playerLongMusicLogic != null) {
            selectMusic = getSelectMusic(BaseApplication.getInstance());
            if (BlePrefModel.isSpeakAble()) {
                playerLongMusicLogic.startGradient(selectMusic.path);
            } else {
                playerLongMusicLogic.start1fLoop(selectMusic.path);
            }
        }
    }

    //暂停播放
    public void pause() {
        playerLongMusicLogic.pausePlayMusic();
    }

    //降低音量
    public void lowVolume() {
        // Applies 0.3 only while playing; a paused player keeps whatever level it had.
        this.volume = 0.3f;
        if (playerLongMusicLogic.mediaPlayer != null) {
            if (playerLongMusicLogic.mediaPlayer.isPlaying()) {
                playerLongMusicLogic.mediaPlayer.setVolume(0.3f, 0.3f);
            }
        }
    }

    //恢复音量
    public void hignVolume() {
        this.volume = 1.0f;
        if (playerLongMusicLogic.mediaPlayer != null) {
            playerLongMusicLogic.mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    //结束背景音乐
    public void end() {
        // Every start variant calls this first, so only one track plays per instance.
        playerLongMusicLogic.stopPlay();
    }

    //恢复，已选音乐变化时重新播放
    public void cotinuel(Activity activity) {
        // Java evaluates arguments left to right, so selectMusic.path is the previous choice and
        // getSelectMusic then overwrites selectMusic with the stored one. If the stored track
        // changed from 120 to 140 BPM while paused, the paths differ and the else branch loops the
        // new 140 BPM path instead of resuming the old one.
        if (BlePrefModel.isBgMusicAble(activity)) {
            if (ContentUtil.isEqual(selectMusic.path, getSelectMusic(BaseApplication.getInstance()).getPath())) {
                playerLongMusicLogic.continuePlay();
            } else {
                playerLongMusicLogic.start1fLoop(selectMusic.path);
            }
        }
    }

    // 不判断是否有权限，恢复播放
    public void cotinuelForce() {
        // Same compare-then-resume-or-restart as cotinuel, but it runs even when the
        // background-music preference is off.
        if (ContentUtil.isEqual(selectMusic.path, getSelectMusic(BaseApplication.getInstance()).getPath())) {
            playerLongMusicLogic.continuePlay();
        } else {
            playerLongMusicLogic.start1fLoop(selectMusic.path);
        }
    }

    // 选择背景音乐
    public static MusicEntity getSelectMusic(Context conetxt) {
        // Keeps the current static choice when nothing valid is stored, so the result is never
        // null unless selectMusic was set to null.
        MusicEntity e = BlePrefModel.getBgMusic(conetxt);
        if (e != null && ContentUtil.isValid(e.getName())) {
            selectMusic = e;
        }
        return selectMusic;
    }

    // 设置选择的背景音乐并保存
    public static void setSelectMusic(Context conetxt, MusicEntity e) {
        // Updates the shared choice and persists it, so later start and cotinuel calls pick it up
        // through getSelectMusic.
        selectMusic = e;
        BlePrefModel.setBgMusic(conetxt, selectMusic);
    }

    public void drefresh() {
    }
}
