package com.bradetro.frame.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots for sharing: a view drawn into a bitmap, two bitmaps stacked, and the PNG file that
 * the share intent hands on (in the cache's share/ folder, which the FileProvider serves).
 */
public class ImageCropUtil {

    private static final String TAG = "ImageCropUtil";

    /** The view as it is laid out, drawn on white. */
    public static Bitmap turnViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** top above bottom, as wide as the wider one. */
    public static Bitmap newBitmap(Bitmap top, Bitmap bottom) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    /** Writes the bitmap as a PNG that replaces the last shared one, and returns its path. */
    public static String saveShareFile(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogDebugUtil.e(TAG, e);
        }
        return file.getAbsolutePath();
    }
}
