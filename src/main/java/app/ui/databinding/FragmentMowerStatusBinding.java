package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Holds the mower status screen, whose root is a SwipeRefreshLayout rather than a
 * ConstraintLayout. swipeContainer is that same root.
 */
public final class FragmentMowerStatusBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView mowerBackgroundImage;

  @NonNull
  public final ConstraintLayout mowerDetails;

  @NonNull
  public final ImageView mowerImage;

  @NonNull
  public final LinearLayout mowerStatusActions;

  @NonNull
  public final AppCompatImageView mowerStatusBatterLevel;

  @NonNull
  public final TextView mowerStatusBatteryPercentage;

  @NonNull
  public final TextView mowerStatusCurrent;

  /**
   * Typed as a plain View, so any widget under this id is accepted.
   */
  @NonNull
  public final View mowerStatusDivider;

  @NonNull
  public final LinearLayout mowerStatusError;

  @NonNull
  public final TextView mowerStatusErrorDescription;

  @NonNull
  public final Button mowerStatusHomeAction;

  @NonNull
  public final TextView mowerStatusLastUpdate;

  @NonNull
  public final Button mowerStatusPauseAction;

  @NonNull
  public final AppCompatImageView mowerStatusSignalStrength;

  @NonNull
  public final Button mowerStatusStartAction;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentMowerStatusBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView mowerBackgroundImage, @NonNull ConstraintLayout mowerDetails,
      @NonNull ImageView mowerImage, @NonNull LinearLayout mowerStatusActions,
      @NonNull AppCompatImageView mowerStatusBatterLevel,
      @NonNull TextView mowerStatusBatteryPercentage, @NonNull TextView mowerStatusCurrent,
      @NonNull View mowerStatusDivider, @NonNull LinearLayout mowerStatusError,
      @NonNull TextView mowerStatusErrorDescription, @NonNull Button mowerStatusHomeAction,
      @NonNull TextView mowerStatusLastUpdate, @NonNull Button mowerStatusPauseAction,
      @NonNull AppCompatImageView mowerStatusSignalStrength, @NonNull Button mowerStatusStartAction,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.mowerBackgroundImage = mowerBackgroundImage;
    this.mowerDetails = mowerDetails;
    this.mowerImage = mowerImage;
    this.mowerStatusActions = mowerStatusActions;
    this.mowerStatusBatterLevel = mowerStatusBatterLevel;
    this.mowerStatusBatteryPercentage = mowerStatusBatteryPercentage;
    this.mowerStatusCurrent = mowerStatusCurrent;
    this.mowerStatusDivider = mowerStatusDivider;
    this.mowerStatusError = mowerStatusError;
    this.mowerStatusErrorDescription = mowerStatusErrorDescription;
    this.mowerStatusHomeAction = mowerStatusHomeAction;
    this.mowerStatusLastUpdate = mowerStatusLastUpdate;
    this.mowerStatusPauseAction = mowerStatusPauseAction;
    this.mowerStatusSignalStrength = mowerStatusSignalStrength;
    this.mowerStatusStartAction = mowerStatusStartAction;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMowerStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the view detached. Attaching
    // is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_mower_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMowerStatusBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // Lookups run in field order. If several views are missing, only the first one is named in the
    // exception.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mower_background_image;
      ImageView mowerBackgroundImage = rootView.findViewById(id);
      if (mowerBackgroundImage == null) {
        break missingId;
      }

      id = R.id.mower_details;
      ConstraintLayout mowerDetails = rootView.findViewById(id);
      if (mowerDetails == null) {
        break missingId;
      }

      id = R.id.mower_image;
      ImageView mowerImage = rootView.findViewById(id);
      if (mowerImage == null) {
        break missingId;
      }

      id = R.id.mower_status_actions;
      LinearLayout mowerStatusActions = rootView.findViewById(id);
      if (mowerStatusActions == null) {
        break missingId;
      }

      // The resource id is mower_status_batter_level, not ..._battery_level, and the layout must
      // use that exact id.
      id = R.id.mower_status_batter_level;
      AppCompatImageView mowerStatusBatterLevel = rootView.findViewById(id);
      if (mowerStatusBatterLevel == null) {
        break missingId;
      }

      id = R.id.mower_status_battery_percentage;
      TextView mowerStatusBatteryPercentage = rootView.findViewById(id);
      if (mowerStatusBatteryPercentage == null) {
        break missingId;
      }

      id = R.id.mower_status_current;
      TextView mowerStatusCurrent = rootView.findViewById(id);
      if (mowerStatusCurrent == null) {
        break missingId;
      }

      id = R.id.mower_status_divider;
      View mowerStatusDivider = rootView.findViewById(id);
      if (mowerStatusDivider == null) {
        break missingId;
      }

      id = R.id.mower_status_error;
      LinearLayout mowerStatusError = rootView.findViewById(id);
      if (mowerStatusError == null) {
        break missingId;
      }

      id = R.id.mower_status_error_description;
      TextView mowerStatusErrorDescription = rootView.findViewById(id);
      if (mowerStatusErrorDescription == null) {
        break missingId;
      }

      id = R.id.mower_status_home_action;
      Button mowerStatusHomeAction = rootView.findViewById(id);
      if (mowerStatusHomeAction == null) {
        break missingId;
      }

      id = R.id.mower_status_last_update;
      TextView mowerStatusLastUpdate = rootView.findViewById(id);
      if (mowerStatusLastUpdate == null) {
        break missingId;
      }

      id = R.id.mower_status_pause_action;
      Button mowerStatusPauseAction = rootView.findViewById(id);
      if (mowerStatusPauseAction == null) {
        break missingId;
      }

      // Signal strength and battery level are held as AppCompatImageView, while the two images
      // above are plain ImageView. The layout's widgets must be assignable to these types.
      id = R.id.mower_status_signal_strength;
      AppCompatImageView mowerStatusSignalStrength = rootView.findViewById(id);
      if (mowerStatusSignalStrength == null) {
        break missingId;
      }

      id = R.id.mower_status_start_action;
      Button mowerStatusStartAction = rootView.findViewById(id);
      if (mowerStatusStartAction == null) {
        break missingId;
      }

      // swipeContainer is the root itself, so no lookup is done for it. It cannot be missing, only of
      // the wrong type, and a wrong type throws ClassCastException here before the constructor
      // runs.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // Both casts apply to the same object, so rootView and swipeContainer are always identical.
      return new FragmentMowerStatusBinding((SwipeRefreshLayout) rootView, guideline, mowerBackgroundImage,
          mowerDetails, mowerImage, mowerStatusActions, mowerStatusBatterLevel,
          mowerStatusBatteryPercentage, mowerStatusCurrent, mowerStatusDivider, mowerStatusError,
          mowerStatusErrorDescription, mowerStatusHomeAction, mowerStatusLastUpdate,
          mowerStatusPauseAction, mowerStatusSignalStrength, mowerStatusStartAction, swipeContainer);
    }
    // The message ends with the entry name, for example id/mower_status_start_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
