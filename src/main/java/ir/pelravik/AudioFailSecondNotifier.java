package ir.pelravik;

/**
 * Runnable that posts onFailed to the second audio download listener onto a handler.
 */
final class AudioFailSecondNotifier implements Runnable {
    final AudioPlayer player;

    AudioFailSecondNotifier(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.secondDownloadListener.onFailed();
    }
}
