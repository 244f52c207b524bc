/*
 * Receives the outcome of parceOldImagHdr: the loaded headers and file, or an error.
 */
package com.zenderio.blelogic.oad;

public interface OADParceImageListener {
    public void onImgParceCompleted(ImgHdr oldImgHdr, ImgHdr imgHdr, byte[] mFileBuffer);

    public void onImgParceError(String msg, Throwable t);

}
