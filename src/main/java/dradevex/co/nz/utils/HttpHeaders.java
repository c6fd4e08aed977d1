/*
 * Builds request header maps. getDefaultHeaders returns a new map with the versioned Accept type,
 * position, language and a device-describing User-Agent. The add methods write queue,
 * authorization and device-id headers into a map the caller passes in.
 */
package dradevex.co.nz.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Locale;

import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.params.DeviceInfo;

public class HttpHeaders {
	public static HashMap<String,String> getDefaultHeaders(){
		HashMap<String, String> headers = new HashMap<>();

		//Add our default parameters
		headers.put("Accept", "application/vnd.dradevex.*+json;version=2.1");
		headers.put("Geo-Position", LocationManager.getInstance().getGeoPosition());
		headers.put("Accept-Language", Locale.getDefault().getLanguage());

		DeviceInfo deviceInfo = RequestManager.getInstance().getDeviceInfo();
		// Optional parts are added only when non-null, so a device without wifi or carrier info
		// omits them; the closing bracket is appended with the gps part.
		String userAgent = "ChCh Story 1.0.3 (" + deviceInfo.getModel() + "; " +deviceInfo.getOsVersion() + "; res=" + deviceInfo.getScreenWidth() + "x" + deviceInfo.getScreenHeight();
		if (deviceInfo.getSsid() != null) {
			userAgent += "; wifi=" + deviceInfo.getSsid();
		}
		if (deviceInfo.getOperatorName() != null) {
			userAgent += "; carrier=" + deviceInfo.getOperatorName();
		}
		userAgent += "; bluetooth=" + deviceInfo.isBluetoothEnabled();
		userAgent += "; gps=" + LocationManager.getInstance().getGpsStatus() + ")";

		headers.put("User-Agent", userAgent);

			return headers;
	}
	public static void addAllowQueueHeader(HashMap<String,String> headers){
		headers.put("X-Allow-Queue", "true");
	}

	public static void addAuthHeaders(HashMap<String,String> headers){
		// A null or empty session token falls back to the client's Basic credentials; either way
		// the Authorization key is set once.
		if (TextUtils.isEmpty(SessionManager.getInstance().getAuthToken())) {
			addClientAuthHeader(headers);
		} else {
			// Set access token as Authorization header
			headers.put("Authorization", "Bearer " + SessionManager.getInstance().getAuthToken());
		}

		// Pass device id as param
		headers.put("X-Device-Id", RequestManager.getInstance().getDeviceInfo().getDeviceId());
	}

	/**
	 * The app's client credentials as Basic auth, as the token endpoint wants them.
	 */
	public static void addClientAuthHeader(HashMap<String,String> headers){
		byte[] creds = ("your-client-id" + ":" + "your-client-secret").getBytes();
		// NO_WRAP keeps the encoding free of line breaks, which would otherwise end up inside the
		// header value.
		String basicAuth = "Basic "+ Base64.encodeToString(creds,Base64.NO_WRAP);
		headers.put("Authorization",basicAuth);
	}
}
