/*
 * Runnable that schedules the controller's next banner reload once the display duration has
 * passed.
 */
package ir.pelravik;

final class AdCloseTask implements Runnable {
    final AdViewController controller;

    AdCloseTask(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.handler.postDelayed(controller.reloadTask, controller.displayDurationMs);
    }
}
