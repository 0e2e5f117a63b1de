/*
 * Runs the Google User Messaging Platform consent flow and unblocks the banner in AdManager when
 * ads may show. The constructor starts an asynchronous consent-info update; on success the banner
 * is either unblocked at once or the form is loaded, and loading either shows the form or
 * unblocks. Every error path unblocks the banner too, while a dismissed form unblocks only on
 * OBTAINED. The last loaded form is kept so the page can reopen it as privacy options.
 */
package com.weltevo.pedometer365.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.weltevo.pedometer365.MainActivity;

public class ConsentManager
{

    /**
     * Stays null if getConsentInformation throws; showPrivacyOptions checks for that.
     */
    public ConsentInformation consentInfo;
    private final MainActivity activity;
    private ConsentForm consentForm;

    /*Constructor*/
    public ConsentManager(MainActivity activity)
    {
        this.activity=activity;
        try
        {
            // Marks the user as not under the age of consent for this request.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            this.consentInfo = UserMessagingPlatform.getConsentInformation(activity);

            // The callbacks are method references on this object and reach activity.adManager
            // later, which is why each of them null-checks it.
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
    private void onConsentFormLoaded(ConsentForm form)
    {
        this.consentForm = form;

        // Only REQUIRED shows the form; any other status unblocks the banner at once.
        if (this.consentInfo.getConsentStatus()!=ConsentInformation.ConsentStatus.REQUIRED)
        {
            if(activity.adManager!=null)activity.adManager.enableBannerNow();
            return;
        }

        this.consentForm.show(activity, this::onConsentFormDismissed);
    }

    /**
     * A form that fails to load still unblocks the banner instead of leaving it waiting for the
     * five-minute fallback.
     */
    private void onConsentFormError(FormError error)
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
        // The outcome continues in onConsentFormLoaded; the page is notified right after loading
        // starts, not after the user answers.
        loadConsentForm();

        // The page is only notified when pedometerScreen exists, and any error is printed and
        // ignored.
        try {if (activity.pedometerScreen!=null)this.notifyWebConsent();} catch (Exception e) {e.printStackTrace();}
    }

    private void onConsentInfoError(FormError error)
    {
        if(activity.adManager!=null)activity.adManager.enableBannerNow();
    }

    private void onConsentFormDismissed(FormError error)
    {
        // OBTAINED unblocks the banner. In every case the form is loaded again so a later privacy
        // options request can show it.
        if (this.consentInfo.getConsentStatus()==ConsentInformation.ConsentStatus.OBTAINED)
        {
            if(activity.adManager!=null)activity.adManager.enableBannerNow();
        }

        // Vuelve a cargar el formulario
        loadConsentForm();
    }

    /**
     * Used after privacy options are shown; it only reloads the form and leaves the banner state
     * as it is.
     */
    private void onConsentFormDismissedAgain(FormError error)
    {
        loadConsentForm();
    }

    /*Utilidades*/
    public void notifyWebConsent()
    {
        try
        {
            // Calls the page's js_cs function through a javascript: URL.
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
            // Success goes to onConsentFormLoaded, which decides again between showing and
            // unblocking, so a form dismissed while the status is still REQUIRED is shown again
            // after this reload.
            UserMessagingPlatform.loadConsentForm(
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
            if (this.consentInfo != null && this.consentInfo.isConsentFormAvailable())
            {
                // Shows the last form delivered to onConsentFormLoaded; its dismissal goes to
                // onConsentFormDismissedAgain.
                consentForm.show(activity, this::onConsentFormDismissedAgain);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
