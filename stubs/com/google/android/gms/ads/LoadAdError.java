/* Stand-in for the mobile ads SDK, which no registry here serves: only the members AdManager calls. */
package com.google.android.gms.ads;

/**
 * Empty, unlike the SDK's LoadAdError with its response info.
 */
public class LoadAdError extends AdError
{
}
