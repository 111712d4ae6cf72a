/*
 * Tears down the app wall when its dialog goes away.
 */
package ir.pelravik;

import android.content.DialogInterface;
import android.view.View;

// hears the dialog's dismissal, and the close button that dismisses it
final class AdWallDismissListener implements DialogInterface.OnDismissListener, View.OnClickListener {
    final AdWallPanel wall;

    AdWallDismissListener(AdWallPanel wall) {
        this.wall = wall;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // isVisible is cleared so the wall's state reads as hidden.
        wall.isVisible = false;
        // This receiver is registered in AdWallLoadTask before the dialog is shown.
        // unregisterReceiver throws IllegalArgumentException on a receiver that isn't registered,
        // so a dismissal must follow that registration.
        wall.activity.unregisterReceiver(wall.receiver);
    }

    @Override
    public final void onClick(View v) {
        wall.dialog.dismiss();
    }
}
