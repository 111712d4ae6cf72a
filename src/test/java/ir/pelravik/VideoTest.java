/*
 * Checks video ad loading against the local server, reading results from the status view as
 * AudioTest does. It covers a plain video with its slide image and the parsing of a survey entry.
 * It also covers an item without a slide, and an expired item whose file is absent. For the
 * expired item, the availability check must report unavailable and trigger a new fetch that fails
 * again.
 */
package ir.pelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovo.mygame.MainActivity;
import com.zalvovo.mygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    MainActivity activity;
    TextView status;

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        status = (TextView) ((ViewGroup) activity.findViewById(R.id.button1).getParent()).getChildAt(3);
    }

    boolean reported(String event, int times) {
        return status.getText().toString().split(event, -1).length > times;
    }

    @Test
    public void downloadsAPlainVideoAndItsSlide() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            start();
            StandIn.waitFor(() -> reported("video ready", 1));
            VideoController v = Dgad.videoController;
            String url = v.items.get(0).url;
            // The video file is named by a hash of its URL under ".v"; the slide is named by a
            // hash of the URL plus "slide" under ".img".
            assertEquals(new File(activity.getCacheDir(), ".v/" + DgadUtils.hash(url)).getPath(), v.videoPath);
            assertEquals(new File(activity.getCacheDir(), ".img/" + DgadUtils.hash(url + "slide")).getPath(), v.imagePath);
            assertTrue(new File(v.videoPath).length() > 0);
            assertTrue(new File(v.imagePath).length() > 0);
            assertTrue(Dgad.isVideoAvailable(null));
        }
    }

    @Test
    public void readsASurvey() throws Exception {
        // A survey entry lists the clip, a description, then one string per question, with "|"
        // separating the question text from its options.
        try (StandIn server = new StandIn("{\"video\": [{\"id\": 7, \"survey\": [\"clip2.mp4\", \"desc\", \"color?|blue|green\", \"often?|once|more\"]}]}")) {
            start();
            StandIn.waitFor(() -> reported("video ready", 1));
            AdItem item = Dgad.videoController.items.get(0);
            assertEquals("desc", item.description);
            assertEquals(2, item.questions.size());
            assertEquals("often?", item.questions.get(1).text);
            assertEquals("blue", item.questions.get(0).options[0]);
            // Options keep their order from the string, so "color?|blue|green" gives blue then
            // green.
            assertEquals("green", item.questions.get(0).options[1]);
            assertTrue(new File(Dgad.videoController.videoPath).length() > 0);
        }
    }

    @Test
    public void missingSlideStillCompletesMissingVideoFailsAndExpiredAdIsFetchedAgain() throws Exception {
        try (StandIn server = new StandIn("{\"video\": [{\"id\": 1, \"url\": \"clip1.mp4\"}]}")) {
            start();
            StandIn.waitFor(() -> reported("video ready", 1));
            // An item without a slide still reports ready, and the image path is left as "0".
            assertEquals("0", Dgad.videoController.imagePath);
        }
        // A negative ttl marks the item as expired, and the absent file makes its download fail.
        try (StandIn server = new StandIn("{\"video\": [{\"id\": 1, \"url\": \"absent.mp4\", \"ttl\": -10}]}")) {
            start();
            StandIn.waitFor(() -> reported("video failed", 1));
            // A one-element array lets the lambda set the flag, since a captured local must be
            // effectively final.
            boolean[] unavailable = {false};
            assertFalse(Dgad.isVideoAvailable(() -> unavailable[0] = true));
            // The availability check must both call the unavailable listener and start a second
            // fetch that fails.
            StandIn.waitFor(() -> reported("video failed", 2) && unavailable[0]);
        }
    }
}
