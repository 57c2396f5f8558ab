/*
 * Checks the message screens built on Night. The first start must fetch its category's messages
 * from the server and cache them in the mymessages table. A later start asks only for newer
 * messages, an offline start lists the cache, and tapping a row shares it through ShareInfo.
 * started waits on the progress dialog, listed reads the adapter's rows, and cached counts the
 * rows stored for the screen's cat.
 */
package zenriren.example.mnrana.goodnight;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The rows Night must list, in the order shown, newest first.
     */
    private static final List<String> NIGHT = Arrays.asList(
            "Sweet dreams \uD83C\uDF19\u2728", "The stars are out for you tonight.", "Good night, sleep tight.");

    private static <T extends Night> T started(Class<T> screen) throws InterruptedException {
        T night = Robolectric.buildActivity(screen).setup().get();
        // The dialog closing is taken as the fetch being finished.
        Host.runUntil(() -> !night.pd.isShowing());
        return night;
    }

    private static List<String> listed(Night night) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = night.lvsmslist.getAdapter();
        // A missing adapter gives an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    private static long cached(Night night) {
        // Counts the cached rows whose cid equals the screen's cat.
        return DatabaseUtils.queryNumEntries(night.db, "mymessages", "cid=?", new String[]{night.cat});
    }

    @Test
    public void nightFetchesWhatIsNewCachesItAndListsItNewestFirst() throws Exception {
        Night first = started(Night.class);
        assertEquals(NIGHT, listed(first));
        // All three listed messages must be in the cache.
        assertEquals(3, cached(first));

        // The second start asks only for what is above the highest cached id: the server has none.
        Night second = started(Night.class);
        // The server answers NRF when no id is above maxid; the screen must still list the three
        // cached rows and store no duplicates of them.
        assertEquals(NIGHT, listed(second));
        assertEquals(3, cached(second));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the screen must not start a fetch.
        shadowOf(network).setActiveNetworkInfo(null);
        Night offline = Robolectric.buildActivity(Night.class).setup().get();
        assertFalse(offline.pd.isShowing());
        // The rows come from the database that the earlier starts filled, which outlives each
        // activity within this test.
        assertEquals(NIGHT, listed(offline));
    }

    @Test
    public void eachCategoryScreenListsItsOwnMessages() throws Exception {
        // Love must list only its own category's two messages, not Night's.
        assertEquals(Arrays.asList("Dreaming of you \u2764\uFE0F", "You are my favourite good night."), listed(started(Love.class)));
    }

    @Test
    public void tappingAMessageOpensShareInfoWhichSharesIt() throws Exception {
        Night night = started(Night.class);
        ListView list = night.lvsmslist;
        // Clicks the view the adapter makes for row 0, at position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(night).getNextStartedActivity();
        assertEquals(ShareInfo.class.getName(), opened.getComponent().getClassName());

        ShareInfo info = Robolectric.buildActivity(ShareInfo.class, opened).setup().get();
        assertEquals(NIGHT.get(0), info.textView.getText().toString());
        ((ViewGroup) info.textView.getParent()).getChildAt(2).performClick();
        Intent share = Host.shared(info);
        assertEquals("text/plain", share.getType());
        assertEquals("Share Message", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must be the message, then a newline and a link.
        assertEquals(NIGHT.get(0) + "\n https://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
