/*
 * Callback that receives one integer result code for an audio ad.
 */
package ir.pelravik;

public interface OnAudioResultListener {
    void onResult(int result);
}
