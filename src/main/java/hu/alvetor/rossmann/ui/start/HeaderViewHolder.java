/*
 * Holds the list header row; ButterKnife binds it, although it declares no bound fields.
 */
package hu.alvetor.rossmann.ui.start;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

class HeaderViewHolder
        extends RecyclerView.ViewHolder {

    HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
