/*
 * Forwards the wall's events to the PopupListener that the app passed to Dgad.showAppWall.
 */
package ir.pelravik;

final class AdWallListener implements PopupListener {
    final AdWallPanel wall;

    AdWallListener(AdWallPanel wall) {
        this.wall = wall;
    }

    @Override
    public final void AdReq() {
        // popupListener is static and replaced on every showAppWall, so each event reaches the
        // latest caller's listener, or none if it is null.
        if (AdWallPanel.popupListener != null) AdWallPanel.popupListener.AdReq();
    }

    @Override
    public final void AdShow() {
        if (AdWallPanel.popupListener != null) AdWallPanel.popupListener.AdShow();
    }

    @Override
    public final void AdFailed() {
        if (AdWallPanel.popupListener != null) AdWallPanel.popupListener.AdFailed();
    }
}
