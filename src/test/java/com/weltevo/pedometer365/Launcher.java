/*
 * Runs MainActivity under Robolectric and plays the page and the device against it, for the tests
 * and, through main, for a person typing commands. start registers a step counter and builds the
 * activity. exec turns one command into a bridge call, sensor event, click, lifecycle step or
 * clock advance. changes then runs the main looper and reports each new page load, started
 * activity, notification change, toast, view visibility change, banner and finish, once each.
 */
package com.weltevo.pedometer365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.weltevo.pedometer365.ui.JsBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start for a person: MainActivity under Robolectric, as Android starts it. Each line of
 * standard input plays the page or the device (see the README); after each, what changed is printed.
 * The tests drive the app through the same commands.
 */
public class Launcher
{

    public static void main(String[] args)
    {
        // This makes Robolectric instrument the Android jars at run time instead of using prebuilt
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore runs Session, so Robolectric's runner sets up the Android environment that a
        // plain main would lack.
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code is 0 only when the session test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session
    {
        @Test
        public void run() throws Exception
        {
            Launcher app = new Launcher();
            System.out.print(app.start());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Reads until end of input or a line that is "quit" after trimming.
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); )
            {
                System.out.print(app.exec(line));
            }
        }
    }

    /**
     * Keeps every URL the app loads into a WebView, javascript: pushes included.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView
    {
        /**
         * Static and shared by all WebViews. start clears it, and urlsSeen marks how far it has
         * been printed.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url)
        {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * One sensor object serves the whole run, so "steps" events carry the sensor the app
     * registered for.
     */
    private final Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /**
     * Counts of the URLs, toasts and notifications already printed. views, banner and finished
     * hold the last reported state.
     */
    private int urlsSeen;
    private int toastsSeen;
    private int notifications;
    private String views = "";
    private boolean banner;
    private boolean finished;

    public String start()
    {
        RecordingWebView.urls.clear();
        this.urlsSeen = 0;
        // The step counter is added before the activity is built, since StepSensor looks it up
        // only in its constructor.
        shadowOf((SensorManager) this.application.getSystemService(Context.SENSOR_SERVICE)).addSensor(this.stepCounter);
        return launch();
    }

    private String launch()
    {
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        this.activity = this.controller.get();
        this.views = "";
        this.banner = false;
        this.finished = false;
        return changes();
    }

    public JsBridge bridge()
    {
        return (JsBridge) shadowOf(this.activity.webView).getJavascriptInterface("Android");
    }

    public String exec(String line)
    {
        // Split into at most three parts, so the third word of call3 keeps its spaces.
        String[] w = line.trim().split(" ", 3);
        switch (w[0])
        {
            case "call":
                // A missing third word is sent as 0 here and as an empty string for call3, while
                // call2 requires it.
                bridge().call(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                break;
            case "call2":
                bridge().call2(w[1], Integer.parseInt(w[2]));
                break;
            case "call3":
                bridge().call3(w[1], w.length > 2 ? w[2] : "");
                break;
            case "steps":
                SensorManager sensors = (SensorManager) this.application.getSystemService(Context.SENSOR_SERVICE);
                // Only listeners registered at this moment get the total, so a paused StepSensor
                // misses it.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(this.stepCounter).setValues(new float[]{Float.parseFloat(w[1])}).build());
                break;
            case "click":
                this.activity.findViewById(this.activity.getResources().getIdentifier(w[1], "id", this.activity.getPackageName())).performClick();
                break;
            case "back":
                this.activity.onBackPressed();
                break;
            case "pause":
                this.controller.pause();
                break;
            case "resume":
                this.controller.resume();
                break;
            case "restart":
                // The teardown's changes come before the new launch's. The URL list is not
                // cleared, so nothing already printed repeats.
                this.controller.pause().stop().destroy();
                return changes() + launch();
            case "wait":
                // Advances the paused main looper's clock, which SystemClock.elapsedRealtime
                // follows, and runs what falls due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
                break;
            default:
                return "unknown command: " + line + "\n";
        }
        return changes();
    }

    /**
     * Runs what is due on the main looper, then tells what the app did since the last call.
     */
    public String changes()
    {
        // Runs the posts from runOnUiThread, so pushes made on other threads appear in this
        // output.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        List<String> urls = RecordingWebView.urls;
        for (; this.urlsSeen < urls.size(); this.urlsSeen++) out.append("page: ").append(urls.get(this.urlsSeen)).append('\n');
        for (Intent i; (i = shadowOf(this.application).getNextStartedActivity()) != null; )
        {
            // A chooser wraps the shared intent, and its text is printed; otherwise the data URI
            // of the started intent is printed.
            Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
            out.append("started: ").append(i.getAction()).append(' ').append(shared != null ? shared.getStringExtra(Intent.EXTRA_TEXT) : i.getData()).append('\n');
        }
        int posted = shadowOf((NotificationManager) this.application.getSystemService(Context.NOTIFICATION_SERVICE)).size();
        // Only the direction of the change in posted notifications is reported, not how many
        // changed.
        if (posted != this.notifications) out.append(posted > this.notifications ? "notification: shown\n" : "notification: cancelled\n");
        this.notifications = posted;
        for (; this.toastsSeen < ShadowToast.shownToastCount(); this.toastsSeen++) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        String now = "";
        for (String name : new String[]{"l", "dialogs", "dialog_lock"})
        {
            View view = this.activity.findViewById(this.activity.getResources().getIdentifier(name, "id", this.activity.getPackageName()));
            now += name + (view.getVisibility() == View.VISIBLE ? ": visible\n" : ": gone\n");
        }
        // All three lines are printed when any of the views changed.
        if (!now.equals(this.views)) out.append(now);
        this.views = now;
        ViewGroup container = this.activity.findViewById(R.id.a);
        // Reported once, when an AdView first appears as the container's first child.
        if (!this.banner && container.getChildCount() > 0 && container.getChildAt(0) instanceof AdView) out.append("banner: shown\n");
        this.banner = container.getChildCount() > 0;
        if (!this.finished && this.activity.isFinishing()) out.append("finished\n");
        this.finished = this.activity.isFinishing();
        return out.toString();
    }
}
