/*
 * Builds one JSON report from the saved sessions and pushes it to the page's js_report function.
 * refresh closes the previous cursor, queries the sessions and sums the steps of those saved since
 * local midnight. It then posts the script load to the UI thread, so refresh can be called from
 * any thread.
 */
package com.weltevo.pedometer365.app2;

import android.database.Cursor;

import com.weltevo.pedometer365.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Pushes the history to the page: the saved sessions newest first, today's total steps and the
 * step goal. The cursor is kept until the next refresh or close().
 */
public class ReportView
{

    private final MainActivity activity;
    private Cursor cursor;

    public ReportView(MainActivity activity)
    {
        this.activity = activity;
    }

    public void refresh()
    {
        try
        {
            close();
            this.cursor = this.activity.database.getSessions();
            // Local midnight of the current day: a session saved at 00:00:00.000 or later counts
            // toward today. For example, sessions of 100 and 50 steps saved this afternoon give
            // today 150.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            JSONArray sessions = new JSONArray();
            int todaySteps = 0;
            while (this.cursor.moveToNext())
            {
                // The columns come in the order getSessions asks for them: time, steps, seconds.
                long time = this.cursor.getLong(0);
                int steps = this.cursor.getInt(1);
                sessions.put(new JSONObject().put("time", time).put("steps", steps).put("seconds", this.cursor.getLong(2)));
                if (time >= today.getTimeInMillis()) todaySteps += steps;
            }
            String report = new JSONObject().put("sessions", sessions).put("today", todaySteps)
                    .put("stepGoal", this.activity.settings.stepGoal).toString();
            this.activity.runOnUiThread(() -> this.activity.webView.loadUrl("javascript:js_report(" + report + ")"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        if (this.cursor == null) return;
        this.cursor.close();
        this.cursor = null;
    }
}
