/*
 * Collects a snapshot of device facts once, when constructed from a Context, and then serves them
 * through getters. These facts are the OS release, carrier name, Wi-Fi SSID, language code, screen
 * size, Bluetooth state and a persistent device id. Each value is read from Android system
 * services or Build at construction time, so later changes on the device are not reflected. The
 * only exception is getModel, which reads Build each call. The device id comes from SessionManager
 * and is created and saved there on first use, so it stays the same across instances.
 */
package dradevex.co.nz.network.params;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.UUID;

import dradevex.co.nz.manager.SessionManager;

public class DeviceInfo {

    private String osVersion;
    private String operatorName;
    private String ssid;
    private String deviceId;

    private boolean bluetoothEnabled;
    private String language;
    private int screenHeight;
    private int screenWidth;

    /**
     * Reading the device id here may write to SessionManager and call save when no id is stored
     * yet.
     */
    public DeviceInfo(Context context) {
        osVersion = readOsVersion();
        operatorName = readOperatorName(context);
        ssid = readSsid(context);
        language = readLanguage();
        deviceId = loadOrCreateDeviceId();
        readScreenSize(context);
        checkBluetooth();
    }

    private String readOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * When an adapter exists but is disabled, the field keeps its default of false; it is set to
     * true only for an enabled adapter.
     */
    private void checkBluetooth() {
        BluetoothAdapter blAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blAdapter == null) {
            //notSupported
            bluetoothEnabled = false;
        } else {
            if (blAdapter.isEnabled()) {
                bluetoothEnabled = true;
            }
        }
    }

    private void readScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        // HONEYCOMB_MR2 is API level 13, where Display.getSize was added; older releases fall back
        // to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        // Both values are in pixels for the default display as reported at construction.
        screenHeight = size.y;
        screenWidth = size.x;
    }

    private String readOperatorName(Context context) {
        // Without the telephony feature, the service is never queried and the result stays null.
        boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        String carrierName = null;
        if (hasTelephony) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = telephonyManager.getNetworkOperatorName();
        }
        // An empty operator name is turned into null, so callers see one "no carrier" value
        // instead of two.
        if (carrierName != null && carrierName.equals("")) {
            carrierName = null;
        }
        return carrierName;
    }

    private String readSsid(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // Returns whatever WifiManager reports for the current connection, without further
        // processing.
        return wifiInfo.getSSID();
    }

    /**
     * The locale's two-letter ISO 639-1 code, e.g. "es" for Spanish. A language with only a
     * three-letter code is cut to its first two letters; shorter codes, including empty ones, are
     * returned unchanged.
     */
    private String readLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language == null) {
            return null;
        }
        if (language.length() >= 3) {
            language = language.substring(0, 2);
        }
        return language;
    }

    /**
     * The first call on a device with no stored id creates a random UUID and persists it; later
     * calls, from any instance, return that stored value.
     */
    public synchronized String loadOrCreateDeviceId() {
        String deviceId = SessionManager.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SessionManager.getInstance().setDeviceId(deviceId);
            SessionManager.getInstance().save();
        }
        return deviceId;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getSsid() {
        return ssid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Read from Build on every call rather than stored in a field.
     */
    public String getModel() {
        return Build.MODEL;
    }
}
