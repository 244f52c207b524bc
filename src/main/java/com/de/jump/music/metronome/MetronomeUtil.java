/*
 * Converts metronome tempo in beats per minute to milliseconds per beat and back, at 60000 ms per
 * minute.
 */
package com.de.jump.music.metronome;

public class MetronomeUtil {


    /**
     * 节拍器中的BPM值转变成每拍的ms数
     */
    public static int BPM2Ms(int bpm){
        return  60 * 1000/bpm;
    }

    /**
     * 每拍的ms数转变成BPM值
     * bpm = 60 * 1000/ms
     */
    public static int ms2BPM(int ms){
        return  (int)(60 * 1000f/ms);
    }
}
