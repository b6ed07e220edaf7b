package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_sign_up layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSignUpBinding implements ViewBinding {
    /**
     * The root of this layout is a ScrollView, so getRoot and the cast in bind use that type.
     */
    @NonNull
    public final ScrollView root;

    @NonNull
    public final FrameLayout childFragmentContainer;

    @NonNull
    public final AwesomeSpinner countriesSpinner;

    @NonNull
    public final AppCompatEditText emailEditText;

    /**
     * Guidelines are required too; removing one from the layout makes bind throw even though it
     * only positions other views.
     */
    @NonNull
    public final Guideline guideline8;

    @NonNull
    public final Guideline guideline9;

    @NonNull
    public final AppCompatEditText nameEditText;

    @NonNull
    public final AppCompatEditText passwordEditText;

    @NonNull
    public final Button signUpButton;

    @NonNull
    public final ProgressBar signUpProgress;

    @NonNull
    public final TextView signUpTermsOfUseText;

    @NonNull
    public final TextView signUpUserAgreementText;

    @NonNull
    public final AppCompatEditText surnameEditText;

    @NonNull
    public final SwitchMaterial termsOfUseCheckbox;

    @NonNull
    public final ConstraintLayout termsOfUsePrivacyPolicyWrapper;

    /**
     * Fields are assigned in parameter order. The two Guideline parameters are adjacent and share
     * a type, as do the four edit texts, so swapping them at a call site still compiles.
     */
    public FragmentSignUpBinding(@NonNull ScrollView root,
            @NonNull FrameLayout childFragmentContainer,
            @NonNull AwesomeSpinner countriesSpinner, @NonNull AppCompatEditText emailEditText,
            @NonNull Guideline guideline8, @NonNull Guideline guideline9,
            @NonNull AppCompatEditText nameEditText,
            @NonNull AppCompatEditText passwordEditText, @NonNull Button signUpButton,
            @NonNull ProgressBar signUpProgress, @NonNull TextView signUpTermsOfUseText,
            @NonNull TextView signUpUserAgreementText,
            @NonNull AppCompatEditText surnameEditText,
            @NonNull SwitchMaterial termsOfUseCheckbox,
            @NonNull ConstraintLayout termsOfUsePrivacyPolicyWrapper) {
        this.root = root;
        this.childFragmentContainer = childFragmentContainer;
        this.countriesSpinner = countriesSpinner;
        this.emailEditText = emailEditText;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.nameEditText = nameEditText;
        this.passwordEditText = passwordEditText;
        this.signUpButton = signUpButton;
        this.signUpProgress = signUpProgress;
        this.signUpTermsOfUseText = signUpTermsOfUseText;
        this.signUpUserAgreementText = signUpUserAgreementText;
        this.surnameEditText = surnameEditText;
        this.termsOfUseCheckbox = termsOfUseCheckbox;
        this.termsOfUsePrivacyPolicyWrapper = termsOfUsePrivacyPolicyWrapper;
    }

    /**
     * Inflates without attaching, so parent only provides layout params. With attachToParent true,
     * parent must be non-null and receives the view before bind can throw.
     */
    public static FragmentSignUpBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSignUpBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // Lookups stop at the first missing view, and id keeps its ID so the exception reports it.
        // Later views are never checked.
        missingId: {
            // This ID uses camelCase, unlike the others; the R.id field must match the layout's
            // spelling exactly.
            id = R.id.childFragmentContainer;
            FrameLayout childFragmentContainer = rootView.findViewById(id);
            if (childFragmentContainer == null) {
                break missingId;
            }

            id = R.id.countries_spinner;
            // findViewById is generic, so a view of another type under this ID throws
            // ClassCastException at this assignment.
            AwesomeSpinner countriesSpinner = rootView.findViewById(id);
            if (countriesSpinner == null) {
                break missingId;
            }

            id = R.id.email_edit_text;
            AppCompatEditText emailEditText = rootView.findViewById(id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.guideline8;
            Guideline guideline8 = rootView.findViewById(id);
            if (guideline8 == null) {
                break missingId;
            }

            id = R.id.guideline9;
            Guideline guideline9 = rootView.findViewById(id);
            if (guideline9 == null) {
                break missingId;
            }

            id = R.id.name_edit_text;
            AppCompatEditText nameEditText = rootView.findViewById(id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.password_edit_text;
            AppCompatEditText passwordEditText = rootView.findViewById(id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.sign_up_button;
            Button signUpButton = rootView.findViewById(id);
            if (signUpButton == null) {
                break missingId;
            }

            id = R.id.sign_up_progress;
            ProgressBar signUpProgress = rootView.findViewById(id);
            if (signUpProgress == null) {
                break missingId;
            }

            id = R.id.sign_up_terms_of_use_text;
            TextView signUpTermsOfUseText = rootView.findViewById(id);
            if (signUpTermsOfUseText == null) {
                break missingId;
            }

            id = R.id.sign_up_user_agreement_text;
            TextView signUpUserAgreementText = rootView.findViewById(id);
            if (signUpUserAgreementText == null) {
                break missingId;
            }

            id = R.id.surname_edit_text;
            AppCompatEditText surnameEditText = rootView.findViewById(id);
            if (surnameEditText == null) {
                break missingId;
            }

            id = R.id.terms_of_use_checkbox;
            SwitchMaterial termsOfUseCheckbox = rootView.findViewById(id);
            if (termsOfUseCheckbox == null) {
                break missingId;
            }

            id = R.id.terms_of_use_privacy_policy_wrapper;
            ConstraintLayout termsOfUsePrivacyPolicyWrapper = rootView.findViewById(id);
            if (termsOfUsePrivacyPolicyWrapper == null) {
                break missingId;
            }

            // A root other than a ScrollView throws ClassCastException rather than the
            // missing-view error.
            return new FragmentSignUpBinding((ScrollView) rootView, childFragmentContainer, countriesSpinner,
                    emailEditText, guideline8, guideline9, nameEditText, passwordEditText,
                    signUpButton, signUpProgress, signUpTermsOfUseText, signUpUserAgreementText,
                    surnameEditText, termsOfUseCheckbox, termsOfUsePrivacyPolicyWrapper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is named; restoring it may reveal the next one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the return type to ScrollView.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
