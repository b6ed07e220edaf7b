/*
 * Wraps an already inflated toolbar view and exposes its app bar, toolbar, back button, save and
 * title text views, and shadow image as typed fields. There is no inflate method, so callers must
 * pass bind a view that already contains these children.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.caldetro.landxcape.R;

public final class ToolbarBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind stores whatever view it is given without casting it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatTextView toolbarSave;

  @NonNull
  public final AppCompatImageView toolbarShadow;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  public ToolbarBinding(@NonNull View rootView, @NonNull AppBarLayout appbar,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageButton toolbarBack,
      @NonNull AppCompatTextView toolbarSave, @NonNull AppCompatImageView toolbarShadow,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarSave = toolbarSave;
    this.toolbarShadow = toolbarShadow;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order. A break here leaves id at the failed lookup, skips the
    // constructor call and falls through to the throw below.
    missingId: {
      id = R.id.appbar;
      // findViewById also matches rootView itself when it carries this id, so the app bar may be
      // the root or any descendant.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      AppCompatImageButton toolbarBack = rootView.findViewById(id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_save;
      AppCompatTextView toolbarSave = rootView.findViewById(id);
      if (toolbarSave == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      AppCompatImageView toolbarShadow = rootView.findViewById(id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding(rootView, appbar, toolbar, toolbarBack, toolbarSave, toolbarShadow,
          toolbarTitle);
    }
    // The message comes from getResourceName of the failed id. For example, it ends in
    // id/toolbar_save when only the save view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
