/*
 * Ends the banner's close animation by hiding the view and clearing the controller's display
 * flags.
 */
package ir.pelravik;

import android.view.View;
import android.view.animation.Animation;

final class AdCloseAnimationListener implements Animation.AnimationListener {
    final AdViewController controller;

    AdCloseAnimationListener(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the banner gives up its layout space once it has slid
        // away.
        controller.adView.setVisibility(View.GONE);
        controller.isClosing = false;
        // With isShown cleared, a later connectivity broadcast can trigger a reload in
        // AdConnectivityReceiver again.
        controller.isShown = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
