/*
 * Single-method callback; VideoUnavailableNotifier calls it through the controller.
 */
package ir.pelravik;

public interface OnAvailableVideoListener {
    void onUnavailable();
}
