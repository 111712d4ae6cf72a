/*
 * Runnable that hands its controller to AdViewController.closeAd, so closing can be posted or
 * delayed on a handler.
 */
package ir.pelravik;

final class AdHideTask implements Runnable {
    final AdViewController controller;

    AdHideTask(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        AdViewController.closeAd(controller);
    }
}
