/*
 * Fetches the next banner ad and hands its cached image to the controller. Ads come from the
 * server in batches kept in adList, and each run takes the next one. Failures are reported to the
 * listener and rescheduled.
 */
package ir.pelravik;

final class AdFetchTask implements Runnable {
    final AdViewController controller;

    AdFetchTask(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        AdViewController c = controller;
        try {
            // The server is asked only once the batch is used up.
            if (c.adList.isEmpty()) {
                c.httpClient.url = DgadConfig.server + "banner";
                c.httpClient.query = "";
                c.adList.addAll(AdItem.parse(c.httpClient.prepare().connectTimeout(10000).readTimeout(10000).getJsonArray()));
            }
            // An empty server array makes remove(0) throw, and that lands in the failure path
            // below.
            c.ad = c.adList.remove(0);
            // Downloads the image into the cache unless a non-empty copy exists, and throws on
            // failure.
            String path = c.cacheHelper.get(c.ad.image);
            // The retry counter is reset only after the ad and its image are in hand.
            c.retryCount = 0;
            c.loadImageAsync(path);
        } catch (Exception e) {
            c.retryCount++;
            c.listener.AdFailed();
            // A failed attempt waits the normal display duration before reloadTask tries again.
            c.handler.postDelayed(c.reloadTask, c.displayDurationMs);
        }
    }
}
