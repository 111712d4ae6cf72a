/*
 * Plays the current audio ad. It covers the activity with a dimmed overlay holding a stop button,
 * then prepares a MediaPlayer on the cached file. Playback starts when preparation finishes, and
 * completion and errors are reported through the listeners attached here. If setup throws, the
 * overlay and the showing flag are undone and failure is reported.
 */
package ir.pelravik;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

final class AudioPlayTask implements Runnable {
    final AudioPlayer player;

    AudioPlayTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // When nothing is available the caller only gets the failed result, and no overlay is
        // added.
        if (!player.isAvailable()) {
            if (player.resultListener != null)
                player.resultListener.onResult(Dgad.DGAD_RESULT_FAILED);
            return;
        }
        DgadConfig.audioShowing = true;
        // Both flags are reset per play, so a previous play's error or prepared state cannot carry
        // over.
        player.hasError = false;
        player.isPrepared = false;

        player.container = new RelativeLayout(player.activity);
        // #AA000000 is black at partial opacity. The clickable overlay takes the touches, so the
        // activity beneath cannot be used while the ad plays.
        player.container.setBackgroundColor(Color.parseColor("#AA000000"));
        player.container.setClickable(true);
        Button stop = new Button(player.activity);
        stop.setText("توقف");
        stop.setOnClickListener(new AudioStopClickListener(player));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        player.container.addView(stop, params);
        // addContentView puts the overlay on top of the activity's existing content and fills the
        // screen.
        player.activity.addContentView(player.container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            player.mediaPlayer = new MediaPlayer();
            // The file for items.get(0), which AudioLoadTask downloaded.
            player.mediaPlayer.setDataSource(AudioLoadTask.path(player));
            player.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(player,
                    (AudioManager) player.activity.getSystemService(Context.AUDIO_SERVICE)));
            // One object serves as both the prepared and the error listener, and is kept on the
            // player.
            player.playbackTask = new AudioPlaybackTask(player);
            player.mediaPlayer.setOnPreparedListener(player.playbackTask);
            player.mediaPlayer.setOnErrorListener(player.playbackTask);
            // prepareAsync returns at once. Playback begins in AudioPlaybackTask.onPrepared.
            player.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // These steps reverse the setup above, so a failed start leaves no overlay and no
            // showing flag behind.
            AudioPlayer.removeContainer(player);
            DgadConfig.audioShowing = false;
            if (player.resultListener != null)
                player.resultListener.onResult(Dgad.DGAD_RESULT_FAILED);
        }
    }
}
