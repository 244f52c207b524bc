package com.de.jump.music;

/**
 * The same pool as {@link MusicsPoolLogic} under its other name (one clip: setPath(path), then
 * play()).
 */
public class MusicPoolLogic extends MusicsPoolLogic {
}
