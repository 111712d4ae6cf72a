/*
 * Checks the app wall dialog that button1 opens. With the default inventory, the status must
 * record the request and show events. The test compares entry texts and a rating, then taps an
 * entry. It expects a loading message, a view intent, and the dialog to close, and then a second
 * opening must open a different entry's link. With an empty inventory, and again without a token,
 * the wall must only report failure.
 */
package ir.pelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvovo.mygame.MainActivity;
import com.zalvovo.mygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    static String text(Dialog dialog, int id) {
        // Reads the text of the TextView with the given id in the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersAppsAndOpensTheOneTapped() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView status = (TextView) ((ViewGroup) activity.findViewById(R.id.button1).getParent()).getChildAt(3);
            activity.findViewById(R.id.button1).performClick();
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Listener events must appear in this order, each on its own line.
            assertTrue(status.getText().toString().contains("wall requested\nwall shown\n"));
            // Entry views use ids built as sums, and the test uses them exactly as given.
            assertEquals("شطرنج", text(dialog, 1 + 44));
            assertEquals("فارسی به انگلیسی", text(dialog, 2 + 77));
            assertEquals(4f, ((RatingBar) dialog.findViewById(3 + 88)).getRating(), 0);

            // The tap shows the loading text and disables another view until the looper runs and
            // opens the link.
            dialog.findViewById(2 + 55).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(2 + 66).getVisibility());
            assertEquals("در حال انتقال . . .", text(dialog, 2 + 66));
            assertFalse(dialog.findViewById(1 + 55).isEnabled());
            ShadowLooper.idleMainLooper();
            assertEquals("https://example.com/apps/dictionary", shadowOf(activity).getNextStartedActivity().getDataString());
            // Opening the link also dismisses the dialog.
            assertFalse(dialog.isShowing());

            activity.findViewById(R.id.button1).performClick();
            // Waits for a new dialog instance, since the dismissed one is still the latest until
            // then.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
            ViewGroup wallLayout = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            // Child 1 of the wall's root layout is a tappable entry that opens a different app's
            // link.
            wallLayout.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.com/apps/chess", opened.getDataString());
        }
    }

    @Test
    public void reportsFailureForAnEmptyInventoryAndWithoutAToken() throws Exception {
        // An empty inventory must report failure and never create a dialog.
        try (StandIn server = new StandIn("{}")) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView status = (TextView) ((ViewGroup) activity.findViewById(R.id.button1).getParent()).getChildAt(3);
            activity.findViewById(R.id.button1).performClick();
            StandIn.waitFor(() -> status.getText().toString().contains("wall failed"));
            assertNull(ShadowDialog.getLatestDialog());

            DgadConfig.token = "";
            StandIn.removeToken();
            status.setText("");
            activity.findViewById(R.id.button1).performClick();
            // No wait before the check: without a token the failure is reported during the click,
            // as exactly one line.
            assertEquals("wall failed\n", status.getText().toString());
        }
    }
}
