/*
 * Holds the title TextView and the SwitchCompat of a switch filter row; ButterKnife.bind fills
 * both from the inflated row when the holder is created.
 */
package hu.alvetor.rossmann.ui.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class SwitchSelectViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.filter_item_title)
	TextView title;
	@BindView(R.id.filter_item_switch)
	SwitchCompat filterSwitch;

	SwitchSelectViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
