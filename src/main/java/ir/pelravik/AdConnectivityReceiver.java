package ir.pelravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Reloads the banner when the network comes back while no ad is being shown.
 */
final class AdConnectivityReceiver extends BroadcastReceiver {
    final AdViewController controller;

    AdConnectivityReceiver(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This skips the sticky broadcast delivered at registration and any broadcast that reports
        // no connectivity.
        if (isInitialStickyBroadcast() || intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return;
        // An ad already on screen is not interrupted by a reconnect.
        if (!controller.isShown) {
            // removeCallbacks drops every pending post of reloadTask first, so repeated reconnects
            // leave one queued reload.
            controller.handler.removeCallbacks(controller.reloadTask);
            controller.handler.post(controller.reloadTask);
        }
    }
}
