/*
 * Drives the footer panel of the shops map, which shows the details of one delivery point. update
 * fills in the address, opening hours and city line. When product availability applies, it also
 * styles the availability label and shows the shop-selection button. The address and less views
 * toggle an expandable section and log an analytics event on expanding. Views are bound in the
 * constructor, so onDestroy must be the last call, because the bound fields are null afterwards.
 */
package hu.alvetor.rossmann.ui.shops;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningAdapter;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningListDecorator;

import java.util.List;

class MoreInfoLayout
{
    @BindView(R.id.shops_address)
    TextView address;
    @BindView(R.id.shops_more_info_container)
    ViewGroup expandedContainer;
    @BindView(R.id.shops_header_title)
    TextView expandedAddress;
    @BindView(R.id.shops_address_name)
    TextView expandedCity;
    @BindView(R.id.shops_opening)
    RecyclerView opening;
    @BindView(R.id.shops_footer)
    ViewGroup container;
    @BindView(R.id.shops_product_availability)
    TextView productAvailability;
    @BindView(R.id.shops_availability_info)
    TextView availabilityInfo;
    @BindView(R.id.shops_select_shop)
    TextView selectShop;
    @BindView(R.id.shops_less)
    TextView less;

    private final Unbinder unbinder;
    /**
     * Holds the opening-hour rows; update replaces its data each time a point is shown.
     */
    private final OpeningAdapter adapter;

    private static final float LESS_BUTTON_ALIGNMENT_LEFT = 0F;
    private static final float LESS_BUTTON_ALIGNMENT_CENTER = 0.5F;

    /**
     * Name of the point last passed to update, used only as the analytics label; it is null before
     * the first update.
     */
    private String locationName;
    private final FirebaseAnalyticsLogger analyticsLogger;

    MoreInfoLayout(View view, boolean shouldSeparateCityFromAddress, FirebaseAnalyticsLogger analyticsLogger)
    {
        unbinder = ButterKnife.bind(this, view);
        opening.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new OpeningAdapter();
        opening.addItemDecoration(new OpeningListDecorator(view.getResources()));
        opening.setAdapter(adapter);
        this.analyticsLogger = analyticsLogger;

        // The header address is enabled only when city and address are shown apart; otherwise its
        // compound drawables are removed, since 0 for all four sides means no drawable.
        expandedAddress.setEnabled(shouldSeparateCityFromAddress);

        if (!shouldSeparateCityFromAddress)
        {
            expandedAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Clears the bindings; a second call throws, and any later method that touches views meets
     * null fields.
     */
    void onDestroy()
    {
        unbinder.unbind();
    }

    private void show()
    {
        container.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // Collapsing first means the panel always reappears collapsed after being hidden.
        hideExpanded();
        container.setVisibility(View.GONE);
    }

    private void showExpanded()
    {
        expandedContainer.setVisibility(View.VISIBLE);
    }

    private void hideExpanded()
    {
        expandedContainer.setVisibility(View.GONE);
    }

    @OnClick({ R.id.shops_address, R.id.shops_less })
    void onMoreClicked()
    {
        // The same handler serves both the address and the less button, so a click on either
        // toggles the expanded section.
        if (expandedContainer.getVisibility() == View.VISIBLE)
        {
            hideExpanded();
        }
        else
        {
            // The event is logged only when expanding, and skipped when no logger was given.
            if (analyticsLogger != null)
            {
                analyticsLogger.logPoiMoreClick(locationName);
            }
            showExpanded();
        }
    }

    void update(DeliveryPoint item, List<OpeningHour> openingHours, boolean shouldShowProductAvailabilityUI)
    {
        show();

        locationName = item.getName();

        address.setText(item.getAddress());

        adapter.setData(openingHours);

        expandedAddress.setText(item.getAddress());

        // A non-empty district is wrapped in its own format string before it goes into the address
        // line; an empty one is passed through unchanged.
        String district = item.getDistrict();
        if (!district.isEmpty())
        {
            district = expandedCity.getContext().getString(R.string.delivery_point_address_line_district, district);
        }
        String city = expandedCity.getContext().getString(R.string.delivery_point_address_line, item.getZip(),
            item.getCity(), district, item.getName());
        expandedCity.setText(city);

        // Availability UI appears only when the presenter has an active-point list; inactive
        // points get the not-available label and colour, with the extra info hidden.
        if (shouldShowProductAvailabilityUI)
        {
            Resources resources = productAvailability.getContext().getResources();

            if (item.isInactive())
            {
                productAvailability.setText(R.string.product_availability_product_not_available_label);
                //noinspection deprecation
                productAvailability.setTextColor(resources.getColor(R.color.product_detail_not_available_text));
                availabilityInfo.setVisibility(View.GONE);
            }
            else
            {
                productAvailability.setText(R.string.product_availability_product_available_label);
                //noinspection deprecation
                productAvailability.setTextColor(resources.getColor(R.color.product_detail_available_text));
                availabilityInfo.setVisibility(View.VISIBLE);
            }

            productAvailability.setVisibility(View.VISIBLE);
            selectShop.setVisibility(View.VISIBLE);

            // Left bias places the less button beside the visible select-shop button; without that
            // button it is centred.
            alignLessButton(LESS_BUTTON_ALIGNMENT_LEFT);
        }
        else
        {
            selectShop.setVisibility(View.GONE);

            alignLessButton(LESS_BUTTON_ALIGNMENT_CENTER);
        }
    }

    private void alignLessButton(float horizontalBias)
    {
        // The cast requires the less view to sit directly in a ConstraintLayout, where a
        // horizontal bias of 0 pins it to the start constraint and 0.5 places it halfway. Setting
        // the params back makes the layout apply the change.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)less.getLayoutParams();
        layoutParams.horizontalBias = horizontalBias;
        less.setLayoutParams(layoutParams);
    }
}
