/*
 * Lists every OrderItem twice, as an ascending row at the even position and a descending row at
 * the odd one, followed by one end-of-list row. selectedItem holds the row of the current choice.
 * Picking a row marks its item selected with that row's direction, then calls the listener.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.ui.productlist.EndOfListViewHolder;

import java.util.List;

class OrderSelectAdapter extends SelectAdapter<RecyclerView.ViewHolder> {
	private final OnItemClickListener listener;
	private int selectedItem;
	private List<OrderItem> list;

	OrderSelectAdapter(List<OrderItem> list, OnItemClickListener listener) {
		this.list = list;
		this.listener = listener;
		selectedItem = getSelectedItem(list);
		// Converts the selected item's list index into its row: ascending maps to index * 2 and
		// descending to index * 2 + 1. Example: item 1 descending gives row 3.
		if (list.get(selectedItem).isAscending()) {
			selectedItem *= 2;
		} else {
			selectedItem = selectedItem * 2 + 1;
		}
	}

	private int getSelectedItem(List<OrderItem> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (list.get(i).isSelected()) {
				return i;
			}
		}
		// With nothing selected the first item is taken, so its ascending flag decides between row
		// 0 and row 1.
		return 0;
	}


	@Override
	public int getItemViewType(int position) {
		// Example: with three items, rows 0 to 5 are choices and row 6 is the end row.
		if (position == list.size() * 2) {
			return R.layout.view_product_list_end;
		} else {
			return R.layout.view_select_item;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		if (viewType == R.layout.view_select_item) {
			return new SelectViewHolder(view);
		} else {
			EndOfListViewHolder listViewHolder = new EndOfListViewHolder(view);
			listViewHolder.setImage(R.drawable.img_filter_end);
			listViewHolder.setTitle(R.string.filter_list_end_title);
			listViewHolder.setSubTitle(R.string.filter_list_end_subtitle);
			return listViewHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == R.layout.view_select_item) {
			bindItem((SelectViewHolder) holder, position);
		}
	}

	private void bindItem(SelectViewHolder holder, int position) {
		OrderItem item = getItem(position);
		if (position % 2 == 0) {
			holder.text.setText(holder.text.getContext().getString(R.string.filter_ascending, item.getLabel()));
		} else {
			holder.text.setText(holder.text.getContext().getString(R.string.filter_descending, item.getLabel()));
		}
		holder.icon.setButtonDrawable(R.drawable.bg_radio_button);
		// Removing the listener first keeps setChecked from calling selectItem during binding.
		holder.icon.setOnCheckedChangeListener(null);
		holder.icon.setChecked(position == selectedItem);
		holder.icon.setOnCheckedChangeListener((buttonView, isChecked) -> selectItem(holder));
		holder.itemView.setOnClickListener(view -> selectItem(holder));
	}

	private OrderItem getItem(int position) {
		// Two rows per item, so row 5 maps to item 2.
		return list.get(position / 2);
	}

	private void selectItem(SelectViewHolder holder) {
		getItem(selectedItem).setSelected(false);
		int adapterPosition = holder.getAdapterPosition();
		getItem(adapterPosition).setSelected(true);
		// Even rows set ascending, odd rows descending.
		getItem(adapterPosition).setAsceding(adapterPosition % 2 == 0);
		listener.onItemClicked();
	}

	@Override
	public int getItemCount() {
		// Two rows per item, plus the end row.
		return list.size() * 2 + 1;
	}

	@Override
	public List<? extends Parcelable> getSelectableItems() {
		return list;
	}

	@Override
	public void clearSelection() {
		getItem(selectedItem).setSelected(false);
		notifyItemChanged(selectedItem);
	}

	public interface OnItemClickListener {
		void onItemClicked();
	}
}
