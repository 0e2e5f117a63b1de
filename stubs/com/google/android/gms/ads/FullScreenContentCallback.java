/* Stand-in for the mobile ads SDK, which no registry here serves: only the members AdManager calls. */
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback
{
    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
    }

    public void onAdShowedFullScreenContent()
    {
    }
}
