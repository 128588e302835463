/*
 * Shows shipping time frames as selectable rows, each with its hour range and a price looked up by
 * frame size, and reports a new choice to a listener. The selection is held in selectedTimeFrame
 * and compared by reference. On bind, each row is styled as selected or unselected from it. A row
 * tap moves the selection, refreshes the old and new rows and calls the listener. The constructor
 * leaves nothing selected until updateTimeFrameList supplies a frame.
 */
package hu.alvetor.rossmann.ui.timeframe.timeframelist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

import java.util.List;
import java.util.Map;

public class DefaultTimeFrameAdapter extends RecyclerView.Adapter<ViewHolder> {

  private final DefaultTimeFrameSelectionListener listener;
  private final Map<Integer, Integer> timeFramePrices;
  private List<ShippingTime> timeFrames;
  private ShippingTime selectedTimeFrame;

  public DefaultTimeFrameAdapter(
      List<ShippingTime> timeFrames,
      Map<Integer, Integer> timeFramePrices,
      DefaultTimeFrameSelectionListener listener
  ) {
    this.listener = listener;
    this.timeFramePrices = timeFramePrices;
    this.timeFrames = timeFrames;
  }

  /**
   * Replaces the list and the selection together and redraws every row; the selected frame must be
   * the same instance as an element of the new list, since rows match it with ==.
   */
  public void updateTimeFrameList(List<ShippingTime> timeFrames, ShippingTime selectedTimeFrame) {
    this.selectedTimeFrame = selectedTimeFrame;
    this.timeFrames = timeFrames;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeframe_default_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final ShippingTime timeFrame = timeFrames.get(position);
    holder.hoursText.setText(String.format(holder.itemView.getContext().getString(R.string.checkout_timeframe_item_hours), timeFrame.getFirstHour(), timeFrame.getLastHour()));
    // Prices are keyed by frame size; a size with no map entry shows as zero, e.g. getSize() 3
    // with no key 3 prints "0 Ft".
    Integer price = timeFramePrices.get(timeFrame.getSize());
    holder.priceText.setText(String.format(Constant.LOCALE_HU, "%,d Ft", price == null ? 0 : price));
    if (timeFrame == selectedTimeFrame) {
      holder.setSelected();
    } else {
      holder.setUnselected();
    }

    holder.itemView.setOnClickListener(v -> {
      if (timeFrame != selectedTimeFrame) {
        // The old row is refreshed before the field changes, because indexOf must still look up
        // the previous frame.
        notifyItemChanged(timeFrames.indexOf(selectedTimeFrame));
        selectedTimeFrame = timeFrame;
        notifyItemChanged(timeFrames.indexOf(selectedTimeFrame));
        listener.onDefaultTimeFrameSelected(selectedTimeFrame);
      }
    });
    // Touches on the checkbox are consumed so it never toggles itself; each one is routed to the
    // row's click handling, keeping the check state driven only by selectedTimeFrame.
    holder.checkBox.setOnTouchListener((view, motionEvent) -> {
      holder.itemView.performClick();
      return true;
    });
  }

  @Override
  public int getItemCount() {
    return timeFrames.size();
  }

  /**
   * Returns the same map the adapter reads from, so changes to it show up on the next bind.
   */
  public Map<Integer, Integer> getTimeFramePrices() {
    return timeFramePrices;
  }
}
