/*
 * Draws expanding, fading rings. createCircle records a start time and reposts itself every speed
 * ms while running. onDraw turns each start time into a radius and an alpha, drops expired rings,
 * and redraws about every 16 ms while any remain. Setters also affect rings already alive, and
 * start calls invalidate directly, so it belongs on the view's thread.
 */
package com.cyneria.lefft.eytes.agan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that spread out from the centre and fade: a new one every {@code speed} ms,
 * each growing to {@code maxRadius} in {@code duration} ms.
 */
public class WaveView extends View {

    private long duration = 2000;
    private int speed = 500;
    private float maxRadius;
    private boolean running;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds start times in ms, oldest first; onDraw removes each one once its age reaches
     * duration.
     */
    private final List<Long> circles = new ArrayList<Long>();

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circles.add(System.currentTimeMillis());
                invalidate();
                postDelayed(createCircle, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            // The running check stops a second call from starting a second repost chain, which
            // would double the ring rate.
            running = true;
            createCircle.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a set maxRadius, rings grow to half the smaller side, for example 100 for a 200
        // x 300 view.
        float radius = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // With duration 2000 and a linear interpolator, a ring 500 ms old gives 0.25: a radius
            // a quarter of the maximum and three quarters of the paint's alpha.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (alpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * value, paint);
        }
        // All rings share one paint, so its own alpha is restored for the next frame.
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
