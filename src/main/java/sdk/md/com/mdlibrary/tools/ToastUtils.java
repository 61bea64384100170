/*
 * Static helpers that show a Toast through the application context from App.getContext. They take
 * text or a string resource id and use a short, long or caller-chosen duration. The public isShow
 * flag silences every helper at once.
 */
package sdk.md.com.mdlibrary.tools;

import android.widget.Toast;

import sdk.md.com.mdlibrary.App;

/**
 * Toast吐司
 */
public class ToastUtils {
    public static boolean isShow = true;
    /**
     * Throwing here makes even reflective construction fail, because the class only holds static
     * methods.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(CharSequence message) {
        if (isShow)
            Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast.makeText reads an int argument as a string resource id and looks up that text, rather
     * than showing the number.
     */
    public static void showShort(int message) {
        if (isShow)
            Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence message) {
        if (isShow)
            Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int message) {
        if (isShow)
            Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(CharSequence message, int duration) {
        if (isShow)
            Toast.makeText(App.getContext(), message, duration).show();
    }

    public static void show(int message, int duration) {
        if (isShow)
            Toast.makeText(App.getContext(), message, duration).show();
    }

}
