/*
 * Callback that reports whether an audio download completed or failed.
 */
package ir.pelravik;

public interface OnAudioDownloadCompleteListener {
    void onComplete();

    void onFailed();
}
