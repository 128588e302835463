/*
 * Adapts a list of CategoryItem objects to RecyclerView rows. Each row shows the item's icon and
 * label, plus a right arrow for items that are categories. The list is held by reference and
 * returned by getItems, so the fragment and setItemVisible work on the same objects. Taps reach
 * one optional OnClickListener, which is checked at click time.
 */
package hu.alvetor.rossmann.ui.categorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.category.CategoryItem;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final List<CategoryItem> categoryList;

	public interface OnClickListener {

		void onClick(CategoryItem categoryItem, int listPosition);

	}

	private OnClickListener listener;

	CategoryListAdapter(List<CategoryItem> categoryList) {
		this.categoryList = categoryList;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.listener = onClickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_list_item, parent, false);
		return new CategoryListItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final CategoryItem item = categoryList.get(position);

		CategoryListItemViewHolder itemViewHolder = (CategoryListItemViewHolder) holder;
		itemViewHolder.root.setTag(item.getId());
		// getIcon() must be non-null here, because contains is called on it. An icon string
		// containing "placeholder" shows the bundled placeholder drawable instead of loading the
		// string.
		if (!item.getIcon().contains("placeholder")) {
			Glide.with(itemViewHolder.image.getContext()).load(item.getIcon()).into(itemViewHolder.image);
		} else {
			Glide.with(itemViewHolder.image.getContext()).load(R.drawable.img_placeholder_thumbnail).into(itemViewHolder.image);
		}
		itemViewHolder.title.setText(item.getLabel());

		setArrowVisibility(itemViewHolder.title, item.isCategory());

		// The item is fixed at bind time but the position is read when the tap happens, so it can
		// be RecyclerView.NO_POSITION while an update is pending.
		holder.itemView.setOnClickListener(view -> {
			if (listener != null) {
				listener.onClick(item, holder.getAdapterPosition());
			}
		});

	}

	private void setArrowVisibility(TextView titleTextView, boolean isCategory) {
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isCategory ? R.drawable.ic_arrow_right : 0, 0);
	}

	@Override
	public int getItemCount() {
		return categoryList.size();
	}

	public List<CategoryItem> getItems() {
		return categoryList;
	}

	/**
	 * Stops at the first item whose id equals categoryId and passes that item's index to
	 * setVisibleAt. An unknown id changes nothing, and categoryId must be non-null.
	 */
	public void setItemVisible(final String categoryId) {
		int size = categoryList.size();
		for (int index = 0; index < size; index++) {
			if (categoryId.equals(categoryList.get(index).getId())) {
				categoryList.get(index).setVisibleAt(index);
				return;
			}
		}
	}
}
