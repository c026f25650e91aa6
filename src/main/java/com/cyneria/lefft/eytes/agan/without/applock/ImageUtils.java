/*
 * Bitmap helpers for the lock screen. toBitmap turns any drawable into a bitmap, and
 * processBackground turns such a bitmap into a small, blurred, darkened backdrop.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class ImageUtils {

    public static Bitmap toBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap and not a new one, so recycling it would affect the
        // drawable too.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects sizes below 1,
        // so each side is raised to at least 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // the lock screen background: the icon blurred (shrunk, then stretched) and darkened
    public static Bitmap processBackground(Context context, Bitmap bitmap) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Shrinking to 4x4 keeps only a coarse colour average; drawing it stretched with bitmap
        // filtering blends those 16 pixels smoothly, and that blend is the blur.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 4, 4, true);
        // Quarter of the screen in each side, at least 1; a 1080x1920 display gives a 270x480
        // bitmap.
        Bitmap background = Bitmap.createBitmap(Math.max(metrics.widthPixels / 4, 1),
                Math.max(metrics.heightPixels / 4, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawBitmap(small, null, new Rect(0, 0, background.getWidth(), background.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // The translucent black is blended over the stretched image, which darkens it without
        // hiding it.
        canvas.drawColor(0x99000000);
        return background;
    }
}
