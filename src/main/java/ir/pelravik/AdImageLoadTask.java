/*
 * Shows a loaded banner's image from its cached path, then wires up touch and click on the
 * content.
 */
package ir.pelravik;

import android.view.View;

final class AdImageLoadTask implements Runnable {
    final AdViewController controller;
    final String path;

    AdImageLoadTask(AdViewController controller, String path) {
        this.controller = controller;
        this.path = path;
    }

    @Override
    public final void run() {
        // The extension check ignores case, so "AD.GIF" also goes through the web view, with the
        // image view hidden.
        if (controller.ad.image.toLowerCase().endsWith(".gif")) {
            controller.imageView.setVisibility(View.GONE);
            controller.showContent();
            controller.showWebView(path);
        } else {
            controller.showImage(path);
        }
        // The listeners are set again on every load, and each replaces the previous ad's
        // listeners. The touch listener returns false, so the click listener still fires after it.
        controller.contentLayout.setOnTouchListener(new AdTouchListener(controller));
        controller.contentLayout.setOnClickListener(new AdHideClickListener(this));
    }
}
