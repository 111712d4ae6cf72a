/*
 * Stop-button handler that stops playback, removes the player's container, reports a user cancel
 * to the result listener and clears the static audioShowing flag; mediaPlayer must be non-null by
 * the time of the click.
 */
package ir.pelravik;

import android.view.View;

final class AudioStopClickListener implements View.OnClickListener {
    final AudioPlayer player;

    AudioStopClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.mediaPlayer.stop();

        AudioPlayer.removeContainer(player);

        if (player.resultListener != null)
            player.resultListener.onResult(Dgad.DGAD_RESULT_USER_CANCEL);
        DgadConfig.audioShowing = false;

    }

}
