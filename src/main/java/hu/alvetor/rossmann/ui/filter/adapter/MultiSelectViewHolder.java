/*
 * Holds the title and text TextViews of a multi-value filter row; ButterKnife.bind fills both
 * fields from the inflated row in the constructor.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class MultiSelectViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.filter_item_title)
	TextView title;
	@BindView(R.id.filter_item_text)
	TextView text;

	public MultiSelectViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
