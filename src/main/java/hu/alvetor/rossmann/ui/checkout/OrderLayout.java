/*
 * Drives the checkout order summary panel: it binds its views from the activity with ButterKnife,
 * then fills in subtotal, discount, tax, shipping and total from a Totals object and toggles a
 * highlighted state that shows the order button. setTotals is the main entry point and routes each
 * value to private setters. The discount row is shown or hidden by rewiring ConstraintLayout
 * anchors, so the rows below close the gap. The redirect-info flag is only stored, and takes
 * effect the next time setHighlightedStatus runs. onDestroy releases the bindings, after which no
 * other method may be called because every view field is null.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.cart.Totals;

public class OrderLayout
{
    /**
     * Read only by setHighlightedStatus(true), so changing it has no visible effect until that
     * method runs again.
     */
    private boolean showRedirectInfo;
    private final Unbinder unbinder;

    @BindView(R.id.checkout_summary_subtotal_label)
    TextView subtotalLabelTV;

    /**
     * Bound to the discount separator id, so getSubtotalSeparatorTop measures that view.
     */
    @BindView(R.id.checkout_summary_discount_separator)
    View subtotalSeparator;

    @BindView(R.id.checkout_summary_subtotal)
    TextView subtotalTV;

    @BindView(R.id.checkout_summary_subtotal_products)
    TextView subtotalNumProducts;

    @BindView(R.id.checkout_summary_total_label)
    TextView totalLabelTV;

    @BindView(R.id.checkout_summary_total)
    TextView totalTV;

    @BindView(R.id.checkout_summary_discount_label)
    TextView discountLabelTV;

    @BindView(R.id.checkout_summary_discount)
    TextView discountTV;

    @BindView(R.id.checkout_summary_shipping_label)
    TextView shippingLabelTV;

    @BindView(R.id.checkout_summary_shipping)
    TextView shippingTV;

    @BindView(R.id.checkout_summary_subtotal_postfix)
    TextView subtotalPostfixTV;

    @BindView(R.id.checkout_summary_total_postfix)
    TextView totalPostfixTV;

    @BindView(R.id.checkout_summary_discount_postfix)
    TextView discountPostfixTV;

    @BindView(R.id.checkout_summary_shipping_postfix)
    TextView shippingPostfixTV;

    @BindView(R.id.checkout_summary_shipping_type)
    TextView shippingType;

    @BindView(R.id.checkout_summary_tax)
    TextView taxTV;

    @BindView(R.id.checkout_order)
    ConstraintLayout orderCL;

    @BindView(R.id.checkout_summary_highlight_background)
    View highlightBackground;

    @BindView(R.id.checkout_summary_warning_group)
    Group warningGroup;

    @BindView(R.id.checkout_order_button)
    TextView orderButton;

    @BindView(R.id.checkout_summary_redirect_info_text)
    TextView redirectInfo;


    public OrderLayout(Activity activity)
    {
        // Binding must come before showDiscount, which reads orderCL; the panel then starts with
        // the discount row hidden and the subtotal anchored straight to the shipping separator.
        unbinder = ButterKnife.bind(this, activity);
        showDiscount(false);
    }


    public void onDestroy()
    {
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    /**
     * Highlighting shows the background, warning group and order button together, and shows the
     * redirect info only if showRedirectInfo was set beforehand; un-highlighting hides all four
     * regardless of the flag.
     */
    public void setHighlightedStatus(final boolean highlighted)
    {
        if (highlighted)
        {
            highlightBackground.setVisibility(View.VISIBLE);
            warningGroup.setVisibility(View.VISIBLE);
            orderButton.setVisibility(View.VISIBLE);
            redirectInfo.setVisibility(showRedirectInfo ? View.VISIBLE : View.GONE);
        }
        else
        {
            highlightBackground.setVisibility(View.GONE);
            warningGroup.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);
            redirectInfo.setVisibility(View.GONE);
        }
    }

    public void setShowRedirectInfo(final boolean display)
    {
        showRedirectInfo = display;
    }

    private void showDiscount(final boolean show)
    {
        if (show)
        {
            // Cloning copies the layout's current constraints, so only the two bottom anchors set
            // below change when applied: the subtotal sits above the discount separator, and the
            // discount row sits above the shipping separator.
            ConstraintSet set = new ConstraintSet();
            set.clone(orderCL);
            set.connect(R.id.checkout_summary_subtotal_postfix, ConstraintSet.BOTTOM, R.id.checkout_summary_discount_separator, ConstraintSet.TOP);
            set.connect(R.id.checkout_summary_discount_postfix, ConstraintSet.BOTTOM, R.id.checkout_summary_shipping_separator, ConstraintSet.TOP);
            set.applyTo(orderCL);

            discountPostfixTV.setVisibility(View.VISIBLE);
            discountLabelTV.setVisibility(View.VISIBLE);
            discountTV.setVisibility(View.VISIBLE);
        }
        else
        {
            ConstraintSet set = new ConstraintSet();
            set.clone(orderCL);
            // With the discount row gone, the subtotal's bottom is tied directly to the shipping
            // separator; the discount postfix anchor is left untouched because that view becomes
            // GONE.
            set.connect(R.id.checkout_summary_subtotal_postfix, ConstraintSet.BOTTOM, R.id.checkout_summary_shipping_separator, ConstraintSet.TOP);
            set.applyTo(orderCL);

            discountPostfixTV.setVisibility(View.GONE);
            discountLabelTV.setVisibility(View.GONE);
            discountTV.setVisibility(View.GONE);
        }
    }

    private void setTax(final Integer tax)
    {
        // Null and zero both hide the tax line; INVISIBLE rather than GONE keeps its space, so
        // neighbouring views don't shift.
        if (tax == null || tax == 0)
        {
            taxTV.setVisibility(View.INVISIBLE);
        }
        else
        {
            // The resource string is a format pattern whose placeholder receives the amount
            // produced by Price.format.
            taxTV.setText(String.format(taxTV.getResources().getString(R.string.price_and_tax_huf_postfix), Price.format(tax.intValue())));
            taxTV.setVisibility(View.VISIBLE);
        }
    }

    private void setTotalPrice(final String total)
    {
        totalTV.setText(total);
    }

    private void setSubtotalPrice(final String subtotal)
    {
        subtotalTV.setText(subtotal);
    }

    private void setDiscountPrice(final String discount)
    {
        discountTV.setText(discount);
    }


    public void setNumProducts(final int numProducts)
    {
        // The count fills the placeholder of the checkout_summary_num_products string, e.g. 3 is
        // substituted into that text.
        subtotalNumProducts.setText(subtotalNumProducts.getContext().getString(R.string.checkout_summary_num_products, numProducts));
    }

    private void setShippingPrice(final String shipping, final boolean showPostfix)
    {
        shippingTV.setText(shipping);
        // The postfix is hidden when the text is not an amount, such as the free-shipping label.
        shippingPostfixTV.setVisibility(showPostfix ? View.VISIBLE : View.GONE);
    }

    public void setShippingType(final String type)
    {
        shippingType.setText(type);
    }

    public void setTotals(final Totals totals)
    {

        // Any non-null discount, including one worth zero, shows the row; showDiscount runs on
        // every call, so a later update without a discount hides it again.
        if (totals.getDiscount() != null)
        {
            showDiscount(true);
            setDiscountPrice(totals.getDiscountValueOnly());
        }
        else
        {
            showDiscount(false);
        }


        setSubtotalPrice(totals.getSubtotalValueOnly());
        setTotalPrice(totals.getGrandTotalValueOnly());
        // A null tax is handled by setTax, which hides the line just as it does for zero.
        setTax(totals.getTaxOnlyValue());

        // Null shipping or a value of 0.0 or below shows the localized free text without a
        // postfix; e.g. 0.0 takes the else branch, while 490.0 shows the formatted amount with its
        // postfix.
        if (totals.getShipping() != null && totals.getShipping().getValue() > 0.0)
        {
            setShippingPrice(totals.getShippingValueOnly(), true);
        }
        else
        {
            setShippingPrice(shippingTV.getResources().getString(R.string.checkout_price_free), false);
        }
    }

    /**
     * Returns subtotalSeparator's top edge in its parent's coordinates, which is 0 before the first
     * layout pass.
     */
    public int getSubtotalSeparatorTop()
    {
        return subtotalSeparator.getTop();
    }
}
