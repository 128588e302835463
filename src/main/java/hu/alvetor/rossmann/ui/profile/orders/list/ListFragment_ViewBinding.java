/*
 * Connects ListFragment's four view fields to the inflated layout and routes taps on the
 * empty-screen button to onEmptyScreenButtonClicked. unbind reverses all of this, clearing the
 * fields and the listener so the fragment drops its references to the destroyed views.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class ListFragment_ViewBinding implements Unbinder {
    private ListFragment target;

    private View view7f0a0273;

    @UiThread
    public ListFragment_ViewBinding(final ListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the message
        // names the field involved.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'recyclerView'", RecyclerView.class);
        target.emptyScreenText = Utils.findRequiredViewAsType(source, R.id.empty_screen_text, "field 'emptyScreenText'", TextView.class);
        target.emptyDescriptionText = Utils.findRequiredViewAsType(source, R.id.cart_empty_shop_button_label, "field 'emptyDescriptionText'", TextView.class);
        target.emptyScreen = Utils.findRequiredView(source, R.id.order_list_empty_layout, "field 'emptyScreen'");
        view = Utils.findRequiredView(source, R.id.empty_screen_button, "method 'onEmptyScreenButtonClicked'");
        // The button is kept so that unbind can remove its click listener later.
        view7f0a0273 = view;
        // The debouncing listener ignores a repeated click that arrives before the previous one
        // has been handled, so a quick double tap starts one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyScreenButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFragment target = this.target;
        // Unbinding a second time throws. ListFragment calls this once per view, from
        // onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyScreenText = null;
        target.emptyDescriptionText = null;
        target.emptyScreen = null;

        view7f0a0273.setOnClickListener(null);
        view7f0a0273 = null;
    }
}
