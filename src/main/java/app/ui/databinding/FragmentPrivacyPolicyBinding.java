package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_privacy_policy layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final WebView privacyPolicyContent;

    public FragmentPrivacyPolicyBinding(@NonNull ConstraintLayout root,
            @NonNull WebView privacyPolicyContent) {
        this.root = root;
        this.privacyPolicyContent = privacyPolicyContent;
    }

    /**
     * Inflates without attaching, so parent only supplies layout params. When attachToParent is
     * true the view is added before bind runs, and a null parent then throws.
     */
    public static FragmentPrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        missingId: {
            id = R.id.privacy_policy_content;
            WebView privacyPolicyContent = rootView.findViewById(id);
            if (privacyPolicyContent == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's top view is a
            // ConstraintLayout.
            return new FragmentPrivacyPolicyBinding((ConstraintLayout) rootView, privacyPolicyContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This is thrown as NullPointerException, so callers must catch that type rather than a
        // binding-specific one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
