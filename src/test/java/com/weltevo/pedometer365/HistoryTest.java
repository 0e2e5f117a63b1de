/*
 * Checks that saved sessions make up the report newest first with today's total, and that they
 * outlast a restart. It also checks that a new goal or page state resends the report.
 */
package com.weltevo.pedometer365;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{

    private final Launcher app = new Launcher();

    @Test
    public void savedSessionsMakeTheReportNewestFirstAndSurviveARestart()
    {
        this.app.start();
        this.app.exec("call hn");
        this.app.exec("steps 0");
        this.app.exec("steps 100");
        this.app.exec("wait 60");
        assertTrue(this.app.exec("call hr").contains("js_report({\"sessions\":[{\"time\":"));
        this.app.exec("call rs");
        this.app.exec("steps 150");
        String out = this.app.exec("call hr");
        // The second session has 150 − 100 = 50 steps and 0 s after the reset. It comes before the
        // 100-step, 60 s session, and today is 100 + 50 = 150.
        assertTrue(out.matches("(?s).*\"steps\":50,\"seconds\":0}.*\"steps\":100,\"seconds\":60}],\"today\":150,\"stepGoal\":10000.*"));
        this.app.exec("restart");
        // The rows live in the database, so the new activity's report still has 150.
        assertTrue(this.app.exec("call i").contains("\"today\":150,"));
    }

    @Test
    public void aNewGoalOrPageStateResendsTheReport()
    {
        this.app.start();
        assertTrue(this.app.exec("call2 sa 5000").contains("js_report({\"sessions\":[],\"today\":0,\"stepGoal\":5000})"));
        for (String ev : new String[]{"ss", "ss2", "ss3"})
        {
            assertTrue(this.app.exec("call3 " + ev + " x").contains("\"stepGoal\":5000})"));
        }
    }
}
