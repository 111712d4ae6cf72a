package ir.pelravik;

/**
 * Runnable that tells the controller's availability listener no video is available.
 */
final class VideoUnavailableNotifier implements Runnable {
    final VideoController controller;

    VideoUnavailableNotifier(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.availableListener.onUnavailable();
    }
}
