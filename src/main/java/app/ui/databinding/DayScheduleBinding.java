/*
 * Gives typed access to the day-schedule fragment layout: its ConstraintLayout root and thirteen
 * child views (two switches, two labels, an info image, a button, a scroll view and six number
 * pickers). inflate builds the view tree from R.layout.fragment_day_schedule and then hands its
 * root to bind. bind looks up every child by id in a fixed order and creates the binding only if
 * all of them are found. All fields are final, so a binding never changes after construction and
 * stays tied to the one view tree it was built from.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caldetro.landxcape.R;

/**
 * Implements ViewBinding so that generic code can reach the layout's root through getRoot without
 * knowing the concrete child fields.
 */
public final class DayScheduleBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a layout whose top-level element has
   * another type fails with a ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial dayScheduleEdgeRoutineCheckbox;

  @NonNull
  public final ImageView dayScheduleEdgeRoutineInfo;

  @NonNull
  public final TextView dayScheduleEdgeRoutineLabel;

  @NonNull
  public final SwitchMaterial dayScheduleEnabledCheckbox;

  @NonNull
  public final TextView dayScheduleEnabledLabel;

  /**
   * The end time is split across three pickers (hours, meridian, minutes), and the start time
   * below uses the same three-picker arrangement.
   */
  @NonNull
  public final NumberPicker dayScheduleEndHoursPicker;

  @NonNull
  public final NumberPicker dayScheduleEndMeridianPicker;

  @NonNull
  public final NumberPicker dayScheduleEndMinutesPicker;

  @NonNull
  public final Button dayScheduleIsEnabledToggler;

  @NonNull
  public final ScrollView dayScheduleStartEndWrapper;

  @NonNull
  public final NumberPicker dayScheduleStartHoursPicker;

  @NonNull
  public final NumberPicker dayScheduleStartMeridianPicker;

  @NonNull
  public final NumberPicker dayScheduleStartMinutesPicker;

  public DayScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial dayScheduleEdgeRoutineCheckbox,
      @NonNull ImageView dayScheduleEdgeRoutineInfo, @NonNull TextView dayScheduleEdgeRoutineLabel,
      @NonNull SwitchMaterial dayScheduleEnabledCheckbox, @NonNull TextView dayScheduleEnabledLabel,
      @NonNull NumberPicker dayScheduleEndHoursPicker,
      @NonNull NumberPicker dayScheduleEndMeridianPicker,
      @NonNull NumberPicker dayScheduleEndMinutesPicker, @NonNull Button dayScheduleIsEnabledToggler,
      @NonNull ScrollView dayScheduleStartEndWrapper,
      @NonNull NumberPicker dayScheduleStartHoursPicker,
      @NonNull NumberPicker dayScheduleStartMeridianPicker,
      @NonNull NumberPicker dayScheduleStartMinutesPicker) {
    this.rootView = rootView;
    this.dayScheduleEdgeRoutineCheckbox = dayScheduleEdgeRoutineCheckbox;
    this.dayScheduleEdgeRoutineInfo = dayScheduleEdgeRoutineInfo;
    this.dayScheduleEdgeRoutineLabel = dayScheduleEdgeRoutineLabel;
    this.dayScheduleEnabledCheckbox = dayScheduleEnabledCheckbox;
    this.dayScheduleEnabledLabel = dayScheduleEnabledLabel;
    this.dayScheduleEndHoursPicker = dayScheduleEndHoursPicker;
    this.dayScheduleEndMeridianPicker = dayScheduleEndMeridianPicker;
    this.dayScheduleEndMinutesPicker = dayScheduleEndMinutesPicker;
    this.dayScheduleIsEnabledToggler = dayScheduleIsEnabledToggler;
    this.dayScheduleStartEndWrapper = dayScheduleStartEndWrapper;
    this.dayScheduleStartHoursPicker = dayScheduleStartHoursPicker;
    this.dayScheduleStartMeridianPicker = dayScheduleStartMeridianPicker;
    this.dayScheduleStartMinutesPicker = dayScheduleStartMinutesPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that bind received, so it can be handed straight to whatever
    // hosts the view.
    return rootView;
  }

  @NonNull
  public static DayScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout parameters for the root, while the
    // attaching itself is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_day_schedule, parent, false);
    // When attachToParent is true, parent must be non-null despite its @Nullable mark, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the new root in both cases, so the result is the same whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static DayScheduleBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so after any break it holds exactly the id that
    // failed; if several views are absent, the order of these checks decides which one is
    // reported.
    missingId: {
      id = R.id.day_schedule_edge_routine_checkbox;
      // The generic findViewById result is cast on assignment, so a view with the right id but the
      // wrong class throws a ClassCastException here instead of taking the missing-view path.
      SwitchMaterial dayScheduleEdgeRoutineCheckbox = rootView.findViewById(id);
      if (dayScheduleEdgeRoutineCheckbox == null) {
        break missingId;
      }

      id = R.id.day_schedule_edge_routine_info;
      ImageView dayScheduleEdgeRoutineInfo = rootView.findViewById(id);
      if (dayScheduleEdgeRoutineInfo == null) {
        break missingId;
      }

      id = R.id.day_schedule_edge_routine_label;
      TextView dayScheduleEdgeRoutineLabel = rootView.findViewById(id);
      if (dayScheduleEdgeRoutineLabel == null) {
        break missingId;
      }

      id = R.id.day_schedule_enabled_checkbox;
      SwitchMaterial dayScheduleEnabledCheckbox = rootView.findViewById(id);
      if (dayScheduleEnabledCheckbox == null) {
        break missingId;
      }

      id = R.id.day_schedule_enabled_label;
      TextView dayScheduleEnabledLabel = rootView.findViewById(id);
      if (dayScheduleEnabledLabel == null) {
        break missingId;
      }

      id = R.id.day_schedule_end_hours_picker;
      NumberPicker dayScheduleEndHoursPicker = rootView.findViewById(id);
      if (dayScheduleEndHoursPicker == null) {
        break missingId;
      }

      id = R.id.day_schedule_end_meridian_picker;
      NumberPicker dayScheduleEndMeridianPicker = rootView.findViewById(id);
      if (dayScheduleEndMeridianPicker == null) {
        break missingId;
      }

      id = R.id.day_schedule_end_minutes_picker;
      NumberPicker dayScheduleEndMinutesPicker = rootView.findViewById(id);
      if (dayScheduleEndMinutesPicker == null) {
        break missingId;
      }

      id = R.id.day_schedule_is_enabled_toggler;
      Button dayScheduleIsEnabledToggler = rootView.findViewById(id);
      if (dayScheduleIsEnabledToggler == null) {
        break missingId;
      }

      id = R.id.day_schedule_start_end_wrapper;
      ScrollView dayScheduleStartEndWrapper = rootView.findViewById(id);
      if (dayScheduleStartEndWrapper == null) {
        break missingId;
      }

      id = R.id.day_schedule_start_hours_picker;
      NumberPicker dayScheduleStartHoursPicker = rootView.findViewById(id);
      if (dayScheduleStartHoursPicker == null) {
        break missingId;
      }

      id = R.id.day_schedule_start_meridian_picker;
      NumberPicker dayScheduleStartMeridianPicker = rootView.findViewById(id);
      if (dayScheduleStartMeridianPicker == null) {
        break missingId;
      }

      id = R.id.day_schedule_start_minutes_picker;
      NumberPicker dayScheduleStartMinutesPicker = rootView.findViewById(id);
      if (dayScheduleStartMinutesPicker == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new DayScheduleBinding((ConstraintLayout) rootView, dayScheduleEdgeRoutineCheckbox,
          dayScheduleEdgeRoutineInfo, dayScheduleEdgeRoutineLabel, dayScheduleEnabledCheckbox,
          dayScheduleEnabledLabel, dayScheduleEndHoursPicker, dayScheduleEndMeridianPicker,
          dayScheduleEndMinutesPicker, dayScheduleIsEnabledToggler, dayScheduleStartEndWrapper,
          dayScheduleStartHoursPicker, dayScheduleStartMeridianPicker, dayScheduleStartMinutesPicker);
    }
    // getResourceName gives the full "package:id/entry" form, so a missing end-minutes picker is
    // reported as "...:id/day_schedule_end_minutes_picker".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore never get a partly filled binding; they get either a complete one or this
    // unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
