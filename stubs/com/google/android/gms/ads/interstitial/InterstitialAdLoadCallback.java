/* Stand-in for the mobile ads SDK, which no registry here serves: only the members AdManager calls. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback
{
    public void onAdLoaded(InterstitialAd ad)
    {
    }

    /**
     * Never reached, because this stub's load always succeeds.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
    }
}
