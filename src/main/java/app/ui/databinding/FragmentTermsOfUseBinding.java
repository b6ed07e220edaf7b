package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Binding for R.layout.fragment_terms_of_use. The root and all four child views are required, so
 * every field is non-null once the binding is built.
 */
public final class FragmentTermsOfUseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final ConstraintLayout termsOfUseButtons;
  
  @NonNull
  public final WebView termsOfUseContent;
  
  @NonNull
  public final Button disagreeButton;

  public FragmentTermsOfUseBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button agreeButton,
      @NonNull ConstraintLayout termsOfUseButtons,
      @NonNull WebView termsOfUseContent,
      @NonNull Button disagreeButton
      ) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.termsOfUseButtons = termsOfUseButtons;
    this.termsOfUseContent = termsOfUseContent;
    this.disagreeButton = disagreeButton;

  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the layout root itself.
    // Attaching to the parent is done by hand below.
    View root = inflater.inflate(R.layout.fragment_terms_of_use, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsOfUseBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. On a break it holds the first view, in this order, that was
    // not found.
    missingId: {
      id = R.id.terms_of_use_agree_button;
      Button agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.terms_of_use_buttons;
      ConstraintLayout termsOfUseButtons = rootView.findViewById(id);
      if (termsOfUseButtons == null) {
        break missingId;
      }

      id = R.id.terms_of_use_content;
      WebView termsOfUseContent = rootView.findViewById(id);
      if (termsOfUseContent == null) {
        break missingId;
      }

      id = R.id.terms_of_use_disagree_button;
      Button disagreeButton = rootView.findViewById(id);
      if (disagreeButton == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout. Any other root type fails here with
      // ClassCastException.
      return new FragmentTermsOfUseBinding((ConstraintLayout) rootView, agreeButton, termsOfUseButtons,
          termsOfUseContent, disagreeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
