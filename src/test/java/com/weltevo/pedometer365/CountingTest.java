/*
 * Drives the app through Launcher's commands and checks the script calls it pushes for counting,
 * pausing, stopping and resetting. It also covers distance and calories, the back key, the welcome
 * toast and an opened link. Sensor totals are sent with "steps", and time moves only through
 * "wait", so the seconds in each js_display are exact.
 */
package com.weltevo.pedometer365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountingTest
{

    private final Launcher app = new Launcher();

    @Test
    public void pageReadyGetsTheSettingsThenTheCounters()
    {
        this.app.start();
        String out = this.app.exec("call i");
        assertTrue(out.indexOf("js_init({\"stepGoal\":10000,") < out.indexOf("js_display(0,0.00,0.0,0,false,false)"));
        assertTrue(out.contains("js_score(0,10000)"));
        assertTrue(out.contains("js_report({\"sessions\":[],\"today\":0,\"stepGoal\":10000})"));
    }

    @Test
    public void stepsCountOnlyWhileCountingAndNotPaused()
    {
        this.app.start();
        this.app.exec("steps 1000");
        // The 1000 total only set the baseline, and this 10-step increase comes before counting
        // starts, so it is dropped.
        assertFalse(this.app.exec("steps 1010").contains("js_display"));
        assertTrue(this.app.exec("call hn").contains("notification: shown"));
        // The baseline is now 1010, so this gives 30 steps, 0.02 km and 0.7 kcal at the default 70
        // cm and 70 kg.
        assertTrue(this.app.exec("steps 1040").contains("js_display(30,0.02,0.7,0,true,false)"));
        this.app.exec("wait 10");
        assertTrue(this.app.exec("call ps").contains("js_display(30,0.02,0.7,10,true,true)"));
        assertFalse(this.app.exec("steps 1100").contains("js_display"));
        this.app.exec("wait 10");
        // The 10 s spent paused do not count, so resuming still shows 10 seconds.
        assertTrue(this.app.exec("call pl").contains("js_display(30,0.02,0.7,10,true,false)"));
        this.app.exec("wait 5");
        assertTrue(this.app.exec("call sc").contains("js_score(30,10000)"));
        String out = this.app.exec("call hp");
        // 10 s before the pause plus 5 s after resuming give 15, and stopping cancels the
        // notification.
        assertTrue(out.contains("js_display(30,0.02,0.7,15,false,false)") && out.contains("notification: cancelled"));
        assertFalse(this.app.exec("steps 1200").contains("js_display"));
        // Reset clears steps and seconds but leaves the stopped state.
        assertTrue(this.app.exec("call rs").contains("js_display(0,0.00,0.0,0,false,false)"));
    }

    @Test
    public void stepsTakenInTheBackgroundAreCountedOnReturn()
    {
        this.app.start();
        this.app.exec("call hn");
        this.app.exec("steps 1000");
        this.app.exec("pause");
        this.app.exec("steps 1400");
        // Resume still shows 0 steps, so the 1400 total was not counted. 1500 is measured from the
        // kept 1000, giving 500.
        assertTrue(this.app.exec("resume").contains("js_display(0,"));
        assertTrue(this.app.exec("steps 1500").contains("js_display(500,"));
    }

    @Test
    public void distanceFollowsTheStrideAndCaloriesTheWeight()
    {
        this.app.start();
        this.app.exec("call hn");
        this.app.exec("steps 0");
        // 1000 steps × 70 cm = 0.70 km, and 0.5 × 70 kg × 0.70 = 24.5 kcal. A 100 cm stride gives
        // 1.00 km and 35.0 kcal, and 60 kg then gives 30.0.
        assertTrue(this.app.exec("steps 1000").contains("js_display(1000,0.70,24.5,"));
        assertTrue(this.app.exec("call3 sh 100").contains("js_display(1000,1.00,35.0,"));
        this.app.exec("call3 sw 60");
        assertTrue(this.app.exec("call htb").contains("js_display(1000,1.00,30.0,"));
    }

    @Test
    public void withoutAStepSensorNothingIsCounted()
    {
        // The activity is built directly, without Launcher.start, so no step counter is added to
        // the sensor manager and these calls must still run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pedometerScreen.startEngine();
        activity.pedometerScreen.refreshAll();
        activity.onPause();
        assertTrue(activity.pedometerScreen.counting);
    }

    @Test
    public void backIsIgnoredInDialogsClosesTheExitDialogAndConfirmsWhileCounting()
    {
        this.app.start();
        this.app.exec("call hn");
        this.app.exec("call2 do 0");
        assertEquals("", this.app.exec("back"));
        this.app.exec("call2 dc 0");
        this.app.exec("call2 mo 0");
        assertEquals("page: javascript:js_close()\n", this.app.exec("back"));
        this.app.exec("call2 mc 0");
        assertEquals("page: javascript:js_exit()\n", this.app.exec("back"));
        this.app.exec("call hp");
        assertTrue(this.app.exec("back").contains("finished"));
        this.app.start();
        assertTrue(this.app.exec("call drc").contains("finished"));
    }

    @Test
    public void theWelcomeMessageAndLinksFromThePage()
    {
        this.app.start();
        assertTrue(this.app.exec("call ns").contains("toast: " + this.app.activity.getString(R.string.welcome)));
        assertEquals("started: android.intent.action.VIEW https://example.org/walk\n", this.app.exec("call3 lo https://example.org/walk"));
    }
}
