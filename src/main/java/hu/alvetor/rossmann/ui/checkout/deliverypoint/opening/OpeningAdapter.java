/*
 * Shows opening-hour entries in a RecyclerView, picking a row layout per entry and filling the day
 * and, when present, the hour text; setData swaps the whole list and redraws.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint.opening;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;

import java.util.Collections;
import java.util.List;

public class OpeningAdapter extends RecyclerView.Adapter<OpeningHourViewHolder> {

    private List<OpeningHour> hours = Collections.emptyList();

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
     */
    @Override
    public int getItemViewType(int position) {
        if (hours.get(position).isLine()) {
            return R.layout.view_opening_full_text_item;
        }
        return R.layout.view_opening_item;
    }

    @Override
    public OpeningHourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(viewType, parent, false);
        return new OpeningHourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OpeningHourViewHolder holder, int position) {
        OpeningHour openingHour = hours.get(position);
        holder.day.setText(openingHour.day);
        // Line rows may lack an hour view, so only ordinary entries that have one get hour text.
        if (!openingHour.isLine() && holder.hour != null) {
            holder.hour.setText(openingHour.hour);
        }
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    /**
     * Keeps the given list itself, not a copy; a null list would break getItemCount, which calls
     * size on it.
     */
    public void setData(List<OpeningHour> hourList) {
        this.hours = hourList;
        notifyDataSetChanged();
    }
}
