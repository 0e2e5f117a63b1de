/*
 * Holds every persisted setting and counter as a public field that other helpers read and change
 * directly. The constructor reads each field from the private "settings" preferences, with a
 * default. save writes every field back under the same key in one apply, so changes stay in memory
 * only until save is called.
 */
package com.weltevo.pedometer365.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltevo.pedometer365.MainActivity;

/**
 * Settings and counters shared by the helpers. Loaded from SharedPreferences when built; save()
 * writes them all back. dailyFlag is worked out anew at each start by DialogManager.
 */
public class AppSettings
{

    public int launchCount;
    public int pauseCount;
    public int stepGoal;
    public int hudAlpha;
    public int hudDelayMs;
    /**
     * This field is neither read nor written here, so it starts at 0 in every new instance.
     */
    public int dailyFlag;
    public boolean rated;
    public long lastAdTime;
    public String dailyKey;
    public String goal;
    public String goalKg;
    public String goalMiles;
    /*Zancada en cm y peso en kg*/
    public String stride;
    /**
     * Stride and weight stay text here. StepCounterPage parses them and uses 70 for text that does
     * not parse.
     */
    public String weight;
    public String sessionSetting;
    public String stateOne;
    public String stateTwo;
    public String stateThree;

    private final SharedPreferences prefs;

    public AppSettings(MainActivity activity)
    {
        // MODE_PRIVATE keeps the file readable by this app only.
        this.prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each key must match the one used in save. A key changed in only one place leaves the
        // stored value unread and the default in use.
        this.launchCount = this.prefs.getInt("launchCount", 0);
        this.pauseCount = this.prefs.getInt("pauseCount", 0);
        // A fresh install starts with a goal of 10000 steps, and a stride and weight of 70.
        this.stepGoal = this.prefs.getInt("stepGoal", 10000);
        this.hudAlpha = this.prefs.getInt("hudAlpha", 0);
        this.hudDelayMs = this.prefs.getInt("hudDelayMs", 0);
        this.rated = this.prefs.getBoolean("rated", false);
        this.lastAdTime = this.prefs.getLong("lastAdTime", 0);
        this.dailyKey = this.prefs.getString("dailyKey", "");
        this.goal = this.prefs.getString("goal", "");
        this.goalKg = this.prefs.getString("goalKg", "");
        this.goalMiles = this.prefs.getString("goalMiles", "");
        this.stride = this.prefs.getString("stride", "70");
        this.weight = this.prefs.getString("weight", "70");
        this.sessionSetting = this.prefs.getString("sessionSetting", "");
        this.stateOne = this.prefs.getString("stateOne", "");
        this.stateTwo = this.prefs.getString("stateTwo", "");
        this.stateThree = this.prefs.getString("stateThree", "");
    }

    public void save()
    {
        try
        {
            // apply updates the in-memory preferences at once and writes the file in the
            // background, so a read right after save sees the new values.
            this.prefs.edit()
                    .putInt("launchCount", this.launchCount)
                    .putInt("pauseCount", this.pauseCount)
                    .putInt("stepGoal", this.stepGoal)
                    .putInt("hudAlpha", this.hudAlpha)
                    .putInt("hudDelayMs", this.hudDelayMs)
                    .putBoolean("rated", this.rated)
                    .putLong("lastAdTime", this.lastAdTime)
                    .putString("dailyKey", this.dailyKey)
                    .putString("goal", this.goal)
                    .putString("goalKg", this.goalKg)
                    .putString("goalMiles", this.goalMiles)
                    .putString("stride", this.stride)
                    .putString("weight", this.weight)
                    .putString("sessionSetting", this.sessionSetting)
                    .putString("stateOne", this.stateOne)
                    .putString("stateTwo", this.stateTwo)
                    .putString("stateThree", this.stateThree)
                    .apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
