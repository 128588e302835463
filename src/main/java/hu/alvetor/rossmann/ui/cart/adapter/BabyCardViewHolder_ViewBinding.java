/*
 * Binds and clears the number field of a BabyCardViewHolder. The constructor looks up the required
 * view by id, cast to TextView. unbind() nulls the field and drops the target.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class BabyCardViewHolder_ViewBinding implements Unbinder {
    private BabyCardViewHolder target;

    @UiThread
    public BabyCardViewHolder_ViewBinding(BabyCardViewHolder target, View source) {
        this.target = target;

        target.number = Utils.findRequiredViewAsType(source, R.id.cart_list_item_babycard_number, "field 'number'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyCardViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.number = null;
    }
}
