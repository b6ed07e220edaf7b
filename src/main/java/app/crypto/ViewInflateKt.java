/*
 * Inflates a layout with the parent's context and layout params, leaving adding the view to the
 * caller.
 */
package app.crypto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflateKt {

    public static final View inflate(ViewGroup parent, int layoutRes) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return inflate;
    }
}
