/*
 * Fills the header holder's four tile fields from the row view by id and sets them to null on
 * unbind.
 */
package hu.alvetor.rossmann.ui.deals;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class DealsHeaderViewHolder_ViewBinding implements Unbinder {
    private DealsHeaderViewHolder target;

    @UiThread
    public DealsHeaderViewHolder_ViewBinding(DealsHeaderViewHolder target, View source) {
        this.target = target;

        // Every lookup is required, so a header layout missing any of the four ids fails during
        // construction.
        target.leaflet = Utils.findRequiredView(source, R.id.deals_leaflet, "field 'leaflet'");
        target.babycard = Utils.findRequiredView(source, R.id.deals_babycard, "field 'babycard'");
        target.rossmannPlus = Utils.findRequiredView(source, R.id.deals_rossmann_plus, "field 'rossmannPlus'");
        target.other = Utils.findRequiredView(source, R.id.deals_other, "field 'other'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DealsHeaderViewHolder target = this.target;
        // Unbinding twice throws; the target is cleared first so that any later call reaches this
        // check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.leaflet = null;
        target.babycard = null;
        target.rossmannPlus = null;
        target.other = null;
    }
}
