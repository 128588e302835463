/*
 * Holds the image, title and subtitle views of one leaflet card, which ButterKnife looks up when
 * the holder is built. An adapter then fills the views through the three setters, and Glide loads
 * the image from a URL.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import hu.alvetor.rossmann.R;

class CatalogHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_list_catalog_image)
    public ImageView image;

    @BindView(R.id.product_list_catalog_title)
    public TextView title;

    @BindView(R.id.product_list_catalog_subtitle)
    public TextView subtitle;

    public CatalogHeaderViewHolder(View itemView) {
        super(itemView);
        // Binding runs in the constructor, so the three view fields are set before any setter can
        // be called.
        ButterKnife.bind(this, itemView);
    }

    public void setImage(String url) {
        Glide.with(image.getContext()).load(url).into(image);
    }

    public void setTitle(String title) {
        this.title.setText((title));
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }
}
