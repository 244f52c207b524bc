package com.zenderio.blelogic.oad;

import java.util.Arrays;

/**
 * Image header; imgType stays null until a parser sets 'A', 'B' or 'N'.
 */
public class ImgHdr {
	public short ver; // version
	public short len; // Length in number of 4-byte blocks
    public byte[] uid = new byte[4]; // User-defined Image Identification Bytes
    public Character imgType;

    public String toString() {
        return "ImgHdr [ver=" + ver + ", len=" + len + ", imgType=" + imgType + ", uid=" + Arrays.toString(uid) + "]";
    }
}
