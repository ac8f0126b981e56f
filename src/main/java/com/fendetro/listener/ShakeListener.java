/*
 * Detects shaking from accelerometer readings and reports each accepted reading to a registered
 * OnShakeListener as onShake or offShake. start registers this object for accelerometer events and
 * stop unregisters it, so stop needs start to have run first. The listener must be set before
 * events arrive, since onSensorChanged calls it without a check.
 */
package com.fendetro.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	/**
	 * Threshold for the scaled speed computed in onSensorChanged. Readings at or above it count as
	 * a shake.
	 */
	private static final int SPEED_SHRESHOLD = 3000;
	private static final int UPTATE_INTERVAL_TIME = 70;

	private Context mContext;

	private SensorManager sensorManager;

	private Sensor sensor;

	private float lastX;

	private float lastY;

	private float lastZ;

	private long lastUpdateTime;

	private OnShakeListener onShakeListener;

	String TAG = "ShakeListener";

	public ShakeListener(Context context){
		mContext = context;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings less than 70 ms after the last accepted one are dropped. lastUpdateTime starts
		// at 0, so the first reading passes with an interval equal to the whole clock value, which
		// makes its speed close to zero.
		if(timeInterval < UPTATE_INTERVAL_TIME) return;
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Length of the change vector per millisecond, scaled by 10000. A change of (3, 4, 0) over
		// 100 ms gives 5 / 100 * 10000 = 500, which is below 3000 and gives offShake. A change of
		// length 30 over 100 ms reaches 3000 and gives onShake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if(speed >= SPEED_SHRESHOLD) {
			onShakeListener.onShake();
		} else {
			onShakeListener.offShake();
		}
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}
	
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null) {
			// 获取加速传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// Without a sensor service or an accelerometer nothing is registered, and no callbacks
		// follow.
		if (sensor != null) {
			// 注册事件 SENSOR_DELAY_GAME 传感器事件传递的频率
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	/**
	 * 摇一摇接口
	 * 
	 */
	public interface OnShakeListener {
		public void onShake();

		public void offShake();
	}

}
