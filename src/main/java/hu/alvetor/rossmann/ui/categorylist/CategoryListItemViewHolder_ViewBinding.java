/*
 * Fills CategoryListItemViewHolder's three view fields from the row view and clears them again on
 * unbind. Calling unbind a second time throws IllegalStateException.
 */
package hu.alvetor.rossmann.ui.categorylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CategoryListItemViewHolder_ViewBinding implements Unbinder {
	private CategoryListItemViewHolder target;

	@UiThread
	public CategoryListItemViewHolder_ViewBinding(CategoryListItemViewHolder target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.category_list_item_image, "field 'image'", ImageView.class);
		// root is looked up without a type check because the field is a plain View. The other two
		// lookups cast to their declared types and fail with the quoted description on a mismatch.
		target.root = Utils.findRequiredView(source, R.id.category_list_item_root, "field 'root'");
		target.title = Utils.findRequiredViewAsType(source, R.id.category_list_item_title, "field 'title'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryListItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.root = null;
		target.title = null;
	}
}
