/*
 * Holds one category row's root, image and title views, bound in the constructor, for
 * CategoryListAdapter to fill when it binds a row.
 */
package hu.alvetor.rossmann.ui.categorylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class CategoryListItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.category_list_item_root)
	View root;
	@BindView(R.id.category_list_item_image)
	ImageView image;
	@BindView(R.id.category_list_item_title)
	TextView title;

	public CategoryListItemViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}
}
