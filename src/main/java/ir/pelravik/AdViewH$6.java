package ir.pelravik;

import android.view.View;

final class AdViewH$6 implements DgadListener {
    final AdViewController controller;

    AdViewH$6(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void AdReq() {
    }

    @Override
    public final void AdShow() {
        controller.isShown = true;
        controller.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void AdFailed() {
    }
}
