/*
 * Binds the coupon row of the cart list: a code input with a submit button, a barcode reader
 * button and label, a collapsible container, and a nested list of added coupons. Each user action
 * goes to the OnCouponUpdateListener given to the constructor. Typed codes go through onAdded, and
 * reader taps go through onBarcodeReaderRequested. The nested CouponAdapter gets the same
 * listener. CartListAdapter calls showCouponCode, setErrorMessage and setCouponsOpen on every
 * bind, and those calls set what the row displays.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.cart.Coupon;
import hu.alvetor.rossmann.ui.cart.coupon.CouponAdapter;

import java.util.List;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cart_coupon_item_edittext)
    EditText coupon;

    @BindView(R.id.cart_coupon_item_title)
    TextView couponLabel;

    @BindView(R.id.cart_coupon_header)
    ViewGroup headerContainer;

    @BindView(R.id.cart_coupon_item_coupons_container)
    ViewGroup couponsContainer;

    @BindView(R.id.cart_coupon_item_show_hide)
    TextView toggleButton;

    @BindView(R.id.cart_coupon_item_error)
    TextView fieldError;

    @BindView(R.id.coupon_item_submit)
    View submit;

    @BindView(R.id.coupon_list)
    RecyclerView couponList;

    @BindView(R.id.button_card_reader)
    View couponReadButton;

    @BindView(R.id.text_read_coupon)
    TextView couponReadTextView;

    /**
     * Created once per holder and reused across binds; showCouponCode only feeds it new data.
     */
    private final CouponAdapter adapter;

    public CouponViewHolder(final View itemView, OnCouponUpdateListener couponUpdateListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The button and the text label both request the barcode reader.
        couponReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponUpdateListener.onBarcodeReaderRequested();
            }
        });

        couponReadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponUpdateListener.onBarcodeReaderRequested();
            }
        });

        coupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Done key, an empty field only hides the keyboard, with no error. A
                // non-empty code is sent and the field is cleared. Returning true consumes Done;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (coupon.getText().toString().isEmpty()) {
                        hideSoftKeyboard(itemView);
                    } else {
                        hideSoftKeyboard(itemView);

                        String couponCode = v.getText().toString();
                        couponUpdateListener.onAdded(couponCode);
                        v.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Done key, submitting an empty field shows the error message. The
                // error stays until the adapter rebinds the row with an empty error.
                if (coupon.getText().toString().isEmpty()) {
                    hideSoftKeyboard(itemView);
                    setErrorMessage(v.getContext().getString(R.string.cart_coupon_edittext_error));
                } else {
                    hideSoftKeyboard(itemView);

                    couponUpdateListener.onAdded(coupon.getText().toString());
                    coupon.setText("");
                }
            }
        });

        couponList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new CouponAdapter(couponUpdateListener);
        couponList.setAdapter(adapter);
    }

    /**
     * Uses the item view's window token; if no InputMethodManager is returned, the keyboard is
     * left as it is.
     */
    private void hideSoftKeyboard(View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An empty list hides the nested list without updating its adapter.
     */
    public void showCouponCode(List<Coupon> coupons) {
        if (!coupons.isEmpty()) {
            couponList.setVisibility(View.VISIBLE);
            adapter.updateCoupons(coupons);
        } else {
            couponList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the visibility before the toggle: true means the container was open and is now
     * closed. The button then shows the action available next.
     */
    public boolean toggleCouponView() {
        final boolean isVisible = couponsContainer.getVisibility() == View.VISIBLE;
        couponsContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        toggleButton.setText(isVisible ? R.string.cart_coupon_show : R.string.cart_coupon_hide);
        return isVisible;
    }

    /**
     * Sets the state directly instead of flipping it; used on bind to restore the remembered
     * state.
     */
    public void setCouponsOpen(boolean isOpen) {
        couponsContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        toggleButton.setText(isOpen ? R.string.cart_coupon_hide : R.string.cart_coupon_show);
    }

    /**
     * An empty message hides the error and restores the normal field background. Any other text
     * shows it with the invalid background. A null message would throw.
     */
    public void setErrorMessage(String message) {
        if (!message.isEmpty()) {
            fieldError.setVisibility(View.VISIBLE);
            fieldError.setText(message);
            coupon.setBackgroundResource(R.drawable.background_form_field_invalid);
        } else {
            fieldError.setVisibility(View.GONE);
            coupon.setBackgroundResource(R.drawable.selector_form_field);
        }
    }
}
