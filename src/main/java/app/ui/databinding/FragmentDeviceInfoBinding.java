package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Holds four ConstraintLayout wrappers and four value TextViews. All eight, plus the root, are
 * required.
 */
public final class FragmentDeviceInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout firmwareVersionInfoWrapper;

  @NonNull
  public final ConstraintLayout macAddressInfoWrapper;

  @NonNull
  public final ConstraintLayout modelInfoWrapper;

  @NonNull
  public final TextView mowerFirmwareVersion;

  @NonNull
  public final TextView mowerMacAddress;

  @NonNull
  public final TextView mowerModel;

  @NonNull
  public final TextView mowerSerialNumber;

  @NonNull
  public final ConstraintLayout serialNumberInfoWrapper;

  public FragmentDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout firmwareVersionInfoWrapper,
      @NonNull ConstraintLayout macAddressInfoWrapper, @NonNull ConstraintLayout modelInfoWrapper,
      @NonNull TextView mowerFirmwareVersion, @NonNull TextView mowerMacAddress,
      @NonNull TextView mowerModel, @NonNull TextView mowerSerialNumber,
      @NonNull ConstraintLayout serialNumberInfoWrapper) {
    this.rootView = rootView;
    this.firmwareVersionInfoWrapper = firmwareVersionInfoWrapper;
    this.macAddressInfoWrapper = macAddressInfoWrapper;
    this.modelInfoWrapper = modelInfoWrapper;
    this.mowerFirmwareVersion = mowerFirmwareVersion;
    this.mowerMacAddress = mowerMacAddress;
    this.mowerModel = mowerModel;
    this.mowerSerialNumber = mowerSerialNumber;
    this.serialNumberInfoWrapper = serialNumberInfoWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the view detached. Attaching
    // is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // Lookups run in field order. If several views are missing, only the first one is named in the
    // exception.
    missingId: {
      id = R.id.firmware_version_info_wrapper;
      ConstraintLayout firmwareVersionInfoWrapper = rootView.findViewById(id);
      if (firmwareVersionInfoWrapper == null) {
        break missingId;
      }

      id = R.id.mac_address_info_wrapper;
      ConstraintLayout macAddressInfoWrapper = rootView.findViewById(id);
      if (macAddressInfoWrapper == null) {
        break missingId;
      }

      id = R.id.model_info_wrapper;
      ConstraintLayout modelInfoWrapper = rootView.findViewById(id);
      if (modelInfoWrapper == null) {
        break missingId;
      }

      id = R.id.mower_firmware_version;
      TextView mowerFirmwareVersion = rootView.findViewById(id);
      if (mowerFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.mower_mac_address;
      TextView mowerMacAddress = rootView.findViewById(id);
      if (mowerMacAddress == null) {
        break missingId;
      }

      id = R.id.mower_model;
      TextView mowerModel = rootView.findViewById(id);
      if (mowerModel == null) {
        break missingId;
      }

      id = R.id.mower_serial_number;
      TextView mowerSerialNumber = rootView.findViewById(id);
      if (mowerSerialNumber == null) {
        break missingId;
      }

      // The serial number wrapper is checked last. When only it is missing, every other lookup has
      // already succeeded.
      id = R.id.serial_number_info_wrapper;
      ConstraintLayout serialNumberInfoWrapper = rootView.findViewById(id);
      if (serialNumberInfoWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentDeviceInfoBinding((ConstraintLayout) rootView, firmwareVersionInfoWrapper,
          macAddressInfoWrapper, modelInfoWrapper, mowerFirmwareVersion, mowerMacAddress,
          mowerModel, mowerSerialNumber, serialNumberInfoWrapper);
    }
    // The message ends with the entry name, for example id/mower_mac_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
