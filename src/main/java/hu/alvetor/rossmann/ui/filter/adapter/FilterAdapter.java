/*
 * Builds RecyclerView rows from a Filter: an optional sort-order section and a filter section with
 * one row per filter that has more than one value, switch filters first. init derives the section
 * flags, the kept filters and the row count. getItemViewType picks a layout id per row,
 * onCreateViewHolder inflates it into the matching holder, and onBindViewHolder dispatches on the
 * same id. Order and multi rows report taps to the OnItemClickListener, while switch rows write
 * their state straight into the filter item; updateFilter reruns init and redraws.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.FilterValue;
import hu.alvetor.rossmann.bo.response.filter.OrderItem;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.ui.filter.ISwitchDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the sort order and the filters in one column. With both sections present the rows are: 0
 * order header, 1 order row, 2 filter header, then one row per filter from 3 on, so a filter row
 * maps to filters index position - 3. Without orders the filter header is row 0 and the filters
 * start at row 1.
 */
public class FilterAdapter extends RecyclerView.Adapter implements ISwitchDecorator {
	/**
	 * The filters shown as rows, in row order. init always gives this a new list, but the list
	 * holds the same item objects as the Filter.
	 */
	private List<ResponseFilterItem> filters;
	private boolean hasFilterHeader;
	private boolean hasOrderHeader;
	/**
	 * The row count computed by init: 2 for the order header and row, 1 for the filter header,
	 * plus one per kept filter. Example: orders and three kept filters give 2 + 1 + 3 = 6 rows.
	 */
	private int size = 0;
	private Filter filter;
	private final OnItemClickListener listener;

	public FilterAdapter(@Nullable Filter filter, OnItemClickListener listener) {
		this.filter = filter;
		this.listener = listener;
		init(filter);
	}

	/**
	 * Resets every field before rebuilding, so updateFilter can reuse it. A null filter, or empty
	 * order and filter lists, leave zero rows.
	 */
	private void init(@Nullable Filter filter) {
		size = 0;
		hasOrderHeader = false;
		hasFilterHeader = false;
		filters = new ArrayList<>();
		if (filter != null && !filter.getOrderList().isEmpty()) {
			hasOrderHeader = true;
			size += 2;
		}
		// The filter header is counted whenever the Filter has filters, even if
		// filterNotEmptyFilters then drops them all; that leaves a header with no rows under it.
		if (filter != null && !filter.getFilterList().isEmpty()) {
			hasFilterHeader = true;
			size++;
			filters = filter.getFilterList();
			filters = filterNotEmptyFilters(filters);
			// Switch filters go first and all others after them. Collections.sort is stable, so
			// each group keeps its incoming order. Example: [multi A, switch B, multi C] becomes
			// [B, A, C].
			Collections.sort(filters, new Comparator<ResponseFilterItem>() {
				@Override
				public int compare(ResponseFilterItem o1, ResponseFilterItem o2) {
					if (o1.isSwitch() && !o2.isSwitch()) {
						return -1;
					} else if ((o1.isSwitch() && o2.isSwitch()) || (!o1.isSwitch() && !o2.isSwitch())) {
						return 0;
					} else {
						return 1;
					}
				}
			});
			size += this.filters.size();
		}
	}

	/**
	 * Keeps only filters with at least two values, in their incoming order, since a filter with
	 * one value or none offers nothing to choose.
	 */
	private List<ResponseFilterItem> filterNotEmptyFilters(List<ResponseFilterItem> list) {
		List<ResponseFilterItem> filters = new ArrayList<>(list.size());
		for (ResponseFilterItem item : list) {
			if (item.getValues().size() > 1) {
				filters.add(item);
			}
		}
		return filters;
	}

	/**
	 * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
	 * directly.
	 */
	@Override
	public int getItemViewType(int position) {
		if (hasOrderHeader && position == 0) {
			return R.layout.view_filter_header_item;
		}
		if (hasOrderHeader && position == 1) {
			return R.layout.view_filter_select_multi_item;
		}
		if ((hasFilterHeader && position == 0) || (hasOrderHeader && position == 2)) {
			return R.layout.view_filter_header_item;
		}
		// A filter that is both multiselect and switch gets the multi layout because this check
		// runs first; a filter that is neither also falls back to the multi layout.
		if (filters.get(filterIndex(position)).isMultiselect()) {
			return R.layout.view_filter_select_multi_item;
		}
		if (filters.get(filterIndex(position)).isSwitch()) {
			return R.layout.view_filter_select_switch_item;
		}
		return R.layout.view_filter_select_multi_item;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		switch (viewType) {
			case R.layout.view_filter_header_item:
				return new HeaderViewHolder(view);
			case R.layout.view_filter_select_multi_item:
				return new MultiSelectViewHolder(view);
			case R.layout.view_filter_select_switch_item:
				return new SwitchSelectViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case R.layout.view_filter_header_item:
				bindHeader((HeaderViewHolder) holder, position);
				break;
			case R.layout.view_filter_select_multi_item:
				bindMultiSelect((MultiSelectViewHolder) holder, position);
				break;
			case R.layout.view_filter_select_switch_item:
				// Switch rows are given the filters index rather than the row; the other bind
				// methods take the row and convert it themselves.
				bindSingleSelect((SwitchSelectViewHolder) holder, filterIndex(position));
				break;
		}
	}

