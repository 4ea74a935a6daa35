/*
 * Reports display measurements to native code and relays orientation requests to BrainlibActivity
 * on the UI thread. It reaches the window manager through Core.nativeActivityContext, so that
 * context must be set first.
 */
package com.garnolia.brainlib.core_android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class OSView {
    public static void statusBarHiddenChangeRequested(boolean hidden) {
    }

    public static int getPixelsPerInch() {
        Display defaultDisplay = ((WindowManager) Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Geometric mean of the measured dpi on both axes, truncated: xdpi 400 and ydpi 441 give
        // sqrt(176400) = 420.
        return (int) Math.sqrt(displayMetrics.xdpi * displayMetrics.ydpi);
    }

    public static Point getFullscreenResolution() {
        Point point;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) Core.nativeActivityContext.getSystemService(Context.WINDOW_SERVICE);
        // From API 19, getRealMetrics gives the full panel including system bars; older versions
        // use getMetrics, which leaves out areas such as the navigation bar, so the result can be
        // smaller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            point = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            point = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return point;
    }

    public static void TriggerOrientationEvent() {
        // Runs later on the UI thread; the caller does not wait for it.
        BrainlibActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrainlibActivity.instance.TriggerOrientationEvent();
            }
        });
    }

    /**
     * Native methods with JNI bodies; being package-private, only Java code in this package can
     * call them.
     */
    static native boolean shouldRotateToOrientation(boolean isLandscape);

    static native void SafeAreaResize(int inset0, int inset1, int inset2, int inset3, boolean flag);

    static native void ClearSafeAreaRect();
}
