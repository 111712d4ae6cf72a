/*
 * Makes sure the audio of the first queued ad is on disk. It keeps a non-empty copy stamped within
 * the last seven days. Otherwise it deletes the copy and starts a Downloader, whose callbacks
 * arrive on the player's handler.
 */
package ir.pelravik;

import java.io.File;

// downloads the first ad's audio, or keeps the copy saved within the week
final class AudioLoadTask implements Runnable, Downloader.Callback {
    final AudioPlayer player;
    /**
     * Set in run and read in onComplete, so the download stamp goes under the same key that was
     * checked.
     */
    String prefKey;

    AudioLoadTask(AudioPlayer player) {
        this.player = player;
    }

    /**
     * The same file AudioPlayTask plays: the cache dir, then ".v/", then the MD5 hex of the first
     * item's URL.
     */
    static String path(AudioPlayer player) {
        return player.activity.getCacheDir().getAbsolutePath() + "/.v/" + DgadUtils.hash(player.items.get(0).url);
    }

    @Override
    public final void run() {
        AdItem item = player.items.get(0);
        prefKey = DgadUtils.hash(item.url);
        File f = new File(path(player));
        // Seconds since the epoch of the last completed download, or 0 when none has been
        // recorded.
        long date = player.preferences.getLong(prefKey, 0);

        // 604800 seconds is one week, and the abs also catches a clock set backwards. Stamped at t
        // and checked at t+700000, the difference exceeds 604800 and the file is deleted.
        if (Math.abs(System.currentTimeMillis() / 1000 - date) > 60 * 60 * 24 * 7 || date == 0)
            f.delete();

        // A zero-length file counts as absent and is downloaded again.
        if (f.exists() && f.length() != 0) {
            player.notifyAvailable();
        } else {
            Downloader down = new Downloader();
            down.url = item.url;
            down.path = f.getPath();
            down.handler = player.handler;
            down.callback = this;
            down.start();
        }
    }

    @Override
    public final void onError(String file) {
        // The partial file is removed so a later run won't take it for a cached copy.
        new File(file).delete();
        player.notifyFailure();
    }

    @Override
    public final void onProgress(String path, int total) {
    }

    @Override
    public final void onComplete(String file, int kb) {
        // Stamped only on success, in seconds, to match the week check in run.
        player.preferences.edit().putLong(prefKey, System.currentTimeMillis() / 1000).apply();
        player.notifyAvailable();
    }
}
