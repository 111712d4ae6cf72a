/*
 * Manages loading of audio ads for an activity. Construction checks for a token and, if there is
 * one, creates the cache folders and helpers and starts a background fetch through AudioFetchTask.
 * isAvailable reports whether a loaded, unexpired first item exists, and otherwise triggers a
 * reload. notifyAvailable and notifyFailure update the loading flags and post the registered
 * listener callbacks to the handler thread. The fetch thread and the handler thread both use these
 * flags as plain fields.
 */
package ir.pelravik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

final class AudioPlayer {
    Handler handler = new Handler();
    Activity activity;
    CacheHelper cacheHelper;
    HttpRequest httpClient;
    SharedPreferences preferences;

    ArrayList<AdItem> items = new ArrayList<>();
    int index = 1;

    RelativeLayout container;
    MediaPlayer mediaPlayer;
    String lastUrl = "";

    boolean isAvailable, isAdLoading, isPrepared, isStopped, isRemoved, hasError;
    int retryCount = 0;
    OnAudioDownloadCompleteListener downloadListener;
    OnAudioResultListener resultListener;
    OnAvailableAudioListener availableListener;
    OnAudioDownloadCompleteListener secondDownloadListener;
    AudioPlaybackTask playbackTask;
    boolean isReloadNeeded = false;

    /**
     * Detaches the container from its parent unless isRemoved is set. Any exception, such as one
     * from a null container or parent, is swallowed, so repeated calls are harmless.
     */
    static void removeContainer(AudioPlayer player) {
        try {
            if (!player.isRemoved) {
                ((ViewGroup) player.container.getParent()).removeView(player.container);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a load has succeeded, the first item's expireTime is still ahead and
     * no reload is pending. Otherwise it marks a reload when the list is empty or the first item
     * has expired. If a reload is needed and no fetch is running, it clears the items and starts a
     * fetch, and still returns false, so callers must check again later.
     */
    final boolean isAvailable() {
        boolean result;

        if (isAvailable && items.size() > 0 && items.get(0).expireTime > System.currentTimeMillis() / 1000 && !isReloadNeeded) {
            result = true;
        } else {
            try {
                // expireTime is in seconds, hence the millisecond clock divided by 1000. For
                // example, expireTime 1000 at time 1001 s marks a reload.
                if (items.size() > 0 && items.get(0).expireTime <= System.currentTimeMillis() / 1000) {
                    isReloadNeeded = true;
                } else if (items.size() == 0) {
                    isReloadNeeded = true;
                }
            } catch (Exception ignore) {
            }
            if (isReloadNeeded && !isAdLoading) {
                isReloadNeeded = false;
                items.clear();
                startLoading();
            }
            result = false;
        }
        return result;
    }


    /**
     * Without a token nothing is initialised and only an error is logged, so activity and the
     * helpers stay null.
     */
    AudioPlayer(Activity activity) {
        if (!DgadUtils.getToken(activity).equals("")) {
            init(activity);
        } else {
            Log.e("DGAD", "Please put token key into manifest");
        }
    }

    AudioPlayer(Activity activity, String token) {
        // The token goes into the static DgadConfig.token before the token check runs.
        DgadConfig.token = token;
        if (!DgadUtils.getToken(activity).equals("")) {
            init(activity);
        } else {
            Log.e("DGAD", "Please put token key into manifest");
        }
    }

    private void init(Activity activity) {
        this.activity = activity;
        cacheHelper = new CacheHelper(activity);
        // Creates the .v and .img cache folders up front for downloaded media.
        new File(activity.getCacheDir().getAbsolutePath() + "/.v/").mkdirs();
        new File(activity.getCacheDir().getAbsolutePath() + "/.img/").mkdirs();
        httpClient = new HttpRequest();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences = activity.getSharedPreferences("Dgad", Context.MODE_PRIVATE);
        DgadUtils.init(activity);

        startLoading();
    }

    /**
     * isAdLoading is set before the thread starts, so isAvailable will not launch a second fetch
     * in the meantime.
     */
    private void startLoading() {
        isAdLoading = true;
        isRemoved = false;

        new Thread(new AudioFetchTask(this)).start();
    }

    Runnable playTask = new AudioPlayTask(this);

    Runnable loadTask = new AudioLoadTask(this);

    Runnable completeTask = new AudioCompleteTask(this);

    /**
     * Marks the load successful and clears any pending reload; each registered listener is
     * notified later on the handler thread.
     */
    final void notifyAvailable() {
        isReloadNeeded = false;
        isAvailable = true;
        isAdLoading = false;
        if (downloadListener != null) handler.post(new AudioReadyNotifier(this));
        if (secondDownloadListener != null) handler.post(new AudioReadySecondNotifier(this));
    }

    /**
     * Unlike notifyAvailable, failure also notifies availableListener.
     */
    final void notifyFailure() {
        isAvailable = false;
        isAdLoading = false;

        if (downloadListener != null) handler.post(new AudioFailNotifier(this));
        if (availableListener != null) handler.post(new AudioUnavailableNotifier(this));
        if (secondDownloadListener != null) handler.post(new AudioFailSecondNotifier(this));
    }
}
