/*
 * Builds a URL by appending key=value pairs to a base string.
 */
package dradevex.co.nz.network.params;

import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    protected String baseUrl;
    protected Map<String, String> params = new HashMap<>();

    public UrlBuilder(String url) {
        baseUrl = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String buildUrl() {
        String build = baseUrl;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            build += entry.getKey() + "=" + entry.getValue() + "&";
        }
        return build;
    }

}
