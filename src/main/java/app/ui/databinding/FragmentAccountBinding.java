package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Wraps the views of fragment_account. All twelve children, including the wrapper layouts, are
 * required. bind constructs an instance only when each one is found, so no field is null on that
 * path.
 */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button changeEmailButton;

  @NonNull
  public final Button changeNameButton;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final ConstraintLayout changePasswordWrapper;

  @NonNull
  public final ConstraintLayout emailInfoWrapper;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Button userConsentsButton;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userEmailLabel;

  @NonNull
  public final ConstraintLayout userInfoWrapper;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNameLabel;

  public FragmentAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Button changeEmailButton,
      @NonNull Button changeNameButton, @NonNull Button changePasswordButton,
      @NonNull ConstraintLayout changePasswordWrapper,
      @NonNull ConstraintLayout emailInfoWrapper, @NonNull Button logoutButton,
      @NonNull Button userConsentsButton, @NonNull TextView userEmail,
      @NonNull TextView userEmailLabel, @NonNull ConstraintLayout userInfoWrapper,
      @NonNull TextView userName, @NonNull TextView userNameLabel) {
    this.rootView = rootView;
    this.changeEmailButton = changeEmailButton;
    this.changeNameButton = changeNameButton;
    this.changePasswordButton = changePasswordButton;
    this.changePasswordWrapper = changePasswordWrapper;
    this.emailInfoWrapper = emailInfoWrapper;
    this.logoutButton = logoutButton;
    this.userConsentsButton = userConsentsButton;
    this.userEmail = userEmail;
    this.userEmailLabel = userEmailLabel;
    this.userInfoWrapper = userInfoWrapper;
    this.userName = userName;
    this.userNameLabel = userNameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent, while parent still
    // provides layout params. Attaching is done by hand next.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup so that a break leaves it naming the missing view. Lookups run
    // in field order, so when several are absent, the earliest in this list is the one reported.
    missingId: {
      id = R.id.change_email_btn;
      Button changeEmailButton = rootView.findViewById(id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.change_name_btn;
      Button changeNameButton = rootView.findViewById(id);
      if (changeNameButton == null) {
        break missingId;
      }

      id = R.id.change_password_btn;
      Button changePasswordButton = rootView.findViewById(id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.change_password_wrapper;
      ConstraintLayout changePasswordWrapper = rootView.findViewById(id);
      if (changePasswordWrapper == null) {
        break missingId;
      }

      id = R.id.email_info_wrapper;
      ConstraintLayout emailInfoWrapper = rootView.findViewById(id);
      if (emailInfoWrapper == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      Button logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.user_consents_btn;
      Button userConsentsButton = rootView.findViewById(id);
      if (userConsentsButton == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = rootView.findViewById(id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_email_label;
      TextView userEmailLabel = rootView.findViewById(id);
      if (userEmailLabel == null) {
        break missingId;
      }

      id = R.id.user_info_wrapper;
      ConstraintLayout userInfoWrapper = rootView.findViewById(id);
      if (userInfoWrapper == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_label;
      TextView userNameLabel = rootView.findViewById(id);
      if (userNameLabel == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentAccountBinding((ConstraintLayout) rootView, changeEmailButton, changeNameButton,
          changePasswordButton, changePasswordWrapper, emailInfoWrapper, logoutButton, userConsentsButton,
          userEmail, userEmailLabel, userInfoWrapper, userName, userNameLabel);
    }
    // getResourceName turns the failed id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
