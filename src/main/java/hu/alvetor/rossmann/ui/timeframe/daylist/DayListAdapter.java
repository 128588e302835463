/*
 * Turns a list of time frames into one row per calendar day, from the earliest frame to the
 * latest, and enables only the days that have a frame. It also tracks one selected row by its
 * index. The constructor builds and sorts the day list once. Binding styles each row as selected,
 * enabled or disabled, and clicks, selectDay and performSelectionOnIndex move selectedIndex and
 * redraw the rows they touch. Only clicks and performSelectionOnIndex report to the
 * DaySelectionListener.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.timeframe.TimeFrame;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DayListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<Day> days = new ArrayList<>();
    private final DaySelectionListener listener;
    /**
     * -1 means nothing is selected; getSelectedDay must not be called while it is -1, because
     * days.get(-1) throws.
     */
    private int selectedIndex = -1;

    public DayListAdapter(List<TimeFrame> timeFrameList, DaySelectionListener listener){
        this.listener = listener;

        // With a null or empty list the day list stays empty and the adapter shows no rows.
        if (timeFrameList == null || timeFrameList.isEmpty()) {
            return;
        }

        Date firstDate = getFirstDate(timeFrameList);
        Date lastDate = getLastDate(timeFrameList);

        fillDays(timeFrameList, firstDate, lastDate);

        Collections.sort(days);
    }

    private void fillDays(List<TimeFrame> timeFrameList, Date firstDate, Date lastDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDate);

        // The count is inclusive: dates three days apart give four entries. Each generated day
        // keeps firstDate's time of day, and a day without a time frame is disabled.
        int dayDifferenceFromFirstToLastDate = getDaysDifference(firstDate.getTime(), lastDate.getTime()) + 1;

        for (int i = 0; i < dayDifferenceFromFirstToLastDate; i++) {
            long dayStart = getStartOfDay(calendar.getTimeInMillis());
            boolean hasTimeFrame = false;
            // Frames are matched by their local day start, so frames at 09:00 and 18:00 on the
            // same date both enable that one day; every generated day scans all frames.
            for (TimeFrame t : timeFrameList) {
                hasTimeFrame |= getStartOfDay(t.getDate().getTime()) == dayStart;
            }
            days.add(hasTimeFrame ? Day.createTimeFrameDate(calendar.getTime()) : Day.createFalseDate(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private int getDaysDifference(long firstDate, long lastDate) {
        // Whole calendar days between the two dates' day starts, rounded so daylight-saving shifts
        // do not lose a day. A day is 86,400,000 ms, which fits in an int.
        return (int) Math.round((getStartOfDay(lastDate) - getStartOfDay(firstDate)) / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries follow the device's local
     * midnight.
     */
    private long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The strict comparison keeps the first of several frames that share the latest instant;
     * getFirstDate works the same way for the earliest.
     */
    private Date getLastDate(List<TimeFrame> timeFrameList) {
        Date lastDate = timeFrameList.get(0).getDate();
        for (TimeFrame t : timeFrameList) {
            if (t.getDate().getTime() > lastDate.getTime()) {
                lastDate = t.getDate();
            }
        }
        return lastDate;
    }

    private Date getFirstDate(List<TimeFrame> timeFrameList) {
        Date firstDate = timeFrameList.get(0).getDate();
        for (TimeFrame t : timeFrameList) {
            if (t.getDate().getTime() < firstDate.getTime()) {
                firstDate = t.getDate();
            }
        }
        return firstDate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timeframe_calendar_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Day day = days.get(position);

        // A selected row is drawn as selected even when its day is disabled, because the second
        // branch checks selectedIndex without looking at isEnabled.
        if (day.isEnabled && position != selectedIndex) {
            holder.setUnselected();
        } else if (position == selectedIndex) {
            holder.setSelected();
        } else {
            holder.setDisabled();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.date);

        // The style calls above reformatted the old text; here it is replaced by the plain day
        // name, which is underlined again unless the row is selected.
        holder.dayName.setText(Utils.capitalizeText(Utils.getCommonalizedDayNameFromCalendar(holder.itemView.getContext(), calendar)));
        if (position != selectedIndex) {
            holder.dayName.setText(Html.fromHtml(holder.dayName.getContext().getString(R.string.underlined_text, holder.dayName.getText())));
        }
        holder.date.setText(Html.fromHtml(holder.date.getContext().getString(R.string.timeframe_calendar_date,
                calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Constant.LOCALE_HU), calendar.get(Calendar.DAY_OF_MONTH))));
        // setSelected wraps whatever text is current, so it runs again after the new name is set,
        // which makes the selected name bold.
        if (position == selectedIndex) {
            holder.setSelected();
        }

        holder.itemView.setOnClickListener(v -> {
            // Disabled days and the row already selected ignore clicks; the previous row is
            // redrawn through notifyItemChanged, while this holder is styled at once.
            if (day.isEnabled && selectedIndex != holder.getAdapterPosition()) {
                notifyItemChanged(selectedIndex);
                holder.setSelected();
                selectedIndex = holder.getAdapterPosition();
                listener.onDaySelected(day);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public Day getSelectedDay() {
        return days.get(selectedIndex);
    }

    /**
     * Matches by exact millisecond, so the date must carry the same time of day as the generated
     * days, which copy firstDate's; with firstDate at 10:30, a midnight date matches nothing and
     * the selection stays as it is.
     */
    public void selectDay(Date date) {
        int size = days.size();
        for (int i = 0; i < size; i++) {
            if (days.get(i).date.getTime() == date.getTime()) {
                notifyItemChanged(selectedIndex);
                selectedIndex = i;
                notifyItemChanged(selectedIndex);
                break;
            }
        }
    }

    /**
     * Selects whether or not the day is enabled, tells the listener before the redraw and then
     * refreshes every row; an index that is not below the size is ignored.
     */
    public void performSelectionOnIndex(int index) {
        if (days.size() > index) {
            this.selectedIndex = index;
            listener.onDaySelected(days.get(index));
            notifyDataSetChanged();
        }
    }
}
