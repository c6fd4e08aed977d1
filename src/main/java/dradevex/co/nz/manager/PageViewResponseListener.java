/*
 * Success handler for the page-view POST. It copies _links.self from the JSON reply into the
 * reporter and sets hasSelfLink, which moves reportView to the PUT path. A reply that is not JSON
 * or has no such link prints the error and changes nothing.
 */
package dradevex.co.nz.manager;

import com.android.volley.Response;

import org.json.JSONObject;

class PageViewResponseListener implements Response.Listener {
  final PageViewReporter reporter;

  PageViewResponseListener(PageViewReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void onResponse(Object response) {
    parseSelfLink((String) response);
  }

  public void parseSelfLink(String data) {
    try {
      JSONObject object = new JSONObject(data);
      JSONObject linkObj = object.getJSONObject("_links");
      reporter.selfLink = linkObj.getString("self");
      reporter.hasSelfLink = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
