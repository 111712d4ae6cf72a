package ir.pelravik;

/**
 * Runnable that passes a video download failure to the controller's second download listener.
 */
final class VideoFailSecondNotifier implements Runnable {
    final VideoController controller;

    VideoFailSecondNotifier(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.secondDownloadListener.onFailed();
    }
}
