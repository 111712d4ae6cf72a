/*
 * Maps image URLs to files in the app's cache directory and downloads any that are missing.
 */
package ir.pelravik;

import android.content.Context;

import java.io.File;
import java.io.IOException;

final class CacheHelper {
    final String dir;

    CacheHelper(Context context) {
        // Images go under the cache dir's ".img/" folder.
        dir = context.getCacheDir().getAbsolutePath() + "/.img/";
    }

    final String path(String url) {
        // The file name is the 32-character MD5 hex of the URL, so one URL always maps to one
        // file.
        return dir + DgadUtils.hash(url);
    }

    // the local copy of an image, downloaded first when absent: call it off the main thread
    final String get(String url) throws IOException {
        String path = path(url);
        // length() is 0 both for a missing file and for an empty one, so either is downloaded
        // again.
        if (new File(path).length() == 0) {
            try {
                Downloader.save(url, path);
            } catch (IOException e) {
                // The partial file is removed before rethrowing, so the next call retries the
                // download.
                new File(path).delete();
                throw e;
            }
        }
        return path;
    }
}
