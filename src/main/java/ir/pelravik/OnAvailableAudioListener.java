/*
 * Single-method callback, called when audio is reported unavailable.
 */
package ir.pelravik;

public interface OnAvailableAudioListener {
    void onUnavailable();
}
