/*
 * startListening registers this listener at UI rate and keeps the SensorManager, so stopListening
 * can unregister it later. Each reading is turned into a total acceleration in g, and lastShake, a
 * sensor timestamp in nanoseconds, sets how soon the next ShakeEvent may follow.
 */
package nl.norletec.huedisco.services.MoodPlayerService;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.mood.ShakeEvent;

/**
 * Listens to the accelerometer; a jolt of more than 2.5 g posts a ShakeEvent, at most one per
 * second.
 */
public class MoodLightSync implements SensorEventListener {

    private static final float SHAKE_G = 2.5f;
    private static final long SHAKE_PAUSE_NS = 1000000000L;

    private SensorManager sensorManager;
    /**
     * Starts one pause before zero, so that the first strong reading with a timestamp of zero or
     * later counts.
     */
    private long lastShake = -SHAKE_PAUSE_NS;

    public void startListening(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        // sensorManager is still null if startListening was never called, so this call then does
        // nothing.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude includes gravity, so a phone at rest reads about 1 g (0, 0, 9.81 gives
        // 1.0); a shake needs more than about 24.5 m/s² in total.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G && event.timestamp - lastShake >= SHAKE_PAUSE_NS) {
            lastShake = event.timestamp;
            EventBus.getDefault().post(new ShakeEvent());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
