/*
 * Checks the home screen. Each of its eight buttons must start the right screen or a web search.
 * The interstitial ad must exist only after time passes. The storage permission asked at start-up
 * must make the app's folder only when granted.
 */
package zenriren.example.mnrana.goodnight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Expected target class for each button label; a label missing from the map makes
        // screens.get return null and the test throw.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("Love", Love.class);
        screens.put("Friend", Friend.class);
        screens.put("Quotes", message_ol.class);
        screens.put("Danger", Danger.class);
        screens.put("Night", Night.class);
        screens.put("Good Night GIFs", Good.class);
        screens.put("More", smsgn.class);
        // The buttons are direct children of the layout's root view.
        ViewGroup menu = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        int buttons = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) {
                Button button = (Button) menu.getChildAt(i);
                button.performClick();
                // getNextStartedActivity consumes the intent, so each tap is matched with its own
                // start.
                Intent started = shadowOf(home).getNextStartedActivity();
                // The Search button must start a view intent for a search URL instead of a screen.
                if (button.getText().equals("Search")) {
                    assertEquals(Intent.ACTION_VIEW, started.getAction());
                    assertTrue(started.getDataString().startsWith("https://www.google.co.in/search?q=good+night+gif&"));
                } else {
                    assertEquals(screens.get(button.getText().toString()).getName(), started.getComponent().getClassName());
                }
                if (button.getText().equals("Quotes")) {
                    // Quotes must also warn that the first load is slow.
                    assertEquals("Please wait it takes few seconds to load at first time...!", ShadowToast.getTextOfLatestToast());
                }
                buttons++;
            }
        }
        // Seven mapped screens plus Search; a missing or extra button changes this count.
        assertEquals(8, buttons);

        // No interstitial may exist right after start.
        assertNull(home.mInterstitialAd);
        // Advancing the looper clock by 45 s runs the delayed tasks, after which the ad must
        // exist.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertNotNull(home.mInterstitialAd);
    }

    @Test
    public void storagePermissionIsAskedAndItsGrantMakesTheFolder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission must be requested during start-up, with nothing tapped.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(), "imgcollectiongif");

        // A denial must leave the folder uncreated.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());

        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant must create the folder together with a .nomedia file in it.
        assertTrue(new File(folder, ".nomedia").exists());
    }
}
