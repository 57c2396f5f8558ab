/*
 * Drives the GIF screens under Robolectric against the local server: message_ol's online list, its
 * downloadFile, and FullGif's share button. Shares are read through Host.shared, which consumes
 * the chooser intent. Each shared file is compared byte for byte with the file the server sent,
 * read from the same data folder. Fetches finish off the test's thread, so every check on loaded
 * state waits through Host.runUntil. The download test swaps in LegacyStorageRequest so that
 * DownloadManager destinations land where a legacy-storage app would put them.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifsTest {
    /**
     * Base of the GIF URLs passed to downloadFile; the server resolves their path inside its data
     * folder.
     */
    private static final String GIFS = "http://www.gifhost.example/smscollection/gnge/";

    /**
     * Reads a GIF from the folder the server answers from, by a path relative to the working
     * directory, so the tests must run from the project root.
     */
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/data/smscollection/gnge", name));
    }

    /**
     * Waits until the view shows a Glide GifDrawable; runUntil fails the test after its limit if
     * that never happens.
     */
    private static void loaded(ImageView view) throws InterruptedException {
        Host.runUntil(() -> view.getDrawable() instanceof GifDrawable);
    }

    /**
     * Checks the share that activity started last: a GIF stream pointing at the copy in external
     * storage, the greeting text, and a copy whose bytes equal the served file.
     */
    private static void assertSharesGif(Activity activity, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "sharinggGif.gif");
        Intent share = Host.shared(activity);
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("\uD83D\uDC96Good Night\uD83D\uDC96", share.getStringExtra(Intent.EXTRA_TEXT));
        // A re-encoded or truncated copy fails here.
        assertArrayEquals(served(name), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theOnlineListShowsEachServedGifAndATapSharesIt() throws Exception {
        message_ol gifs = Robolectric.buildActivity(message_ol.class).setup().get();
        // The test takes a non-null adapter as the sign that the name list has arrived.
        Host.runUntil(() -> gifs.lv.getAdapter() != null);
        // The server's listing also carries "." and "..", which sort after the GIF names in its
        // descending order; the expected array holds only the three names, so those two must be
        // left out.
        assertArrayEquals(new String[]{"gn3.gif", "gn2.gif", "gn1.gif"}, gifs.imageNames);
        // Each row is itself an ImageView, and the first shows the first name in the list.
        ImageView first = (ImageView) gifs.lv.getChildAt(0);
        loaded(first);
        // The drawable must hold exactly the served bytes, so a wrong URL or a placeholder fails
        // here.
        assertArrayEquals(served("gn3.gif"), ((GifDrawable) first.getDrawable()).getData());

        ImageView second = (ImageView) gifs.lv.getChildAt(1);
        loaded(second);
        // Tapping a loaded row must share that row's GIF.
        second.performClick();
        assertSharesGif(gifs, "gn2.gif");

        // The server answers a name it lacks with a 404, so this row ends up with a drawable that
        // is no GIF.
        gifs.lv.setAdapter(new CustomListGif(gifs, new String[]{"gone.gif"}));
        // Waits for any drawable, because loaded() waits for a GifDrawable and would give up on
        // this row.
        Host.runUntil(() -> gifs.lv.getChildAt(0) != null && ((ImageView) gifs.lv.getChildAt(0)).getDrawable() != null);
        gifs.lv.getChildAt(0).performClick();
        // Host.shared already consumed the earlier chooser, so any started activity here would
        // come from this tap.
        assertNull("the error icon is no GIF to share", shadowOf(gifs).getNextStartedActivity());
    }

    @Test
    public void theListAsksOnlyWhenMobileOrWifiIsConnected() throws Exception {
        // Both kinds of network are reported disconnected before the screen starts, so its
        // start-up check finds no connection.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        message_ol gifs = Robolectric.buildActivity(message_ol.class).setup().get();
        // The screen must warn with a toast instead of fetching.
        assertEquals("Connect to Internet!", ShadowToast.getTextOfLatestToast());
        // A closed progress dialog is what the test takes as proof that no fetch began.
        assertFalse(gifs.pd.isShowing());

        // A Wi-Fi-only tablet: no mobile network at all.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With the mobile info null, the check must cope with it and still find Wi-Fi connected.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        message_ol tablet = Robolectric.buildActivity(message_ol.class).setup().get();
        // runUntil fails the test unless the list gets its adapter, which proves the fetch went
        // ahead.
        Host.runUntil(() -> tablet.lv.getAdapter() != null);
    }

    /**
     * Android's request for an app on legacy storage, as this one is (it targets 23): any folder of
     * external storage will do. Robolectric's refuses all but the standard ones from API 29 on, and
     * takes "/imgcollectiongif" from the root of the file system.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request behind this shadow; returning it keeps calls on the request chainable.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType is taken as a folder name under the external storage root, so the request's
            // folder ends up where the test looks for it.
            File folder = new File(Environment.getExternalStorageDirectory(), dirType);
            // The folder must exist, because the test's later createNewFile in it would otherwise
            // throw.
            folder.mkdirs();
            // Records folder plus subPath as the destination that getDestination reports.
            setDestinationFromBase(folder, subPath);
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void downloadFileEnqueuesOnlyAGifThatIsNotThereYet() throws Exception {
        message_ol gifs = Robolectric.buildActivity(message_ol.class).setup().get();
        ShadowDownloadManager downloads = shadowOf(gifs.getSystemService(DownloadManager.class));
        // The GIF is not on disk yet, so exactly one request must be enqueued.
        gifs.downloadFile(GIFS + "gn1.gif", "gn1.gif");
        // Waits, since the test lets the request arrive after downloadFile returns.
        Host.runUntil(() -> downloads.getRequestCount() == 1);
        File file = new File(Environment.getExternalStorageDirectory(), "imgcollectiongif/gn1.gif");
        // The request must fetch the given URL into the imgcollectiongif folder under the given
        // name.
        assertEquals(Uri.parse(GIFS + "gn1.gif"), shadowOf(downloads.getRequest(0)).getUri());
        assertEquals(Uri.fromFile(file), shadowOf(downloads.getRequest(0)).getDestination());

        // With the file now present, a second call must enqueue nothing.
        file.createNewFile();
        gifs.downloadFile(GIFS + "gn1.gif", "gn1.gif");
        // No event marks that nothing happened, so a fixed pause gives a late enqueue the time to
        // show up.
        Thread.sleep(1000);
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void fullGifSharesItsGifOnceStorageIsGranted() throws Exception {
        // The img extra names which served GIF FullGif shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FullGif.class).putExtra("img", "gn1.gif");
        FullGif full = Robolectric.buildActivity(FullGif.class, open).setup().get();
        loaded(full.ImShareGif);

        // Without the storage grant, the tap must ask for WRITE_EXTERNAL_STORAGE and share nothing
        // yet.
        full.ButtonGif.performClick();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(full).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission dialog as a started activity; consuming it here
        // leaves the chooser as the next one after the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(full).getNextStartedActivity().getAction());

        // Once storage is granted, the same tap must share the GIF.
        shadowOf(full.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        full.ButtonGif.performClick();
        assertSharesGif(full, "gn1.gif");
    }
}
