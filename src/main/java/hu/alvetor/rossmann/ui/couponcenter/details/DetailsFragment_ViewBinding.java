/*
 * Assigns DetailsFragment's coupon title and description TextViews from the given source view and
 * nulls them again on unbind.
 */
package hu.alvetor.rossmann.ui.couponcenter.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * ButterKnife binding for DetailsFragment: looks up the coupon title and description views, and
 * clears them on unbind.
 */
public class DetailsFragment_ViewBinding implements Unbinder {
    private DetailsFragment target;

    @UiThread
    public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
        this.target = target;

        // Both lookups are required: a missing id or a view that is not a TextView throws, and the
        // message names the field.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'descriptionText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsFragment target = this.target;
        // Only one unbind per binding; the target reference is cleared first, so a repeat call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.descriptionText = null;
    }
}
