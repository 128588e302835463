/*
 * Connects MoreInfoLayout's view fields and its more-link click handler to views found under a
 * root view, and undoes both in unbind. ButterKnife.bind in MoreInfoLayout finds this class by its
 * name and returns it as the Unbinder that MoreInfoLayout.onDestroy later calls.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class MoreInfoLayout_ViewBinding implements Unbinder{

	/**
	 * Set to null by the first unbind, which lets a second unbind be detected.
	 */
	private MoreInfoLayout target;

	/**
	 * Kept so that unbind can detach the click listener.
	 */
	private View moreLinkView;

	@UiThread
	public MoreInfoLayout_ViewBinding(final MoreInfoLayout target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent under source or has another view type, so the
		// layout must contain every one of these views.
		target.address = Utils.findRequiredViewAsType(source, R.id.delivery_point_address, "field 'address'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.delivery_point_price, "field 'price'", TextView.class);
		target.opening = Utils.findRequiredViewAsType(source, R.id.delivery_point_opening, "field 'opening'", RecyclerView.class);
		target.expandedCity = Utils.findRequiredViewAsType(source, R.id.delivery_point_address_name, "field 'expandedCity'", TextView.class);
		target.expandedPrice = Utils.findRequiredViewAsType(source, R.id.delivery_point_expanded_price, "field 'expandedPrice'", TextView.class);
		target.expandedAddress = Utils.findRequiredViewAsType(source, R.id.delivery_point_header_title, "field 'expandedAddress'", TextView.class);
		target.expandedContainer = Utils.findRequiredViewAsType(source, R.id.delivery_point_more_info_container, "field 'expandedContainer'", ViewGroup.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.delivery_point_footer, "field 'container'", ViewGroup.class);

		// The more link is looked up once and serves both as the field and as the click source.
		View view = Utils.findRequiredView(source, R.id.delivery_point_more, "field 'moreLink' and method 'onMoreClicked'");
		target.moreLink = Utils.castView(view, R.id.delivery_point_more, "field 'moreLink'", TextView.class);
		this.moreLinkView = view;
		// The debouncing listener ignores a click that comes right after another, so a fast double
		// tap toggles the panel only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onMoreClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MoreInfoLayout target = this.target;
		// A second unbind throws rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.address = null;
		target.price = null;
		target.opening = null;
		target.expandedCity = null;
		target.expandedPrice = null;
		target.expandedAddress = null;
		target.expandedContainer = null;
		target.container = null;
		target.moreLink = null;

		// Removing the listener means the view no longer holds it and, through it, the target.
		this.moreLinkView.setOnClickListener(null);
		this.moreLinkView = null;
	}
}
