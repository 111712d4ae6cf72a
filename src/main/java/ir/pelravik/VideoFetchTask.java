/*
 * Runnable that fetches the video ad list and adds the parsed items to the controller. It then
 * starts loading the first video. Any exception becomes a failure notice, including the one an
 * empty list causes at get(0).
 */
package ir.pelravik;

final class VideoFetchTask implements Runnable {
    final VideoController controller;

    VideoFetchTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            controller.httpClient.url = DgadConfig.server + "video";
            // Cleared so prepare appends the token to a fresh query rather than to one left by an
            // earlier request.
            controller.httpClient.query = "";
            controller.items.addAll(AdItem.parse(controller.httpClient.prepare().getJsonArray()));
            // The flag comes from the first item's survey field.
            controller.isVideo = controller.items.get(0).survey;
            controller.loadVideo(1);
        } catch (Exception e) {
            controller.notifyFailure();
        }
    }
}
