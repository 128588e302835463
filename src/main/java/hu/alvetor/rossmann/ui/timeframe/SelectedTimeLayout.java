/*
 * Manages the section showing the chosen timeframe: show fills in the formatted date, weekday,
 * hour range and price and makes it visible, hide collapses it, and onDestroy releases the
 * ButterKnife binding made in the constructor. overridePrice is meant to follow show, replacing
 * the price text it set.
 */
package hu.alvetor.rossmann.ui.timeframe;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.bo.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class SelectedTimeLayout {
    @BindView(hu.alvetor.rossmann.R.id.timeframe_selected_time_section) ViewGroup selectedTimeSection;
    @BindView(hu.alvetor.rossmann.R.id.timeframe_selected_time) TextView selectedTime;
    @BindView(hu.alvetor.rossmann.R.id.timeframe_selected_time_price) TextView price;
    private final Unbinder unbinder;

    SelectedTimeLayout(Activity activity) {
        // Binds against the activity's views, so the activity layout must already be set.
        unbinder = ButterKnife.bind(this, activity);
    }

    void show(TimeFrame timeFrame) {
        selectedTimeSection.setVisibility(View.VISIBLE);

        Date selectedDateValue = timeFrame.getDate();

        // Hungarian month name and day number, used as one of the string arguments.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd.", Constant.LOCALE_HU);
        final String dateString = dateFormatter.format(selectedDateValue);

        Calendar selectedDateValueCalendar = Calendar.getInstance();
        selectedDateValueCalendar.setTime(selectedDateValue);

        // Weekday name in Hungarian long form, taken from the same Calendar as the year.
        String day = selectedDateValueCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Constant.LOCALE_HU );

        // The resource string gets year, date, weekday, first hour and last hour as format
        // arguments, and the result is parsed as HTML.
        selectedTime.setText(Html.fromHtml(
            selectedTime.getContext()
                .getString(hu.alvetor.rossmann.R.string.timeframe_selected_time,
                    selectedDateValueCalendar.get(Calendar.YEAR), dateString, day, timeFrame.getFirstHour(), timeFrame.getLastHour())
        ));

        Integer timeFramePrice = timeFrame.getPrice();
        // A null, zero or negative price shows the free label; 1 or more is shown with Hungarian
        // thousands grouping followed by "Ft".
        if (timeFramePrice == null || timeFramePrice < 1) {
            price.setText(hu.alvetor.rossmann.R.string.checkout_price_free);
        } else {
            price.setText(String.format(Constant.LOCALE_HU, "%,d Ft", timeFramePrice));
        }
    }

    /**
     * Shows the given number as it is. Unlike show(), a zero here is not turned into "free". A null
     * (no price for the frame's size) keeps the price show() set.
     */
    public void overridePrice(@Nullable Integer newPrice) {
        if (newPrice != null) {
            price.setText(String.format(Constant.LOCALE_HU, "%,d Ft", newPrice));
        }
    }

    void hide() {
        selectedTimeSection.setVisibility(View.GONE);
    }

    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
