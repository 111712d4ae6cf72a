/*
 * Downloads a URL to a file in two phases on one instance. On its own thread it saves the file and
 * records the size. It then posts itself to the handler, where it calls onError or onComplete.
 */
package ir.pelravik;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class Downloader implements Runnable {
    String url;
    String path;
    Handler handler;
    Callback callback;
    private boolean done;
    /**
     * Size in kilobytes, with -1 marking a failed download.
     */
    private int kb = -1;

    interface Callback {
        void onError(String file);

        void onProgress(String path, int total);

        void onComplete(String file, int kb);
    }

    final void start() {
        // The download runs on a new thread. url, path, handler and callback must all be set
        // before start is called.
        new Thread(this).start();
    }

    // first on its own thread (the download), then on the handler (the callback)
    @Override
    public final void run() {
        if (!done) {
            try {
                // Whole kilobytes, rounded down: 1500 bytes gives 1, and an empty body gives 0,
                // which still counts as success.
                kb = (int) (save(url, path) / 1024);
            } catch (IOException e) {
                kb = -1;
            }
            // done switches the reposted run into the callback branch on the handler's thread.
            done = true;
            handler.post(this);
        } else if (kb < 0) {
            callback.onError(path);
        } else {
            callback.onComplete(path, kb);
        }
    }

    static long save(String url, String path) throws IOException {
        HttpRequest req = new HttpRequest();
        req.url = url;
        // This copies the response stream into the file at path, and the file's length on disk is
        // the result.
        HttpRequest.copy(req.prepare().open(), new FileOutputStream(path));
        return new File(path).length();
    }
}
