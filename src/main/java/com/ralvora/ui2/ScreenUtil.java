/*
 * detectScreenSize caches the display and sets isPhone from the diagonal size, and getScreenSize
 * reads that cached display. So detectScreenSize must run first.
 */
package com.ralvora.ui2;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ralvora.application.TanApplication;

public final class ScreenUtil {
    
    private static Display display;
    /**
     * 是否是手机，否则是 平板
     */
    public static boolean isPhone = true;
    
    public static void detectScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        display = TanApplication.topActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        // Computes the diagonal in inches. For example, 1080/400 and 1920/400 give 2.7 and 4.8,
        // about 5.5 inches, which counts as a phone.
        double inch = Math.sqrt( x * x + y * y);
        // isPhone is only ever set to false here, never back to true.
        if (inch > 7.5) {
            // 平板
            isPhone = false;
        }
    }
    
    public static Point getScreenSize() {
        Point point = new Point();
        display.getSize(point);
        return point;
    }

}
