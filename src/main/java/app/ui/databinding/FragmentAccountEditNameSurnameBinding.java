package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Holds the root and both edit texts of the name and surname layout; bind only returns an instance
 * when every one of them is found.
 */
public final class FragmentAccountEditNameSurnameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText changeNameEditText;

  @NonNull
  public final AppCompatEditText changeSurnameEditText;

  public FragmentAccountEditNameSurnameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText changeNameEditText,
      @NonNull AppCompatEditText changeSurnameEditText) {
    this.rootView = rootView;
    this.changeNameEditText = changeNameEditText;
    this.changeSurnameEditText = changeSurnameEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountEditNameSurnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the view detached. Attaching
    // is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_account_edit_name_surname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountEditNameSurnameBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.change_name_edit_text;
      AppCompatEditText changeNameEditText = rootView.findViewById(id);
      if (changeNameEditText == null) {
        break missingId;
      }

      id = R.id.change_surname_edit_text;
      AppCompatEditText changeSurnameEditText = rootView.findViewById(id);
      if (changeSurnameEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentAccountEditNameSurnameBinding((ConstraintLayout) rootView, changeNameEditText,
          changeSurnameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
