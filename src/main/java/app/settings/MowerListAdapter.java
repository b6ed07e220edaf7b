package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.errors.Localizer;
import app.mower.Mower;
import app.ui.databinding.MowerListItemBinding;

import g.a0;
import g.i0.c.l_2;
import g.i0.d.r;

import java.util.List;

/**
 * Adapter responsible for providing list of mowers
 */
public final class MowerListAdapter extends RecyclerView.Adapter<MowerListAdapter.MowerViewHolder> {

    /**
     * Receives the adapter position of the tapped row.
     */
    public final l_2<Integer, a0> onItemClick;
    public final List<Mower> items;
    public final Localizer formatter;


    /**
     * Constructor sets the adapter fields
     */
    public MowerListAdapter(Localizer formatter, List<Mower> items, l_2<? super Integer, a0> onItemClick) {
        r.e(formatter, "formatter");
        r.e(items, "items");
        r.e(onItemClick, "onItemClick");

        this.formatter = formatter;
        this.items = items;
        // The unchecked cast narrows the wildcard type; it is only ever invoked with an Integer
        // position.
        this.onItemClick = (l_2<Integer, a0>) onItemClick;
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
        r.e(holder, "holder");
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
        r.e(parent, "parent");
        // The inflated layout is not attached to the parent; RecyclerView attaches item views
        // itself.
        MowerListItemBinding binding = MowerListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        r.d(binding, "MowerListItemBinding.inf\u2026.context), parent, false)");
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

        public final l_2<Integer, a0> clickListener;
        public final TextView nameView;

        /**
         * Constructor sets fields for mower list item views
         * @param binding contains layout view references
         * @param clickListener on item click
         */
        public MowerViewHolder(MowerListItemBinding binding, l_2<? super Integer, a0> clickListener) {
            super(binding.getRoot());
            r.e(binding, "binding");
            this.clickListener = (l_2<Integer, a0>) clickListener;

            TextView textView = binding.mowerName;
            r.d(textView, "binding.mowerName");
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
            r.e(v, "v");
            // Reads the position stored at bind time rather than querying the adapter.
            Number number = this.selectedPosition;
            if (number != null) {
                int position = number.intValue();
                l_2<Integer, a0> it = this.clickListener;
                if (it != null) {
                    a0 result = it.invoke(position);
                }
            }
        }
    }
}
