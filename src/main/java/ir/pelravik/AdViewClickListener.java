/*
 * Click handler that showWebView attaches to the ad's WebView; any click closes the ad through
 * closeAd, which ignores clicks while a close is already under way.
 */
package ir.pelravik;

import android.view.View;

final class AdViewClickListener implements View.OnClickListener {
    final AdViewController controller;
    AdViewClickListener(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AdViewController.closeAd(controller);
    }
}
