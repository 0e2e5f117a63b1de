/*
 * Keeps the step count and active time of one counting session and turns them into script calls on
 * the page. Sensor increases enter through addSteps. startEngine, pause, resume, stopEngine and
 * resetStats move the session between stopped, running and paused, and each pushes a fresh
 * display. Active time is the sum of the closed stretches plus the one running since runningSince,
 * all read from elapsedRealtime, so wall-clock changes do not move it. saveSession hands the
 * counters to the database and refreshes the report without resetting them.
 */
package com.weltevo.pedometer365.app2;

import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.Toast;

import com.weltevo.pedometer365.MainActivity;
import com.weltevo.pedometer365.R;
import com.weltevo.pedometer365.ui.AppSettings;
import com.weltevo.pedometer365.ui.JsBridge;
import com.weltevo.pedometer365.ui.MessageHandler;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Native half of the page: loads it with the bridge, keeps the counters of the running session and
 * pushes them to the page. Every push goes through runOnUiThread, since call2 and call3 arrive on
 * the WebView's own thread.
 */
public class StepCounterPage
{

    public boolean counting = false;
    private boolean paused = false;
    private int steps = 0;
    /*Tiempo activo acumulado y comienzo del tramo en marcha*/
    private long activeMs = 0;
    private long runningSince = 0;

    private final MainActivity activity;

    public StepCounterPage(MainActivity activity)
    {
        this.activity = activity;
        WebView webView = activity.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before the page loads, so the page's scripts find the Android object
        // on their first run.
        webView.addJavascriptInterface(new JsBridge(activity), "Android");
        activity.webView = webView;
        activity.scriptHandler = new MessageHandler(activity);
        webView.loadUrl("file:///android_asset/index.html");
    }

    /***************************************************************************************************/
    /*Sensor y contador*/
    /***************************************************************************************************/
    public void enableSensor()
    {
        if (this.activity.sensor != null) this.activity.sensor.start();
    }

    /**
     * Steps count only while counting and not paused.
     */
    public void addSteps(int increase)
    {
        if (!this.counting || this.paused) return;
        this.steps += increase;
        pushDisplay();
    }

    public void startEngine()
    {
        // A second start while counting is ignored, and steps are not cleared here; only
        // resetStats clears them.
        if (this.counting) return;
        this.counting = true;
        this.paused = false;
        this.runningSince = SystemClock.elapsedRealtime();
        if (this.activity.notificationHelper != null) this.activity.notificationHelper.showNotification();
        pushDisplay();
    }

    public void stopEngine()
    {
        // The open stretch is added to activeMs before counting turns false, since runningMs
        // returns 0 once it is false. Stopping while already stopped adds nothing.
        stopClock();
        this.counting = false;
        this.paused = false;
        if (this.activity.notificationHelper != null) this.activity.notificationHelper.cancelNotification();
        pushDisplay();
    }

    public void pause()
    {
        if (!this.counting || this.paused) return;
        // Same order as in stopEngine: the stretch is closed first. For example, start, wait 10 s
        // and pause: activeMs becomes 10000.
        stopClock();
        this.paused = true;
        pushDisplay();
    }

    public void resume()
    {
        if (!this.paused) return;
        this.paused = false;
        // Time spent paused is skipped by starting a new stretch now.
        this.runningSince = SystemClock.elapsedRealtime();
        pushDisplay();
    }

    public void resetStats()
    {
        this.steps = 0;
        this.activeMs = 0;
        // The counting state is kept, and a running session goes on from zero seconds.
        this.runningSince = SystemClock.elapsedRealtime();
        pushDisplay();
    }

    /*El reloj corre mientras cuenta sin pausa*/
    private long runningMs()
    {
        return this.counting && !this.paused ? SystemClock.elapsedRealtime() - this.runningSince : 0;
    }

    private void stopClock()
    {
        this.activeMs += runningMs();
    }

    private long activeSeconds()
    {
        // Whole seconds, truncated: 10999 ms shows as 10.
        return (this.activeMs + runningMs()) / 1000;
    }

    /***************************************************************************************************/
    /*Pantalla*/
    /***************************************************************************************************/
    private void send(String script)
    {
        this.activity.runOnUiThread(() -> this.activity.webView.loadUrl("javascript:" + script));
    }

    private static double number(String value, double fallback)
    {
        try
        {
            // Null or unparsable text returns the fallback, so an empty stride or weight uses 70.
            return Double.parseDouble(value.trim());
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    /**
     * Distance from the stride in cm; calories at 0.5 kcal per kg of body weight and km walked.
     */
    public void pushDisplay()
    {
        AppSettings settings = this.activity.settings;
        // For example, 30 steps at stride "70" give 30 × 70 / 100000 = 0.021 km, shown as 0.02.
        // The calories are 0.5 × 70 × 0.021 = 0.735, shown as 0.7.
        double km = this.steps * number(settings.stride, 70) / 100000;
        double kcal = 0.5 * number(settings.weight, 70) * km;
        // Locale.US keeps the decimal separator a dot in any device language, so the script
        // arguments parse as numbers.
        send(String.format(Locale.US, "js_display(%d,%.2f,%.1f,%d,%b,%b)", this.steps, km, kcal, activeSeconds(), this.counting, this.paused));
    }

    public void pushScore()
    {
        send("js_score(" + this.steps + "," + this.activity.settings.stepGoal + ")");
    }

    public void refreshDisplay()
    {
        pushDisplay();
        pushScore();
    }

    public void updateStride()
    {
        pushDisplay();
    }

    /**
     * Hands the page the settings it owns, then the counters and the report.
     */
    public void initDisplay()
    {
        try
        {
            AppSettings s = this.activity.settings;
            JSONObject json = new JSONObject()
                    .put("stepGoal", s.stepGoal).put("hudAlpha", s.hudAlpha).put("hudDelayMs", s.hudDelayMs)
                    .put("goal", s.goal).put("goalKg", s.goalKg).put("goalMiles", s.goalMiles)
                    .put("stride", s.stride).put("weight", s.weight).put("sessionSetting", s.sessionSetting)
                    .put("stateOne", s.stateOne).put("stateTwo", s.stateTwo).put("stateThree", s.stateThree)
                    .put("dailyFlag", s.dailyFlag);
            // The JSON object's text form is inserted directly as a script literal.
            send("js_init(" + json + ")");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The counters and the report follow js_init, and their posts run on the UI thread in this
        // order.
        refreshDisplay();
        if (this.activity.reportView != null) this.activity.reportView.refresh();
    }

    /**
     * Runs from onResume after a pause.
     */
    public void refreshAll()
    {
        enableSensor();
        refreshDisplay();
        if (this.activity.reportView != null) this.activity.reportView.refresh();
        this.activity.showRateDialog();
    }

    public void saveSession()
    {
        // Wall-clock time is stored because ReportView compares it with today's calendar midnight.
        if (this.activity.database != null) this.activity.database.addSession(System.currentTimeMillis(), this.steps, activeSeconds());
        if (this.activity.reportView != null) this.activity.reportView.refresh();
    }

    public void showWelcomeMessage()
    {
        Toast.makeText(this.activity, R.string.welcome, Toast.LENGTH_LONG).show();
    }
}
