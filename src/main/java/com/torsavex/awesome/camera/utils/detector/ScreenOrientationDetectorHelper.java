/*
 * Turns accelerometer readings, or gyroscope readings when the device has no accelerometer, into a
 * screen rotation from 0 to 359 degrees. After each event it broadcasts that value with the action
 * "screen_oritation_degreen" and the int extra "screen_orientation_key". The constructor picks the
 * sensor and builds the listener. start and stop register and unregister the listener, and release
 * drops every reference. Receivers subscribe through the static registerReceiver and
 * unregisterReceiver helpers.
 */
package com.torsavex.awesome.camera.utils.detector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * <p>
 * 监听屏幕方向，支持Android手机
 */
public class ScreenOrientationDetectorHelper {

    private static final String TAG = "ScreenOrientationDetectorHelper";

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private OrientationSensorListener listener;
    /**
     * The last computed rotation in degrees. It keeps its value when an accelerometer reading is
     * rejected, so the previous value is broadcast again.
     */
    private int orientation = 0;
    /**
     * The time of the previous gyroscope event in nanoseconds. A value of 0 means no event has
     * arrived yet.
     */
    private long lastTimestampNanos = 0;
    /**
     * The gyroscope rotation about the z axis, summed over time, in radians.
     */
    private float angle = 0;

    /**
     * This only looks up the sensor and builds the listener. Nothing is received until start is
     * called.
     */
    public ScreenOrientationDetectorHelper(Context context) {
        Log.d(TAG, "init orientation listener.");
        this.context = context;
        this.sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is preferred. The gyroscope is used only when the device has no
        // accelerometer, and onSensorChanged handles both types.
        this.sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (this.sensor == null) {
            this.sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        this.listener = new OrientationSensorListener();
    }

    /**
     * The action string must match the one used in broadcastOrientation. A null context or a null
     * receiver is ignored.
     */
    public static void registerReceiver(Context context, ScreenOrientationReceiver listener) {
        if (context != null && listener != null) {
            context.registerReceiver(listener, new IntentFilter("screen_oritation_degreen"));
        }
    }

    /**
     * This runs after every accelerometer or gyroscope event, so receivers get the value at sensor
     * rate even when it has not changed.
     */
    private void broadcastOrientation() {
        if (context != null) {
            Intent intent = new Intent("screen_oritation_degreen");
            intent.putExtra("screen_orientation_key", orientation);
            context.sendBroadcast(intent);
        }
    }

    public static void unregisterReceiver(Context context, ScreenOrientationReceiver listener) {
        if (context != null && listener != null) {
            context.unregisterReceiver(listener);
        }
    }

    /**
     * After this call, start does nothing because sensor is null. stop must not be called because
     * sensorManager is null.
     */
    public void release() {
        sensorManager.unregisterListener(listener);
        listener = null;
        sensor = null;
        sensorManager = null;
        context = null;
    }

    /**
     * If the device has neither sensor, sensor is null and nothing is registered, so no broadcast
     * is ever sent.
     */
    public void start() {
        Log.d(TAG, "start orientation listener.");
        if (sensor != null) {
            sensorManager
                    .registerListener(listener, sensor,
                            SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        Log.d(TAG, "stop orientation listener.");
        sensorManager.unregisterListener(listener);
    }

    /**
     * This is a non-static inner class, so it writes the outer orientation, angle and
     * lastTimestampNanos fields directly.
     */
    public class OrientationSensorListener
            implements
            SensorEventListener {

        public static final int ORIENTATION_UNKNOWN = -1;

        /**
         * Indices of the x, y and z axes in SensorEvent.values.
         */
        private static final int _DATA_X = 0;

        private static final int _DATA_Y = 1;

        private static final int _DATA_Z = 2;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float X = -event.values[_DATA_X];
                float Y = -event.values[_DATA_Y];
                float Z = -event.values[_DATA_Z];
                // Squared length of the in-plane component. The check below passes only when this
                // component is at least half of |Z|, which means a tilt of about 26.6 degrees or
                // more from flat.
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to
                // the z value
                if (magnitude * 4 >= Z * Z) {
                    // Factor for converting radians to degrees, equal to 180 divided by pi.
                    float oneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X)
                            * oneEightyOverPi;
                    // Example: held upright, the raw y reading is about +9.8, so Y is -9.8.
                    // atan2(9.8, 0) is 90, and the orientation is 0. Turned sideways with X = -9.8
                    // and Y = 0, atan2 gives 180 and the result is -90.
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    // atan2 returns values from -180 to 180, so 90 minus that lies between -90 and
                    // 270. Only this loop normally changes anything; for example, -90 becomes 270.
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                // The broadcast also happens when the reading was rejected, repeating the last
                // orientation.
                broadcastOrientation();
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                if (lastTimestampNanos != 0) {
                    // Event timestamps are in nanoseconds, so dT is the gap between events in
                    // seconds.
                    final float dT = (event.timestamp - lastTimestampNanos) *
                            (1.0f / 1000000000.0f);
                    // values[2] is the angular speed around z in rad/s. Multiplying it by dT adds
                    // this step's rotation to the running angle.
                    angle += event.values[2] * dT;
                    float oritentation = (float) Math.toDegrees(angle);
                    // The cast truncates the degrees, the value is negated, and the remainder
                    // keeps the sign. For example, 400.2 degrees gives -40.
                    orientation = -(int) oritentation % 360;
                    // A negative angle of -30 degrees gives 30, and 30 gives 330. An angle of 0
                    // gives 0.
                    if (orientation < 0) {
                        orientation += 360;
                    }
                }
                // This is stored after the check, so the first event only sets the baseline and
                // adds no rotation.
                lastTimestampNanos = event.timestamp;
                broadcastOrientation();
            }
        }
    }
}
