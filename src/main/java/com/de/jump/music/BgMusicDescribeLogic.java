/*
 * Plays one fixed music path through a PlayerLongMusicLogic that each instance creates and owns.
 * start stops any current playback and then, only if the stored background-music preference is on
 * at that moment, calls start1f with the path given to the constructor. pause, end, cotinuel and
 * release forward to the same player. The two volume methods reach into the player's MediaPlayer
 * directly.
 */
package com.de.jump.music;

import android.app.Activity;

import com.de.jump.data.sp.BlePrefModel;

public class BgMusicDescribeLogic {
    private static final String TAG = "BgMusicLogic";

    private boolean isAble = true;
    float volume = 1.0f;
    Activity activity;
    String path;
    private PlayerLongMusicLogic playerLongMusicLogic;

    public BgMusicDescribeLogic(Activity activity, String path) {
        this.activity = activity;
        isAble = BlePrefModel.isBgMusicAble(activity);
        playerLongMusicLogic = new PlayerLongMusicLogic();
        this.path = path;
    }

    // 开始播放
    public void start() {
        // Stopping first means repeated start calls never leave an earlier playback running
        // alongside the new one.
        end();
        if (BlePrefModel.isBgMusicAble(activity)) {
            if (playerLongMusicLogic != null) {
                playerLongMusicLogic.start1f(path);
            }
        }
    }

    //暂停播放
    public void pause() {
        playerLongMusicLogic.pausePlayMusic();
    }

    //降低音量
    public void lowVolume() {
        // Applies 0.1 only while the player is actually playing; a paused or stopped player keeps
        // its previous level.
        this.volume = 0.1f;
        if (playerLongMusicLogic.mediaPlayer != null) {
            if (playerLongMusicLogic.mediaPlayer.isPlaying()) {
                playerLongMusicLogic.mediaPlayer.setVolume(0.1f, 0.1f);
            }
        }
    }

    //恢复音量
    public void hignVolume() {
        // Restores full level whenever a MediaPlayer exists, whether or not it is playing.
        this.volume = 1.0f;
        if (playerLongMusicLogic.mediaPlayer != null) {
            playerLongMusicLogic.mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    //结束背景音乐
    public void end() {
        playerLongMusicLogic.stopPlay();
    }

    //恢复
    public void cotinuel() {
        // Resuming depends on isSpeakAble, not on the background-music preference that start
        // checks.
        if (BlePrefModel.isSpeakAble()) {
            playerLongMusicLogic.continuePlaygGradual();
        }
    }

    //释放资源
    public void release() {
        if (playerLongMusicLogic != null) {
            playerLongMusicLogic.releaseMedia();
        }
    }
}
