/*
 * Fills a day ViewHolder's fields from its item view: three views looked up by id, plus three
 * colors and three drawables resolved from that view's context. unbind releases the holder but
 * clears only the view references, and a second call throws.
 */
package hu.alvetor.rossmann.ui.timeframe.daylist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    @UiThread
    public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field when the id is missing from the
        // layout, so a layout without these ids cannot be bound.
        target.background = Utils.findRequiredView(source, R.id.calendar_list_item_background, "field 'background'");
        target.dayName = Utils.findRequiredViewAsType(source, R.id.calendar_list_item_dayname, "field 'dayName'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.calendar_list_item_date, "field 'date'", TextView.class);

        Context context = source.getContext();
        target.textColor = ContextCompat.getColor(context, R.color.text_color);
        target.selectedTextColor = ContextCompat.getColor(context, R.color.white);
        target.disabledTextColor = ContextCompat.getColor(context, R.color.alternative_text_color);

        target.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_transparent);
        target.selectedBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_green);
        target.disabledBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_6dp_rounded_light_grey);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // Setting target to null first lets a repeated unbind be detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.dayName = null;
        target.date = null;
    }
}
