// Stand-in for com.github.tarek360:instacapture (not served by Maven Central): only the members this app calls.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public abstract class SimpleScreenCapturingListener {

    public abstract void onCaptureComplete(Bitmap bitmap);
}
