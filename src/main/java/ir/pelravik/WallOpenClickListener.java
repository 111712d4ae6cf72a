/*
 * Click handler that opens the wall's first item after its own isEnabled check; items must be
 * non-empty when it fires.
 */
package ir.pelravik;

import android.view.View;

final class WallOpenClickListener implements View.OnClickListener {
    final AdWallPanel wall;

    WallOpenClickListener(AdWallPanel wall) {
        this.wall = wall;
    }

    @Override
    public final void onClick(View v) {
        if (!wall.isEnabled) return;
        AdWallPanel.openItem(wall, wall.items.get(0));
    }
}
