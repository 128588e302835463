/*
 * Shows each SelectableItem as a checkbox row and lets the user toggle any number of them. The
 * items are changed in place, and getSelectableItems hands back that same list.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;

import java.util.List;

class MultiSelectAdapter extends SelectAdapter<RecyclerView.ViewHolder> {
	private List<SelectableItem> list;
	
	MultiSelectAdapter(List<SelectableItem> list) {
		this.list = list;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_select_item, parent, false);
		return new SelectViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((SelectViewHolder) holder, position);
	}
	
	private void bindItem(SelectViewHolder holder, int position) {
		holder.bind(list.get(position), R.drawable.bg_check_box);
		holder.icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the row at event time through getAdapterPosition, so a recycled holder
				// updates the item it now shows.
				list.get(holder.getAdapterPosition()).setSelected(isChecked);
				
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap anywhere on the row flips the item's flag, and notifyItemChanged rebinds
				// the row so its checkbox shows the new state.
				SelectableItem item = list.get(holder.getAdapterPosition());
				item.setSelected(!item.isSelected());
				notifyItemChanged(holder.getAdapterPosition());
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}
	
	@Override
	public List<? extends Parcelable> getSelectableItems() {
		return list;
	}
	
	@Override
	public void clearSelection() {
		for (SelectableItem item : list) {
			item.setSelected(false);
		}
		notifyDataSetChanged();
	}
}
