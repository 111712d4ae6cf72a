/*
 * Click handler that closes the ad by passing the controller held by an AdImageLoadTask to
 * AdViewController.closeAd.
 */
package ir.pelravik;

import android.view.View;

final class AdHideClickListener implements View.OnClickListener {
    final AdImageLoadTask holder;

    AdHideClickListener(AdImageLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AdViewController.closeAd(holder.controller);
    }
}
