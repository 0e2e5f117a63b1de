/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves. */
package com.google.android.ump;

/**
 * The request parameters, made by the Builder.
 */
public class ConsentRequestParameters
{
    public static class Builder
    {
        /**
         * The under-age flag is ignored here.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge)
        {
            return this;
        }

        public ConsentRequestParameters build()
        {
            return new ConsentRequestParameters();
        }
    }
}
