/*
 * Turns the device step counter's running total into step increases for StepCounterPage. The first
 * event after construction only sets the baseline. Each later event passes on its difference from
 * the previous total.
 */
package com.weltevo.pedometer365.app2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weltevo.pedometer365.MainActivity;

/**
 * Listens to the step counter, which reports the steps taken since boot, and hands each increase
 * to the pedometer screen. The last total is kept while paused, so the steps taken meanwhile are
 * handed on with the first event after start. Without a step counter nothing is counted.
 */
public class StepSensor implements SensorEventListener
{

    private final MainActivity activity;
    private SensorManager sensorManager;
    private Sensor stepCounter;
    private boolean listening = false;
    private float lastTotal = -1;

    public StepSensor(MainActivity activity)
    {
        this.activity = activity;
        try
        {
            this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // If the sensor service or the step counter is unavailable, stepCounter stays null and
            // start never registers.
            this.stepCounter = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void start()
    {
        if (this.listening || this.stepCounter == null) return;
        // Holds registerListener's result, so a refused registration leaves listening false and a
        // later start tries again.
        this.listening = this.sensorManager.registerListener(this, this.stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void pause()
    {
        if (!this.listening) return;
        this.sensorManager.unregisterListener(this);
        this.listening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float total = event.values[0];
        // A total below the last one means the device restarted: it becomes the new baseline.
        if (this.lastTotal >= 0 && total > this.lastTotal && this.activity.pedometerScreen != null)
        {
            // The cast drops any fraction. For example, totals of 1000 and then 1040 hand on 40.
            this.activity.pedometerScreen.addSteps((int) (total - this.lastTotal));
        }
        // The baseline moves even when nothing was handed on, so steps taken while the page is not
        // counting are never counted later.
        this.lastTotal = total;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
