package com.example.mobiletracker.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    public static File getMainDirectoryName(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "Screenshots");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File store(Bitmap bitmap, String name, File dir) {
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return written ? file : null;
        } catch (IOException e) {
            Log.e("ScreenshotUtils", "store failed: " + e.getMessage());
            return null;
        }
    }
}
