package hu.alvetor.rossmann.ui.shops;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * Binds ShopsFragment's map container and progress bar, and routes the select-shop button to
 * onSelectShopClicked. MoreInfoLayout binds the same button as a field only.
 */
public class ShopsFragment_ViewBinding implements Unbinder
{
    private ShopsFragment target;

    /**
     * Kept so unbind can remove the click listener from the select-shop button.
     */
    private View selectShopView;

    @UiThread
    public ShopsFragment_ViewBinding(final ShopsFragment target, View source)
    {
        this.target = target;

        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_fragment_container, "field 'mapContainer'",
            ViewGroup.class);
        target.progressBar = Utils.findRequiredView(source, R.id.shops_progressbar, "field 'progressBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.shops_select_shop, "method 'onSelectShopClicked'");
        selectShopView = view;
        // Debouncing drops a second tap in the same frame, so the favourite is not saved twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onSelectShopClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ShopsFragment target = this.target;
        if (target == null)
            {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.mapContainer = null;
        target.progressBar = null;

        selectShopView.setOnClickListener(null);
        selectShopView = null;
    }
}
