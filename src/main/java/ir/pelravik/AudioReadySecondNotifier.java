package ir.pelravik;

/**
 * Runnable that posts onComplete to the second audio download listener onto a handler.
 */
final class AudioReadySecondNotifier implements Runnable {
    final AudioPlayer player;

    AudioReadySecondNotifier(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.secondDownloadListener.onComplete();
    }
}
