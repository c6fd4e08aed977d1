/*
 * Holds the name and value pairs for a form-encoded request body; the form requests return its map
 * from getParams.
 */
package dradevex.co.nz.network.params;

import java.util.HashMap;
import java.util.Map;

public class FormParams {

    protected Map<String, String> params = new HashMap<String, String>();

    public FormParams() {
    }

    public void addParam(String key, String value) {
        // A repeated key replaces the earlier value, so each key appears once.
        params.put(key, value);
    }

    public void put(String key, String value) {
        addParam(key, value);
    }

    /**
     * Returns the live map, so changes made after a request is built still appear in its body.
     */
    public Map<String, String> getParams() {
        return params;
    }

}
