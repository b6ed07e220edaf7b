/*
 * Shows a grid with one header row followed by one row per weekday, starting from the locale's
 * first day of week. Each row binds the first slot the MowerScheduler returns for its day, or the
 * empty slot when there is none. Start and end times use a 24-hour or am/pm pattern chosen once
 * from the device setting at construction. Row holders keep the bound day and slot, and a tap
 * passes both to the onItemClick callback. View type 0 is the header and 1 is a row, and both
 * creation and binding depend on that split.
 */
package app.schedule;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crypto.ViewInflateKt;
import app.errors.translation.WeekdayNamesKt;
import app.flow.Weekday;
import app.mower.MowerScheduler;
import app.mower.MowerScheduler.Slot;

import com.caldetro.landxcape.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Calendar;

/**
 * Adapter responsible for providing schedule grid
 */
public final class ScheduleGridAdapter extends RecyclerView.Adapter<ScheduleGridAdapter.ScheduleHeaderViewHolder> {
    public final DateTimeFormatter militaryTimeFormatter;
    public final DateTimeFormatter amPmTimeFormatter;
    /**
     * Chosen once in the constructor, so a later change to the device's 24-hour setting does not
     * reach this adapter instance.
     */
    public final DateTimeFormatter timeFormatter;

    /**
     * Receives the row's weekday and its bound slot, which is the empty slot for a day with no
     * slots.
     */
    public final Function2<Weekday, MowerScheduler.Slot, Unit> onItemClick;
    public final MowerScheduler scheduler;

    /**
     * Constructor sets the adapter fields
     */
    public ScheduleGridAdapter(Context context, MowerScheduler scheduler, Function2<? super Weekday, ? super Slot, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");

        this.scheduler = scheduler;
        this.onItemClick = (Function2<Weekday, MowerScheduler.Slot, Unit>) onItemClick;
        DateTimeFormatter amPm = DateTimeFormat.forPattern("hh:mm a");
        Intrinsics.checkNotNullExpressionValue(amPm, "DateTimeFormat.forPattern(\"hh:mm a\")");
        this.amPmTimeFormatter = amPm;
        this.militaryTimeFormatter = DateTimeFormat.forPattern("HH:mm");
        // is24HourFormat reads the user's system setting; for example, 14:05 shows as 14:05 when
        // the setting is on and as 02:05 PM (in an English locale) when it is off.
        this.timeFormatter = !DateFormat.is24HourFormat(context) ?
                this.amPmTimeFormatter : this.militaryTimeFormatter;
    }

