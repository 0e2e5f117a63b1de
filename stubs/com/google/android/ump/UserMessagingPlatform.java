/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves. */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Entry points: the consent information, and loading the form (answered on the main looper).
 */
public class UserMessagingPlatform
{
    public static ConsentInformation getConsentInformation(Context context)
    {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, Consumer<ConsentForm> onLoaded, Consumer<FormError> onError)
    {
        // Always loads and never calls onError, unlike the platform.
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(new ConsentForm(getConsentInformation(context))));
    }
}
