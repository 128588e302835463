/*
 * Lists leaflets as cards in a RecyclerView. Each row inflates the vertical catalog item layout
 * into a CatalogHeaderViewHolder and shows the leaflet's image, title and subtitle. Tapping a row
 * opens the leaflet's URL in WebInfoActivity. The adapter owns its list: setLeaflets appends to it
 * and clear empties it.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class MultiCatalogAdapter extends RecyclerView.Adapter<CatalogHeaderViewHolder> {

    private List<Leaflet> leaflets = new ArrayList<>();

    MultiCatalogAdapter() {
    }

    void setLeaflets(List<Leaflet> leaflets) {
        // Appends rather than replaces, so a caller wanting a fresh list must call clear first, as
        // MultiCatalogHeaderViewHolder does.
        this.leaflets.addAll(leaflets);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CatalogHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vertical_catalog_item, parent, false);
        return new CatalogHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogHeaderViewHolder holder, int position) {
        Leaflet leaflet = leaflets.get(position);
        holder.setImage(leaflet.getImageUrl());
        holder.setTitle(leaflet.getTitle());
        holder.setSubtitle(leaflet.getSubtitle());
        // The listener captures this row's leaflet, and each rebind sets a new listener, so a
        // recycled holder opens the URL of its current leaflet.
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            context.startActivity(WebInfoActivity.getIntent(context, leaflet.getUrl()));
        });
    }

    @Override
    public int getItemCount() {
        return leaflets.size();
    }

    public void clear() {
        leaflets.clear();
        notifyDataSetChanged();
    }
}
