/*
 * Handles the end of audio-ad playback and reports the outcome to the player's result listener.
 * With hasError set it reports failure only and leaves the container in place. Otherwise a
 * music-stream volume above zero counts as OK and also posts completeTask, while muted playback
 * counts as a user cancel. In both of those cases the container is removed and the static
 * audioShowing flag is cleared.
 */
package ir.pelravik;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;
    final AudioManager audioManager;

    AudioCompletionListener(AudioPlayer player, AudioManager audioManager) {
        this.player = player;
        this.audioManager = audioManager;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (player.hasError) {
            if (player.resultListener != null)
                player.resultListener.onResult(Dgad.DGAD_RESULT_FAILED);
        } else {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                player.handler.post(player.completeTask);
                if (player.resultListener != null)
                    player.resultListener.onResult(Dgad.DGAD_RESULT_OK);
            } else {
                if (player.resultListener != null)
                    player.resultListener.onResult(Dgad.DGAD_RESULT_USER_CANCEL);
            }
            AudioPlayer.removeContainer(player);
            DgadConfig.audioShowing = false;
        }
    }
}
