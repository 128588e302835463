/*
 * Holds a date with a flag telling whether it may be picked; the two factories fix the flag, and
 * ordering compares only the dates and ignores the flag.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

import androidx.annotation.NonNull;

import java.util.Date;

public class Day implements Comparable<Day> {
    public final Date date;
    public final boolean isEnabled;

    public static Day createTimeFrameDate(Date date) {
        return new Day(date, true);
    }

    public static Day createFalseDate(Date date) {
        return new Day(date, false);
    }

    private Day(Date date, boolean isEnabled) {
        this.date = date;
        this.isEnabled = isEnabled;
    }

    @Override
    public int compareTo(@NonNull Day o) {
        return date.compareTo(o.date);
    }
}
