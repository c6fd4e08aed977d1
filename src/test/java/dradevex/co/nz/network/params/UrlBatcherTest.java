/*
 * Checks how UrlBatcher builds ?ids= batch URLs. Each id is URL-encoded and ids are joined by
 * commas after the base. Long lists are split into URLs of at most 24 ids, and buildIdsUrl gives
 * null for 25 ids.
 */
package dradevex.co.nz.network.params;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UrlBatcherTest {

    @Test
    public void batchUrlListsTheEncodedIds() throws Exception {
        String url = UrlBatcher.getInstance().buildIdsUrl("http://api/", "http://api/user/7", "http://api/user/7/like");
        assertEquals("http://api/?ids=http%3A%2F%2Fapi%2Fuser%2F7,http%3A%2F%2Fapi%2Fuser%2F7%2Flike", url);
    }

    @Test
    public void longListsGoOutInBatchesOf24() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < 50; i++) ids.add("m" + i);
        ArrayList<String> urls = UrlBatcher.getInstance().buildBatchedIdsUrls("b/", ids);
        // 50 ids at 24 per URL split as 24 + 24 + 2, so there are three URLs and the last holds
        // only m48 and m49.
        assertEquals(3, urls.size());
        assertEquals(24, urls.get(0).split(",").length);
        assertTrue(urls.get(1).startsWith("b/?ids=m24,m25,"));
        assertEquals("b/?ids=m48,m49", urls.get(2));
        assertNull(UrlBatcher.getInstance().buildIdsUrl("b/", ids.subList(0, 25).toArray(new String[0])));
    }
}