    /**
     * Creates the header or a schedule row view holder
     *
     * @param parent   parent view group
     * @param viewType 0 for the header, otherwise a row
     * @return schedule header or row view holder
     */
    @Override
    public ScheduleHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Relies on getItemViewType: only position 0 yields type 0, so only the first position
        // gets a header holder, and every other position gets a row holder wired to the click
        // callback.
        return viewType != 0 ?
                new ScheduleRowViewHolder(ViewInflateKt.inflate(parent,
                        R.layout.schedule_grid_row), this.onItemClick)
                :
                new ScheduleHeaderViewHolder(ViewInflateKt.inflate(parent,
                        R.layout.schedule_grid_header));
    }

    /**
     * Notifies of the size plus one, for the header layout
     *
     * @return size of weekdays plus one
     */
    @Override
    public int getItemCount() {
        // The extra item is the header at position 0, so rows occupy positions 1 through the
        // weekday count.
        return Weekday.values().length + 1;
    }

    /**
     * Maps a row position to a weekday, starting from the locale's first day of week
     *
     * @return weekday, or null for the header
     */
    public final Weekday getDayForPosition(int position) {
        if (position == 0) {
            return null;
        }
        Weekday[] values = Weekday.values();
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
        // Offsets the row index by the Calendar first-day value minus one and wraps with modulo.
        // For example, with 7 weekdays and a first day of 2, position 1 gives (0 + 1) % 7 = 1 and
        // position 7 gives (6 + 1) % 7 = 0. Index 0 therefore corresponds to Calendar's day 1.
        return values[(((position - 1) + (instance.getFirstDayOfWeek() - 1))) % Weekday.values().length];
    }

    /**
     * Binds schedule days to view
     *
     * @param holder view holder to bind
     */
    @Override
    public void onBindViewHolder(ScheduleHeaderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The header holder has nothing to bind; only row holders receive data.
        if (!(holder instanceof ScheduleRowViewHolder)) {
            return;
        }
        // Only the null returned for position 0 can fail the check below, and position 0 creates a
        // header holder that returned above.
        Weekday dayForPosition = getDayForPosition(position);
        if (dayForPosition != null) {

            // A null result falls back to Slot.Companion.getEMPTY(), so a day without slots still
            // binds and stays clickable.
            Slot tempSlot = CollectionsKt.firstOrNull(scheduler.slotsForDay(dayForPosition));
            Slot dayState = tempSlot == null ? Slot.Companion.getEMPTY(): tempSlot;
            ScheduleRowViewHolder scheduleRowViewHolder = (ScheduleRowViewHolder) holder;
            scheduleRowViewHolder.setDay(dayForPosition);
            scheduleRowViewHolder.setDayState(dayState);
            scheduleRowViewHolder.getDayView().setText(WeekdayNamesKt.localizedWeekday(dayForPosition));

            // Inverted slots leave the time views and edge image empty.
            scheduleRowViewHolder.getStartTimeView().setText("");
            scheduleRowViewHolder.getEndTimeView().setText("");
            scheduleRowViewHolder.getEdgeImage().setImageDrawable(null);
            // Holders are recycled, so the clearing above is needed: without it, a row reused for
            // an inverted or uncut day would keep the previous day's times or check mark.
            if (!dayState.isInverted()) {
                scheduleRowViewHolder.getStartTimeView().setText(dayState.getStart().toString(this.timeFormatter));
                scheduleRowViewHolder.getEndTimeView().setText(dayState.getEnd().toString(this.timeFormatter));
                // The check icon is shown only when the slot's border cut flag is set; otherwise
                // the image stays cleared.
                if (dayState.getBorderCut()) {
                    scheduleRowViewHolder.getEdgeImage().setImageResource(R.drawable.ic_check);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is header type 0 and every other position is row type 1, matching the split
        // in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }


    /**
     * Base holder type, so the adapter can hold both the header and the rows; the header itself
     * keeps no views.
     */
    public static class ScheduleHeaderViewHolder extends RecyclerView.ViewHolder {
        public ScheduleHeaderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "view");
        }
    }


    /**
     * Row holder that registers itself as the click listener of its root view and remembers the
     * day and slot last bound, which onClick forwards.
     */
    public static final class ScheduleRowViewHolder extends ScheduleHeaderViewHolder implements View.OnClickListener {
        public final ImageView edgeImage;
        public final TextView dayView;
        public final Function2<Weekday, Slot, Unit> onItemClick;
        public final TextView startTimeView;
        public final TextView endTimeView;
        public Weekday day;
        public Slot dayState;

        /**
         * Constructor looks up the row views
         */
        public ScheduleRowViewHolder(View view, Function2<? super Weekday, ? super Slot, Unit> onItemClick) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");

            this.onItemClick = (Function2<Weekday, Slot, Unit>) onItemClick;
            // Each id must exist in the row layout; a missing view fails the not-null check here,
            // during creation, rather than at bind time.
            View view2 = view.findViewById(R.id.schedule_row_day);
            Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.schedule_row_day)");
            this.dayView = (TextView) view2;

            View view3 = view.findViewById(R.id.schedule_row_start_time);
            Intrinsics.checkNotNullExpressionValue(view3, "view.findViewById(R.id.schedule_row_start_time)");
            this.startTimeView = (TextView) view3;

            View view4 = view.findViewById(R.id.schedule_row_end_time);
            Intrinsics.checkNotNullExpressionValue(view4, "view.findViewById(R.id.schedule_row_end_time)");
            this.endTimeView = (TextView) view4;

            View view5 = view.findViewById(R.id.schedule_row_edge_image);
            Intrinsics.checkNotNullExpressionValue(view5, "view.findViewById(R.id.schedule_row_edge_image)");
            this.edgeImage = (ImageView) view5;

            // The listener is set on the whole row view, so a tap anywhere on the row counts.
            view.setOnClickListener(this);
        }

        public final TextView getEndTimeView() {
            return this.endTimeView;
        }

        public final TextView getStartTimeView() {
            return this.startTimeView;
        }

        public final TextView getDayView() {
            return this.dayView;
        }

        public final ImageView getEdgeImage() {
            return this.edgeImage;
        }

        public final void setDay(Weekday weekday) {
            this.day = weekday;
        }

        public final void setDayState(Slot slot) {
            this.dayState = slot;
        }

        /**
         * Transfer click listener call to onItemClick property
         *
         * @param v unused
         */
        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            Weekday weekday = this.day;
            Slot slot = this.dayState;
            // Both fields are set together in onBindViewHolder and stay null until then, so a tap
            // before the first bind does nothing.
            if (weekday != null && slot != null) {
                this.onItemClick.invoke(weekday, slot);
            }
        }
    }

}
