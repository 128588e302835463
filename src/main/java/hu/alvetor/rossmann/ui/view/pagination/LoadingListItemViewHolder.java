/*
 * Package-private holder that only wraps the inflated loading row, with no fields or binding.
 */
package hu.alvetor.rossmann.ui.view.pagination;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LoadingListItemViewHolder extends RecyclerView.ViewHolder {

    LoadingListItemViewHolder(View view) {
        super(view);
    }

}