	private void bindSingleSelect(SwitchSelectViewHolder holder, int position) {
		holder.title.setText(filters.get(position).getName());
		// Detaching the old listener first keeps setChecked on a recycled holder from writing this
		// state into the filter it showed before.
		holder.filterSwitch.setOnCheckedChangeListener(null);
		holder.filterSwitch.setChecked(filters.get(position).isSelected());
		holder.filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Resolves the row at tap time through getAdapterPosition, so a holder rebound to
				// another row updates that row's filter.
				filters.get(filterIndex(holder.getAdapterPosition())).setSelected(isChecked);
			}
		});
	}

	private void bindHeader(HeaderViewHolder holder, int position) {
		if (hasOrderHeader && position == 0) {
			holder.title.setText(R.string.filter_order_label);
		} else {
			holder.title.setText(R.string.filter_filter_label);
		}
	}

	private void bindMultiSelect(MultiSelectViewHolder holder, int position) {
		if (hasOrderHeader && position == 1) {
			holder.title.setText(R.string.filter_order_field_label);
			holder.text.setText(getSelectedOrderLabels(holder.itemView.getContext(), this.filter.getOrderList()));
			// The order row always reports the fixed code "order".
			holder.itemView.setOnClickListener(v -> listener.onOrderSelected("order"));
		} else {
			final ResponseFilterItem item = filters.get(filterIndex(position));
			holder.title.setText(item.getName());
			holder.text.setText(getSelectedItemLabels(holder.itemView.getContext(), item.getValues()));
			holder.itemView.setOnClickListener(v -> listener.onMultiItemSelected(item));
		}
	}

	/**
	 * Describes only the first selected order item, as ascending or descending with its label.
	 * With none selected it shows the no-order text.
	 */
	private String getSelectedOrderLabels(Context context, List<OrderItem> orderList) {
		for (OrderItem item : orderList) {
			if (item.isSelected()) {
				if (item.isAscending()) {
					return context.getString(R.string.filter_ascending, item.getLabel());
				} else {
					return context.getString(R.string.filter_descending, item.getLabel());
				}
			}
		}
		return context.getString(R.string.filter_no_order);
	}

	/**
	 * Joins the labels of the selected values with ", ". Example: with A and C selected out of A,
	 * B and C, it gives "A, C". With none selected it shows the no-filter text.
	 */
	private String getSelectedItemLabels(Context context, List<FilterValue> values) {
		StringBuilder builder = new StringBuilder();
		for (FilterValue value : values) {
			if (value.isSelected()) {
				if (builder.length() != 0) {
					builder.append(", ");
				}
				builder.append(value.getLabel());
			}
		}
		if (builder.length() == 0) {
			return context.getString(R.string.filter_no_filter);
		}
		return builder.toString();
	}

	@Override
	public int getItemCount() {
		return size;
	}

	/**
	 * Replaces all content: init recomputes every field from the new filter, then every row is
	 * redrawn.
	 */
	public void updateFilter(Filter filter) {
		this.filter = filter;
		init(this.filter);
		notifyDataSetChanged();
	}

	@Override
	public boolean isSwitch(int position) {
		if (filterIndex(position) < 0) {
			return false;
		}
		return filters.get(filterIndex(position)).isSwitch();
	}

	@Override
	public boolean isNextItemSwitch(int position) {
		if (filterIndex(position) < 0) {
			return false;
		}
		// filterIndex(position) + 1 is the filters index of the row after position. Example: with
		// the order section, row 4 gives index 2, which is row 5. Past the last filter there is no
		// next item.
		if (filterIndex(position) + 1 < filters.size()) {
			return filters.get(filterIndex(position) + 1).isSwitch();
		}
		return false;
	}

	/**
	 * The filters index of a filter row: rows before it are the filter header and, when there are
	 * orders, the order header and row. Negative for those leading rows.
	 */
	private int filterIndex(int position) {
		return position - (hasOrderHeader ? 3 : 1);
	}

	public interface OnItemClickListener {
		void onOrderSelected(String code);

		void onMultiItemSelected(ResponseFilterItem item);
	}
}
