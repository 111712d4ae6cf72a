package ir.pelravik;

/**
 * Runnable that tells the controller's download listener a video is ready.
 */
final class VideoReadyNotifier implements Runnable {
    final VideoController controller;

    VideoReadyNotifier(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.downloadListener.onComplete();
    }
}
