package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.R;

/**
 * Wraps the views of activity_drawer_layout. bind builds it only after all six children are found,
 * so no field is null.
 */
public final class ActivityDrawerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressLayer;

  @NonNull
  public final AppCompatTextView progressText;

  public ActivityDrawerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressLayer,
      @NonNull AppCompatTextView progressText) {
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.progressBar = progressBar;
    this.progressLayer = progressLayer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent. The root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent; attaching, if asked, happens
    // next.
    View root = inflater.inflate(com.caldetro.landxcape.R.layout.activity_drawer_layout,
        parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawerLayoutBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // R here is the imported dexter R class. findViewById matches only the int value, so this
      // constant must equal the id used in the inflated layout.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The remaining ids are read from the landxcape R class.
      id = com.caldetro.landxcape.R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = com.caldetro.landxcape.R.id.navView;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = com.caldetro.landxcape.R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.caldetro.landxcape.R.id.progress_layer;
      ConstraintLayout progressLayer = rootView.findViewById(id);
      if (progressLayer == null) {
        break missingId;
      }

      id = com.caldetro.landxcape.R.id.progress_text;
      AppCompatTextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new ActivityDrawerLayoutBinding((ConstraintLayout) rootView, content, drawerLayout, navView,
          progressBar, progressLayer, progressText);
    }
    // getResourceName yields a package:type/entry string for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
