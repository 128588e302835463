/*
 * Callback receiving the day chosen by a click or by performSelectionOnIndex.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

public interface DaySelectionListener {
    void onDaySelected(Day day);
}
