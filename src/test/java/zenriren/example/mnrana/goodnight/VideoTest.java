/*
 * Checks PlayVideo and the latest-list adapter. PlayVideo must play the video its extras name and
 * enqueue a download of it on the Download tap. It must share the file only when a completion
 * broadcast reports that same download. latest_adapter rows must show their texts and a thumbnail
 * fetched from the server. finished sends the completion broadcast the system would send, and
 * download waits for the enqueue.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The URL that the vdo extra must be resolved to.
     */
    private static final String VIDEO = "http://appserver.example/videocollection/videos/v1.mp4";

    private static PlayVideo started() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra("vdo", "v1.mp4").putExtra("vdolabel", "Blue night");
        return Robolectric.buildActivity(PlayVideo.class, open).setup().get();
    }

    /** Taps Download and waits for the request that it enqueues. */
    private static ShadowDownloadManager download(PlayVideo video) throws InterruptedException {
        ShadowDownloadManager downloads = shadowOf(video.getSystemService(DownloadManager.class));
        ((ViewGroup) video.vvplayvideo.getParent()).getChildAt(4).performClick();
        Host.runUntil(() -> downloads.getRequestCount() == 1);
        return downloads;
    }

    private static void finished(long download) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        // Idling lets the registered receiver run before the test checks what it started.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playVideoPlaysDownloadsAndThenSharesTheVideo() throws Exception {
        PlayVideo video = started();
        assertEquals("Blue night", video.tvpvlabel.getText().toString());
        ShadowVideoView player = shadowOf(video.vvplayvideo);
        assertEquals(VIDEO, player.getVideoPath());
        // START shows that the player was told to start.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        ShadowDownloadManager.ShadowRequest request = shadowOf(download(video).getRequest(0));
        assertEquals(Uri.parse(VIDEO), request.getUri());
        assertEquals("v1.mp4", request.getTitle());
        // The destination must be the public Downloads folder, under the video's file name.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "v1.mp4")),
                request.getDestination());

        // Robolectric's download manager numbers enqueued requests from 0, so 0 is this test's
        // download.
        finished(0);
        Intent share = Host.shared(video);
        assertEquals("video/mp4", share.getType());
        // The share must point at the same file, by its path under external storage.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Download/v1.mp4")),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anotherDownloadFinishingOpensNothing() throws Exception {
        PlayVideo video = started();
        // A completion before any download must start nothing.
        finished(7);
        assertNull(shadowOf(video).getNextStartedActivity());
        download(video);
        // After this test's download, which got id 0, a completion for another id must still start
        // nothing.
        finished(7);
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void latestRowsShowLabelCategoryAndTheServedThumbnail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Model_Latest> latest = new ArrayList<>();
        latest.add(new Model_Latest("Blue night", "t1.png", "v1.mp4", "Night"));
        // A null convertView makes the adapter inflate a new row.
        View row = new latest_adapter(activity, latest).getView(0, null, new ListView(activity));
        assertEquals("Blue night", ((TextView) row.findViewById(R.id.tvrow_latest)).getText().toString());
        assertEquals("Night", ((TextView) row.findViewById(R.id.tvrow_catname)).getText().toString());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.ivrow_latest);
        // The thumbnail arrives from the server later, so the test waits for it.
        Host.runUntil(() -> thumbnail.getDrawable() != null);
        assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }
}
