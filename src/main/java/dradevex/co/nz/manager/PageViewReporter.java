/*
 * Reports one page view to the server and, later, how long it was viewed. Construction POSTs the
 * view at once with referrer and search fields, plus an offline flag and a UTC timestamp in
 * offline mode. A successful POST yields a self link through PageViewResponseListener, and
 * reportView then PUTs the duration and viewed modules to it. If the POST failed in offline mode,
 * reportView instead appends the full params as a link::json line to a file that
 * sendOfflineReports later reads back. Callers wrap each visible period in startViewTimer and
 * stopViewTimer before calling reportView.
 */
package dradevex.co.nz.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.PutFormRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.offline.OfflineContentPaths;
import dradevex.co.nz.reporting.ReportingInformation;
import dradevex.co.nz.utils.FileContentReader;

public class PageViewReporter {

  /**
   * Set from the POST reply's _links.self, at the same moment hasSelfLink becomes true.
   */
  String selfLink;
  private String reportLink;
  static final String TAG = PageViewReporter.class.getSimpleName();
  private PostFormRequest reportRequest;
  /**
   * Params of the initial POST, kept so the offline path of reportView can add to them.
   */
  private FormParams params;
  private ApplicationManager appManager;
  private ReportingInformation reportingInfo;
  private long viewStartTime;
  /**
   * Sum of all start-to-stop periods in milliseconds; it is reported in whole seconds.
   */
  long totalViewedMillis;
  Context context;
  /**
   * savedOffline is set by PageViewErrorListener when the POST fails in offline mode.
   */
  boolean hasSelfLink, savedOffline;
  private int count = 0;

  /**
   * No reporting information exists on this path, so only the offline fields can go into the POST.
   */
  public PageViewReporter(String reportLink, Context context) {
    this.reportLink = reportLink;
    this.context = context;
    appManager = (ApplicationManager) this.context.getApplicationContext();

    hasSelfLink = false;

    sendPageView();
  }

  public PageViewReporter(Entity entity, Context context) {
    // With null reporting information, nothing is set and nothing is sent.
    if (entity.getReportingInformation() == null) {
      Log.d(TAG, "Entity reporting information null!");
    } else {
      this.context = context;
      appManager = (ApplicationManager) this.context.getApplicationContext();
      reportingInfo = entity.getReportingInformation();
      reportLink = entity.getViewReportLink();
      hasSelfLink = false;

      sendPageView();
    }
  }

  private void sendPageView() {
    params = new FormParams();
    // Referrer is always added when reporting information exists; the other fields are added only
    // when non-empty.
    if (reportingInfo != null) {
      params.addParam("referrer", reportingInfo.getReferrer());
      if (!TextUtils.isEmpty(reportingInfo.getEntity())) {
        params.addParam("entity", reportingInfo.getEntity());
      }
      if (!TextUtils.isEmpty(reportingInfo.getSearchType())) {
        params.addParam("search_type", reportingInfo.getSearchType());
      }
      if (!TextUtils.isEmpty(reportingInfo.getSearchKeyword())) {
        params.addParam("search_keyword", reportingInfo.getSearchKeyword());
      }
      if (!TextUtils.isEmpty(reportingInfo.getSearchDistance())) {
        params.addParam("search_distance", reportingInfo.getSearchDistance());
      }
      if (!TextUtils.isEmpty(reportingInfo.getSearchPosition())) {
        params.addParam("search_position", reportingInfo.getSearchPosition());
      }
    }

    // In offline mode the POST carries offline_mode set to 1 and a UTC wall-clock timestamp; the
    // same params are reused if the view is later saved to file.
    if (((ApplicationManager)context.getApplicationContext()).isOfflineMode()) {

      params.addParam("offline_mode", "1");

      SimpleDateFormat dateFormatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
      dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

      String time = dateFormatter.format(System.currentTimeMillis());

      Log.d(TAG, time);

      params.addParam("timestamp", time);

    }

    reportRequest = new PostFormRequest(reportLink,
        new PageViewErrorListener(this),
        new PageViewResponseListener(this),
        params);


    // Timeout 5000 ms, two retries and a backoff multiplier of 1, so every attempt keeps the 5 s
    // timeout.
    RequestManager.getInstance().addToRequestQueue(reportRequest, TAG, new DefaultRetryPolicy(5000, 2, 1f));

  }

