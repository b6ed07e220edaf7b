/*
 * Hides the soft keyboard for an activity, falling back to a new View when nothing has focus.
 */
package app.crypto;

import android.app.Activity;
import android.view.View;

public final class ActivityKeyboardKt {

    public static final void hideKeyboard(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        // With no focused view, a fresh View still gives InputMethodHelper.hide a non-null target.
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        InputMethodHelper.hide(activity, currentFocus);
    }
}
