/*
 * Retries loading the app wall when connectivity returns and the wall has no items.
 */
package ir.pelravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

final class AdWallReceiver extends BroadcastReceiver {
    final AdWallPanel wall;

    AdWallReceiver(AdWallPanel wall) {
        this.wall = wall;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This ignores the sticky broadcast delivered at registration and broadcasts that report
        // no connectivity.
        if (isInitialStickyBroadcast() || intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return;
        if (wall.items.isEmpty() && !AdWallPanel.isLoading) {
            // The flag is set here, before the thread starts, so a second broadcast arriving
            // before AdWallLoadTask begins does not start a second load.
            AdWallPanel.isLoading = true;
            new Thread(new AdWallLoadTask(wall)).start();
        }
    }
}
