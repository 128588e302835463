/*
 * Binds the fragment's list field to the deal_list view in the given root, and clears it again on
 * unbind.
 */
package hu.alvetor.rossmann.ui.deals;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DealSelectorFragment_ViewBinding implements Unbinder {

    private DealSelectorFragment target;

    @UiThread
    public DealSelectorFragment_ViewBinding(DealSelectorFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with that id or if the view is not a RecyclerView.
        target.dealList = Utils.findRequiredViewAsType(source, R.id.deal_list, "field 'dealList'",
            RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealSelectorFragment target = this.target;
        // A second unbind fails instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dealList = null;
    }
}
