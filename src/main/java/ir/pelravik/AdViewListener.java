/*
 * The banner's own listener. It ignores requests and failures and reveals the view when an ad is
 * shown.
 */
package ir.pelravik;

import android.view.View;

final class AdViewListener implements DgadListener {
    final AdViewController controller;

    AdViewListener(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void AdReq() {
    }

    @Override
    public final void AdShow() {
        // isShown goes true before the view appears, so connectivity broadcasts stop forcing
        // reloads while the ad is up.
        controller.isShown = true;
        controller.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void AdFailed() {
    }
}
