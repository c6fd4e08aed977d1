package dradevex.co.nz.constants;

import dradevex.co.nz.offline.OfflineContentPaths;

/**
 * App-wide constants: the offline content paths, and the base URL of the REST API, read from the
 * system property "api.url" and always ending in a slash.
 */
public class AppConstants extends OfflineContentPaths {

    public static final String API_URL = System.getProperty("api.url", "http://api.cera.dradevex.com/").replaceAll("/+$", "") + "/";
}
