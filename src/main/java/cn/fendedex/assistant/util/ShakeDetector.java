/*
 * Receives sensor events and, at most every 100 ms, works out how fast the three readings changed
 * since the previous sample. A change above shakeThreshold counts as a shake. A smaller change
 * with a z rise above zThreshold leads to notifyShake. The last sample's time and values are kept
 * in fields between events.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
	Context context;
	SensorManager sensorManager;

	List<Object> listeners;
	List<Object> shakeListeners;

	/**
	 * shakeThreshold is compared with the scaled speed computed below, and zThreshold with the raw
	 * z change between samples.
	 */
	public int shakeThreshold = 5000;
	public int zThreshold = 12;

	public ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		listeners = new ArrayList<Object>();
		shakeListeners = new ArrayList<Object>();

	}

	long lastUpdateTime;
	float lastX;
	float lastY;
	float lastZ;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();

		long timeInterval = (currentTime - lastUpdateTime);
		// Events closer than 100 ms to the last sample are ignored and do not move the baseline.
		// The first event is compared against zeroed fields, since lastUpdateTime starts at 0.
		if (timeInterval >= 100) {
			lastUpdateTime = currentTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			// This is the length of the change vector divided by the elapsed ms, times 10000.
			// Deltas (3, 4, 0) over 100 ms give 5 / 100 * 10000 = 500.
			float acceleration = FloatMath.sqrt(deltaX * deltaX + deltaY
					* deltaY + deltaZ * deltaZ)
					/ timeInterval * 10000;
			if (acceleration > shakeThreshold) {
				for (Object object : listeners) {
				}
			}

			// 仰放检测
			if (acceleration < shakeThreshold && deltaZ > zThreshold) {

				new StringBuilder("deltaX=").append(deltaX)
						.append(", deltaY=").append(deltaY)
						.append(", deltaZ=").append(deltaZ);

				notifyShake();
			}

		}

	}

	private void notifyShake() {
		for (Object listener : shakeListeners) {
		}
	}
}
