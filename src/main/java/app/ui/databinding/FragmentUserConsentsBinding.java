package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caldetro.landxcape.R;

/**
 * Binding for R.layout.fragment_user_consents. Its seven child views are all required: two
 * switches, three texts and two buttons.
 */
public final class FragmentUserConsentsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView introText;

  @NonNull
  public final AppCompatTextView marketingText;

  @NonNull
  public final SwitchMaterial consentsMarketingSwitch;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final AppCompatTextView profilingText;

  @NonNull
  public final SwitchMaterial consentsProfilingSwitch;

  @NonNull
  public final Button termsButton;

  public FragmentUserConsentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView introText, @NonNull AppCompatTextView marketingText,
      @NonNull SwitchMaterial consentsMarketingSwitch, @NonNull Button privacyButton,
      @NonNull AppCompatTextView profilingText, @NonNull SwitchMaterial consentsProfilingSwitch,
      @NonNull Button termsButton) {
    this.rootView = rootView;
    this.introText = introText;
    this.marketingText = marketingText;
    this.consentsMarketingSwitch = consentsMarketingSwitch;
    this.privacyButton = privacyButton;
    this.profilingText = profilingText;
    this.consentsProfilingSwitch = consentsProfilingSwitch;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserConsentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned unattached. Whether it joins parent is decided only by
    // attachToParent below.
    View root = inflater.inflate(R.layout.fragment_user_consents, parent, false);
    if (attachToParent) {
      // parent is only used here. With attachToParent true it must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserConsentsBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming that view. Later views are not looked
    // up at all.
    missingId: {
      id = R.id.consents_intro;
      AppCompatTextView introText = rootView.findViewById(id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.consents_marketing;
      AppCompatTextView marketingText = rootView.findViewById(id);
      if (marketingText == null) {
        break missingId;
      }

      id = R.id.consents_marketing_switch;
      SwitchMaterial consentsMarketingSwitch = rootView.findViewById(id);
      if (consentsMarketingSwitch == null) {
        break missingId;
      }

      id = R.id.consents_privacy;
      Button privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.consents_profiling;
      AppCompatTextView profilingText = rootView.findViewById(id);
      if (profilingText == null) {
        break missingId;
      }

      id = R.id.consents_profiling_switch;
      SwitchMaterial consentsProfilingSwitch = rootView.findViewById(id);
      if (consentsProfilingSwitch == null) {
        break missingId;
      }

      // The resource name consents_terms_of_user is used as it stands. Renaming the id in the
      // layout requires the same change here.
      id = R.id.consents_terms_of_user;
      Button termsButton = rootView.findViewById(id);
      if (termsButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A different root type in the layout throws
      // ClassCastException.
      return new FragmentUserConsentsBinding((ConstraintLayout) rootView, introText, marketingText,
          consentsMarketingSwitch, privacyButton, profilingText, consentsProfilingSwitch, termsButton);
    }
    // The exception is NullPointerException carrying the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
