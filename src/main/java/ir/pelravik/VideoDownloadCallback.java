/*
 * Downloader callback for loadVideo's plain-file downloads. On completion it records the download
 * time in seconds under the preferences key, then fetches the slide after a video or reports
 * success after a slide. A failed slide still counts as success with imagePath set to "0", while a
 * failed video reports failure. The partial file is deleted in both cases.
 */
package ir.pelravik;

import java.io.File;

final class VideoDownloadCallback implements Downloader.Callback {
    final VideoController controller;
    final String url;
    final int mode;
    final String prefKey;

    VideoDownloadCallback(VideoController controller, String url, int mode, String prefKey) {
        this.controller = controller;
        this.url = url;
        this.mode = mode;
        this.prefKey = prefKey;
    }

    @Override
    public final void onError(String file) {
        new File(file).delete();
        if (mode == 2) {
            controller.imagePath = "0";
            controller.notifySuccess();
        } else {
            controller.notifyFailure();
        }
    }

    @Override public final void onProgress(String path, int total) {
    }

    @Override
    public final void onComplete(String file, int kb) {
        controller.preferences.edit().putLong(prefKey, System.currentTimeMillis() / 1000).apply();

        if (mode == 1)
            controller.loadVideo(2);
        else {
            controller.notifySuccess();
        }
    }
}
