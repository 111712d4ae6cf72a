/*
 * Loads and caches video ads for an activity. Construction checks for a token, then creates the
 * helpers and cache folders and starts a background fetch through VideoFetchTask. loadVideo then
 * resolves the first item's media. For survey items (isVideo set) it reads a JSON array that
 * describes the video and its questions; otherwise it downloads the video and then a slide image.
 * Cached files older than seven days are discarded, and downloads go to Downloader with callbacks
 * that either re-enter loadVideo or report the result. isAvailable polls readiness and triggers
 * reloads the same way AudioPlayer does.
 */
package ir.pelravik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

final class VideoController {
    ArrayList<AdItem> items = new ArrayList<>();

    Activity activity;
    ProgressDialog progressDialog;

    CacheHelper cacheHelper;
    HttpRequest httpClient;
    SharedPreferences preferences;

    boolean isAvailable, isPaused, isVideo, isCanceled;
    String videoUrl, videoPath = "", imagePath = "";

    OnVideoDownloadCompleteListener downloadListener;
    OnAvailableVideoListener availableListener;
    OnVideoDownloadCompleteListener secondDownloadListener;
    boolean isReloadNeeded = false;
    boolean isLoading;
    boolean isCloseable = false;
    String closeText = "آیا می خواهید از این صفحه خارج شوید؟";

    Handler handler = new Handler();
    int retryCount = 1;

    /**
     * The flag is always updated; a null text keeps the current close message.
     */
    final void setCloseable(boolean value, String text) {
        isCloseable = value;
        if (text != null)
            closeText = text;
    }

    /**
     * Returns true only when loading succeeded, items is non-empty, the first expireTime (epoch
     * seconds) is still ahead and no reload is pending. Otherwise it flags a reload for an empty
     * list or an expired first item. If no load is running it then clears items and starts one,
     * while the call itself still returns false.
     */
    final boolean isAvailable() {
        boolean result;

        if (isAvailable && items.size() > 0 && items.get(0).expireTime > System.currentTimeMillis() / 1000 && !isReloadNeeded) {
            result = true;
        } else {
            try {
                if (items.size() > 0 && items.get(0).expireTime <= System.currentTimeMillis() / 1000) {
                    isReloadNeeded = true;
                } else if (items.size() == 0) {
                    isReloadNeeded = true;
                }
            } catch (Exception ignore) {
            }

            if (isReloadNeeded && !isLoading) {
                isReloadNeeded = false;
                items.clear();
                startLoading();
            }
            result = false;
        }
        return result;
    }


    VideoController(Activity activity) {
        if (!DgadUtils.getToken(activity).equals("")) {
            init(activity);
        } else {
            Log.e("DGAD", "Please put token key into manifest");
        }
    }

    VideoController(Activity activity, String token) {
        // The token goes into the static DgadConfig.token before the token check runs.
        DgadConfig.token = token;

        if (!DgadUtils.getToken(activity).equals("")) {
            init(activity);
        } else {
            Log.e("DGAD", "Please put token key into manifest");
        }
    }

    /**
     * The .v folder holds plain videos, and .img holds slide images and survey videos, matching
     * the paths loadVideo builds.
     */
    private void init(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        cacheHelper = new CacheHelper(activity);
        new File(activity.getCacheDir().getAbsolutePath() + "/.v/").mkdirs();
        new File(activity.getCacheDir().getAbsolutePath() + "/.img/").mkdirs();
        httpClient = new HttpRequest();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences = activity.getSharedPreferences("Dgad", Context.MODE_PRIVATE);
        DgadUtils.init(activity);

        startLoading();
    }

    /**
     * videoUrl is cleared and loading is marked before the thread starts, so isAvailable will not
     * start a second fetch.
     */
    private void startLoading() {
        videoUrl = null;
        isLoading = true;
        new Thread(new VideoFetchTask(this)).start();
    }


