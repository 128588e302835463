/*
 * Holds a nested RecyclerView that shows leaflets two per row in a vertical staggered grid. The
 * grid is backed by its own MultiCatalogAdapter, created once per holder.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;

import java.util.List;

public class MultiCatalogHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_list_catalog_container)
    public RecyclerView container;
    private MultiCatalogAdapter adapter;

    public MultiCatalogHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adapter = new MultiCatalogAdapter();
        container.setAdapter(adapter);
        container.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Clearing first means each call shows only the given leaflets: binding 3 and then 2 leaves 2
     * cards, not 5.
     */
    public void setLeaflets(List<Leaflet> leaflets) {
        adapter.clear();
        adapter.setLeaflets(leaflets);
    }
}
