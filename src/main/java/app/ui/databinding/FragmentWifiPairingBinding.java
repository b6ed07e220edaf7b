package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;
import com.caldetro.landxcape.core.tutorials.TutorialView;

/**
 * Wraps the views of fragment_wifi_pairing. Instances built through bind have every field
 * non-null.
 */
public final class FragmentWifiPairingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button wifiPairingButton;

  @NonNull
  public final ProgressBar wifiPairingProgress;

  @NonNull
  public final TutorialView tutorialView;

  public FragmentWifiPairingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button wifiPairingButton, @NonNull ProgressBar wifiPairingProgress,
      @NonNull TutorialView tutorialView) {
    this.rootView = rootView;
    this.wifiPairingButton = wifiPairingButton;
    this.wifiPairingProgress = wifiPairingProgress;
    this.tutorialView = tutorialView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent, while parent still
    // supplies the layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_wifi_pairing, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiPairingBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup so that a break leaves it holding the constant that
    // failed.
    missingId: {
      id = R.id.wifi_pairing_button;
      Button wifiPairingButton = rootView.findViewById(id);
      if (wifiPairingButton == null) {
        break missingId;
      }

      id = R.id.wifi_pairing_progress;
      ProgressBar wifiPairingProgress = rootView.findViewById(id);
      if (wifiPairingProgress == null) {
        break missingId;
      }

      id = R.id.wifi_tutorial_view;
      TutorialView tutorialView = rootView.findViewById(id);
      if (tutorialView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentWifiPairingBinding((ConstraintLayout) rootView, wifiPairingButton,
          wifiPairingProgress, tutorialView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
