/* Stand-in for the consent SDK (under the minified names ConsentManager imports), which no registry here serves. */
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Entry points: a() the consent information, b() loads the form (answered on the main looper).
 */
public class f
{
    public static c_2 a(Context context)
    {
        return new c_2(context);
    }

    public static void b(Context context, Consumer<b_2> onLoaded, Consumer<e> onError)
    {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(new b_2(a(context))));
    }
}
