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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caldetro.landxcape.R;

/**
 * Binding for R.layout.fragment_update_firmware. It holds six required child views plus the
 * ConstraintLayout root.
 */
public final class FirmwareUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button firmwareUpdateButton;

  @NonNull
  public final SwitchMaterial updateCheckbox;

  @NonNull
  public final TextView updateCheckboxLabel;

  @NonNull
  public final AppCompatImageView updateImage;

  @NonNull
  public final TextView updatePrimaryText;

  @NonNull
  public final TextView updateSecondaryText;

  public FirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firmwareUpdateButton, @NonNull SwitchMaterial updateCheckbox,
      @NonNull TextView updateCheckboxLabel, @NonNull AppCompatImageView updateImage,
      @NonNull TextView updatePrimaryText, @NonNull TextView updateSecondaryText) {
    this.rootView = rootView;
    this.firmwareUpdateButton = firmwareUpdateButton;
    this.updateCheckbox = updateCheckbox;
    this.updateCheckboxLabel = updateCheckboxLabel;
    this.updateImage = updateImage;
    this.updatePrimaryText = updatePrimaryText;
    this.updateSecondaryText = updateSecondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent. That root is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_update_firmware, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true ends in NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order and stop at the first view that is absent. That missing view's
    // id is the one reported.
    missingId: {
      id = R.id.firmware_update_action_btn;
      Button firmwareUpdateButton = rootView.findViewById(id);
      if (firmwareUpdateButton == null) {
        break missingId;
      }

      id = R.id.firmware_update_checkbox;
      SwitchMaterial updateCheckbox = rootView.findViewById(id);
      if (updateCheckbox == null) {
        break missingId;
      }

      id = R.id.firmware_update_checkbox_label;
      TextView updateCheckboxLabel = rootView.findViewById(id);
      if (updateCheckboxLabel == null) {
        break missingId;
      }

      id = R.id.firmware_update_image;
      AppCompatImageView updateImage = rootView.findViewById(id);
      if (updateImage == null) {
        break missingId;
      }

      id = R.id.firmware_update_primary_text;
      TextView updatePrimaryText = rootView.findViewById(id);
      if (updatePrimaryText == null) {
        break missingId;
      }

      id = R.id.firmware_update_secondary_text;
      TextView updateSecondaryText = rootView.findViewById(id);
      if (updateSecondaryText == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a ConstraintLayout, and throws
      // ClassCastException otherwise.
      return new FirmwareUpdateBinding((ConstraintLayout) rootView, firmwareUpdateButton,
          updateCheckbox, updateCheckboxLabel, updateImage, updatePrimaryText, updateSecondaryText);
    }
    // getResourceName gives the "package:type/entry" form of id, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
