/*
 * Reads the saved offline page-view file, one link::json line per report, and groups the reports
 * by link in the shared map as JSON arrays of flat string objects. Once every line is read, it
 * moves each group into the payload under its link, which empties the map, then posts an
 * OfflineReportPoster on the main looper to send it. Lines without "::" or with params that are
 * not a JSON object are skipped. A read error or a JSON error while building stops the run before
 * anything is posted.
 */
package dradevex.co.nz.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OfflineReportSender implements Runnable {

  final File reportFile;
  final HashMap reportsByLink;
  final JSONObject payload;

  OfflineReportSender(File reportFile, HashMap reportsByLink, JSONObject payload) {
    this.reportFile = reportFile;
    this.reportsByLink = reportsByLink;
    this.payload = payload;
  }

  @Override
  public void run() {

    BufferedReader reader = null;
    try {

      reader = new BufferedReader(new FileReader(reportFile));
      String line;
      while ((line = reader.readLine()) != null) {

        HashMap<String, String> paramMap = new HashMap<String, String>();

        // E.g. "link::{"duration":"4","offline_mode":"1"}" gives key "link" and those params.
        String[] lineParsed = line.split("::", 2);
        if (lineParsed.length < 2) continue;
        String reportLink = lineParsed[0];
        try {
          // getString turns every value into text, so numbers and booleans reach the payload as
          // strings.
          JSONObject savedParams = new JSONObject(lineParsed[1]);
          for (Iterator<String> keys = savedParams.keys(); keys.hasNext(); ) {
            String key = keys.next();
            paramMap.put(key, savedParams.getString(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
          continue;
        }

        JSONArray entities;
        // Reuses the array already gathered for this link, so two lines for the same link give one
        // array holding two objects.
        if (reportsByLink.containsKey(reportLink))
          entities = (JSONArray) reportsByLink.get(reportLink);
        else entities = new JSONArray();

        JSONObject bulkTask = new JSONObject();
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry entry = (Map.Entry) it.next();
          bulkTask.put(entry.getKey().toString(), entry.getValue().toString());
          it.remove();
        }
        entities.put(bulkTask);

        reportsByLink.put(reportLink, entities);

      }
      reader.close();

      Log.d(PageViewReporter.TAG, reportsByLink.toString());

      Iterator it = reportsByLink.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        // For example, two lines for link A and one line for link B give a payload of A with a
        // two-object array and B with a one-object array.
        payload.put(entry.getKey().toString(), entry.getValue());
        it.remove();
      }

      // The request is built and queued on the main thread, whatever thread ran this.
      Handler h = new Handler(Looper.getMainLooper());
      h.post(new OfflineReportPoster(this));

    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

}
