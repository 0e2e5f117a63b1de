/* Stand-in for the mobile ads SDK, which no registry here serves: only the members AdManager calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * load() answers on the main looper with a new ad; show() reports it shown, then dismissed.
 */
public class InterstitialAd
{
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback)
    {
        // Always succeeds; the SDK may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity)
    {
        if (this.callback == null) return;
        // Dismissal is reported at once, not when the user closes the ad.
        this.callback.onAdShowedFullScreenContent();
        this.callback.onAdDismissedFullScreenContent();
    }
}
