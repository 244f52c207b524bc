/*
 * Declares the update flow as a presenter (P), a view (Ui) and a model (M), with their callbacks.
 * The presenter registers an OnMListener before asking the model to load an image. The model
 * answers through onLoadFile, and the presenter then reports readiness, completion or cancellation
 * through OnPListener.
 */
package com.zenderio.blelogic.oad;

import android.view.View;

public interface OADContract {
    public static final String TAG = OADContract.class.getSimpleName();

    interface OnPListener {
        public void onCompleted();

        public void onPReady();

        public void onEnd();
    }

    interface P {
        public void onDestroy();

        public void setOnPListener(OnPListener pListener);

        public void setListener(Ui ui, M m);

        void setHighConnect();
    }

    interface Ui {
        public void Log(String logstr);

        public void setOnStart(View.OnClickListener onStart);

        public void displayTaegetImageInfo(ImgHdr imgInfo);

        public void logAppend(String s);

        public void operateVsetTextViewProgressInfo(String info);

        public void operateVsetProcess(int percent);

        void updateGui(boolean mProgramming, ImgHdr imgHdr);

        void onImgParceCompleted(ImgHdr oldImgHdr, ImgHdr imgHdr, byte[] mFileBuffer);

        void onImgParceError(String msg, Throwable t);

        void uiLoadAB(ImgHdr oldImgHdr, ImgHdr imgHdr);
    }

    interface M {

        public void setOnMListener(OnMListener mListener);

        /**
         * In OADFileLogic a false result means no image was loaded, and onLoadFile is not called
         * for that request.
         */
        public boolean autoSelectLoad(ImgHdr imgHdr);
    }

    interface OnMListener {
        public void onLoadFile(ImgHdr oldImgHdr, ImgHdr imgHdr, byte[] mFileBuffer);
    }
}
