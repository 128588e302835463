/*
 * Billing step of the checkout. It shows the chosen billing address and a compact summary of it,
 * and it switches among active, inactive and done states as the checkout moves between steps. The
 * constructor first looks up the address views the base class needs. ButterKnife then fills the
 * remaining fields and click handlers through BillingLayout_ViewBinding, and onDestroy releases
 * them. Taps on the address area go to the base's address listener, while the modify button goes
 * to the ICheckoutItemListener.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.view.HeaderView;
import hu.alvetor.rossmann.util.Utils;

class BillingLayout extends AddressLayout implements ICheckoutItem {

    @BindView(R.id.checkout_billing_summary_name)
    TextView summaryName;
    @BindView(R.id.checkout_billing_summary_details)
    TextView summaryDetails;
    @BindView(R.id.checkout_billing_summary_container)
    ViewGroup summaryContainer;
    @BindView(R.id.checkout_billing_next_button)
    View nextButton;
    @BindView(R.id.checkout_billing)
    ViewGroup root;
    @BindView(R.id.checkout_billing_modify)
    TextView modifyButton;
    private final Unbinder unbinder;
    private final View mainContainer;
    /**
     * Separate from the base class's address listener. This one receives only modification
     * requests.
     */
    private ICheckoutItemListener listener;

    BillingLayout(Activity activity, Contract.Presenter presenter) {
        super(presenter);
        name = (TextView) activity.findViewById(R.id.checkout_billing_address_name);
        city = (TextView) activity.findViewById(R.id.checkout_billing_address_city);
        street = (TextView) activity.findViewById(R.id.checkout_billing_address_street);
        dataContainer = (ViewGroup) activity.findViewById(R.id.checkout_billing_data_layout);
        mainContainer = activity.findViewById(R.id.checkout_billing_content_layout);
        newAddressContainer = (ViewGroup) activity.findViewById(R.id.checkout_billing_add_new_layout);
        headerView = (HeaderView) activity.findViewById(R.id.checkout_billing_header);

        // Both containers start hidden, so neither the filled nor the empty state appears until
        // setAddress picks one.
        dataContainer.setVisibility(View.GONE);
        newAddressContainer.setVisibility(View.GONE);

        // Binding runs after the manual lookups. It fills the @BindView fields and attaches the
        // click handlers declared below, searching the activity's whole view tree.
        unbinder = ButterKnife.bind(this, activity);
    }

    /**
     * A second call fails, because the binding throws once its bindings are already cleared.
     */
    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setAddress(@Nullable AddressItem address) {
        // The base updates the address views first. The summary is refreshed afterwards so both
        // show the same address.
        super.setAddress(address);
        updateSummaryStatus();
    }

    /**
     * With a null address the summary keeps whatever text it had. Otherwise the details read
     * postcode, city, a comma and the street, then the formatted phone number on a second line,
     * e.g. "1051 Town, Main St 1" followed by the phone.
     */
    void updateSummaryStatus() {
        if (address != null) {
            String summaryText = address.getPostcode() + " " + address.getCity() + ", " +
                    address.getStreet() + "\n" + Utils.formatStringAsPhoneNumber(address.getTelephone());
            summaryName.setText(address.getDisplayName());
            summaryDetails.setText(summaryText);
        }
    }

    /**
     * Both the filled data area and the add-new area lead to the same address-click listener in
     * the base class.
     */
    @OnClick({R.id.checkout_billing_data_layout, R.id.checkout_billing_add_new_layout})
    void onBillingClicked() {
        super.onViewClicked();
    }

    @OnClick(R.id.checkout_billing_modify)
    public void onModifyClicked() {
        if (listener != null) {
            listener.onBillingModificationRequested();
        }
    }

    /**
     * Returns the top edge of the billing root relative to its parent, in pixels. The value is 0
     * until the view has been laid out.
     */
    @Override
    public int getPosition() {
        return root.getTop();
    }

    /**
     * Active state: full opacity, content and next button visible, summary and modify button
     * hidden. Header colours are passed as resource ids.
     */
    @Override
    public void setActiveStatus() {
        headerView.select();
        headerView.setSelectorColor(R.color.colorPrimary);
        headerView.setIconColor(R.color.colorPrimary);
        root.setAlpha(1f);
        mainContainer.setVisibility(View.VISIBLE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        modifyButton.setVisibility(View.GONE);
    }

    /**
     * Inactive state: every part but the header is hidden, and the block is dimmed to half
     * opacity.
     */
    @Override
    public void setInactiveStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.header_divider_color);
        headerView.setIconColor(R.color.header_divider_color);
        root.setAlpha(0.5f);
        mainContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        modifyButton.setVisibility(View.GONE);
    }

    /**
     * Done state: only the summary and the modify button stay visible, under a green header at
     * full opacity.
     */
    @Override
    public void setDoneStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.green);
        headerView.setIconColor(R.color.green);
        root.setAlpha(1f);
        mainContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        modifyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCheckoutItemListener(ICheckoutItemListener listener) {
        this.listener = listener;
    }
}
