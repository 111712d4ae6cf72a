/*
 * Runnable that passes a video download failure to the controller's download listener.
 */
package ir.pelravik;

final class VideoFailNotifier implements Runnable {
    final VideoController controller;

    VideoFailNotifier(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.downloadListener.onFailed();
    }
}
