// Stand-in for com.github.tarek360:instacapture (not served by Maven Central): only the members this app calls.
// capture draws the activity's window into a Bitmap and hands it to the listener.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

public final class Instacapture {

    private Instacapture() {
    }

    public static void capture(Activity activity, SimpleScreenCapturingListener listener) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onCaptureComplete(bitmap);
    }
}
