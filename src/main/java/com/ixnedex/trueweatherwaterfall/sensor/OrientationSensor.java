package com.ixnedex.trueweatherwaterfall.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's orientation from its accelerometer (gravity). The first instance starts listening
 * for the application; each instance reads the last event, so both readings are 0 until one came.
 */
public final class OrientationSensor {
	/** Last gravity vector (device x, y, z) in m/s². */
	static volatile float[] gravity = new float[3];
	private static SensorEventListener listener;

	public OrientationSensor() throws Exception {
		// The class lock lets only the first of concurrent constructions register.
		synchronized (OrientationSensor.class) {
			if (listener == null) {
				// The application context, as no caller hands one over.
				Context context = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				listener = new SensorEventListener() {
					@Override
					public void onSensorChanged(SensorEvent event) {
						// Copied because the framework may reuse the event; each reading takes the
						// whole array at once.
						gravity = event.values.clone();
					}

					@Override
					public void onAccuracyChanged(Sensor sensor, int accuracy) {
					}
				};
				Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				// Without an accelerometer nothing registers and the readings stay at their zero
				// start: not inverted, 0 degrees.
				if (sensor != null) {
					manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
		}
	}

	/** True when the device is upside down (gravity pulls toward its top edge). */
	public boolean isInverted() {
		// Upright at rest, y is about +9.8; exactly 0 counts as not inverted.
		return gravity[1] < 0;
	}

	/** Sideways tilt in degrees, -90 (left edge down) to 90 (right edge down). */
	public float getReading() {
		float[] g = gravity;
		// E.g. g = (-9.81, 0, 0) gives 90 degrees; g = (0, 9.81, 0) gives 0.
		return (float) Math.toDegrees(Math.atan2(-g[0], Math.sqrt(g[1] * g[1] + g[2] * g[2])));
	}
}
