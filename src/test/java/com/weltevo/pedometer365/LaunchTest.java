/*
 * Checks what one launch leaves behind: the page loaded first, the bridge registered as "Android",
 * the l view hidden, a banner requested and launchCount at 1. It also checks that the page asset
 * defines every js_ function the app pushes and calls call('i').
 */
package com.weltevo.pedometer365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.weltevo.pedometer365.ui.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{

    private final Launcher app = new Launcher();

    @Test
    public void launchLoadsThePageHidesTheSplashAndShowsTheBannerAfterConsent()
    {
        String out = this.app.start();
        assertTrue(out.startsWith("page: file:///android_asset/index.html\n"));
        assertTrue(shadowOf(this.app.activity.webView).getJavascriptInterface("Android") instanceof JsBridge);
        assertEquals(View.GONE, this.app.activity.findViewById(R.id.l).getVisibility());
        assertTrue(out.contains("banner: shown"));
        ViewGroup container = this.app.activity.findViewById(R.id.a);
        assertTrue(((AdView) container.getChildAt(0)).request != null);
        // Each test starts with empty preferences, so one launch gives 1.
        assertEquals(1, this.app.activity.settings.launchCount);
    }

    @Test
    public void thePageDefinesWhatTheAppCallsAndAsksForItsSettings() throws Exception
    {
        this.app.start();
        String page;
        try (Scanner in = new Scanner(this.app.activity.getAssets().open("index.html"), "UTF-8"))
        {
            // The \A delimiter matches only the start of input, so next() returns the whole file.
            page = in.useDelimiter("\\A").next();
        }
        for (String f : new String[]{"js_init", "js_display", "js_score", "js_report", "js_cs", "js_close", "js_exit", "js_rate"})
        {
            // The function name is the failure message, so a missing function is named in the
            // failure.
            assertTrue(f, page.contains("function " + f + "("));
        }
        assertTrue(page.contains("call('i')"));
    }
}
