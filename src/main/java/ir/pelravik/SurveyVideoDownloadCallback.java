/*
 * Ends a survey video download. On error it deletes the partial file and tells the controller the
 * load failed. On success it records the completion time under the preference key and then reports
 * success. Progress updates are ignored.
 */
package ir.pelravik;

import java.io.File;

// the survey ad's video
final class SurveyVideoDownloadCallback implements Downloader.Callback {
    final VideoController controller;
    final String url;
    final String prefKey;

    SurveyVideoDownloadCallback(VideoController controller, String url, String prefKey) {
        this.controller = controller;
        this.url = url;
        this.prefKey = prefKey;
    }

    @Override
    public final void onError(String file) {
        new File(file).delete();
        controller.notifyFailure();
    }

    @Override
    public final void onProgress(String path, int total) {
    }

    @Override
    public final void onComplete(String file, int kb) {
        // Whole seconds since the epoch, so 90500 ms is stored as 90; apply() writes without
        // blocking.
        controller.preferences.edit().putLong(prefKey, System.currentTimeMillis() / 1000).apply();
        controller.notifySuccess();
    }
}
