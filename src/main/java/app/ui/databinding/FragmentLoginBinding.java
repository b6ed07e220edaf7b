package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Holds the login screen views, including two guidelines and a FrameLayout for child fragments.
 * Each of them must exist for bind to succeed.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final FrameLayout childFragmentContainer;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginForgotPasswordText;

  @NonNull
  public final TextView loginSignUpNowText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final EditText usernameEditText;

  public FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView brandLogo,
      @NonNull FrameLayout childFragmentContainer, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull Button loginButton,
      @NonNull TextView loginForgotPasswordText, @NonNull TextView loginSignUpNowText,
      @NonNull EditText passwordEditText, @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.childFragmentContainer = childFragmentContainer;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.loginButton = loginButton;
    this.loginForgotPasswordText = loginForgotPasswordText;
    this.loginSignUpNowText = loginSignUpNowText;
    this.passwordEditText = passwordEditText;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the view detached. Attaching
    // is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.brand_logo;
      ImageView brandLogo = rootView.findViewById(id);
      if (brandLogo == null) {
        break missingId;
      }

      // Unlike the other ids, this one is camelCase. The layout must use exactly this spelling.
      id = R.id.childFragmentContainer;
      FrameLayout childFragmentContainer = rootView.findViewById(id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      // Guidelines are only layout anchors, yet they are required too. Removing one from the
      // layout makes bind throw.
      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = rootView.findViewById(id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_forgot_password_text;
      TextView loginForgotPasswordText = rootView.findViewById(id);
      if (loginForgotPasswordText == null) {
        break missingId;
      }

      id = R.id.login_sign_up_now_text;
      TextView loginSignUpNowText = rootView.findViewById(id);
      if (loginSignUpNowText == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.username_edit_text;
      EditText usernameEditText = rootView.findViewById(id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, brandLogo, childFragmentContainer,
          guideline8, guideline9, loginButton, loginForgotPasswordText, loginSignUpNowText,
          passwordEditText, usernameEditText);
    }
    // The message ends with the entry name, for example id/login_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
