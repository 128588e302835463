/*
 * Connects CategoryListFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and routes products-link clicks to
 * onProductsLinkClicked. unbind reverses this and may run only once.
 */
package hu.alvetor.rossmann.ui.categorylist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentPopupView;

public class CategoryListFragment_ViewBinding implements Unbinder {
	private CategoryListFragment target;

	/**
	 * Kept only so unbind can remove the click listener that was set on it.
	 */
	private View view7f0a010b;

	@UiThread
	public CategoryListFragment_ViewBinding(final CategoryListFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup fails with the quoted description if the id is missing or the view has the
		// wrong type.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'recyclerView'", RecyclerView.class);
		target.progressBar = Utils.findRequiredView(source, R.id.category_list_progressbar, "field 'progressBar'");
		view = Utils.findRequiredView(source, R.id.category_list_products_link, "field 'productsLink' and method 'onProductsLinkClicked'");
		target.productsLink = Utils.castView(view, R.id.category_list_products_link, "field 'productsLink'", TextView.class);
		view7f0a010b = view;
		// The debouncing listener drops rapid repeat clicks before calling the fragment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onProductsLinkClicked();
			}
		});
		target.adultContentPopupView = Utils.findRequiredViewAsType(source, R.id.view_adult_content_popup, "field 'adultContentPopupView'", AdultContentPopupView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryListFragment target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.progressBar = null;
		target.productsLink = null;
		target.adultContentPopupView = null;

		view7f0a010b.setOnClickListener(null);
		view7f0a010b = null;
	}
}
