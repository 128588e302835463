/*
 * Holds one selectable row, a checkbox and a label, whose views ButterKnife binds in the
 * constructor. bind copies an item's label and selected flag into them and sets the checkbox's
 * button drawable, so one row layout can look like a radio button or a checkbox.
 */
package hu.alvetor.rossmann.ui.filter.select;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.filter.SelectableItem;

class SelectViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.select_item_icon)
  CheckBox icon;

  @BindView(R.id.select_item_text)
  TextView text;

  SelectViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  /**
   * setChecked runs last and fires any checked-change listener still attached, so callers detach
   * theirs before calling this, as SingleSelectAdapter does.
   */
  public void bind(SelectableItem route, @DrawableRes int icon) {
    this.text.setText(route.getLabel());
    this.icon.setButtonDrawable(icon);
    this.icon.setChecked(route.isSelected());
  }
}
