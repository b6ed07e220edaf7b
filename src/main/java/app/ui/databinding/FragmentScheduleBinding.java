package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_schedule layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentScheduleBinding implements ViewBinding {
    /**
     * All five views are resolved by bind. The RecyclerView week is only located here; no adapter
     * or layout manager is attached.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView scheduleWeeklyOperatingTimeLabel;

    @NonNull
    public final TextView scheduleWeeklyOperatingTimeLabelSubtitle;

    @NonNull
    public final TextView scheduleWeeklyOperatingTimeValue;

    @NonNull
    public final RecyclerView week;

    public FragmentScheduleBinding(@NonNull ConstraintLayout root,
            @NonNull TextView scheduleWeeklyOperatingTimeLabel,
            @NonNull TextView scheduleWeeklyOperatingTimeLabelSubtitle,
            @NonNull TextView scheduleWeeklyOperatingTimeValue, @NonNull RecyclerView week) {
        this.root = root;
        this.scheduleWeeklyOperatingTimeLabel = scheduleWeeklyOperatingTimeLabel;
        this.scheduleWeeklyOperatingTimeLabelSubtitle = scheduleWeeklyOperatingTimeLabelSubtitle;
        this.scheduleWeeklyOperatingTimeValue = scheduleWeeklyOperatingTimeValue;
        this.week = week;
    }

    public static FragmentScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching while parent still supplies layout
        // params. Attachment then happens through addView only when asked, and that needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentScheduleBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // The labeled block lets each failed lookup jump to the single throw below, with id still
        // naming the view that was not found.
        missingId: {
            id = R.id.schedule_weekly_operating_time_label;
            TextView scheduleWeeklyOperatingTimeLabel = rootView.findViewById(id);
            if (scheduleWeeklyOperatingTimeLabel == null) {
                break missingId;
            }

            id = R.id.schedule_weekly_operating_time_label_subtitle;
            TextView scheduleWeeklyOperatingTimeLabelSubtitle = rootView.findViewById(id);
            if (scheduleWeeklyOperatingTimeLabelSubtitle == null) {
                break missingId;
            }

            id = R.id.schedule_weekly_operating_time_value;
            TextView scheduleWeeklyOperatingTimeValue = rootView.findViewById(id);
            if (scheduleWeeklyOperatingTimeValue == null) {
                break missingId;
            }

            id = R.id.week;
            RecyclerView week = rootView.findViewById(id);
            if (week == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new FragmentScheduleBinding((ConstraintLayout) rootView, scheduleWeeklyOperatingTimeLabel,
                    scheduleWeeklyOperatingTimeLabelSubtitle, scheduleWeeklyOperatingTimeValue,
                    week);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This covariant override of ViewBinding.getRoot returns the concrete root type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
