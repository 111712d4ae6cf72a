/*
 * Starts playback once the MediaPlayer is prepared and records playback errors.
 */
package ir.pelravik;

import android.media.MediaPlayer;

final class AudioPlaybackTask implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    AudioPlaybackTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Marked prepared before start, so code checking isPrepared sees the player as ready.
        player.isPrepared = true;
        mp.start();
    }

    // false: the player then calls AudioCompletionListener, which reports the error
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Only records the error. The existing comment says what reports it.
        player.hasError = true;
        return false;
    }
}
