package ir.pelravik;

/**
 * Runnable that posts onUnavailable to the audio availability listener onto a handler.
 */
final class AudioUnavailableNotifier implements Runnable {
    final AudioPlayer player;

    AudioUnavailableNotifier(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.availableListener.onUnavailable();
    }
}
