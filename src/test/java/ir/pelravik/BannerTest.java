/*
 * Checks the banner view against the local server. The first test waits for the first inventory ad
 * and compares its title, text, image and background. It then taps the ad and expects a view
 * intent, after which the banner hides. Advancing by the display duration must bring the next ad.
 * The second test shows a GIF banner in the WebView. It then builds an activity with no server
 * running and expects the banner to stay hidden after a failed attempt.
 */
package ir.pelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvovo.mygame.MainActivity;
import com.zalvovo.mygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void showsTheServersAdsInTurnAndOpensATouchedOne() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AdView adView = activity.findViewById(R.id.adView1);
            AdViewController c = adView.controller;
            // Moves the main looper clock half a second so delayed banner work becomes due before
            // polling.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            StandIn.waitFor(() -> adView.getVisibility() == View.VISIBLE);

            assertEquals("بازی جدید", c.titleView.getText().toString());
            assertEquals("همین حالا نصب کنید", ((TextView) c.textSwitcher.getCurrentView()).getText().toString());
            assertNotNull(c.imageView.getDrawable());
            // The content background must be a plain colour drawable matching the ad's colour.
            assertEquals(Color.parseColor("#FFE0B2"), ((ColorDrawable) c.contentLayout.getBackground()).getColor());

            // A down and an up at the same point, 10 ms apart, count as a tap and start the ad's
            // link.
            c.contentLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            c.contentLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.com/game", opened.getDataString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // A second after the tap the banner is hidden.
            assertEquals(View.GONE, adView.getVisibility());

            // Advancing by the controller's own display duration rotates to the next inventory ad.
            ShadowLooper.idleMainLooper(c.displayDurationMs, TimeUnit.MILLISECONDS);
            StandIn.waitFor(() -> adView.getVisibility() == View.VISIBLE);
            assertEquals("فروشگاه", c.titleView.getText().toString());
        }
    }

    @Test
    public void showsAGifInTheWebViewAndStaysHiddenWithoutAServer() throws Exception {
        AdViewController c;
        // The inline inventory has a single banner whose image is a GIF, which takes the WebView
        // path.
        try (StandIn server = new StandIn("{\"banner\": [{\"id\": 5, \"title\": \"gif\", \"url\": \"https://example.com/gif\", \"image\": \"anim.gif\"}]}")) {
            c = ((AdView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adView1)).controller;
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            StandIn.waitFor(() -> c.adView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, c.webView.getVisibility());
            // The HTML loaded into the WebView must point at the cached image file by its local
            // path.
            assertTrue(shadowOf(c.webView).getLastLoadDataWithBaseURL().data.contains("file://" + c.cacheHelper.path(c.ad.image)));
        }

        // Built after the server has stopped, so every fetch fails.
        AdViewController offline = ((AdView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adView1)).controller;
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A positive retry count shows at least one fetch failed before the visibility check.
        StandIn.waitFor(() -> offline.retryCount > 0);
        assertEquals(View.GONE, offline.adView.getVisibility());
    }
}
