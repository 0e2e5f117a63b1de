/* Stand-in for the consent SDK (under the minified names ConsentManager imports), which no registry here serves. */
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * The consent information: status 2 (required) until the form is shown, then 3 (obtained), kept in
 * the app's preferences. The form is always available.
 */
public class c_2
{
    private final SharedPreferences store;

    c_2(Context context)
    {
        this.store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 params, Runnable onUpdated, Consumer<e> onError)
    {
        new Handler(Looper.getMainLooper()).post(onUpdated);
    }

    public int getConsentStatus()
    {
        return this.store.getInt("status", 2);
    }

    public boolean isConsentFormAvailable()
    {
        return true;
    }

    void setConsentStatus(int status)
    {
        this.store.edit().putInt("status", status).apply();
    }
}
