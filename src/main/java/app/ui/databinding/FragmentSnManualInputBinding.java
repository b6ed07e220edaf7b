package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_sn_manual_input layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSnManualInputBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView manualInputActionLabel;

    @NonNull
    public final Button manualInputCheckButton;

    @NonNull
    public final EditText manualInputEditText;

    @NonNull
    public final Button manualInputShowInfoBtn;

    public FragmentSnManualInputBinding(@NonNull ConstraintLayout root,
            @NonNull TextView manualInputActionLabel, @NonNull Button manualInputCheckButton,
            @NonNull EditText manualInputEditText, @NonNull Button manualInputShowInfoBtn) {
        this.root = root;
        this.manualInputActionLabel = manualInputActionLabel;
        this.manualInputCheckButton = manualInputCheckButton;
        this.manualInputEditText = manualInputEditText;
        this.manualInputShowInfoBtn = manualInputShowInfoBtn;
    }

    /**
     * The inflater never attaches; addView does, and only when attachToParent is true, which then
     * needs a non-null parent. addView runs before bind, so the view stays attached even if bind
     * throws.
     */
    public static FragmentSnManualInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sn_manual_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSnManualInputBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // id is set before each lookup, so breaking out leaves the failing ID for the message
        // below. Views are checked in field order.
        missingId: {
            id = R.id.manual_input_action_label;
            TextView manualInputActionLabel = rootView.findViewById(id);
            if (manualInputActionLabel == null) {
                break missingId;
            }

            id = R.id.manual_input_check_button;
            Button manualInputCheckButton = rootView.findViewById(id);
            if (manualInputCheckButton == null) {
                break missingId;
            }

            id = R.id.manual_input_edit_text;
            EditText manualInputEditText = rootView.findViewById(id);
            if (manualInputEditText == null) {
                break missingId;
            }

            id = R.id.manual_input_show_info_btn;
            Button manualInputShowInfoBtn = rootView.findViewById(id);
            if (manualInputShowInfoBtn == null) {
                break missingId;
            }

            // The top view must be a ConstraintLayout, otherwise this throws ClassCastException.
            return new FragmentSnManualInputBinding((ConstraintLayout) rootView, manualInputActionLabel,
                    manualInputCheckButton, manualInputEditText, manualInputShowInfoBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view throws NullPointerException naming its resource, for example one ending
        // in "id/manual_input_edit_text".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the concrete ConstraintLayout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
