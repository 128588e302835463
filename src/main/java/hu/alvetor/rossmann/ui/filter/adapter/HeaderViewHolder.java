/*
 * Holds the title TextView of a header row, which ButterKnife binds from filter_item_title when
 * the holder is built.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class HeaderViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.filter_item_title)
	TextView title;

	public HeaderViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this,itemView);
	}
}
