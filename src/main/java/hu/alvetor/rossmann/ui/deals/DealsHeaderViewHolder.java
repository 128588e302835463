/*
 * Holds the four tappable tile views of the deals header row. ButterKnife fills them from the row
 * view at construction, and the adapter attaches click listeners to them on each bind.
 */
package hu.alvetor.rossmann.ui.deals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class DealsHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.deals_leaflet)
    View leaflet;

    @BindView(R.id.deals_babycard)
    View babycard;

    @BindView(R.id.deals_rossmann_plus)
    View rossmannPlus;

    @BindView(R.id.deals_other)
    View other;

    public DealsHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
