/*
 * Opens a banner ad's URL in whatever activity handles ACTION_VIEW for it.
 */
package ir.pelravik;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    final AdViewController controller;

    AdTouchListener(AdViewController controller) {
        this.controller = controller;
    }

    // opens the ad; false lets the click that follows close it
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP means one tap opens one activity, not one per move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(controller.ad.url));
            // The stored context need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            controller.context.startActivity(intent);
        }
        return false;
    }
}
