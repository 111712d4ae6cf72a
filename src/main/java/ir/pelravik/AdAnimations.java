/*
 * Builds the banner's close animation, a half-second fade combined with a slide down.
 */
package ir.pelravik;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

final class AdAnimations {

    // fades the banner out while it slides down
    static AnimationSet closeAnimation() {
        // The true shares one interpolator across both children, and the duration set on the set
        // applies to each of them.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(1, 0));
        // With RELATIVE_TO_SELF, the end Y value of 1 moves the view down by its own full height.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
        set.setDuration(500);
        return set;
    }
}
