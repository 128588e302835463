/*
 * Attaches the cart screen's views from a layout root to fields of a CartActivity, routes six
 * views' clicks to the activity's handlers, and reads the platform's short animation duration into
 * the activity. The constructor needs the cart layout to be in place already, because every lookup
 * is required and fails if its id is missing or has the wrong type. unbind undoes the work: it
 * clears each bound field on the activity, removes the listener from each view kept in the view7f…
 * fields, and may be called only once.
 */
package hu.alvetor.rossmann.ui.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CartActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity. A null value means the bindings have already been
     * cleared.
     */
    private CartActivity target;

    /**
     * These six fields hold the views that were given click listeners, so unbind can detach them.
     * The empty-screen button has no field on the activity, so its field here is the only
     * reference to it.
     */
    private View view7f0900ba;
    private View view7f0900bb;
    private View view7f09008d;
    private View view7f09008e;
    private View view7f09009c;
    private View view7f0900da;

    @UiThread
    public CartActivity_ViewBinding(CartActivity target) {
        // Searches from the window's decor view, so any id anywhere in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CartActivity_ViewBinding(final CartActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is absent or the view
        // is not of the requested class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cart_list, "field 'recyclerView'", RecyclerView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.cart_total, "field 'total'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The view is found first and cast afterwards because it is both stored on the activity
        // and given a listener. The description names both uses.
        view = Utils.findRequiredView(source, R.id.cart_order_button, "field 'orderButton' and method 'onOrderClicked'");
        target.orderButton = Utils.castView(view, R.id.cart_order_button, "field 'orderButton'", TextView.class);
        view7f0900ba = view;
        // The debouncing listener drops a click that arrives right after one it has just handled,
        // so a quick double tap does not call onOrderClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderClicked(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.cart_progressbar, "field 'progressBar'", ProgressBar.class);
        // Giving this view a click listener makes it clickable, so it consumes touches itself
        // instead of passing them to views beneath it. The taps go to captureClicks.
        view = Utils.findRequiredView(source, R.id.cart_progressbar_background, "field 'progressBarBackground' and method 'captureClicks'");
        target.progressBarBackground = view;
        view7f0900bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureClicks();
            }
        });
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.cart_main, "field 'mainContent'", ConstraintLayout.class);
        target.summaryDiscount = Utils.findRequiredViewAsType(source, R.id.cart_summary_discount, "field 'summaryDiscount'", TextView.class);
        target.summaryDiscountPostfix = Utils.findRequiredViewAsType(source, R.id.cart_summary_discount_postfix, "field 'summaryDiscountPostfix'", TextView.class);
        target.summaryDiscountSeparator = Utils.findRequiredView(source, R.id.cart_summary_discount_separator, "field 'summaryDiscountSeparator'");
        // Both the discount label and the discount detail label call onDiscountDetailClicked, so a
        // tap on either one is handled the same way.
        view = Utils.findRequiredView(source, R.id.cart_summary_discount_label, "field 'summaryDiscountLabel' and method 'onDiscountDetailClicked'");
        target.summaryDiscountLabel = Utils.castView(view, R.id.cart_summary_discount_label, "field 'summaryDiscountLabel'", TextView.class);
        view7f09008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiscountDetailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_summary_discount_detail_label, "field 'summaryDiscountDetailLabel' and method 'onDiscountDetailClicked'");
        target.summaryDiscountDetailLabel = Utils.castView(view, R.id.cart_summary_discount_detail_label, "field 'summaryDiscountDetailLabel'", TextView.class);
        view7f09008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiscountDetailClicked();
            }
        });
        target.summaryTax = Utils.findRequiredViewAsType(source, R.id.cart_summary_tax, "field 'summaryTax'", TextView.class);
        target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.cart_summary_total, "field 'summaryTotal'", TextView.class);
        target.summaryProduct = Utils.findRequiredViewAsType(source, R.id.cart_summary_product, "field 'summaryProduct'", TextView.class);
        target.summaryProductPostfix = Utils.findRequiredViewAsType(source, R.id.cart_summary_product_postfix, "field 'summaryProductPostfix'", TextView.class);
        target.summaryShadow = Utils.findRequiredView(source, R.id.cart_summary_shadow, "field 'summaryShadow'");
        target.summary = Utils.findRequiredViewAsType(source, R.id.cart_summary_footer, "field 'summary'", ConstraintLayout.class);
        // The footer order button shares onOrderClicked with the top order button. The clicked
        // view is passed in p0, so the handler receives the view that was pressed.
        view = Utils.findRequiredView(source, R.id.cart_summary_order_button, "field 'summaryOrderButton' and method 'onOrderClicked'");
        target.summaryOrderButton = Utils.castView(view, R.id.cart_summary_order_button, "field 'summaryOrderButton'", TextView.class);
        view7f09009c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderClicked(p0);
            }
        });
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
        // This lookup is only for the click listener and sets no field on the activity.
        view = Utils.findRequiredView(source, R.id.empty_screen_button, "method 'onShopButtonClicked'");
        view7f0900da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopButtonClicked();
            }
        });

        // Read from the source view's context resources. It is the platform's short animation
        // duration in milliseconds.
        target.animTime = source.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartActivity target = this.target;
        // Fails on a second call, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.total = null;
        target.toolbar = null;
        target.orderButton = null;
        target.progressBar = null;
        target.progressBarBackground = null;
        target.mainContent = null;
        target.summaryDiscount = null;
        target.summaryDiscountPostfix = null;
        target.summaryDiscountSeparator = null;
        target.summaryDiscountLabel = null;
        target.summaryDiscountDetailLabel = null;
        target.summaryTax = null;
        target.summaryTotal = null;
        target.summaryProduct = null;
        target.summaryProductPostfix = null;
        target.summaryShadow = null;
        target.summary = null;
        target.summaryOrderButton = null;
        target.root = null;
        target.snackbarContainer = null;

        // Removing the listeners stops these views from holding anonymous listeners that still
        // reference the activity after unbind.
        view7f0900ba.setOnClickListener(null);
        view7f0900ba = null;
        view7f0900bb.setOnClickListener(null);
        view7f0900bb = null;
        view7f09008d.setOnClickListener(null);
        view7f09008d = null;
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
        view7f09009c.setOnClickListener(null);
        view7f09009c = null;
        view7f0900da.setOnClickListener(null);
        view7f0900da = null;
    }
}
