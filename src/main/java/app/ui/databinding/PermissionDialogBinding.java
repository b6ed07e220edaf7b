/*
 * Holds typed references to the permission dialog's root LinearLayout and its five children. Both
 * inflate overloads lead into bind, which looks up the children in a fixed order and throws a
 * NullPointerException naming the first one not found. The one-argument inflate passes no parent
 * and never attaches.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView title;

  public PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull Button cancelBtn, @NonNull ImageView image, @NonNull Button okBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.cancelBtn = cancelBtn;
    this.image = image;
    this.okBtn = okBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent. Attaching is
    // done separately below, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw with id still
    // holding the lookup that failed. For example, if cancel_btn is absent, id stays
    // R.id.cancel_btn and the message ends with its resource name.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // This id and the title id below are taken from the com.karumi.dexter R class rather than
      // the app's own.
      id = com.karumi.dexter.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = com.karumi.dexter.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PermissionDialogBinding((LinearLayout) rootView, body, cancelBtn, image, okBtn,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
