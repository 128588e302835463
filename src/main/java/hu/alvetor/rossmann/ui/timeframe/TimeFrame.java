/*
 * Common view of a selectable delivery slot: its day, price and hour range.
 */
package hu.alvetor.rossmann.ui.timeframe;

import java.util.Date;

public interface TimeFrame {
    Date getDate();

    Integer getPrice();

    Integer getFirstHour();

    Integer getLastHour();
}
