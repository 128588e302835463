/*
 * Shows the end-of-list row, which has an image, a title and a search prompt. ButterKnife binds
 * the views, and the setters fill them from resource ids.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class EndOfListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_list_end_start_search)
    public TextView startSearch;

    @BindView(R.id.product_list_end_image)
    public ImageView image;

    @BindView(R.id.product_list_end_title)
    public TextView title;

    public EndOfListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The prompt string is parsed as HTML so its markup shows as styled text; setSubTitle
        // later replaces it with plain resource text.
        startSearch.setText(Html.fromHtml(itemView.getContext().getString(R.string.product_list_end_start_search_text)));
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setSubTitle(int resId) {
        // The subtitle is written into startSearch because the holder has no separate subtitle
        // view.
        startSearch.setText(resId);
    }
}
