/*
 * Drives the delivery-point footer inside an activity: it shows the chosen point's address,
 * delivery price and opening hours, and toggles between a compact row and an expanded panel. Views
 * are bound with ButterKnife in the constructor and released by onDestroy; after that the view
 * fields are null and no other method may be used. Callers set the plus-sign flag with
 * isPlusNeeded before calling update, because update reads the flag when it formats the price.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningAdapter;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningListDecorator;

import java.util.List;

class MoreInfoLayout {

	@BindView(R.id.delivery_point_address)
	TextView address;

	@BindView(R.id.delivery_point_price)
	TextView price;

	@BindView(R.id.delivery_point_opening)
	RecyclerView opening;

	@BindView(R.id.delivery_point_address_name)
	TextView expandedCity;

	@BindView(R.id.delivery_point_expanded_price)
	TextView expandedPrice;

	@BindView(R.id.delivery_point_header_title)
	TextView expandedAddress;

	@BindView(R.id.delivery_point_more_info_container)
	ViewGroup expandedContainer;

	@BindView(R.id.delivery_point_footer)
	ViewGroup container;

	@BindView(R.id.delivery_point_more)
	TextView moreLink;

	/**
	 * Feeds the opening-hours list, whose data is replaced wholesale on each update.
	 */
	private final OpeningAdapter adapter;
	private final Unbinder unbinder;
	/**
	 * Chooses the price pattern with or without a leading plus; it stays false until isPlusNeeded
	 * sets it.
	 */
	private boolean isPlusNeeded = false;

	MoreInfoLayout(Activity activity) {
		// Binding must come first, because the following lines use the bound RecyclerView.
		this.unbinder = ButterKnife.bind(this, activity);
		opening.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new OpeningAdapter();
		opening.addItemDecoration(new OpeningListDecorator(activity.getResources()));
		opening.setAdapter(adapter);
	}

	void onDestroy() {
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	private void show() {
		container.setVisibility(View.VISIBLE);
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	/**
	 * Expanded mode hides the compact price and address because the panel shows its own copies of
	 * both.
	 */
	private void showExpanded() {
		price.setVisibility(View.GONE);
		address.setVisibility(View.GONE);
		expandedContainer.setVisibility(View.VISIBLE);
	}

	private void hideExpanded() {
		expandedContainer.setVisibility(View.GONE);
		price.setVisibility(View.VISIBLE);
		address.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.delivery_point_more)
	void onMoreClicked() {
		// The current state is read from the panel's visibility, so no separate flag is kept.
		// Collapsing sets the "more" label with an up arrow, and expanding sets the "less" label
		// with a down arrow.
		if (expandedContainer.getVisibility() == View.VISIBLE) {
			moreLink.setText(R.string.delivery_point_more_info_more_label);
			moreLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_up_14dp, 0, 0, 0);
			hideExpanded();
		} else {
			moreLink.setText(R.string.delivery_point_more_info_less_label);
			moreLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_down_14dp, 0, 0, 0);
			showExpanded();
		}
	}

	void update(DeliveryPoint point, @Nullable Integer value, List<OpeningHour> openingHours) {
		show();
		address.setText(point.getAddress());
		// A null price leaves both price views with whatever text they already had.
		if (value != null) {
			int pricePatternRes;
			if (this.isPlusNeeded) {
				pricePatternRes = R.string.price_format_with_plus;
			} else {
				pricePatternRes = R.string.price_format_without_plus;
			}
			String priceForMessage = price.getContext().getString(pricePatternRes, Price.format(value));
			// The formatted text is built even for zero, but a zero price shows the free label in
			// both views instead.
			if (value != 0) {
				price.setText(priceForMessage);
				expandedPrice.setText(priceForMessage);
			} else {
				price.setText(R.string.delivery_point_free);
				expandedPrice.setText(R.string.delivery_point_free);
			}
		}
		adapter.setData(openingHours);
		expandedAddress.setText(point.getAddress());

		String district = point.getDistrict();
		// getDistrict must not return null. An empty district is passed on as an empty string, so
		// the address line has no district part; a non-empty district is first wrapped in its own
		// pattern.
		if (!district.isEmpty()) {
			district = expandedCity.getContext().getString(R.string.delivery_point_address_line_district, district);
		}
		// The pattern is filled in the order zip, city, district, name.
		String addressLine = expandedCity.getContext().getString(R.string.delivery_point_address_line,
				point.getZip(),
				point.getCity(),
				district,
				point.getName());
		expandedCity.setText(addressLine);
	}

	void isPlusNeeded(boolean isPlusNeeded) {
		this.isPlusNeeded = isPlusNeeded;
	}
}
