/*
 * Fetches the list of audio ads and starts loading the first one, or reports failure.
 */
package ir.pelravik;

final class AudioFetchTask implements Runnable {
    final AudioPlayer player;

    AudioFetchTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            player.httpClient.url = DgadConfig.server + "audio";
            player.httpClient.query = "";
            // New ads are appended, so anything already queued stays ahead of them.
            player.items.addAll(AdItem.parse(player.httpClient.prepare().getJsonArray()));
            // An empty array counts as a failure. Otherwise loading is posted to the handler
            // rather than run on this thread.
            if (player.items.isEmpty()) player.notifyFailure();
            else player.handler.post(player.loadTask);
        } catch (Exception e) {
            player.notifyFailure();
        }
    }
}
