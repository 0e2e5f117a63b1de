/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * The consent information: required until the form is shown, then obtained, kept in the app's
 * preferences. The form is always available.
 */
public class ConsentInformation
{
    /**
     * Lacks the platform's UNKNOWN and NOT_REQUIRED.
     */
    public @interface ConsentStatus
    {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private final SharedPreferences store;

    ConsentInformation(Context context)
    {
        this.store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, Runnable onUpdated, Consumer<FormError> onError)
    {
        // Fetches nothing and never calls onError.
        new Handler(Looper.getMainLooper()).post(onUpdated);
    }

    public int getConsentStatus()
    {
        return this.store.getInt("status", ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable()
    {
        // Always true here, unlike the platform.
        return true;
    }

    void setConsentStatus(int status)
    {
        this.store.edit().putInt("status", status).apply();
    }
}
