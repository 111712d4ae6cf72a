/*
 * Supports one test at a time with a scripted HTTP server. The constructor resets static SDK
 * state, writes the inventory to a temporary file, and starts the Python script. It blocks until
 * the script's first output line. printed() then reads later lines, and close() stops the process.
 * waitFor spins the main looper while background threads finish, and removeToken strips the token
 * from the manifest metadata Robolectric serves.
 */
package ir.pelravik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs stubs/server.py on the manifest's port with the given inventory, for one test. */
final class StandIn implements AutoCloseable {
    final Process process;
    final BufferedReader out;

    StandIn(String inventory) throws Exception {
        // These static fields outlive a single test, so each test resets them to start from the
        // same state.
        DgadConfig.token = "";
        AdWallPanel.popupListener = null;
        File file = File.createTempFile("inventory", ".json");
        // The file is removed when the JVM exits, not when the server closes.
        file.deleteOnExit();
        Files.write(file.toPath(), inventory.getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder("python3", "stubs/server.py", "8765", file.getPath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // Blocking here means the server is listening before the test starts the activity.
        out.readLine(); // "serving on port ..."
    }

    static String defaultInventory() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/inventory.json").toPath()), StandardCharsets.UTF_8);
    }

    static void removeToken() {
        // Edits the package info Robolectric returns, so later manifest reads see no dgad_token
        // entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zalvovo.mygame").applicationInfo.metaData.remove("dgad_token");
    }

    /** Runs the main looper, without moving its clock, until the background work reports. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 10-second limit, polled every 20 ms, with posted main-thread work run on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next line that the stand-in prints, such as a recorded listen; null after 10 s. */
    String printed() throws Exception {
        // Up to 500 checks 20 ms apart, with no blocking read while nothing is buffered.
        for (int i = 0; i < 500 && !out.ready(); i++) Thread.sleep(20);
        return out.ready() ? out.readLine() : null;
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waiting for exit lets the next test start its own server on the same port.
        process.waitFor();
    }
}
