/*
 * Supplies the loading-indicator row for a paginated RecyclerView by inflating view_loading_view
 * into a bare holder; binding does nothing, since the row carries no per-position data.
 */
package hu.alvetor.rossmann.ui.view.pagination;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.LoadingListItemCreator;

import hu.alvetor.rossmann.R;

public class CustomLoadingListItemCreator implements LoadingListItemCreator {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot leaves attaching to the RecyclerView, while parent still
        // supplies layout params.
        View view = layoutInflater.inflate(R.layout.view_loading_view, parent, false);
        return new LoadingListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
