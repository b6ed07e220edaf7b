/*
 * Wraps the mower list row layout so callers can reach its root card and its name text view as
 * typed fields. inflate builds the view and passes it to bind, which looks up the name view and
 * fails at once if it is absent.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

public final class MowerListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView mowerName;

  public MowerListItemBinding(@NonNull CardView rootView, @NonNull TextView mowerName) {
    this.rootView = rootView;
    this.mowerName = mowerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MowerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the row itself rather than parent, and bind needs
    // the row. Parent only supplies layout params. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.mower_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MowerListItemBinding bind(@NonNull View rootView) {
    TextView mowerName = rootView.findViewById(R.id.mower_name);
    if (mowerName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.mower_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MowerListItemBinding((CardView) rootView, mowerName);
  }
}
