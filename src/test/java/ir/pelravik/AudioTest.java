/*
 * Drives the audio ad end to end in Robolectric against the scripted local server. Each test
 * starts the app's main activity and waits until the status text reports a loaded audio file. It
 * sets up the player and music volume through hostPlays, then clicks button2 to play. Results are
 * read from lines the app appends to the status view. The tests cover a full listen, a muted
 * stream, a close click, a player error, and a missing token.
 */
package ir.pelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovo.mygame.MainActivity;
import com.zalvovo.mygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    MainActivity activity;
    TextView status;

    void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The status view is the fourth child (index 3) of button1's parent; the app appends one
        // line per event there.
        status = (TextView) ((ViewGroup) activity.findViewById(R.id.button1).getParent()).getChildAt(3);
    }

    boolean reported(String event, int times) {
        // With limit -1 the trailing empty piece is kept, so there is one more piece than there
        // are matches. For example, "audio ready\naudio ready\n" splits into 3 pieces, so times 2
        // gives true and times 3 gives false. The event is treated as a regex.
        return status.getText().toString().split(event, -1).length > times;
    }

    // the host's settings: the player knows the file, and the music volume
    ShadowMediaPlayer.MediaInfo hostPlays(String path, int volume) {
        // A 1000 ms duration with no preparation delay, so advancing the looper 2 s always runs
        // playback to its end.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        return info;
    }

    @Test
    public void downloadsPlaysAndReportsAFullListen() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            start();
            StandIn.waitFor(() -> reported("audio ready", 1));
            File file = new File(AudioLoadTask.path(Dgad.audioPlayer));
            // Downloaded audio lives in the ".v" folder under the activity's cache directory.
            assertEquals(new File(activity.getCacheDir(), ".v"), file.getParentFile());
            assertTrue(file.length() > 0);
            assertTrue(Dgad.isAudioAvailable(null));

            hostPlays(file.getPath(), 5);
            activity.findViewById(R.id.button2).performClick();
            ViewGroup overlay = Dgad.audioPlayer.container;
            assertSame(activity.getWindow().getDecorView().findViewById(android.R.id.content), overlay.getParent());
            // Advancing the clock past the 1000 ms duration finishes playback, which reports OK
            // and detaches the overlay.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(reported("audio result " + Dgad.DGAD_RESULT_OK, 1));
            assertNull(overlay.getParent());
            // The server must print one line recording the completed listen.
            assertEquals("view 1", server.printed());
            StandIn.waitFor(() -> reported("audio ready", 2));
            // After a full listen the next audio item is loaded, and the test expects its id to be
            // 2.
            assertEquals(2, Dgad.audioPlayer.items.get(0).id);
        }
    }

    @Test
    public void answersCancelForMutedOrStoppedAndFailedForAPlayerError() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            start();
            StandIn.waitFor(() -> reported("audio ready", 1));
            String path = AudioLoadTask.path(Dgad.audioPlayer);

            // Volume 0 makes playback answer with user cancel.
            hostPlays(path, 0);
            activity.findViewById(R.id.button2).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(reported("audio result " + Dgad.DGAD_RESULT_USER_CANCEL, 1));

            hostPlays(path, 5);
            activity.findViewById(R.id.button2).performClick();
            ((ViewGroup) Dgad.audioPlayer.container).getChildAt(0).performClick();
            assertTrue(reported("audio result " + Dgad.DGAD_RESULT_USER_CANCEL, 2));
            assertFalse(DgadConfig.audioShowing);

            // Schedules a player error 100 ms into playback, which must be reported as a failure.
            hostPlays(path, 5).scheduleErrorAtOffset(100, 1, 0);
            activity.findViewById(R.id.button2).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(reported("audio result " + Dgad.DGAD_RESULT_FAILED, 1));
        }
    }

    @Test
    public void loadsNothingWithoutAToken() throws Exception {
        try (StandIn server = new StandIn(StandIn.defaultInventory())) {
            // Removed before the activity starts, so the app reads a manifest without the token.
            StandIn.removeToken();
            start();
            assertTrue(ShadowLog.getLogsForTag("DGAD").get(0).msg.contains("Please put token key into manifest"));
            assertFalse(Dgad.isAudioAvailable(null));
            // Gives any background load time to post back, so an empty status proves nothing was
            // loaded.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals("", status.getText().toString());
        }
    }
}
