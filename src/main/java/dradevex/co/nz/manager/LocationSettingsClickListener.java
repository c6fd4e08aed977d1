/*
 * On any dialog button click, starts the system location-source settings screen from the stored
 * context; which button fired is not checked.
 */
package dradevex.co.nz.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  final LocationManager owner;
  final Context context;

  LocationSettingsClickListener(LocationManager owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which) {
    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    context.startActivity(callGPSSettingIntent);
  }
}
