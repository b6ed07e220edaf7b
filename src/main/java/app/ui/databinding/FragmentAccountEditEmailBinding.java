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
 * Wraps fragment_account_edit_email. The root must be a ConstraintLayout containing an
 * AppCompatEditText with id change_email_edit_text.
 */
public final class FragmentAccountEditEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText changeEmailEditText;

  public FragmentAccountEditEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText changeEmailEditText) {
    this.rootView = rootView;
    this.changeEmailEditText = changeEmailEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountEditEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root instead of parent. Attaching is done next and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_account_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountEditEmailBinding bind(@NonNull View rootView) {
    // With a single child, the id is checked directly instead of through a labelled block.
    AppCompatEditText changeEmailEditText = rootView.findViewById(R.id.change_email_edit_text);
    if (changeEmailEditText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.change_email_edit_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException unless rootView is a ConstraintLayout.
    return new FragmentAccountEditEmailBinding((ConstraintLayout) rootView, changeEmailEditText);
  }
}
