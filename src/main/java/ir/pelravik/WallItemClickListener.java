/*
 * Per-row click handler that opens its own item through AdWallPanel.openItem, which ignores the
 * click unless the wall is enabled.
 */
package ir.pelravik;

import android.view.View;

final class WallItemClickListener implements View.OnClickListener {
    final AdWallPanel wall;
    final AdItem item;

    WallItemClickListener(AdWallPanel wall, AdItem item) {
        this.wall = wall;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        AdWallPanel.openItem(wall, item);
    }


}
