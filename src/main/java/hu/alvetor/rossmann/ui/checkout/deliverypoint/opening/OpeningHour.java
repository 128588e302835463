/*
 * Holds one opening-hours row: a day label plus optional hour text, where a null hour marks a
 * full-text line entry.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint.opening;

import androidx.annotation.Nullable;

public class OpeningHour {


    public final String day;
    @Nullable
    public final String hour;


    private OpeningHour(String day, @Nullable String hour) {
        this.day = day;
        this.hour = hour;
    }

    /**
     * Passing a null hour here also yields a line entry.
     */
    public static OpeningHour createOpeningHour(String day, String hour) {
        return new OpeningHour(day, hour);
    }

    public static OpeningHour createLine(String day) {
        return new OpeningHour(day, null);
    }


    public boolean isLine() {
        return hour == null;
    }

}
