package com.de.jump.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.bradetro.frame.moudle.base.BaseApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 短音频池: short asset clips (prompts, metronome click) are loaded once with setPath and then
 * played by path at once, from any thread. play() plays the clip loaded last (the whole pool when
 * it holds one clip). A path that is not loaded plays nothing.
 */
public class MusicsPoolLogic {
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
            .build();
    private final Map<String, Integer> sounds = new HashMap<>();
    private String lastPath;

    public synchronized void setPath(String... paths) {
        for (String path : paths) {
            lastPath = path;
            if (sounds.containsKey(path)) {
                continue;
            }
            try (AssetFileDescriptor fd = BaseApplication.getInstance().getAssets().openFd(path)) {
                sounds.put(path, soundPool.load(fd, 1));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void play(String path) {
        Integer id = sounds.get(path);
        if (id != null) {
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
        }
    }

    public void play() {
        play(lastPath);
    }

    public synchronized void release() {
        sounds.clear();
        soundPool.release();
    }
}
