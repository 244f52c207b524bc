package com.zenderio.blelogic.oad;

import android.content.Context;

import com.zenderio.blelogic.utils.BleLogUtil;
import com.zenderio.blelogic.utils.Conversion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the new OAD image for OADP. The rope runs image A or B and takes the other one: the
 * images ship as assets oad/ImgA.bin and oad/ImgB.bin. An image starts with its header: crc
 * (2 bytes), crc shadow (2), ver (2), len (2, in 4-byte words), uid (4), reserved (4), numbers
 * low byte first; OADP sends the whole file, len * 4 bytes.
 */
public class OADFileLogic implements OADContract.M {
    private static final String TAG = "OADFileLogic";
    private static final int OAD_IMG_HDR_OSET = 4;

    private Context context;
    private OADContract.OnMListener mListener;

    public OADFileLogic(Context context) {
        this.context = context;
    }

    @Override
    public void setOnMListener(OADContract.OnMListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean autoSelectLoad(ImgHdr oldImgHdr) {
        char type = Character.valueOf('A').equals(oldImgHdr.imgType) ? 'B' : 'A';
        byte[] file = read("oad/Img" + type + ".bin");
        if (file == null || file.length < OAD_IMG_HDR_OSET + 8) {
            return false;
        }
        ImgHdr imgHdr = new ImgHdr();
        imgHdr.ver = Conversion.buildUint16(file[OAD_IMG_HDR_OSET + 1], file[OAD_IMG_HDR_OSET]);
        imgHdr.len = Conversion.buildUint16(file[OAD_IMG_HDR_OSET + 3], file[OAD_IMG_HDR_OSET + 2]);
        imgHdr.imgType = (imgHdr.ver & 0x01) == 0x01 ? 'B' : 'A';
        System.arraycopy(file, OAD_IMG_HDR_OSET + 4, imgHdr.uid, 0, 4);
        if (mListener != null) {
            mListener.onLoadFile(oldImgHdr, imgHdr, file);
        }
        return true;
    }

    private byte[] read(String asset) {
        try {
            InputStream in = context.getAssets().open(asset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            BleLogUtil.e(TAG, asset + ": " + e);
            return null;
        }
    }
}
