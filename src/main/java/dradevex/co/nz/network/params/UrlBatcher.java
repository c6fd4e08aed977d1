/*
 * Singleton that builds GET URLs with an ids query parameter. The ids are URL-encoded and joined
 * by commas. The single-URL method refuses more than 24 ids, and the batching method splits any
 * list into URLs of up to 24 ids each.
 */
package dradevex.co.nz.network.params;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UrlBatcher {

    private static final String TAG = UrlBatcher.class.getSimpleName();
    private static volatile UrlBatcher instance = null;

    private UrlBatcher() {
    }

    /**
     * Double-checked locking on a volatile field creates the one instance lazily.
     */
    public static UrlBatcher getInstance() {
        if (instance == null) {
            synchronized (UrlBatcher.class) {
                if (instance == null) {
                    instance = new UrlBatcher();
                }
            }
        }
        return instance;
    }

    public String buildIdsUrl(String baseUrl, String... ids) throws
            UnsupportedEncodingException {
        // Reject requests with more ids than one request may carry
        if (ids.length > 24) {
            Log.d(TAG, "Request size exceeded 25. Please use mergeRequest method");
            return null;
        }
        String buildUrl = baseUrl + "?ids=";
        // Building stops at the first null id; ids {"a","b"} give baseUrl?ids=a,b.
        for (int i = 0; i < ids.length && ids[i] != null; i++) {
            // Encoding turns commas inside an id into %2C, so the joining commas stay unambiguous.
            String id = URLEncoder.encode(ids[i], "UTF-8");
            buildUrl += id;
            if (i < ids.length - 1) {
                buildUrl += ",";
            }
        }
        return buildUrl;
    }

    public ArrayList<String> buildBatchedIdsUrls(String baseUrl, ArrayList<String> ids) throws
            UnsupportedEncodingException {
        String buildUrl = baseUrl + "?ids=";
        ArrayList<String> urls = new ArrayList<>();
        int counter = 0;
        for (int i = 0; i < ids.size(); i++) {
            String id = URLEncoder.encode(ids.get(i), "UTF-8");
            buildUrl += id;
            if (i < ids.size() - 1) {
                buildUrl += ",";
            }
            counter++;
            // Each group of 24 ids closes one URL; for example, 30 ids give one URL with ids 1 to
            // 24 and another with ids 25 to 30.
            if (counter == 24) {
                // The comma added after the 24th id is removed, because that id ends its URL
                // unless it was the last id overall.
                if (buildUrl.charAt(buildUrl.length() - 1) == ',') {
                    buildUrl = buildUrl.substring(0, buildUrl.length() - 1);
                }
                urls.add(buildUrl);
                buildUrl = baseUrl + "?ids=";
                counter = 0;
            }
        }
        // Adds the partial last group; an empty list still yields one URL ending in "?ids=" with
        // no ids.
        if (counter > 0 || urls.isEmpty()) {
            urls.add(buildUrl);
        }
        return urls;
    }
}
