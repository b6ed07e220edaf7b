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
public final class FragmentUpdateFirmwareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button firmwareUpdateActionBtn;

  @NonNull
  public final SwitchMaterial firmwareUpdateCheckbox;

  @NonNull
  public final TextView updateCheckboxLabel;

  @NonNull
  public final AppCompatImageView updateImage;

  @NonNull
  public final TextView firmwareUpdatePrimaryText;

  @NonNull
  public final TextView firmwareUpdateSecondaryText;

  public FragmentUpdateFirmwareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firmwareUpdateActionBtn, @NonNull SwitchMaterial firmwareUpdateCheckbox,
      @NonNull TextView updateCheckboxLabel, @NonNull AppCompatImageView updateImage,
      @NonNull TextView firmwareUpdatePrimaryText, @NonNull TextView firmwareUpdateSecondaryText) {
    this.rootView = rootView;
    this.firmwareUpdateActionBtn = firmwareUpdateActionBtn;
    this.firmwareUpdateCheckbox = firmwareUpdateCheckbox;
    this.updateCheckboxLabel = updateCheckboxLabel;
    this.updateImage = updateImage;
    this.firmwareUpdatePrimaryText = firmwareUpdatePrimaryText;
    this.firmwareUpdateSecondaryText = firmwareUpdateSecondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentUpdateFirmwareBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order and stop at the first view that is absent. That missing view's
    // id is the one reported.
    missingId: {
      id = R.id.firmware_update_action_btn;
      Button firmwareUpdateActionBtn = rootView.findViewById(id);
      if (firmwareUpdateActionBtn == null) {
        break missingId;
      }

      id = R.id.firmware_update_checkbox;
      SwitchMaterial firmwareUpdateCheckbox = rootView.findViewById(id);
      if (firmwareUpdateCheckbox == null) {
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
      TextView firmwareUpdatePrimaryText = rootView.findViewById(id);
      if (firmwareUpdatePrimaryText == null) {
        break missingId;
      }

      id = R.id.firmware_update_secondary_text;
      TextView firmwareUpdateSecondaryText = rootView.findViewById(id);
      if (firmwareUpdateSecondaryText == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a ConstraintLayout, and throws
      // ClassCastException otherwise.
      return new FragmentUpdateFirmwareBinding((ConstraintLayout) rootView, firmwareUpdateActionBtn,
          firmwareUpdateCheckbox, updateCheckboxLabel, updateImage, firmwareUpdatePrimaryText, firmwareUpdateSecondaryText);
    }
    // getResourceName gives the "package:type/entry" form of id, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
