/*
 * Runnable that requests a new ad through requestAd. closeAd removes it from the handler, so no
 * reload fires once closing has begun.
 */
package ir.pelravik;

final class AdViewReloadTask implements Runnable {
    final AdViewController controller;
    AdViewReloadTask(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        AdViewController.requestAd(controller);
    }
}
