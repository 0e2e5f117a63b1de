/*
 * Checks the links the app opens, the share chooser and the fallback from the store to the web
 * page. It also covers closing the lock dialog, the consent flow and the interstitial limit, all
 * through Launcher's commands and printed changes.
 */
package com.weltevo.pedometer365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndAdsTest
{

    private final Launcher app = new Launcher();
    /**
     * The app's page on the web. It is the shared text and the fallback link.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.weltevo.pedometer365";

    @Test
    public void linksOpenTheStoreThePolicyAndTheShareChooser()
    {
        this.app.start();
        // Any js_close push that comes with the link is removed before comparing.
        assertEquals("started: android.intent.action.VIEW market://apps/developer?id=exampledev\n", this.app.exec("call ma").replace("page: javascript:js_close()\n", ""));
        assertEquals("started: android.intent.action.VIEW http://app.exampledev.example/privacy-policy/?l=en\n", this.app.exec("call pp"));
        assertTrue(this.app.exec("call ra").contains("started: android.intent.action.VIEW market://details?id=com.weltevo.pedometer365\n"));
        // Opening the rating link also marks the app as rated in the settings.
        assertTrue(this.app.activity.settings.rated);
        // Launcher prints the text of the intent wrapped in the chooser: here, the app name and
        // the web link on two lines.
        assertTrue(this.app.exec("call sa").contains("started: android.intent.action.CHOOSER Pedometer\n" + WEB + "\n"));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens()
    {
        this.app.start();
        // With checkActivities on, only intents that resolve are started. Only the web URL gets a
        // handler, so the store link fails and the web page must open instead.
        shadowOf(this.app.activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(this.app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        assertTrue(this.app.exec("call ra").contains("started: android.intent.action.VIEW " + WEB + "\n"));
    }

    @Test
    public void theUnlockButtonClosesTheLock()
    {
        this.app.start();
        // All three watched views are printed because one of them changed.
        assertEquals("l: gone\ndialogs: visible\ndialog_lock: visible\n", this.app.exec("call l"));
        assertTrue(this.app.activity.dialogManager.dialogOpen);
        // The click pushes js_close and hides the dialogs again.
        assertEquals("page: javascript:js_close()\nl: gone\ndialogs: gone\ndialog_lock: gone\n", this.app.exec("click btn_unlock"));
        assertFalse(this.app.activity.dialogManager.dialogOpen);
    }

    @Test
    public void consentIsAskedAtLaunchAndThePrivacyOptionsShowTheFormAgain()
    {
        String out = this.app.start();
        assertTrue(out.contains("page: javascript:js_cs()\n"));
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, this.app.activity.consentManager.consentInfo.getConsentStatus());
        // Clearing the stored consent makes the status REQUIRED again, so call cs has to collect
        // it anew.
        this.app.activity.getSharedPreferences("consent", 0).edit().clear().commit();
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, this.app.activity.consentManager.consentInfo.getConsentStatus());
        this.app.exec("call cs");
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, this.app.activity.consentManager.consentInfo.getConsentStatus());
    }

    @Test
    public void oneInterstitialIsShownAndNoneLoadsAgainWithinTenMinutes()
    {
        this.app.start();
        this.app.exec("call as");
        assertFalse(this.app.activity.adManager.interstitialShown);
        this.app.exec("call al");
        this.app.exec("call as");
        assertTrue(this.app.activity.adManager.interstitialShown);
        // Restart builds a new activity with no looper time passed, so the interval since the last
        // interstitial has not run out.
        this.app.exec("restart");
        this.app.exec("call al");
        this.app.exec("call as");
        assertFalse(this.app.activity.adManager.interstitialShown);
    }
}
