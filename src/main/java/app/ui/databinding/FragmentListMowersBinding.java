package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * Holds the add-mower button text, its wrapper and the RecyclerView. No adapter is set on the list
 * here.
 */
public final class FragmentListMowersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addMowerButtonText;

  @NonNull
  public final ConstraintLayout addMowerButtonWrap;

  @NonNull
  public final RecyclerView mowersList;

  public FragmentListMowersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addMowerButtonText, @NonNull ConstraintLayout addMowerButtonWrap,
      @NonNull RecyclerView mowersList) {
    this.rootView = rootView;
    this.addMowerButtonText = addMowerButtonText;
    this.addMowerButtonWrap = addMowerButtonWrap;
    this.mowersList = mowersList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListMowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while false keeps the view detached. Attaching
    // is done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_list_mowers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListMowersBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.add_mower_button_text;
      TextView addMowerButtonText = rootView.findViewById(id);
      if (addMowerButtonText == null) {
        break missingId;
      }

      id = R.id.add_mower_button_wrap;
      ConstraintLayout addMowerButtonWrap = rootView.findViewById(id);
      if (addMowerButtonWrap == null) {
        break missingId;
      }

      // The view is held as a RecyclerView. Any other widget under this id fails with
      // ClassCastException at this assignment.
      id = R.id.mowers_list;
      RecyclerView mowersList = rootView.findViewById(id);
      if (mowersList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentListMowersBinding((ConstraintLayout) rootView, addMowerButtonText,
          addMowerButtonWrap, mowersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
