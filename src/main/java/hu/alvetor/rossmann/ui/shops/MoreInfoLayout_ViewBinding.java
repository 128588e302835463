/*
 * Binds each annotated field of a MoreInfoLayout to its view under the given source view, and
 * routes clicks on the address and less views to onMoreClicked. unbind nulls every field and
 * detaches both click listeners, and it may be called only once.
 */
package hu.alvetor.rossmann.ui.shops;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MoreInfoLayout_ViewBinding implements Unbinder
{
    private MoreInfoLayout target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f0a04a7;

    private View view7f0a04ad;

    @UiThread
    public MoreInfoLayout_ViewBinding(final MoreInfoLayout target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the description names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.shops_address, "field 'address' and method 'onMoreClicked'");
        target.address = Utils.castView(view, R.id.shops_address, "field 'address'", TextView.class);
        view7f0a04a7 = view;
        // Butter Knife's debouncing listener drops repeated clicks that arrive in quick
        // succession, so a fast double tap toggles the panel once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onMoreClicked();
            }
        });
        // findRequiredViewAsType also checks the view's class and throws when the view is missing
        // or of another type.
        target.expandedContainer = Utils.findRequiredViewAsType(source, R.id.shops_more_info_container,
            "field 'expandedContainer'", ViewGroup.class);
        target.expandedAddress = Utils.findRequiredViewAsType(source, R.id.shops_header_title, "field 'expandedAddress'",
            TextView.class);
        target.expandedCity = Utils.findRequiredViewAsType(source, R.id.shops_address_name, "field 'expandedCity'",
            TextView.class);
        target.opening = Utils.findRequiredViewAsType(source, R.id.shops_opening, "field 'opening'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.shops_footer, "field 'container'", ViewGroup.class);
        target.productAvailability = Utils.findRequiredViewAsType(source, R.id.shops_product_availability,
            "field 'productAvailability'", TextView.class);
        target.availabilityInfo = Utils.findRequiredViewAsType(source, R.id.shops_availability_info, "field 'availabilityInfo'",
            TextView.class);
        target.selectShop = Utils.findRequiredViewAsType(source, R.id.shops_select_shop, "field 'selectShop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shops_less, "field 'less' and method 'onMoreClicked'");
        target.less = Utils.castView(view, R.id.shops_less, "field 'less'", TextView.class);
        view7f0a04ad = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onMoreClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MoreInfoLayout target = this.target;
        // A second unbind finds the target already nulled and throws.
        if (target == null)
            {throw new IllegalStateException("Bindings already cleared.");}
        // The target reference is cleared first so the binding no longer holds the layout object.
        this.target = null;

        target.address = null;
        target.expandedContainer = null;
        target.expandedAddress = null;
        target.expandedCity = null;
        target.opening = null;
        target.container = null;
        target.productAvailability = null;
        target.availabilityInfo = null;
        target.selectShop = null;
        target.less = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, and through
        // them the target, reachable.
        view7f0a04a7.setOnClickListener(null);
        view7f0a04a7 = null;
        view7f0a04ad.setOnClickListener(null);
        view7f0a04ad = null;
    }
}
