/*
 * Lists the shipping time frames whose type is among the requested types, followed by one blank
 * footer row. The footer's height makes up the difference between this list's height and the
 * height the excluded time frames would take. Filtering happens in the constructor and in
 * updateTimeFrameList. The selection is a single object compared by identity; clicks on active
 * rows change it and updateSelection clears it, and only clicks report to the listener. Row
 * heights depend on whether PUFFER is among the requested types.
 */
package hu.alvetor.rossmann.ui.timeframe.rossmanncouriertimeframelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RossmannCourierTimeFrameAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int VIEW_TYPE_FOOTER = 1;
    /**
     * Heights are in dp: ordinary rows are 72 and puffer rows 113, and the footer calculation adds
     * 10 dp between consecutive rows.
     */
    private static final int HEIGHT_NORMAL_DP = 72;
    private static final int HEIGHT_PUFFER_DP = 113;

    private final RossmannCourierTimeFrameSelectionListener listener;
    private List<RossmannShippingTime> timeFrames, excludedTimeFrames;
    private RossmannShippingTime selectedTimeFrame;
    private final List<RossmannShippingTime.Type> interestedTypes;

    public RossmannCourierTimeFrameAdapter(List<RossmannShippingTime> timeFrames, RossmannCourierTimeFrameSelectionListener listener, RossmannShippingTime.Type... interestedTypes) {
        this.listener = listener;
        // Null varargs give an empty type list, so nothing passes the filter and the adapter shows
        // no rows.
        this.interestedTypes = interestedTypes != null ? Arrays.asList(interestedTypes) : Collections.emptyList();
        this.timeFrames = filterRossmannCourierTimeFramesByType(timeFrames, this.interestedTypes);
        // The excluded list is computed from the unfiltered input, so it keeps every frame whose
        // type was not requested.
        this.excludedTimeFrames = generateExcludedList(timeFrames, this.timeFrames);
    }

    /**
     * selectedTimeFrame must be an object taken from the new list, since binding matches it with
     * ==; an equal copy is not shown as selected.
     */
    public void updateTimeFrameList(List<RossmannShippingTime> timeFrames, RossmannShippingTime selectedTimeFrame) {
        this.selectedTimeFrame = selectedTimeFrame;
        this.timeFrames = filterRossmannCourierTimeFramesByType(timeFrames, this.interestedTypes);
        this.excludedTimeFrames = generateExcludedList(timeFrames, this.timeFrames);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the selection when a different offer is chosen elsewhere and redraws the old row; the
     * listener is not called, and selectedTimeFrame stays null until the next click or update.
     */
    public void updateSelection(RossmannShippingTime platformOffer) {
        if (selectedTimeFrame != null && selectedTimeFrame != platformOffer) {
            notifyItemChanged(timeFrames.indexOf(selectedTimeFrame));
            selectedTimeFrame = null;
        }
    }

    private boolean isForPuffers() {
        return interestedTypes.contains(RossmannShippingTime.Type.PUFFER);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is a bare View created without binding, so all fields of its holder stay
        // null.
        if (viewType == VIEW_TYPE_FOOTER) {
            View footerView = new View(parent.getContext());
            return new ViewHolder(footerView, false);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeframe_rossmann_courier_list_item, parent, false);
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int allTimeFrameSize = timeFrames.size();
        // The footer branch returns before any field is touched. The excluded side is measured
        // with the other row height than the own side. Example for a non-puffer list with one own
        // row and two excluded puffer rows: excluded is 2*113+10 = 236 dp and own is 72 dp, so the
        // footer is 164 dp tall.
        if (position == allTimeFrameSize) {
            int excludedListHeight;
            int timeFramesHeight;

            if (isForPuffers()) {
                excludedListHeight = excludedTimeFrames.size() * HEIGHT_NORMAL_DP + (excludedTimeFrames.size() - 1) * 10;
                timeFramesHeight = timeFrames.size() * HEIGHT_PUFFER_DP + (timeFrames.size() - 1) * 10;
            } else {
                excludedListHeight = excludedTimeFrames.size() * HEIGHT_PUFFER_DP + (excludedTimeFrames.size() - 1) * 10;
                timeFramesHeight = timeFrames.size() * HEIGHT_NORMAL_DP + (timeFrames.size() - 1) * 10;
            }

            int missingHeightDp = 0;
            // Differences below zero become 0; an empty excluded list gives -10 dp, so it never
            // adds padding.
            if (excludedListHeight > timeFramesHeight) {
                missingHeightDp = excludedListHeight - timeFramesHeight;
            }

            int missingHeightPx = (int) Utils.convertDpToPx(holder.itemView.getContext(), missingHeightDp);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, missingHeightPx);
            holder.itemView.setLayoutParams(layoutParams);
            return;
        }

        RossmannShippingTime timeFrame = timeFrames.get(position);

        holder.hoursText.setText(String.format(holder.itemView.getContext().getString(R.string.checkout_timeframe_item_hours),
                timeFrame.getFirstHour(), timeFrame.getLastHour()));

        Integer price = timeFrame.getPrice();
        // Null, zero and negative prices show the free label; other prices are grouped by
        // thousands with the Hungarian separator and followed by Ft.
        if (price != null && price >= 1) {
            holder.priceText.setText(String.format(Constant.LOCALE_HU, "%,d Ft", price));
        } else {
            holder.priceText.setText(R.string.checkout_price_free);
        }

        holder.setSelected(timeFrame == selectedTimeFrame);

        // INVISIBLE rather than GONE keeps the badge's space in the layout for rows that are not
        // premium.
        holder.premiumImage.setVisibility(timeFrame.getType() == RossmannShippingTime.Type.PREMIUM ? View.VISIBLE : View.INVISIBLE);

        holder.setEnabled(RossmannShippingTime.Status.ACTIVE.equals(timeFrame.getStatus()));

        if (RossmannShippingTime.Status.ACTIVE.equals(timeFrame.getStatus())) {
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);

            if (RossmannShippingTime.Status.INVALID.equals(timeFrame.getStatus())) {
                holder.statusText.setText(R.string.checkout_timeframe_state_invalid_status);
            } else if (RossmannShippingTime.Status.INACTIVE.equals(timeFrame.getStatus())) {
                holder.statusText.setText(R.string.checkout_timeframe_state_inactive);
            } else if (RossmannShippingTime.Status.NOT_RECEIVING_ORDERS.equals(timeFrame.getStatus())) {
                holder.statusText.setText(R.string.checkout_timeframe_state_does_not_receive_orders);
            } else if (RossmannShippingTime.Status.FULL.equals(timeFrame.getStatus())) {
                holder.statusText.setText(R.string.checkout_timeframe_state_full);
            } else {
                // A status other than the four handled ones hides the status text, as for an
                // active row, but setEnabled above still draws the row as disabled.
                holder.statusText.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(v -> {
            // Only ACTIVE rows can be selected, and clicking the selected row again does nothing.
            // The old and new rows are redrawn, and then the listener gets the new frame.
            if (timeFrame.getStatus() != RossmannShippingTime.Status.ACTIVE) {
                return;
            }

            if (timeFrame != selectedTimeFrame) {
                notifyItemChanged(timeFrames.indexOf(selectedTimeFrame));
                selectedTimeFrame = timeFrame;
                notifyItemChanged(timeFrames.indexOf(selectedTimeFrame));

                listener.onRossmannCourierTimeFrameSelected(selectedTimeFrame);
            }
        });

        // The checkbox consumes every touch event and forwards it as a click on the row, so its
        // checked state changes only through setSelected; repeated events within one touch are
        // harmless because reselecting the same frame is ignored.
        holder.checkBox.setOnTouchListener((view, motionEvent) -> {
            holder.itemView.performClick();
            return true;
        });

        // A fixed-height spacer sets the row height: 113 dp when puffers are requested, 72 dp
        // otherwise.
        if (isForPuffers()) {
            holder.fixHeightView.getLayoutParams().height = (int) Utils.convertDpToPx(holder.itemView.getContext(), HEIGHT_PUFFER_DP);
        } else {
            holder.fixHeightView.getLayoutParams().height = (int) Utils.convertDpToPx(holder.itemView.getContext(), HEIGHT_NORMAL_DP);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list also drops the footer; otherwise the footer sits at index
        // timeFrames.size().
        if (timeFrames.size() == 0) {
            return 0;
        }
        return timeFrames.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == timeFrames.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return 0;
    }

    private static List<RossmannShippingTime> filterRossmannCourierTimeFramesByType(List<RossmannShippingTime> timeFrames, List<RossmannShippingTime.Type> interestedTypes) {
        List<RossmannShippingTime> filteredTimeFrameList = new ArrayList<>();
        for (RossmannShippingTime timeFrame : timeFrames) {
            if (interestedTypes.contains(timeFrame.getType())) {
                filteredTimeFrameList.add(timeFrame);
            }
        }
        return filteredTimeFrameList;
    }

    private static List<RossmannShippingTime> generateExcludedList(List<RossmannShippingTime> timeFrames, List<RossmannShippingTime> filteredTimeFrames) {
        // remove matches by equals and drops one occurrence for each filtered frame.
        List<RossmannShippingTime> result = new ArrayList<>(timeFrames);
        for (RossmannShippingTime p : filteredTimeFrames) {
            result.remove(p);
        }
        return result;
    }
}
