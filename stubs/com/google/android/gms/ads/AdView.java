/* Stand-in for the mobile ads SDK, which no registry here serves: only the members AdManager calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view: loadAd only records the request, nothing is fetched or drawn.
 */
public class AdView extends View
{
    public AdRequest request;

    public AdView(Context context)
    {
        super(context);
    }

    /**
     * The unit ID and size are dropped; the SDK requires both before loadAd.
     */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(AdSize adSize)
    {
    }

    public void loadAd(AdRequest request)
    {
        this.request = request;
    }
}
