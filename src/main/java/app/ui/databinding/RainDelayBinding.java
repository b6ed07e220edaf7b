/*
 * Wraps the fragment_rain_delay layout so callers reach its views through typed fields instead of
 * repeated lookups. inflate builds the view tree and hands its root to bind, which finds eleven
 * child views by ID. bind then passes them, with the root cast to ConstraintLayout, to the
 * constructor. Every field is final and set once, so a binding always reflects the tree it was
 * built from. getRoot exposes that tree's top view.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_rain_delay layout.
 * It holds direct references to the views in the layout.
 */
public final class RainDelayBinding implements ViewBinding {
    /**
     * Top of the inflated tree, the same view that bind received and that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView delayTimeTitle;

    @NonNull
    public final ConstraintLayout delayTimeWrapper;

    @NonNull
    public final TextView hoursLabel;

    @NonNull
    public final NumberPicker hoursPicker;

    @NonNull
    public final TextView minutesLabel;

    @NonNull
    public final NumberPicker minutesPicker;

    @NonNull
    public final SwitchMaterial mowWhenRainingCheckbox;

    @NonNull
    public final Button mowWhenRainingToggler;

    @NonNull
    public final ConstraintLayout mowWhenRainingWrapper;

    @NonNull
    public final Button whyRainDelayInfoBtn;

    @NonNull
    public final ConstraintLayout whyRainDelayWrapper;

    /**
     * Stores the given views as they are and does no lookup or checking itself; bind is the path
     * that guarantees each argument was found in the same tree.
     */
    public RainDelayBinding(@NonNull ConstraintLayout root, @NonNull TextView delayTimeTitle,
            @NonNull ConstraintLayout delayTimeWrapper, @NonNull TextView hoursLabel,
            @NonNull NumberPicker hoursPicker, @NonNull TextView minutesLabel,
            @NonNull NumberPicker minutesPicker, @NonNull SwitchMaterial mowWhenRainingCheckbox,
            @NonNull Button mowWhenRainingToggler, @NonNull ConstraintLayout mowWhenRainingWrapper,
            @NonNull Button whyRainDelayInfoBtn, @NonNull ConstraintLayout whyRainDelayWrapper) {
        this.root = root;
        this.delayTimeTitle = delayTimeTitle;
        this.delayTimeWrapper = delayTimeWrapper;
        this.hoursLabel = hoursLabel;
        this.hoursPicker = hoursPicker;
        this.minutesLabel = minutesLabel;
        this.minutesPicker = minutesPicker;
        this.mowWhenRainingCheckbox = mowWhenRainingCheckbox;
        this.mowWhenRainingToggler = mowWhenRainingToggler;
        this.mowWhenRainingWrapper = mowWhenRainingWrapper;
        this.whyRainDelayInfoBtn = whyRainDelayInfoBtn;
        this.whyRainDelayWrapper = whyRainDelayWrapper;
    }

    /**
     * When attachToParent is true the caller must supply a non-null parent, because the root is
     * added to it with addView.
     */
    public static RainDelayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the new root itself rather than the parent, so bind
        // gets the layout's top view; the parent still supplies layout parameters for that root.
        View root = inflater.inflate(R.layout.fragment_rain_delay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The same lookups run whether or not the root was attached, since bind searches only
        // within root.
        return bind(root);
    }

    public static RainDelayBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // Any missing view breaks out of this block to the throw below; a complete set returns
        // from inside the block, so the throw is reached only on failure.
        missingId: {
            // id is reassigned before every lookup so that after a break it still names the view
            // that failed. For example, if hours_picker is absent, id holds R.id.hours_picker and
            // the message names that resource.
            id = R.id.delay_time_title;
            TextView delayTimeTitle = rootView.findViewById(id);
            if (delayTimeTitle == null) {
                break missingId;
            }

            id = R.id.delay_time_wrapper;
            ConstraintLayout delayTimeWrapper = rootView.findViewById(id);
            if (delayTimeWrapper == null) {
                break missingId;
            }

            id = R.id.hours_label;
            TextView hoursLabel = rootView.findViewById(id);
            if (hoursLabel == null) {
                break missingId;
            }

            id = R.id.hours_picker;
            NumberPicker hoursPicker = rootView.findViewById(id);
            if (hoursPicker == null) {
                break missingId;
            }

            id = R.id.minutes_label;
            TextView minutesLabel = rootView.findViewById(id);
            if (minutesLabel == null) {
                break missingId;
            }

            id = R.id.minutes_picker;
            NumberPicker minutesPicker = rootView.findViewById(id);
            if (minutesPicker == null) {
                break missingId;
            }

            id = R.id.mow_when_raining_checkbox;
            SwitchMaterial mowWhenRainingCheckbox = rootView.findViewById(id);
            if (mowWhenRainingCheckbox == null) {
                break missingId;
            }

            id = R.id.mow_when_raining_toggler;
            Button mowWhenRainingToggler = rootView.findViewById(id);
            if (mowWhenRainingToggler == null) {
                break missingId;
            }

            id = R.id.mow_when_raining_wrapper;
            ConstraintLayout mowWhenRainingWrapper = rootView.findViewById(id);
            if (mowWhenRainingWrapper == null) {
                break missingId;
            }

            id = R.id.why_rain_delay_info_btn;
            Button whyRainDelayInfoBtn = rootView.findViewById(id);
            if (whyRainDelayInfoBtn == null) {
                break missingId;
            }

            id = R.id.why_rain_delay_wrapper;
            ConstraintLayout whyRainDelayWrapper = rootView.findViewById(id);
            if (whyRainDelayWrapper == null) {
                break missingId;
            }

            // Requires the bound root to be a ConstraintLayout; any other root type fails this
            // cast even after every child lookup succeeds.
            return new RainDelayBinding((ConstraintLayout) rootView, delayTimeTitle,
                    delayTimeWrapper, hoursLabel, hoursPicker, minutesLabel, minutesPicker,
                    mowWhenRainingCheckbox, mowWhenRainingToggler, mowWhenRainingWrapper,
                    whyRainDelayInfoBtn, whyRainDelayWrapper);
        }
        // Turns the failing integer ID back into its package:type/entry name, so the error points
        // to the layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
