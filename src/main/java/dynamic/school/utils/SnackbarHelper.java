/*
 * Shows a message in a long Snackbar. Snackbar.make attaches it to the given CoordinatorLayout.
 */
package dynamic.school.utils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {

    public static void show(CoordinatorLayout view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
