/*
 * Drives the dialog layers over the page and the store, share and privacy links. The constructor
 * builds store URLs from the package name, looks up the dialog views and runs a daily check that
 * compares a hash of today's date with settings.dailyKey. The dialogOpen and exitDialogShown flags
 * are read by MainActivity's back handling and set both here and by the page through JsBridge.
 * Several actions only call named javascript functions in the page.
 */
package com.weltevo.pedometer365.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ShareCompat;

import com.weltevo.pedometer365.MainActivity;
import com.weltevo.pedometer365.R;

import java.security.MessageDigest;
import java.util.Calendar;

public class DialogManager
{

    /**
     * MainActivity.onBackPressed swallows back while this is set.
     */
    public boolean dialogOpen = false;
    public boolean exitDialogShown = false;

    private String marketUrl = "market://details?id=";
    private String webUrl = "https://play.google.com/store/apps/details?id=";

    private final MainActivity activity;
    private final FrameLayout dialogsLayer;
    private final LinearLayout lockLayer;

    private final String language;

    public DialogManager(MainActivity activity)
    {
        this.activity = activity;
        // Both store URLs end with the package name; openMarketPage and shareApp reuse them.
        String id = activity.getPackageName();
        /*Genera los enlaces de las url para las páginas de google*/
        webUrl = webUrl + id;
        marketUrl = marketUrl + id;
        this.language = activity.getString(R.string.lng);
        // These lookups need setContentView to have run, and checkDailyReset needs
        // activity.settings to exist already.
        this.dialogsLayer = activity.findViewById(R.id.dialogs);
        this.lockLayer = activity.findViewById(R.id.dialog_lock);
        // The unlock button closes every dialog through hideDialogs.
        activity.findViewById(R.id.btn_unlock).setOnClickListener(v -> onUnlockClicked(v));
        /*Comprueba el código diario*/
        checkDailyReset();
    }

    /*Manejo de eventos*/
    private void onUnlockClicked(View view)
    {
        hideDialogs();
    }

    /*Utilidades*/
    private void showDialogs()
    {
        this.dialogsLayer.setVisibility(View.VISIBLE);
    }

    private String md5Prefix(String code)
    {
        try
        {
            // Hashes the fixed ad-unit string followed by code; getBytes uses the platform default
            // charset.
            String input = "ca-app-pub-0000000000000000/1111111111" + code;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            // toHexString drops leading zeros, so each of the 16 digest bytes gives one or two
            // characters, e.g. 0x0a gives "a" and 0xff gives "ff"; the result is 16 to 32
            // characters long.
            for (byte b : digest)sb.append(Integer.toHexString(b & 0xff));
            String hex = sb.toString();
            // With at least 16 characters available, the first 10 are returned.
            return hex.length() > 10 ? hex.substring(0, 10) : hex.substring(0, hex.length() - 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only on failure; checkDailyReset treats this empty result as never matching.
        return "";
    }

    /*Compara el código ligado a la fecha de hoy con el guardado*/
    private void checkDailyReset()
    {
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            int y = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1; the three parts are joined with no
            // padding or separator.
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DAY_OF_MONTH);
            String code = md5Prefix("" + y + m + d);
            // A match means the app already ran today, so dailyFlag becomes 1 and nothing is
            // saved.
            if (!code.isEmpty() && this.activity.settings.dailyKey.equals(code))
            {
                this.activity.settings.dailyFlag = 1;
                return;
            }
            // For a new day or a failed hash, the new key is stored and saved and dailyFlag
            // becomes 0.
            this.activity.settings.dailyKey = code;
            this.activity.settings.save();
            this.activity.settings.dailyFlag = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Gestión de dialogos*/
    public void hideDialogs()
    {
        // Hides both layers and tells the page through js_close; exitDialogShown is left
        // unchanged.
        this.dialogsLayer.setVisibility(View.GONE);
        this.lockLayer.setVisibility(View.GONE);
        this.activity.webView.loadUrl("javascript:js_close()");
        this.dialogOpen = false;
    }

    public void confirmExit()
    {
        // Only asks the page through js_exit; exitDialogShown is set through call2 "mo", not here.
        this.activity.webView.loadUrl("javascript:js_exit()");
    }

    public void showLockDialog()
    {
        // Shows the lock layer and the dialogs layer and marks a dialog open, so back is swallowed
        // until btn_unlock or hideDialogs runs.
        this.lockLayer.setVisibility(View.VISIBLE);
        this.dialogOpen = true;
        showDialogs();
    }

    public void rateApp()
    {
        // With the count back at 0, another prompt needs more than 20 further pauses.
        activity.settings.pauseCount = 0;
        this.dialogOpen = true;
        this.activity.webView.loadUrl("javascript:js_rate()");
    }

    public void openDeveloperPage()
    {
        hideDialogs();
        try
        {
            // The market: scheme needs a store app; if none handles it, startActivity throws and
            // the web address is tried instead.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://apps/developer?id=exampledev")));
        }
        catch (Exception e)
        {
            try
            {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=exampledev")));
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
    }

    public void openPrivacyPolicy()
    {
        try
        {
            // The language string from R.string.lng goes into the l query value.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.exampledev.example/privacy-policy/?l=" + this.language)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void openMarketPage()
    {
        hideDialogs();
        // rated stops showRateDialog from asking again; it stays in memory until settings.save
        // runs.
        this.activity.settings.rated = true;
        this.dialogOpen = false;
        try
        {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        }
        catch (Exception e)
        {
            try
            {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
    }

    public void shareApp()
    {
        try
        {
            // Shares the app name and the web store URL on two lines through the system chooser.
            String shareText = this.activity.getString(R.string.app_name) + "\n" + this.webUrl;
            ShareCompat.IntentBuilder.from(this.activity).setType("text/plain").setText(shareText).startChooser();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
