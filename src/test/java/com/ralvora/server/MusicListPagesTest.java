/*
 * Fetches one of the app's popular category lists through its own request path, a GsonListRequest
 * on the RequestHelper queue, against the test server. Page 1 must parse into 14 songs with the
 * expected first title, id and picture host, and page 2 must come back empty, which is how the end
 * of a paged list shows.
 */
package com.ralvora.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.ralvora.config.CategoryLists;
import com.ralvora.e.GsonListRequest;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.MusicListEntity;
import com.ralvora.ui2.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** A music category list through the app's GsonListRequest and request queue: a page of rows, then the empty page. */
@RunWith(RobolectricTestRunner.class)
public class MusicListPagesTest {

    @Test
    public void pagesTheNewestSongsUntilAnEmptyPage() throws Exception {
        StubServer.ensureStarted();
        // The category list is static and may already be loaded by an earlier test in the same
        // process, so it is loaded only when empty.
        if (CategoryLists.popularList.isEmpty()) CategoryLists.loadPopular();
        String newest = CategoryLists.popularList.get(1).getUrl();

        MusicListEntity first = fetch(newest + "&p=1");
        assertEquals(14, first.getEntities().size());
        MusicEntity top = first.getEntities().get(0);
        assertEquals("小幸运", top.getTitle());
        assertEquals("10", top.getId());
        assertTrue(top.getPicUrl().startsWith("http://www.pianoapp.example/pic/"));

        assertEquals(0, fetch(newest + "&p=2").getEntities().size());
    }

    /**
     * The one-element arrays let the listener lambdas store results that this method then reads.
     * Volley delivers on the main thread, so the loop idles the main looper up to 250 times, 20 ms
     * apart (about 5 s), until a result or an error has arrived.
     */
    private static MusicListEntity fetch(String url) throws InterruptedException {
        MusicListEntity[] result = new MusicListEntity[1];
        VolleyError[] error = new VolleyError[1];
        RequestHelper.getInstance(RuntimeEnvironment.getApplication()).addRequest(
                new GsonListRequest<>(url, MusicListEntity.class, r -> result[0] = r, e -> error[0] = e));
        for (int i = 0; i < 250 && result[0] == null && error[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(error[0]);
        assertNotNull(result[0]);
        return result[0];
    }
}
