package com.example.mobiletracker.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ExceptionHandler {

    public static void appendLog(String text) {
        append(text);
    }

    public static void appendLogPro(String text) {
        append(text);
    }

    private static synchronized void append(String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), "My Company");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        try {
            FileWriter writer = new FileWriter(new File(dir, "log.txt"), true);
            writer.write(time + " " + text + "\n");
            writer.close();
        } catch (IOException e) {
            Log.e("ExceptionHandler", "appendLog failed: " + e.getMessage());
        }
    }
}
