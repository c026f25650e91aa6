package tap.ads;

import android.animation.ValueAnimator;

public class FloatAnimator {

    public interface UpdateListener {
        void onUpdate(FloatAnimator animation);
    }

    private final ValueAnimator animator;

    private FloatAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public static FloatAnimator ofFloat(float... values) {
        return new FloatAnimator(ValueAnimator.ofFloat(values));
    }

    public FloatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate(FloatAnimator.this);
            }
        });
    }

    public Object getValue() {
        return animator.getAnimatedValue();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
