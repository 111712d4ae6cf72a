package ir.pelravik;

/**
 * Runnable that tells the controller's second download listener a video is ready.
 */
final class VideoReadySecondNotifier implements Runnable {
    final VideoController controller;

    VideoReadySecondNotifier(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.secondDownloadListener.onComplete();
    }
}
