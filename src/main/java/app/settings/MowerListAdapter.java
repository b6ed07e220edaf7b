package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.errors.Localizer;
import app.mower.Mower;
import app.ui.databinding.MowerListItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Adapter responsible for providing list of mowers
 */
public final class MowerListAdapter extends RecyclerView.Adapter<MowerListAdapter.MowerViewHolder> {

    /**
     * Receives the adapter position of the tapped row.
     */
    public final Function1<Integer, Unit> onItemClick;
    public final List<Mower> items;
    public final Localizer formatter;


    /**
     * Constructor sets the adapter fields
     */
    public MowerListAdapter(Localizer formatter, List<Mower> items, Function1<? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(formatter, "formatter");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");

        this.formatter = formatter;
        this.items = items;
        // The unchecked cast narrows the wildcard type; it is only ever invoked with an Integer
        // position.
        this.onItemClick = (Function1<Integer, Unit>) onItemClick;
    }

    /**
     * Notifies of the size of the list of mowers
     *
     * @return size
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds mower to view
     *
     * @param holder view holder to bind
     */
    @Override
    public void onBindViewHolder(MowerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null mower name is translated as an empty string instead.
        holder.getNameView().setText(formatter.getTranslation(items.get(position).getName() == null ? "" : items.get(position).getName()));
        // Stores the bound position so a later click reports the row currently shown, not the one
        // first bound.
        holder.setPosition(position);
    }

    /**
     * Creates a mower list item view holder
     *
     * @param parent   parent view group
     * @param viewType unused
     * @return mower list item view
     */
    @Override
    public MowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflated layout is not attached to the parent; RecyclerView attaches item views
        // itself.
        MowerListItemBinding binding = MowerListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "MowerListItemBinding.inf\u2026.context), parent, false)");
        return new MowerViewHolder(binding, onItemClick);
    }

    /**
     * Handles mower list item views
     */
    public static final class MowerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Stays null until the first bind; clicks before then are ignored.
         */
        public Integer selectedPosition;

        public final Function1<Integer, Unit> clickListener;
        public final TextView nameView;

        /**
         * Constructor sets fields for mower list item views
         * @param binding contains layout view references
         * @param clickListener on item click
         */
        public MowerViewHolder(MowerListItemBinding binding, Function1<? super Integer, Unit> clickListener) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.clickListener = (Function1<Integer, Unit>) clickListener;

            TextView textView = binding.mowerName;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.mowerName");
            this.nameView = textView;

            // The whole row is clickable, not just the name text.
            binding.getRoot().setOnClickListener(this);
        }


        public final TextView getNameView() {
            return this.nameView;
        }

        public final void setPosition(Integer position) {
            this.selectedPosition = position;
        }

        /**
         * Transfer click listener call to clickListener property
         * @param v unused
         */
        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // Reads the position stored at bind time rather than querying the adapter.
            Number number = this.selectedPosition;
            if (number != null) {
                int position = number.intValue();
                Function1<Integer, Unit> it = this.clickListener;
                if (it != null) {
                    it.invoke(position);
                }
            }
        }
    }
}
