/*
 * Opens the wall's selected item in a viewer activity and then closes the wall.
 */
package ir.pelravik;

import android.content.Intent;
import android.net.Uri;

final class AdWallOpenTask implements Runnable {
    final AdWallPanel wall;

    AdWallOpenTask(AdWallPanel wall) {
        this.wall = wall;
    }

    @Override
    public final void run() {
        // selectedItem must be set before this runs. Starting from the wall's Activity needs no
        // NEW_TASK flag.
        wall.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wall.selectedItem.url)));
        // Dismissing triggers the dismiss path, which unregisters the wall's connectivity
        // receiver.
        wall.dialog.dismiss();
    }
}
