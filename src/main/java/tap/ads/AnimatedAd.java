/*
 * Gives ad types Android's Animatable start, stop and isRunning contract.
 */
package tap.ads;

import android.graphics.drawable.Animatable;

public interface AnimatedAd extends Animatable {
}
