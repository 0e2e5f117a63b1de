/*
 * Receives calls from the page's JavaScript and routes them into the activity's components by
 * short string codes. call posts its code to the UI thread and dispatches it to actions on the
 * pedometer screen, dialogs, consent and ads, ignoring its number argument. call2 and call3 run on
 * the calling thread; they write numbers or strings into activity.settings, flip the dialog flags
 * read by back handling, and post report refreshes to the UI thread. The same code can mean
 * different things in different methods: "sa" shares the app in call but sets the step goal in
 * call2.
 */
package com.weltevo.pedometer365.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.weltevo.pedometer365.MainActivity;

public class JsBridge
{

    private final MainActivity activity;

    public JsBridge(Context context)
    {
        // The context must be the MainActivity itself; any other context fails this cast with
        // ClassCastException.
        this.activity = (MainActivity) context;
    }

    private void dispatchCall(String ev)
    {
        // Codes with no case fall out of the switch and are ignored; each case except drc drops
        // the call when its target field is null.
        switch (ev)
        {
            case "i":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.initDisplay();
                    return;
                }
                return;
            case "ma":
                if (this.activity.dialogManager != null)
                {
                    this.activity.dialogManager.openDeveloperPage();
                    return;
                }
                return;
            case "pp":
                if (this.activity.dialogManager != null)
                {
                    this.activity.dialogManager.openPrivacyPolicy();
                    return;
                }
                return;
            // Opens the store page and also marks the app as rated.
            case "ra":
                if (this.activity.dialogManager != null)
                {
                    this.activity.dialogManager.openMarketPage();
                    return;
                }
                return;
            case "sa":
                if (this.activity.dialogManager != null)
                {
                    this.activity.dialogManager.shareApp();
                    return;
                }
                return;
            case "hr":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.saveSession();
                    return;
                }
                return;
            case "cs":
                if (this.activity.consentManager != null)
                {
                    this.activity.consentManager.showPrivacyOptions();
                    return;
                }
                return;
            // drc ends the activity directly, without the counting check that onBackPressed
            // applies.
            case "drc":
                this.activity.exitApp();
                return;
            case "hn":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.startEngine();
                    return;
                }
                return;
            case "hp":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.stopEngine();
                    return;
                }
                return;
            case "l":
                if (this.activity.dialogManager != null)
                {
                    this.activity.dialogManager.showLockDialog();
                    return;
                }
                return;
            case "htb":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.refreshDisplay();
                    return;
                }
                return;
            case "ps":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.pause();
                    return;
                }
                return;
            case "pl":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.resume();
                    return;
                }
                return;
            case "rs":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.resetStats();
                    return;
                }
                return;
            case "sc":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.pushScore();
                    return;
                }
                return;
            case "rf":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.pushDisplay();
                    return;
                }
                return;
            // Loading and showing are separate codes: "as" shows only an ad that an earlier "al"
            // has finished loading.
            case "al":
                if (this.activity.adManager != null)
                {
                    this.activity.adManager.loadInterstitial();
                    return;
                }
                return;
            case "as":
                if (this.activity.adManager != null)
                {
                    this.activity.adManager.showInterstitial();
                    return;
                }
                return;
            case "ns":
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.showWelcomeMessage();
                    return;
                }
                return;
        }
    }

    @JavascriptInterface
    public void call(String ev, int dataInt)
    {
        // JavascriptInterface methods run on a WebView thread, so the dispatch is posted to the UI
        // thread; dataInt is not used.
        this.activity.runOnUiThread(() -> dispatchCall(ev));
    }

    /**
     * Runs directly on the WebView's interface thread; only call and the report refreshes post to
     * the UI thread. Values are kept in memory and persist only when settings.save() runs, through
     * "ssa" or onPause.
     */
    @JavascriptInterface
    public void call2(String ev, int dataInt)
    {
        switch (ev)
        {
            case "sa":
                // The number is stored as given; this is the only call2 case that posts a report
                // refresh.
                this.activity.settings.stepGoal = dataInt;
                if (this.activity.reportView != null)
                {
                    this.activity.runOnUiThread(() -> this.activity.reportView.refresh());
                    return;
                }
                return;
            case "ha":
                this.activity.settings.hudAlpha = dataInt;
                return;
            case "hda":
                this.activity.settings.hudDelayMs = dataInt;
                return;
            case "do":
                // These four flags are read by MainActivity.onBackPressed; dialogManager is not
                // null-checked here, so it has to exist before the page sends them.
                this.activity.dialogManager.dialogOpen = true;
                return;
            case "dc":
                this.activity.dialogManager.dialogOpen = false;
                return;
            case "mo":
                this.activity.dialogManager.exitDialogShown = true;
                return;
            case "mc":
                this.activity.dialogManager.exitDialogShown = false;
                return;

        }
    }

    /**
     * String settings are stored as given, with no parsing. Like call2, this runs off the UI
     * thread and posts the report refreshes to it.
     */
    @JavascriptInterface
    public void call3(String ev, String dataString)
    {
        switch (ev)
        {
            case "sg":
                this.activity.settings.goal = dataString;
                return;
            case "skg":
                this.activity.settings.goalKg = dataString;
                return;
            case "skm":
                this.activity.settings.goalMiles = dataString;
                return;
            case "sh":
                // Unlike the report refreshes, updateStride is called on this thread rather than
                // posted to the UI thread.
                this.activity.settings.stride = dataString;
                if (this.activity.pedometerScreen != null)
                {
                    this.activity.pedometerScreen.updateStride();
                    return;
                }
                return;
            case "sw":
                this.activity.settings.weight = dataString;
                return;
            case "pss":
                this.activity.settings.sessionSetting = dataString;
                return;
            case "ss":
                // Each of the three state strings triggers its own report refresh on the UI
                // thread.
                this.activity.settings.stateOne = dataString;
                if (this.activity.reportView != null)
                {
                    this.activity.runOnUiThread(() -> this.activity.reportView.refresh());
                    return;
                }
                return;
            case "ss2":
                this.activity.settings.stateTwo = dataString;
                if (this.activity.reportView != null)
                {
                    this.activity.runOnUiThread(() -> this.activity.reportView.refresh());
                    return;
                }
                return;
            case "ss3":
                this.activity.settings.stateThree = dataString;
                if (this.activity.reportView != null)
                {
                    this.activity.runOnUiThread(() -> this.activity.reportView.refresh());
                    return;
                }
                return;
            case "ssa":

                // Persists the values set through call2 and call3 so far.
                if (this.activity.settings != null)
                {
                    this.activity.settings.save();
                }
                return;
            case "lo":
                if (this.activity.scriptHandler != null)
                {
                    // Passes the page's string to MessageHandler, which opens it as a URL with
                    // ACTION_VIEW.
                    this.activity.scriptHandler.handleMessage(dataString);
                    return;
                }
        }
    }


}
