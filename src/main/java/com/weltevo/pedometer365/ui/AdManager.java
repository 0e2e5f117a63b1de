/*
 * Controls a banner and a single interstitial from Google Mobile Ads for the main activity.
 * Construction runs startTimers at once, which hides the splash, enables the sensor and schedules
 * two banner attempts on a main-thread handler. The banner stays blocked until ConsentManager
 * calls enableBannerNow or five minutes pass, and it is attached at most once. Interstitials are
 * loaded and shown when the page asks through JsBridge, spaced by a ten-minute gate kept in
 * settings.lastAdTime. stopTimers has to run on destroy to drop the pending handler posts.
 */
package com.weltevo.pedometer365.ui;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.weltevo.pedometer365.MainActivity;
import com.weltevo.pedometer365.R;

public class AdManager
{

    /**
     * Cleared inside startTimers during construction; MainActivity.onBackPressed ignores back
     * while it is true.
     */
    public boolean initializing = true;
    /**
     * Once true it is never cleared, and both loadInterstitial and showInterstitial check it, so
     * at most one interstitial is shown per AdManager instance.
     */
    public boolean interstitialShown = false;

    /**
     * Holds a loaded ad until it is dismissed or fails to show; while it is non-null, a second
     * load is skipped.
     */
    private InterstitialAd interstitialAd;
    private MainActivity activity;
    private final Handler handler = new Handler();

    private boolean bannerShown = false;
    /**
     * Starts true, so showBanner does nothing until enableBannerNow or the five-minute
     * onBannerDelayElapsed clears it.
     */
    private boolean bannerBlocked = true;

    /*Constructor*/
    public AdManager(MainActivity activity)
    {
        this.activity = activity;
        startTimers();
    }

    /*Validación de tiempo para mostrar anuncios*/
    private boolean canShowAd()
    {
        try
        {
            // Times are whole seconds. Example: lastAdTime 1000 and now 1500 gives 500, not above
            // 600, so the result is false; now 1700 gives 700, so lastAdTime becomes 1700 and the
            // result is true. abs makes a clock set backwards count like elapsed time, and any
            // exception returns false.
            long currentTime = System.currentTimeMillis() / 1000;
            long timeDiff = Math.abs(currentTime - this.activity.settings.lastAdTime);

            if (timeDiff > 10 * 60)
            {
                this.activity.settings.lastAdTime = currentTime;
                return true;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /*Control del bloqueo del anuncio banner*/
    private void onBannerDelayElapsed()
    {
        // Runs five minutes after construction; if consent already unblocked and showed the
        // banner, this does nothing.
        if (!bannerShown)
        {
            bannerBlocked=false;
            showBanner();
        }
    }

    /*Anuncios*/
    public void loadInterstitial()
    {
        try
        {
            // Skips when an ad is already waiting or one was already shown; the time gate is
            // checked last, so the stamp is only taken when a load really starts.
            if (interstitialAd != null || interstitialShown)return;
            if (!canShowAd())return;

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    activity,
                    "ca-app-pub-0000000000000000/1111111111",
                    adRequest,
                    new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(InterstitialAd ad)
                        {
                            // This arrives asynchronously; until then interstitialAd is still
                            // null, but another load request in that window is stopped by the
                            // stamp canShowAd just set.
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                            {
                               @Override
                                public void onAdDismissedFullScreenContent()
                                {
                                    // Dropping the reference discards the used ad;
                                    // interstitialShown stays true.
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent( AdError adError)
                                {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {}
                            });
                        }

                        @Override
                        public void onAdFailedToLoad( LoadAdError loadAdError)
                        {
                            // Nothing is cached after a failure, and the next attempt must wait
                            // out the ten minutes stamped before this load.
                            interstitialAd = null;
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public void showInterstitial()
    {
        try
        {
            // Does nothing while no ad has finished loading, so the page has to send "al" and
            // later "as".
            if (interstitialAd != null && !interstitialShown)
            {
                interstitialAd.show(activity);
                // Set after show returns, so if show throws the flag stays false.
                interstitialShown = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showBanner()
    {
        // bannerShown keeps the banner to one AdView, and bannerBlocked holds it back until
        // consent or the five-minute delay.
        if (bannerShown)return;
        if (bannerBlocked)return;
        try
        {
            AdView adView = new AdView(activity);
            adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
            adView.setAdSize(AdSize.BANNER);

            // findViewById needs the content view set in onCreate; the banner goes into the
            // RelativeLayout with id a.
            RelativeLayout layout = activity.findViewById(R.id.a);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Set only after the load request, so an exception above leaves it false and a later
            // call tries again.
            bannerShown = true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called from the ConsentManager callbacks once consent no longer needs asking or its request
     * has failed.
     */
    public void enableBannerNow()
    {
        bannerBlocked = false;
        showBanner();
    }

    /*Reinicios*/
    public void startTimers()
    {
        // Runs from the constructor inside onCreate, so the handler binds to the main looper.
        // The immediate and 10-second showBanner calls return early unless enableBannerNow already
        // ran. 10000 ms is 10 seconds and 300000 ms is 5 minutes.
        initializing = false;
        // Oculta el splash y reinicia el sensor
        activity.hideSplash();
        activity.enableSensor();
        // Muestra el banner
        showBanner();
        // Qué aparezca a los 10 segundos lo hacemos por si acaso
        this.handler.postDelayed(() -> showBanner(), 10000);
        // Lo desbloqueamos a los 5 minutos para qué se cargue si todavía no lo ha hecho
        this.handler.postDelayed(() -> this.onBannerDelayElapsed(), 300000);
    }

    /*Cancela los avisos pendientes al destruir la actividad*/
    public void stopTimers()
    {
        // A null token removes every pending Runnable on this handler, both the 10-second and the
        // 5-minute posts.
        this.handler.removeCallbacksAndMessages(null);
    }

}
