/*
 * Taps every GIF on the Good screen and checks that each share carries the very raw resource it
 * shows, then checks that the last child opens a web search.
 */
package zenriren.example.mnrana.goodnight;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodTest {
    @Test
    public void eachGifSharesTheDrawableItShows() throws Exception {
        Good good = Robolectric.buildActivity(Good.class).setup().get();
        // Goes two levels below the content frame, to the layout's root and then its first child,
        // whose children the loop walks.
        ViewGroup gifs = (ViewGroup) ((ViewGroup) ((ViewGroup) good.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        File sharedFile = new File(Environment.getExternalStorageDirectory(), "sharingGif.gif");
        int shared = 0;
        for (int i = 0; i < gifs.getChildCount(); i++) {
            View view = gifs.getChildAt(i);
            if (view instanceof ImageView) {
                // The resource id the drawable was built from, used below to read that GIF's raw
                // bytes.
                int shown = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                view.performClick();
                // Consumes this tap's chooser, so every tap is checked against its own share.
                Intent share = Host.shared(good);
                assertEquals("image/gif", share.getType());
                assertEquals(Uri.fromFile(sharedFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
                try (InputStream gif = good.getResources().openRawResource(shown)) {
                    // The entry name serves as the message, so a failure tells which GIF differed.
                    assertArrayEquals(good.getResources().getResourceEntryName(shown), gif.readAllBytes(), Files.readAllBytes(sharedFile.toPath()));
                }
                shared++;
            }
        }
        // All 36 GIF views must have been tapped and shared.
        assertEquals(36, shared);

        // The last child must start a view intent for a search URL instead of sharing.
        gifs.getChildAt(gifs.getChildCount() - 1).performClick();
        Intent more = shadowOf(good).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://www.google.co.in/search?q=horror+nights&"));
    }
}
