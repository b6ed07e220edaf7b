/*
 * Hides the soft keyboard for a fragment, using the fragment's root view as the target.
 */
package app.crypto;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentKeyboardKt {

    public static final void hideKeyboard(Fragment fragment) {
        final View view = fragment.getView();
        // A fragment with no view, or not attached to an activity, is skipped silently.
        if (view != null) {
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                InputMethodHelper.hide(activity, view);
            }
        }
    }
}
