/*
 * Runnable that initialize posts half a second after setup to make the controller's first ad
 * request through requestAd.
 */
package ir.pelravik;

final class AdViewRefreshTask implements Runnable {
    final AdViewController controller;
    AdViewRefreshTask(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        AdViewController.requestAd(controller);
    }
}
