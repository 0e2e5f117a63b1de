/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * The consent form: show() obtains consent, then reports the form dismissed.
 */
public class ConsentForm
{
    private final ConsentInformation info;

    ConsentForm(ConsentInformation info)
    {
        this.info = info;
    }

    public void show(Activity activity, Consumer<FormError> onDismissed)
    {
        // Shows nothing and marks consent obtained at once, unlike the real form.
        this.info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.accept(null));
    }
}
