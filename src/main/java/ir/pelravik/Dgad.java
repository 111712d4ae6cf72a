/*
 * Public entry points of the SDK. Audio and video each live in one static player, replaced
 * whenever a request is made again, and the show and availability calls act on whichever player
 * exists. The app wall keeps its listener in AdWallPanel's static field and is built fresh on each
 * call.
 */
package ir.pelravik;

import android.app.Activity;

public final class Dgad {
    /**
     * Result codes passed to OnAudioResultListener.onResult.
     */
    public static final int DGAD_RESULT_OK = 1;
    public static final int DGAD_RESULT_USER_CANCEL = 2;
    public static final int DGAD_RESULT_FAILED = 3;

    /**
     * Shared by every caller. A second requestAudio drops the first player and its listener.
     */
    static AudioPlayer audioPlayer;
    static VideoController videoController;

    public static void showAppWall(Activity activity, PopupListener listener) {
        // Stored before the panel is built, so the panel's events go to this listener. The last
        // caller's listener wins.
        AdWallPanel.popupListener = listener;
        new AdWallPanel(activity, 0);
    }

    public static void requestAudio(Activity activity, OnAudioDownloadCompleteListener listener) {
        audioPlayer = new AudioPlayer(activity);
        audioPlayer.downloadListener = listener;
    }

    // false while no token was known when the audio was requested
    public static boolean isAudioAvailable(OnAvailableAudioListener listener) {
        if (audioPlayer == null || audioPlayer.activity == null) return false;
        audioPlayer.availableListener = listener;
        return audioPlayer.isAvailable();
    }

    public static void showAudio(OnAudioResultListener listener) {
        // Without an earlier requestAudio the listener is told FAILED at once.
        if (audioPlayer == null || audioPlayer.activity == null) {
            listener.onResult(DGAD_RESULT_FAILED);
            return;
        }
        audioPlayer.resultListener = listener;
        // Runs on the caller's thread, which must be the UI thread, since the task adds views to
        // the activity.
        audioPlayer.playTask.run();
    }

    public static void requestVideo(Activity activity, OnVideoDownloadCompleteListener listener) {
        videoController = new VideoController(activity);
        videoController.downloadListener = listener;
    }

    public static boolean isVideoAvailable(OnAvailableVideoListener listener) {
        if (videoController == null || videoController.activity == null) return false;
        videoController.availableListener = listener;
        return videoController.isAvailable();
    }
}
