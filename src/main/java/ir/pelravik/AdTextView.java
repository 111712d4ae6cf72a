/*
 * A TextView that aligns its text to the right, used for the banner texts and the wall rows.
 */
package ir.pelravik;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

final class AdTextView extends TextView {
    AdTextView(Context context) {
        super(context);
        setGravity(Gravity.RIGHT);
    }
}
