/*
 * Handles the end of an audio ad in two phases on one instance. On the handler it moves the queue
 * to the next ad, then it reruns itself on a new thread to report the listen to the server.
 */
package ir.pelravik;

final class AudioCompleteTask implements Runnable {
    final AudioPlayer player;
    private AdItem heard;

    AudioCompleteTask(AudioPlayer player) {
        this.player = player;
    }

    // on the handler: drops the heard ad and loads the next; then on its own thread: reports the listen
    @Override
    public final void run() {
        // A null heard marks the first phase. The thread started below sees it set and takes the
        // report branch.
        if (heard == null) {
            // The finished ad leaves the queue, so index 0 is now the next one to load and play.
            heard = player.items.remove(0);
            new Thread(this).start();
            // isAvailable is cleared first, so the player reads as not ready until the next ad's
            // audio is in place.
            player.isAvailable = false;
            if (player.items.isEmpty()) player.isAvailable();
            else player.loadTask.run();
            return;
        }
        try {
            HttpRequest req = new HttpRequest();
            req.url = DgadConfig.server + "view";
            // The query carries just the ad's id, for example "id=42".
            req.query = "id=" + heard.id;
            req.prepare().getJsonArray();
        } catch (Exception e) {
        }
        // Cleared so the same instance starts at the first phase on the next completion.
        heard = null;
    }
}
