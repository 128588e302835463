/*
 * Binds and clears the view fields of a CouponViewHolder. The constructor looks up each required
 * view by id, casting it to the field's type, and assigns it to the target. unbind() nulls every
 * field it set, so the holder stops holding views, and then drops the target.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class CouponViewHolder_ViewBinding implements Unbinder {
    private CouponViewHolder target;

    @UiThread
    public CouponViewHolder_ViewBinding(CouponViewHolder target, View source) {
        this.target = target;

        target.coupon = Utils.findRequiredViewAsType(source, R.id.cart_coupon_item_edittext, "field 'coupon'", EditText.class);
        target.couponLabel = Utils.findRequiredViewAsType(source, R.id.cart_coupon_item_title, "field 'couponLabel'", TextView.class);
        target.couponsContainer = Utils.findRequiredViewAsType(source, R.id.cart_coupon_item_coupons_container, "field 'couponsContainer'", ViewGroup.class);
        target.toggleButton = Utils.findRequiredViewAsType(source, R.id.cart_coupon_item_show_hide, "field 'toggleButton'", TextView.class);
        target.fieldError = Utils.findRequiredViewAsType(source, R.id.cart_coupon_item_error, "field 'fieldError'", TextView.class);
        // The submit and card reader fields are plain View, so they are found without a cast.
        target.submit = Utils.findRequiredView(source, R.id.coupon_item_submit, "field 'submit'");
        target.couponList = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", RecyclerView.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.cart_coupon_header, "field 'headerContainer'", ViewGroup.class);
        target.couponReadButton = Utils.findRequiredView(source, R.id.button_card_reader, "field 'couponReadButton'");
        target.couponReadTextView = Utils.findRequiredViewAsType(source, R.id.text_read_coupon, "field 'couponReadTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponViewHolder target = this.target;
        // Only the first unbind clears the fields; a second one throws because target has already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coupon = null;
        target.couponLabel = null;
        target.couponsContainer = null;
        target.toggleButton = null;
        target.fieldError = null;
        target.submit = null;
        target.couponList = null;
        target.headerContainer = null;
        target.couponReadButton = null;
        target.couponReadTextView = null;
    }
}
