/*
 * Callbacks for a popup's request, show and failure events.
 */
package ir.pelravik;

public interface PopupListener {
    void AdReq();

    void AdShow();

    void AdFailed();
}
