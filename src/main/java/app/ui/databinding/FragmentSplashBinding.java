package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_splash layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView brandLogo;

    @NonNull
    public final ProgressBar splashProgress;

    public FragmentSplashBinding(@NonNull ConstraintLayout root, @NonNull ImageView brandLogo,
            @NonNull ProgressBar splashProgress) {
        this.root = root;
        this.brandLogo = brandLogo;
        this.splashProgress = splashProgress;
    }

    /**
     * Inflated detached. When attachToParent is true, the view is added to a parent that must be
     * non-null, before bind can fail.
     */
    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSplashBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // The brand logo is checked first, so if both views are missing only brand_logo is
        // reported.
        missingId: {
            id = R.id.brand_logo;
            ImageView brandLogo = rootView.findViewById(id);
            if (brandLogo == null) {
                break missingId;
            }

            id = R.id.splash_progress;
            ProgressBar splashProgress = rootView.findViewById(id);
            if (splashProgress == null) {
                break missingId;
            }
            // Requires a ConstraintLayout root, or throws ClassCastException.
            return new FragmentSplashBinding((ConstraintLayout) rootView, brandLogo, splashProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This is NullPointerException with the resource name, so callers catching a narrower type
        // will miss it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root as a ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