  public void startViewTimer() {
    viewStartTime = System.currentTimeMillis();
  }

  public void stopViewTimer() {
        // Each stop adds the time since the last start: 3000 ms and then 2500 ms give 5500 ms,
        // logged as 5 seconds.
        totalViewedMillis += System.currentTimeMillis() - viewStartTime;
    Log.d(TAG, "Page was viewed for " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(totalViewedMillis)));
  }

  public void reportView() {

    // Branches on what the POST produced. A self link gets a PUT, an offline failure gets a file
    // line, and with neither nothing is reported.
    if (hasSelfLink) {

      FormParams params = new FormParams();
      if (reportingInfo != null) {
        params.addParam("modules_viewed", reportingInfo.getModulesViewed());
      }
      // Whole seconds, truncated: 5999 ms is sent as 5.
      params.addParam("duration", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(totalViewedMillis)));

      PutFormRequest putFormRequest = new PutFormRequest(selfLink,
          new ModuleViewErrorListener(this),
          new ModuleViewResponseListener(this),
          params);

      RequestManager.getInstance().addToRequestQueue(putFormRequest, TAG, new DefaultRetryPolicy(5000, 2, 1f));
    } else if (savedOffline) {
      /**
       * Making an assumption that we can use the "viewed modules" data acquired from the initial query,
       * the main params should have been prepared ahead, so we just need to add on the new data from
       * viewed modules and duration of viewing.
       */

      if (reportingInfo != null) {
        params.addParam("modules_viewed", reportingInfo.getModulesViewed());
      }
      params.addParam("duration", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(totalViewedMillis)));

      // OfflineReportSender splits this line at the first "::" and reads the params as JSON, so
      // this line format and that parser must change together.
      String combinedParams = new JSONObject(params.getParams()).toString();
      String offlineReportLine = reportLink + "::" + combinedParams;

      Log.d(TAG, "Writing " + offlineReportLine);

      writeOfflineReport(offlineReportLine);

    }
  }

  /**
   * Needs reporting information; without it the failure is printed and the id is dropped.
   */
  public void reportModuleId(int id) {
    try {
      reportingInfo.addViewedModule(String.valueOf(id));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean hasSelfLink() {
    return hasSelfLink;
  }

  public boolean isOfflineMode() {
    return appManager.isOfflineMode();
  }


  /**
   * Appends the line plus the platform line separator to the failed-requests file in app storage,
   * creating the file if absent, with bytes in the platform default charset. A write failure is
   * logged and that report is lost.
   */
  private void writeOfflineReport(String offlineReportLine) {
    File offlineReportFile = new File(context.getFilesDir() + File.separator + OfflineContentPaths.FAILED_REQUESTS_PATH);

    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(offlineReportFile, true);
      fos.write(offlineReportLine.getBytes());
      fos.write(System.getProperty("line.separator").getBytes());
      fos.flush();
      fos.close();
      Log.d(TAG, "Offline Request File Writing Completed");
    } catch (Exception e) {
      Log.d(TAG, "Offline Request File Writing Failed");
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Reads the whole file back after every write, only to log it.
    Log.d(TAG, "File contains " + FileContentReader.readFileAsString(offlineReportFile));

  }

  /**
   * Does nothing when the file is absent. Otherwise it posts an OfflineReportSender with an empty
   * map and payload to the calling thread's looper, so the file is read there and the send then
   * moves to the main thread.
   */
  public static void sendOfflineReports(Context context) {

    File offlineReportFile = new File(context.getFilesDir() + File.separator + OfflineContentPaths.FAILED_REQUESTS_PATH);

    if (!offlineReportFile.exists()) {
      Log.d(TAG, "No offline report data to send");
    } else {

      Handler h = new Handler();
      HashMap<String, JSONArray> reportsByLink = new HashMap<String, JSONArray>();
      JSONObject payload = new JSONObject();

      h.post(new OfflineReportSender(offlineReportFile, reportsByLink, payload));

    }

  }

}
