/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.de.jump.music.metronome;

public class BPM2Millis {
}
