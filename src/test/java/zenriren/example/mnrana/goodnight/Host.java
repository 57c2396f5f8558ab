/*
 * Helpers the tests use to advance the main looper while background work finishes, and to read
 * what an activity shared last.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do in the host's place: run its main loop, and read what was shared. */
class Host {
    /** Runs the main loop, its clock moving, until done (at most about 20 s). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each turn moves the looper clock 100 ms and also sleeps 100 ms of real time, so that
        // posted tasks and background threads both make progress.
        for (int turn = 0; turn < 200 && !done.getAsBoolean(); turn++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Checked once more, so a timeout fails with this message.
        assertTrue("gave up waiting", done.getAsBoolean());
    }

    /** The intent that the chooser started last by activity carries. */
    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
