/*
 * Turns sensor events into compass state on the owning location manager, followed each time by a
 * notify call on the owner. Magnetic-field accuracy changes set a reliability flag.
 * Rotation-vector readings become a pitch and a heading in degrees. The rotation, remapped and
 * angle arrays belong to the owner and are overwritten on every reading.
 */
package dradevex.co.nz.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import dradevex.co.nz.math.MathUtils;

class CompassSensorListener implements SensorEventListener {
	final LocationManager owner;

	CompassSensorListener(LocationManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			// Only HIGH accuracy counts as reliable; MEDIUM, LOW and UNRELIABLE all clear the
			// flag.
			owner.accuracyReliable = accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
			owner.notifyAccuracyChanged();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			SensorManager.getRotationMatrixFromVector(owner.rotationMatrix, event.values);
			SensorManager.remapCoordinateSystem(owner.rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, owner.remappedMatrix);
			SensorManager.getOrientation(owner.remappedMatrix, owner.orientationAngles);

			// Angle of inclination between device and ground plane
			owner.pitch = (float) Math.toDegrees(owner.orientationAngles[1]);

			// Azimuth (degrees of rotation about negative Z axis, i.e. north)
			float azimuth = (float) Math.toDegrees(owner.orientationAngles[0]);

			// Rotate direction to align with page orientation
			owner.heading = MathUtils.positiveModulo(LocationManager.normalizeHeading(owner, azimuth) - 90f, 360f);

			owner.notifyHeadingChanged();
		}
	}



}
