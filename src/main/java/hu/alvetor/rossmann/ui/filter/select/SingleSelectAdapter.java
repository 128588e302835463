/*
 * Shows SelectableItem rows with a radio-button drawable and moves a single mark between them.
 * selectedItem remembers the marked index, starting at the first item already flagged. A tap on a
 * row or on its button clears the old item's flag, sets the tapped one's, redraws both rows and
 * tells the listener. The caller's list is mutated in place, and getSelectableItems hands back
 * that same list.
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

class SingleSelectAdapter extends SelectAdapter<RecyclerView.ViewHolder> {
  private List<SelectableItem> list;
  private final OnItemClickListener listener;
  /**
   * Index into list of the marked item; it is 0 when nothing was flagged at construction.
   */
  private int selectedItem;

  SingleSelectAdapter(final List<SelectableItem> selectables, final OnItemClickListener listener) {
    list = selectables;
    this.listener = listener;
    // Example: flags [false, true, true] give 1; all false give 0.
    this.selectedItem = getSelectedItem(selectables);
  }

  /** Returns the index of the first selected item, or 0 if none is selected. */
  private int getSelectedItem(List<SelectableItem> filter) {
    final int size = filter.size();
    for (int i = 0; i < size; i++) {
      if (filter.get(i).isSelected()) {
        return i;
      }
    }
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.view_select_item, parent, false);
    return new SelectViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SelectViewHolder seatHolder = (SelectViewHolder) holder;
    bindItem(seatHolder, position);
  }

  private void bindItem(final SelectViewHolder holder, int position) {
    // Detached before bind so the setChecked call there does not fire the listener left from this
    // recycled holder's previous row and change the selection.
    holder.icon.setOnCheckedChangeListener(null);
    holder.bind(list.get(position), R.drawable.bg_radio_button);

    // The checkbox and the row click do the same: unmark the previous item, mark this one,
    // remember it. The position is read at click time because the holder may have moved since
    // binding. Both the previous and the new row are redrawn.
    holder.icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The old row is unflagged and both rows are queued for redraw; the rebind happens later,
        // so it sees the updated flags.
        notifyItemChanged(selectedItem);
        list.get(selectedItem).setSelected(false);
        list.get(holder.getAdapterPosition()).setSelected(true);
        selectedItem = holder.getAdapterPosition();
        notifyItemChanged(selectedItem);
        listener.onItemClicked();
      }
    });

    // A tap anywhere on the row runs the same steps as the button, so either target selects the
    // item.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        notifyItemChanged(selectedItem);
        list.get(selectedItem).setSelected(false);
        list.get(holder.getAdapterPosition()).setSelected(true);
        selectedItem = holder.getAdapterPosition();
        notifyItemChanged(selectedItem);
        listener.onItemClicked();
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
    // Only the remembered item is unflagged; selectedItem keeps its value, so the next tap clears
    // that already-false flag again and marks the new item.
    list.get(selectedItem).setSelected(false);
    notifyItemChanged(selectedItem);
  }

  /**
   * The callback carries no item; receivers read the new state through getSelectableItems.
   */
  public interface OnItemClickListener {
    void onItemClicked();
  }
}
