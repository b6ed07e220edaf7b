package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Wraps the views of fragment_about. All twelve children are required. bind constructs an instance
 * only after each is found, so fields built that way are never null.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView build;

  @NonNull
  public final ConstraintLayout buildInfoWrapper;

  @NonNull
  public final TextView buildLabel;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final Button policyButton;

  @NonNull
  public final ConstraintLayout policyInfoWrapper;

  @NonNull
  public final TextView releaseDate;

  @NonNull
  public final TextView releaseDateLabel;

  @NonNull
  public final ConstraintLayout releaseInfoWrapper;

  @NonNull
  public final Button termOfUseButton;

  @NonNull
  public final ConstraintLayout termOfUseInfoWrapper;

  @NonNull
  public final TextView version;

  public FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView build,
      @NonNull ConstraintLayout buildInfoWrapper, @NonNull TextView buildLabel,
      @NonNull AppCompatImageView icon, @NonNull Button policyButton,
      @NonNull ConstraintLayout policyInfoWrapper, @NonNull TextView releaseDate,
      @NonNull TextView releaseDateLabel, @NonNull ConstraintLayout releaseInfoWrapper,
      @NonNull Button termOfUseButton, @NonNull ConstraintLayout termOfUseInfoWrapper,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.build = build;
    this.buildInfoWrapper = buildInfoWrapper;
    this.buildLabel = buildLabel;
    this.icon = icon;
    this.policyButton = policyButton;
    this.policyInfoWrapper = policyInfoWrapper;
    this.releaseDate = releaseDate;
    this.releaseDateLabel = releaseDateLabel;
    this.releaseInfoWrapper = releaseInfoWrapper;
    this.termOfUseButton = termOfUseButton;
    this.termOfUseInfoWrapper = termOfUseInfoWrapper;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, while parent still
    // supplies layout params. The manual addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // id is assigned before every lookup so that a break leaves it naming the view that was not
    // found. The lookup order decides which one is reported when several are missing.
    missingId: {
      id = R.id.build;
      TextView build = rootView.findViewById(id);
      if (build == null) {
        break missingId;
      }

      id = R.id.build_info_wrapper;
      ConstraintLayout buildInfoWrapper = rootView.findViewById(id);
      if (buildInfoWrapper == null) {
        break missingId;
      }

      id = R.id.build_label;
      TextView buildLabel = rootView.findViewById(id);
      if (buildLabel == null) {
        break missingId;
      }

      // This id is read from the dexter R class. findViewById compares only int values, so it must
      // equal the id used for the icon in fragment_about.
      id = com.karumi.dexter.R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.policy_btn;
      Button policyButton = rootView.findViewById(id);
      if (policyButton == null) {
        break missingId;
      }

      id = R.id.policy_info_wrapper;
      ConstraintLayout policyInfoWrapper = rootView.findViewById(id);
      if (policyInfoWrapper == null) {
        break missingId;
      }

      id = R.id.release_date;
      TextView releaseDate = rootView.findViewById(id);
      if (releaseDate == null) {
        break missingId;
      }

      id = R.id.release_date_label;
      TextView releaseDateLabel = rootView.findViewById(id);
      if (releaseDateLabel == null) {
        break missingId;
      }

      id = R.id.release_info_wrapper;
      ConstraintLayout releaseInfoWrapper = rootView.findViewById(id);
      if (releaseInfoWrapper == null) {
        break missingId;
      }

      id = R.id.term_of_use_btn;
      Button termOfUseButton = rootView.findViewById(id);
      if (termOfUseButton == null) {
        break missingId;
      }

      id = R.id.term_of_use_info_wrapper;
      ConstraintLayout termOfUseInfoWrapper = rootView.findViewById(id);
      if (termOfUseInfoWrapper == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentAboutBinding((ConstraintLayout) rootView, build, buildInfoWrapper,
          buildLabel, icon, policyButton, policyInfoWrapper, releaseDate, releaseDateLabel,
          releaseInfoWrapper, termOfUseButton, termOfUseInfoWrapper, version);
    }
    // getResourceName gives the package:type/entry string for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
