package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_settings_change_name layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSettingsChangeNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EditText changeNameEditText;

    @NonNull
    public final TextView namePrefix;

    public FragmentSettingsChangeNameBinding(@NonNull ConstraintLayout root,
            @NonNull EditText changeNameEditText, @NonNull TextView namePrefix) {
        this.root = root;
        this.changeNameEditText = changeNameEditText;
        this.namePrefix = namePrefix;
    }

    /**
     * Inflated detached, then added by hand only when attachToParent is true; parent may be null
     * only when it is false.
     */
    public static FragmentSettingsChangeNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_change_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingsChangeNameBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // id tracks the lookup in progress, so the throw below names whichever of the two views
        // was missing first.
        missingId: {
            id = R.id.change_name_edit_text;
            EditText changeNameEditText = rootView.findViewById(id);
            if (changeNameEditText == null) {
                break missingId;
            }

            id = R.id.name_prefix;
            TextView namePrefix = rootView.findViewById(id);
            if (namePrefix == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout or the cast throws ClassCastException.
            return new FragmentSettingsChangeNameBinding((ConstraintLayout) rootView, changeNameEditText,
                    namePrefix);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException carrying its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
