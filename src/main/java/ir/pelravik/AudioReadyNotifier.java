package ir.pelravik;

/**
 * Runnable that posts onComplete to the audio download listener onto a handler.
 */
final class AudioReadyNotifier implements Runnable {
    final AudioPlayer player;

    AudioReadyNotifier(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.downloadListener.onComplete();
    }
}
