/*
 * Runnable that posts onFailed to the audio download listener onto a handler.
 */
package ir.pelravik;

final class AudioFailNotifier implements Runnable {
    final AudioPlayer player;

    AudioFailNotifier(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.downloadListener.onFailed();
    }
}
