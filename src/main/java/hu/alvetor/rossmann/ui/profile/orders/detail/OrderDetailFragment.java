/*
 * Shows one order's details in two stages. The header is filled at once from the order passed in
 * the fragment's arguments. That order then goes to the Presenter, which loads the full details
 * and calls back showOrderDetails and, when parcel numbers exist, showOrderTrackingSection.
 * ButterKnife binds the view fields in onCreateView and releases them in onDestroyView, so the
 * show methods need the views to still be bound. The host activity must implement ToolbarManager:
 * onStart switches the toolbar to a centered title with a close button, and onDetach restores a
 * left-aligned title with a back button.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.order.Details;
import hu.alvetor.rossmann.bo.response.order.OrderTotals;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.profile.orders.ToolbarManager;
import hu.alvetor.rossmann.util.Utils;

import java.util.List;

import timber.log.Timber;

/**
 * A Fragment that displays the details of an Order.
 */
public class OrderDetailFragment extends BaseFragment<Contract.View, Contract.Presenter>
        implements Contract.View {

    /**
     * Key under which getBundle stores the order and onCreateView reads it back.
     */
    private static final String EXTRA_ORDER = "order";

    @BindView(R.id.order_detail_order_id)
    TextView orderId;
    @BindView(R.id.order_detail_order_status)
    TextView orderStatus;
    @BindView(R.id.order_detail_order_shipping)
    TextView orderShipping;
    @BindView(R.id.order_detail_order_payment)
    TextView orderPayment;
    @BindView(R.id.order_detail_order_price)
    TextView orderPrice;
    @BindView(R.id.order_detail_order_date)
    TextView orderDate;
    @BindView(R.id.order_detail_tracking_section)
    ViewGroup trackingSection;
    @BindView(R.id.order_detail_tracking_link)
    TextView trackingLink;

    @BindView(R.id.order_detail_shipping_address_name)
    TextView shippingAddressName;
    @BindView(R.id.order_detail_shipping_address_city)
    TextView shippingAddressCity;
    @BindView(R.id.order_detail_shipping_address_street)
    TextView shippingAddressStreet;

    @BindView(R.id.order_detail_billing_address_name)
    TextView billingAddressName;
    @BindView(R.id.order_detail_billing_address_city)
    TextView billingAddressCity;
    @BindView(R.id.order_detail_billing_address_street)
    TextView billingAddressStreet;

    @BindView(R.id.order_detail_products)
    RecyclerView products;

    @BindView(R.id.order_detail_shipping_price)
    TextView shippingPrice;
    @BindView(R.id.order_detail_shipping_method)
    TextView shippingMethod;

    @BindView(R.id.order_detail_discount_price)
    TextView discountPrice;
    @BindView(R.id.order_detail_discount_container)
    LinearLayout discountContainer;
    @BindView(R.id.order_detail_discount_separator)
    ImageView discountSeparator;

    @BindView(R.id.order_detail_order_sum)
    TextView orderSum;
    @BindView(R.id.order_detail_order_sum_postfix)
    TextView orderSumPostfix;
    @BindView(R.id.order_detail_order_tax)
    TextView orderTax;

    /**
     * Stays null when there are no arguments or no parcelable under EXTRA_ORDER, and is handed to
     * the presenter as it is.
     */
    private OrderItem order;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Packs the order as a parcelable under EXTRA_ORDER, the key that onCreateView reads from
     * getArguments.
     */
    public static Bundle getBundle(OrderItem order) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ORDER, order);
        return args;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The cast throws ClassCastException if the host activity does not implement
        // ToolbarManager.
        final ToolbarManager mgr = (ToolbarManager) getLifecycleActivity();
        mgr.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mgr.setCloseButtonVisibility(false);
        mgr.setBackButtonVisibility(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // These are the reverse of the settings restored in onDetach.
        final ToolbarManager mgr = (ToolbarManager) getLifecycleActivity();
        mgr.setTitleGravity(Gravity.CENTER);
        mgr.setCloseButtonVisibility(true);
        mgr.setBackButtonVisibility(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field through the binding; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // A generic screen name is set first and replaced by one with the order number when an
        // order is present.
        setScreenNameForAnalytics("Order");

        // Display the data passed from the previous screen while waiting for the API response
        final Bundle intentExtras = getArguments();
        if (intentExtras != null) {
            order = intentExtras.getParcelable(EXTRA_ORDER);
            if (order != null) {
                setScreenNameForAnalytics("Order - " + order.getNumber());
                this.orderDate.setText(order.getDate());
                this.orderId.setText(order.getNumber());
                this.orderStatus.setText(order.getStatus());
                this.orderPrice.setText(order.getTotal());
            }
        }

        // Set the screen title
        getLifecycleActivity().setTitle(R.string.order_detail_title);

        // The link text is a string resource parsed as HTML; only showOrderTrackingSection gives
        // it a click handler.
        trackingLink.setText(Html.fromHtml(getString(R.string.order_detail_tracking_link)));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setOrder must run before getOrderDetailsFromApi, because the presenter reads the order's
        // entity id when it builds the request; a null order fails at that read.
        super.onViewCreated(view, savedInstanceState);

        // We pass the order data that we have so far to the presenter
        getPresenter().setOrder(order);

        // Then we continue the hydration with an API call
        getPresenter().getOrderDetailsFromApi();
    }

    @Override
    public Presenter createPresenter() {
        // Gives a fresh Presenter with no order; onViewCreated supplies the order.
        return new Presenter();
    }

    @Override
    public void showOrderDetails(Details details) {
        orderStatus.setText(details.getStatusNote());
        orderPayment.setText(details.getPaymentMethod());
        final String orderShippingData;
        // Example: shipping method "Courier" with label "X" gives the two lines "Courier" and "X";
        // an empty label leaves only "Courier".
        final String shippingDate = details.getTotals().getShippingLabel();
        if (shippingDate.length() > 0) {
            orderShippingData = details.getShippingMethod() + "\n" + shippingDate;
        } else {
            orderShippingData = details.getShippingMethod();
        }
        orderShipping.setText(orderShippingData);
        shippingMethod.setText(details.getShippingMethod());
        fillAddresses(details);

        // Show the list of ordered products
        products.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call sets a new layout manager and adapter, replacing any earlier product list.
        products.setAdapter(new ProductAdapter(details.getOrderedItems()));

        // Show different kind of sums and discounts
        fillPrices(details);
    }

    @Override
    public void showOrderTrackingSection(List<String> parcelNumbers) {
        // The section stays as the layout defines it unless the presenter reports at least one
        // parcel number.
        trackingSection.setVisibility(View.VISIBLE);

        trackingLink.setOnClickListener(v -> {
            // The parcel numbers are joined with commas into the query, so [A1, B2] gives
            // ids=A1,B2; the list captured here is read when the link is clicked.
            final String url = "https://posta.hu/ugyfelszolgalat/nyomkovetes?ids=" + Utils.join(parcelNumbers, ",");
            startActivity(WebInfoActivity.getIntent(getLifecycleActivity(), url));
        });
    }

    /**
     * Each price row is filled on its own, and a parse failure in one row does not affect the
     * others.
     */
    private void fillPrices(Details details) {
        final OrderTotals totals = details.getTotals();

        try {
            // Both amounts are taken without currency and the tax is subtracted from the grand
            // total; for example, a grand total of 1000 and a tax of 210 show a formatted 790. A
            // parse or index failure hides the row instead.
            final long total = Long.parseLong(totals.getWithoutCurrency(totals.getTax()));
            final long withoutTax = Long.parseLong(totals.getWithoutCurrency(totals.getGrandTotal()));
            orderTax.setText(getString(R.string.price_and_tax_huf_postfix, Price.format(withoutTax - total)));
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            orderTax.setVisibility(View.GONE);
            Timber.w(e);
        }

        try {
            // The sum is shown without currency next to a separate postfix view. If stripping
            // fails, the full text is shown and the postfix is hidden so no unit appears twice.
            orderSum.setText(totals.getWithoutCurrency(totals.getGrandTotal()));
        } catch (IndexOutOfBoundsException e) {
            orderSum.setText(totals.getGrandTotal());
            orderSumPostfix.setVisibility(View.GONE);
            Timber.w(e);
        }

        // An empty discount string hides both the discount row and its separator.
        if (totals.getDiscount().isEmpty()) {
            discountContainer.setVisibility(View.GONE);
            discountSeparator.setVisibility(View.GONE);
        } else {
            discountPrice.setText(totals.getDiscount());
        }

        // A shipping price of 0 is shown as free
        try {
            // The value is compared as a number, so "0" with any currency text shows the free
            // label. An unparsable value falls back to the raw shipping text.
            if (Integer.parseInt(totals.getWithoutCurrency(totals.getShipping())) == 0) {
                shippingPrice.setText(R.string.checkout_price_free);
            } else {
                shippingPrice.setText(totals.getShipping());
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            Timber.w(e);

            shippingPrice.setText(totals.getShipping());
        }
    }

    /**
     * Each address is split on ", " into at least four parts: name, street, then two parts joined
     * in reverse order for the city line.
     */
    private void fillAddresses(Details details) {
        try {
            final String[] splittedShippingAddress = details.getShippingAddress().split(", ");
            shippingAddressName.setText(splittedShippingAddress[0]);
            shippingAddressStreet.setText(splittedShippingAddress[1]);
            // Example: "N, S, P, C" gives name N, street S and city line "C, P".
            shippingAddressCity.setText(splittedShippingAddress[3].trim() + ", " + splittedShippingAddress[2]);

            final String[] splittedBillingAddress = details.getBillingAddress().split(", ");
            billingAddressName.setText(splittedBillingAddress[0]);
            billingAddressStreet.setText(splittedBillingAddress[1]);
            billingAddressCity.setText(splittedBillingAddress[3].trim() + ", " + splittedBillingAddress[2]);
        } catch (IndexOutOfBoundsException e) {
            // Fewer than four parts stops the method here. Views already set keep their text, and
            // a short shipping address leaves the billing views unfilled.
            Timber.e(e);
        }
    }
}
