/*
 * Base for one loaded ad: it holds the network's ad object, its key, the slot type it was
 * requested for, and its load and show times. Subclasses supply createRenderer, and
 * createRendererFor sets the type first so a subclass can pick its renderer by type. display
 * renders into a parent and cross-fades over the previous child, while prepare renders with no
 * parent. A show time of zero means unshown, which the cache and PRIORITY_ORDER both rely on.
 */
package tap.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdItem {
    protected long loadedAt;
    protected long shownAt;
    protected int type;
    protected Object adObject;
    protected AdKey key;

    public AdItem(AdKey key) {
        this.key = key;
    }

    /**
     * Returns the parent, not the ad view; a renderer whose bindAd returns null adds nothing and
     * starts no fade.
     */
    public View display(int slot, final ViewGroup parent) {
        AdRenderer renderer = createRendererFor(parent.getContext(), slot);
        renderer.createView(parent);
        final View view = renderer.bindAd(adObject);
        if (view != null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final int size = parent.getChildCount();
            if (size > 1) {
                // The newly added view is last, so the child just before it is the one it fades
                // over.
                final View previous = parent.getChildAt(size - 2);
                if (previous != view) {
                    ValueAnimator alpha = ValueAnimator.ofFloat(0, 1);
                    alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float val = (float) valueAnimator.getAnimatedValue();
                            previous.setAlpha(1 - val);
                            view.setAlpha(val);
                        }
                    });
                    alpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removing from index 0 until one child remains keeps only the view
                            // added last, after the 1000 ms fade has ended.
                            while (parent.getChildCount() > 1) {
                                parent.removeViewAt(0);
                            }
                        }
                    });
                    alpha.setDuration(1000);
                    alpha.start();
                }
            }
        }
        return parent;
    }

    public Object prepare(int type, Context context) {
        AdRenderer renderer = createRendererFor(context, type);
        // A null parent is passed, so inflating renderers build their layout without attaching it.
        renderer.createView(null);
        return renderer.bindAd(adObject);
    }

    protected abstract AdRenderer createRenderer(Context context);

    public AdRenderer createRendererFor(Context context, int type) {
        setType(type);
        return createRenderer(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoadedAt(long time) {
        loadedAt = time;
    }

    public void setAdObject(Object ad) {
        adObject = ad;
    }

    /**
     * Subclasses override this; the cache drops an expired ad on its next trim.
     */
    public boolean isExpired() {
        return false;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public boolean isUnshown() {
        return shownAt == 0;
    }

    public AdKey getKey() {
        return key;
    }

    public long getShownAt() {
        return shownAt;
    }

    public int getType() {
        return type;
    }

    /**
     * Sorts ascending by show time, so unshown ads (0) come first, then the ones shown longest
     * ago: 300, 0, 100 becomes 0, 100, 300.
     */
    public static final Comparator<AdItem> PRIORITY_ORDER = new Comparator<AdItem>() {
        public int compare(AdItem lhs, AdItem rhs) {
            return lhs.getShownAt() == rhs.getShownAt() ? 0
                    : lhs.getShownAt() > rhs.getShownAt() ? 1 : -1;
        }
    };
}
