/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here serves. */
package com.google.android.ump;

/**
 * The error handed to failure and dismissal callbacks; null when there is none.
 */
public class FormError
{
}
