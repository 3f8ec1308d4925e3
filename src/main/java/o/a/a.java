package o.a;

import android.util.Log;

/**
 * The app's logger: formats the message with its arguments and writes it to android.util.Log.
 */
public final class a {

    private static final String TAG = "School";

    private a() {
    }

    /** Debug. */
    public static void a(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    /** Warning. */
    public static void c(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    /** Error, with its throwable. */
    public static void d(Throwable t, String format, Object... args) {
        Log.e(TAG, String.format(format, args), t);
    }

    /** Error. */
    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