    /**
     * Resolves media for items.get(0), so items must be non-empty. mode 1 means the video file and
     * any other value means the slide image. If the video is already cached, the loop switches to
     * mode 2 and repeats for the slide instead of recursing. If the video must be downloaded,
     * VideoDownloadCallback calls loadVideo(2) once the download completes. Downloads start
     * asynchronously, so this method returns before the outcome is known.
     */
    final void loadVideo(int mode) {
        boolean tryAgain;
        do {
            AdItem item = items.get(0);
            tryAgain = false;

            if (isVideo) {
                try {
                    HttpRequest req = new HttpRequest();
                    req.url = item.url;
                    req = req.cacheDir(activity.getCacheDir().getAbsolutePath());
                    req.query = "";
                    req = req.prepare();
                    req.useCache = true;
                    // useCache is set after prepare and before the request, which uses 10-second
                    // connect and read timeouts.
                    JSONArray json = req.connectTimeout(10000).readTimeout(10000).getJsonArray();

                    ArrayList<SurveyQuestion> surveys = new ArrayList<>();
                    // Index 0 holds the video URL and index 1 the description; every later entry
                    // is one survey question.
                    item.extra = json.getString(0);
                    item.description = json.getString(1);

                    // Each question entry is split on '|': the first part is the text and the rest
                    // are options, so "Q|A|B" gives text Q and options [A, B]. number is the array
                    // index plus one, so the first question is numbered 3.
                    for (int i = 2; i < json.length(); i++) {
                        SurveyQuestion question = new SurveyQuestion();
                        String[] parts = json.getString(i).split("\\|");
                        question.number = i + 1;
                        question.text = parts[0];
                        question.options = new String[parts.length - 1];
                        System.arraycopy(parts, 1, question.options, 0, parts.length - 1);
                        surveys.add(question);
                    }

                    items.get(0).questions = surveys;

                    // The cache file is named by the hash of the video URL, and the same key
                    // stores the download time in preferences.
                    String key = DgadUtils.hash(item.extra);
                    videoPath = activity.getCacheDir().getAbsolutePath() + "/.img/" + key;


                    File f = new File(videoPath);
                    long date = preferences.getLong(key, 0);

                    // Deletes the file when its recorded time is more than 604800 s (7 days) away
                    // or was never stored. abs also catches times set more than a week in the
                    // future. For example, a time stored 8 days ago gives 691200 > 604800, so the
                    // file is removed.
                    if (Math.abs(System.currentTimeMillis() / 1000 - date) > 60 * 60 * 24 * 7 || date == 0)
                        f.delete();

                    if (f.exists() && f.length() != 0) {
                        notifySuccess();
                    } else {
                        f.delete();
                        Downloader down = new Downloader();
                        down.url = item.extra;
                        down.path = videoPath;
                        down.handler = handler;
                        down.callback = new SurveyVideoDownloadCallback(this, item.extra, key);
                        down.start();
                    }
                } catch (Exception e) {
                    // Any failure in fetching or parsing reports failure, including a JSON array
                    // with fewer than two entries.
                    notifyFailure();
                }

            } else {
                // Plain items key the cache by hashing the URL, with "slide" appended for the
                // image, so the video and the slide of one URL get separate files and separate
                // timestamps.
                String key = DgadUtils.hash(item.url + (mode == 1 ? "" : "slide"));

                String path;
                if (mode == 1) {
                    videoPath = activity.getCacheDir().getAbsolutePath() + "/.v/" + key;
                    path = videoPath;
                } else {
                    imagePath = activity.getCacheDir().getAbsolutePath() + "/.img/" + key;
                    path = imagePath;
                }

                // The slide image is fetched from the item URL with "slide" appended.
                String fileUrl = item.url + (mode == 1 ? "" : "slide");


                File f = new File(path);
                long date = preferences.getLong(key, 0);

                if (Math.abs(System.currentTimeMillis() / 1000 - date) > 60 * 60 * 24 * 7 || date == 0)
                    f.delete();

                // A non-empty cached video moves straight on to the slide; a cached slide
                // completes the load.
                if (f.exists() && f.length() != 0) {
                    if (mode == 1) {
                        tryAgain = true;
                        mode = 2;
                    } else
                        notifySuccess();
                } else {
                    f.delete();
                    Downloader down = new Downloader();
                    down.url = fileUrl;
                    down.path = path;
                    down.handler = handler;
                    down.callback = new VideoDownloadCallback(this, fileUrl, mode, key);
                    down.start();
                }
            }
        } while (tryAgain);
    }

    /**
     * Clears the reload and loading flags and marks the ad available; listener callbacks run later
     * on the handler thread.
     */
    final void notifySuccess() {
        isReloadNeeded = false;
        isAvailable = true;
        isLoading = false;
        if (downloadListener != null) handler.post(new VideoReadyNotifier(this));
        if (secondDownloadListener != null) handler.post(new VideoReadySecondNotifier(this));
    }

    /**
     * Unlike notifySuccess, failure also notifies availableListener.
     */
    final void notifyFailure() {
        isAvailable = false;
        isLoading = false;
        if (downloadListener != null) handler.post(new VideoFailNotifier(this));
        if (availableListener != null) handler.post(new VideoUnavailableNotifier(this));
        if (secondDownloadListener != null) handler.post(new VideoFailSecondNotifier(this));
    }

}
