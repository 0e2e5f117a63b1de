/* Stand-in for the consent SDK (under the minified names ConsentManager imports), which no registry here serves. */
package c.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * The consent form: show() obtains consent (status 3), then reports the form dismissed.
 */
public class b_2
{
    private final c_2 info;

    b_2(c_2 info)
    {
        this.info = info;
    }

    public void show(Activity activity, Consumer<e> onDismissed)
    {
        this.info.setConsentStatus(3);
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.accept(null));
    }
}
