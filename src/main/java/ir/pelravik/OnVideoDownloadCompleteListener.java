/*
 * Callback that reports whether a video download completed or failed.
 */
package ir.pelravik;

public interface OnVideoDownloadCompleteListener {
    void onComplete();

    void onFailed();
}
