/*
 * Writes a failed_requests file in the app's files directory, one saved report per line, with link
 * and JSON body separated by two colons. It then runs OfflineReportSender over it once on the test
 * thread. Lines with the same link must end up as one JSON array under that link in the payload,
 * in file order.
 */
package dradevex.co.nz.manager;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OfflineReportSenderTest {

    @Test
    public void savedViewsWithCommasInTheirValuesAreGroupedByLink() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "failed_requests");
        FileWriter writer = new FileWriter(file);
        // The keyword holds both a comma and an equals sign, and modules_viewed a comma, so
        // neither character may split the values.
        writer.write("http://api/report/1::{\"search_keyword\":\"mill, river=2\",\"modules_viewed\":\"3,4\"}\n");
        writer.write("http://api/report/1::{\"duration\":\"4\"}\n");
        writer.close();
        JSONObject payload = new JSONObject();

        // run() is called directly rather than on a thread, so the payload is complete when it
        // returns.
        new OfflineReportSender(file, new HashMap(), payload).run();

        JSONArray views = payload.getJSONArray("http://api/report/1");
        assertEquals(2, views.length());
        assertEquals("mill, river=2", views.getJSONObject(0).getString("search_keyword"));
        assertEquals("3,4", views.getJSONObject(0).getString("modules_viewed"));
        assertEquals("4", views.getJSONObject(1).getString("duration"));
    }
}
