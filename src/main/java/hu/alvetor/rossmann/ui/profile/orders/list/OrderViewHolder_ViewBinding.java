/*
 * Looks up the five row views of OrderViewHolder in the inflated item layout and assigns them to
 * its fields; unbind sets them back to null.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class OrderViewHolder_ViewBinding implements Unbinder {
    private OrderViewHolder target;

    @UiThread
    public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
        this.target = target;

        // A missing id or a wrong widget type throws at once with the field name, so the item
        // layout and the holder's field types must stay in step.
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.order_item_status_icon, "field 'statusIcon'", ImageView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_item_number, "field 'orderNumber'", TextView.class);
        target.sum = Utils.findRequiredViewAsType(source, R.id.order_item_sum, "field 'sum'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.order_item_date, "field 'date'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.order_list_item_container, "field 'container'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind call fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusIcon = null;
        target.orderNumber = null;
        target.sum = null;
        target.date = null;
        target.container = null;
    }
}
