package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Binding for R.layout.fragment_wifi. It covers the network name and password fields, the
 * visibility toggle, the next button and two text views.
 */
public final class FragmentWifiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final TextView wifiBandNoticeText;

  @NonNull
  public final ImageView passwordVisibilityToggler;

  @NonNull
  public final Button wiFiNextButton;

  @NonNull
  public final ConstraintLayout passwordWrap;

  @NonNull
  public final EditText wifiEditText;

  @NonNull
  public final EditText wifiPasswordEditText;

  public FragmentWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView instructionsText, @NonNull TextView wifiBandNoticeText,
      @NonNull ImageView passwordVisibilityToggler, @NonNull Button wiFiNextButton,
      @NonNull ConstraintLayout passwordWrap, @NonNull EditText wifiEditText,
      @NonNull EditText wifiPasswordEditText) {
    this.rootView = rootView;
    this.instructionsText = instructionsText;
    this.wifiBandNoticeText = wifiBandNoticeText;
    this.passwordVisibilityToggler = passwordVisibilityToggler;
    this.wiFiNextButton = wiFiNextButton;
    this.passwordWrap = passwordWrap;
    this.wifiEditText = wifiEditText;
    this.wifiPasswordEditText = wifiPasswordEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_wifi, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. A failed lookup leaves id on the first missing view for
    // the error message.
    missingId: {
      id = R.id.add_mower_smart_link_step1_instructions;
      TextView instructionsText = rootView.findViewById(id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.add_mower_smart_link_step1_wifi_band_notice;
      TextView wifiBandNoticeText = rootView.findViewById(id);
      if (wifiBandNoticeText == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggler;
      ImageView passwordVisibilityToggler = rootView.findViewById(id);
      if (passwordVisibilityToggler == null) {
        break missingId;
      }

      id = R.id.wi_fi_next_button;
      Button wiFiNextButton = rootView.findViewById(id);
      if (wiFiNextButton == null) {
        break missingId;
      }

      id = R.id.wi_fi_password_wrap;
      // passwordWrap is a ConstraintLayout nested inside the root, separate from rootView.
      ConstraintLayout passwordWrap = rootView.findViewById(id);
      if (passwordWrap == null) {
        break missingId;
      }

      id = R.id.wifi_edit_text;
      EditText wifiEditText = rootView.findViewById(id);
      if (wifiEditText == null) {
        break missingId;
      }

      id = R.id.wifi_password_edit_text;
      EditText wifiPasswordEditText = rootView.findViewById(id);
      if (wifiPasswordEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWifiBinding((ConstraintLayout) rootView, instructionsText,
          wifiBandNoticeText, passwordVisibilityToggler, wiFiNextButton, passwordWrap, wifiEditText,
          wifiPasswordEditText);
    }
    // Turns the int id into its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
