/*
 * Supplies the TextSwitcher's child views as right-aligned AdTextViews.
 */
package ir.pelravik;

import android.view.View;
import android.widget.ViewSwitcher;

final class AdViewFactory implements ViewSwitcher.ViewFactory {
    final AdViewController controller;

    AdViewFactory(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public final View makeView() {
        // Each call returns a new view. The switcher needs two distinct children to alternate
        // between.
        return new AdTextView(controller.context);
    }
}
