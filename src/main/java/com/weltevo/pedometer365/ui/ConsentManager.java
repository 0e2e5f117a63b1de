package com.weltevo.pedometer365.ui;

import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.e;
import c.a.a.a.f;

import com.weltevo.pedometer365.MainActivity;

/**
 * Requests consent info at startup and, when a form is available, loads and shows it. Every path
 * that ends without showing the form unblocks the banner.
 */
public class ConsentManager
{

    public c_2 consentInfo;
    private final MainActivity activity;
    private b_2 consentForm;

    /*Constructor*/
    public ConsentManager(MainActivity activity)
    {
        this.activity=activity;
        // Runs inside onCreate before adManager exists. A callback arriving then skips the banner
        // unblock, and AdManager's five-minute timer covers it.
        try
        {
            d_2.a_2 builder = new d_2.a_2();
            builder.b(false);
            d_2 params = builder.a();
            this.consentInfo = f.a(activity);

            this.consentInfo.requestConsentInfoUpdate(
                    activity,
                    params,
                    this::onConsentInfoUpdated,
                    this::onConsentInfoError
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /*Cargas y respuestas*/
    private void onConsentFormLoaded(b_2 form)
    {
        this.consentForm = form;

        // Only status 2 shows the form; any other status unblocks the banner at once.
        if (this.consentInfo.getConsentStatus()!=2)
        {
            if(activity.adManager!=null)activity.adManager.enableBannerNow();
            return;
        }

        this.consentForm.show(activity, this::onConsentFormDismissed);
    }

    private void onConsentFormError(e error)
    {
        if(activity.adManager!=null)activity.adManager.enableBannerNow();
    }

    private void onConsentInfoUpdated()
    {
        if (!this.consentInfo.isConsentFormAvailable())
        {
            if(activity.adManager!=null)activity.adManager.enableBannerNow();
            return;
        }
        loadConsentForm();

        // Tells the page only once pedometerScreen exists.
        try {if (activity.pedometerScreen!=null)this.notifyWebConsent();} catch (Exception e) {e.printStackTrace();}
    }

    private void onConsentInfoError(e error)
    {
        if(activity.adManager!=null)activity.adManager.enableBannerNow();
    }

    private void onConsentFormDismissed(e error)
    {
        // Status 3 unblocks the banner. In every case the form is loaded again so a later privacy
        // options request can show it.
        if (this.consentInfo.getConsentStatus()==3)
        {
            if(activity.adManager!=null)activity.adManager.enableBannerNow();
        }

        // Vuelve a cargar el formulario
        loadConsentForm();
    }

    private void onConsentFormDismissedAgain(e error)
    {
        loadConsentForm();
    }

    /*Utilidades*/
    public void notifyWebConsent()
    {
        try
        {
            // WebView.loadUrl must be called on the UI thread.
            activity.webView.loadUrl("javascript:js_cs()");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Comprobación*/
    public void loadConsentForm()
    {
        try
        {
            f.b(
                    activity,
                    this::onConsentFormLoaded,
                    this::onConsentFormError
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Opciones de privacidad*/
    public void showPrivacyOptions()
    {
        try
        {
            // Reached from the page through JsBridge. It shows the last form that was loaded.
            if (this.consentInfo != null && this.consentInfo.isConsentFormAvailable())
            {
                consentForm.show(activity, this::onConsentFormDismissedAgain);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
