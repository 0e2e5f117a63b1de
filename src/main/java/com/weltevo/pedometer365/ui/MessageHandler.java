/*
 * Opens whatever URL string the page sends through JsBridge call3 "lo" by starting an ACTION_VIEW
 * intent, printing and ignoring any failure.
 */
package com.weltevo.pedometer365.ui;

import android.content.Intent;
import android.net.Uri;

import com.weltevo.pedometer365.MainActivity;

public class MessageHandler
{

    private final MainActivity activity;

    public MessageHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    /*Abre la url que manda la página*/
    public void handleMessage(String url)
    {
        try
        {
            // Uri.parse does not validate, so failures surface from startActivity, such as
            // ActivityNotFoundException when no app handles the scheme.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
