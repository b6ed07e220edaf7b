/*
 * Gives typed access to the mower-naming screen: a ConstraintLayout root holding three text views,
 * a name prefix label, an edit text and a save button. inflate creates the view from its layout
 * and hands it to bind, which checks all six children in declaration order before building the
 * instance. The fields are final, so a binding always refers to the views it was built from.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

public final class SetMowerNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addMowerConfirmAddMowerConfirmText1;

  @NonNull
  public final TextView addMowerConfirmAddMowerConfirmText3;

  @NonNull
  public final TextView addMowerConfirmAddMowerConfirmWifiText2;

  @NonNull
  public final Button addMowerSaveMowerNameButton;

  @NonNull
  public final EditText addMowerSetMowerNameEditText;

  @NonNull
  public final TextView namePrefix;

  public SetMowerNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addMowerConfirmAddMowerConfirmText1,
      @NonNull TextView addMowerConfirmAddMowerConfirmText3,
      @NonNull TextView addMowerConfirmAddMowerConfirmWifiText2,
      @NonNull Button addMowerSaveMowerNameButton,
      @NonNull EditText addMowerSetMowerNameEditText, @NonNull TextView namePrefix) {
    this.rootView = rootView;
    this.addMowerConfirmAddMowerConfirmText1 = addMowerConfirmAddMowerConfirmText1;
    this.addMowerConfirmAddMowerConfirmText3 = addMowerConfirmAddMowerConfirmText3;
    this.addMowerConfirmAddMowerConfirmWifiText2 = addMowerConfirmAddMowerConfirmWifiText2;
    this.addMowerSaveMowerNameButton = addMowerSaveMowerNameButton;
    this.addMowerSetMowerNameEditText = addMowerSetMowerNameEditText;
    this.namePrefix = namePrefix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetMowerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the new layout root, which bind must
    // receive. Parent is still used for layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.frament_add_mower_set_mower_name, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, so that choice requires a non-null
      // parent or addView fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetMowerNameBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the code after it, skipping the return. id is
    // assigned just before each lookup, so it always names the child that was missing.
    missingId: {
      id = R.id.add_mower_confirm_add_mower_confirm_text1;
      TextView addMowerConfirmAddMowerConfirmText1 = rootView.findViewById(id);
      if (addMowerConfirmAddMowerConfirmText1 == null) {
        break missingId;
      }

      id = R.id.add_mower_confirm_add_mower_confirm_text3;
      TextView addMowerConfirmAddMowerConfirmText3 = rootView.findViewById(id);
      if (addMowerConfirmAddMowerConfirmText3 == null) {
        break missingId;
      }

      id = R.id.add_mower_confirm_add_mower_confirm_wifi_text2;
      TextView addMowerConfirmAddMowerConfirmWifiText2 = rootView.findViewById(id);
      if (addMowerConfirmAddMowerConfirmWifiText2 == null) {
        break missingId;
      }

      id = R.id.add_mower_save_mower_name_button;
      Button addMowerSaveMowerNameButton = rootView.findViewById(id);
      if (addMowerSaveMowerNameButton == null) {
        break missingId;
      }

      id = R.id.add_mower_set_mower_name_edit_text;
      EditText addMowerSetMowerNameEditText = rootView.findViewById(id);
      if (addMowerSetMowerNameEditText == null) {
        break missingId;
      }

      id = R.id.name_prefix;
      TextView namePrefix = rootView.findViewById(id);
      if (namePrefix == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded; the cast requires the layout root to
      // be a ConstraintLayout.
      return new SetMowerNameBinding((ConstraintLayout) rootView,
          addMowerConfirmAddMowerConfirmText1, addMowerConfirmAddMowerConfirmText3,
          addMowerConfirmAddMowerConfirmWifiText2, addMowerSaveMowerNameButton,
          addMowerSetMowerNameEditText, namePrefix);
    }
    // getResourceName turns the numeric id into text of the form package:id/entry. For example, it
    // ends in id/name_prefix when only that child is absent, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
