/*
 * Robolectric tests that drive the app through a Launcher, sending command strings to exec and
 * checking both the text it returns and the activity's settings fields. One test sets values with
 * call2 and call3 commands, restarts, and expects them back in the js_init payload. One counts
 * pause and resume cycles up to the rating prompt. One checks when a pause ends with the activity
 * finished.
 */
package com.weltevo.pedometer365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevo.pedometer365.ui.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh Launcher.
     */
    private final Launcher app = new Launcher();

    @Test
    public void settingsFromThePageSurviveARestart()
    {
        this.app.start();
        // Before anything is saved, dailyFlag reads 0; after the restart below, it reads 1.
        assertTrue(this.app.exec("call i").contains("\"dailyFlag\":0"));
        this.app.exec("call2 sa 8000");
        this.app.exec("call2 ha 50");
        this.app.exec("call2 hda 2000");
        for (String line : new String[]{"sg 12", "skg 3", "skm 4", "sh 80", "sw 60", "pss auto", "ss one", "ss2 two", "ss3 three"})
        {
            this.app.exec("call3 " + line);
        }
        this.app.exec("call3 ssa");
        assertEquals("80", new AppSettings(this.app.activity).stride);
        this.app.exec("restart");
        // The restart counts as a second launch and records one pause.
        assertEquals(2, this.app.activity.settings.launchCount);
        assertEquals(1, this.app.activity.settings.pauseCount);
        assertTrue(this.app.exec("call i").contains("js_init({\"stepGoal\":8000,\"hudAlpha\":50,\"hudDelayMs\":2000,"
                + "\"goal\":\"12\",\"goalKg\":\"3\",\"goalMiles\":\"4\",\"stride\":\"80\",\"weight\":\"60\",\"sessionSetting\":\"auto\","
                + "\"stateOne\":\"one\",\"stateTwo\":\"two\",\"stateThree\":\"three\",\"dailyFlag\":1})"));
    }

    private String pauseAndResume(int times)
    {
        String out = "";
        // Each pass overwrites out, so only the text of the last pause and resume pair is
        // returned.
        for (int i = 0; i < times; i++) out = this.app.exec("pause") + this.app.exec("resume");
        return out;
    }

    @Test
    public void theRatingIsAskedOnThe21stPauseAndNeverOnceRated()
    {
        this.app.start();
        this.app.exec("call hn");
        assertFalse(pauseAndResume(20).contains("js_rate"));
        assertTrue(pauseAndResume(1).contains("javascript:js_rate()"));
        // Showing the prompt resets the pause counter to 0.
        assertEquals(0, this.app.activity.settings.pauseCount);
        assertTrue(this.app.activity.dialogManager.dialogOpen);
        this.app.exec("call ra");
        assertFalse(pauseAndResume(25).contains("js_rate"));
        this.app.exec("restart");
        assertTrue(this.app.activity.settings.rated);
    }

    @Test
    public void pauseFinishesTheActivityUnlessCounting()
    {
        this.app.start();
        this.app.exec("call hn");
        assertFalse(this.app.exec("pause").contains("finished"));
        this.app.exec("resume");
        this.app.exec("call hp");
        assertTrue(this.app.exec("pause").contains("finished"));
    }
}
