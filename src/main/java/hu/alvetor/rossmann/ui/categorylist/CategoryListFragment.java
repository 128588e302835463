/*
 * Shows one level of the category tree. onCreateView reads the category id, title and icon from
 * the arguments, onViewCreated asks the presenter for that id's children, and showCategories
 * builds the adapter or opens the connection problem screen on an empty list. Row taps open a
 * nested category list or a product list, with an adult-content popup first when no acceptance is
 * cached. Rows are marked visible as they attach, and onStop logs visible, not yet logged items
 * and ends the app indexing view that showCategories started.
 */
package hu.alvetor.rossmann.ui.categorylist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.analytics.IAnalyticsPromotion;
import hu.alvetor.rossmann.bo.response.category.CategoryItem;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.NavigatorActivity;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentPopupView;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.util.AppIndexingUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment<Contract.View, Contract.Presenter>
		implements Contract.View, CategoryListAdapter.OnClickListener {

	/**
	 * These argument keys are shared by getBundle and onCreateView, so both sides must use the
	 * same keys.
	 */
	private static final String EXTRA_CATEGORY_ID = "category_id";
	private static final String EXTRA_CATEGORY_ICON = "icon";
	private static final String EXTRA_CATEGORY_TITLE = "title";

	@BindView(R.id.category_list)
	RecyclerView recyclerView;
	@BindView(R.id.category_list_progressbar)
	View progressBar;
	@BindView(R.id.category_list_products_link)
	TextView productsLink;
	@BindView(R.id.view_adult_content_popup)
	AdultContentPopupView adultContentPopupView;

	private String categoryId;
	private String title;
	private String icon;
	private String categoryURL;
	private Unbinder unbinder;
	/**
	 * Null until showCategories receives a non-empty list, which is why onStop and onDestroyView
	 * check it first.
	 */
	private CategoryListAdapter adapter;

	/**
	 * title and icon may be null; onCreateView then falls back to the parent fragment title or a
	 * string resource.
	 */
	public static Fragment getInstance(String id, @Nullable String title, @Nullable String icon) {
		Fragment fragment = new CategoryListFragment();
		fragment.setArguments(getBundle(id, title, icon));

		return fragment;
	}

	private static Bundle getBundle(String categoryId, String title, String icon) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_CATEGORY_ID, categoryId);
		bundle.putString(EXTRA_CATEGORY_TITLE, title);
		bundle.putString(EXTRA_CATEGORY_ICON, icon);

		return bundle;
	}

	@Override
	public void onStop() {
		if (adapter != null) {
			// Only items that report visible and not yet logged are sent, and nothing is sent when
			// none qualify.
			List<IAnalyticsPromotion> visibleItems = getVisibleItems(adapter.getItems());
			if (!visibleItems.isEmpty()) {
				getFirebaseAnalyticsLogger().logCategoryList(getVisibleItems(visibleItems));
			}
		}

		if (title != null && categoryURL != null) {
			// Pairs with AppIndexingUtil.startView in showCategories, which runs under the same
			// non-null title and URL condition.
			AppIndexingUtil.endView(title, categoryURL);
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (adapter != null) {
			// Detaches the fragment from the adapter so row taps no longer reach it once its views
			// are gone.
			adapter.setOnClickListener(null);
		}
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_list, container, false);
		unbinder = ButterKnife.bind(this, view);

		Bundle arguments = getArguments();

		// With a category id key present, the argument title wins, then
		// NavigatorActivity.getParentFragmentTitle(), then the default string. Without that key
		// the default string is kept and categoryId stays null, which selects the fallback
		// products link and makes the presenter request a null parent id.
		title = getString(R.string.category_list_title);
		if (arguments != null && arguments.containsKey(EXTRA_CATEGORY_ID)) {
			categoryId = arguments.getString(EXTRA_CATEGORY_ID, null);
			icon = arguments.getString(EXTRA_CATEGORY_ICON, null);
			title = arguments.getString(EXTRA_CATEGORY_TITLE);
			if (title == null) {
				title = NavigatorActivity.getParentFragmentTitle();
				if (title == null) {
					title = getString(R.string.category_list_title);
				}
			}
			setScreenNameForAnalytics("CategoryList - " + title);
		} else {
			setScreenNameForAnalytics("CategoryList");
		}
		getLifecycleActivity().setTitle(title);

		productsLink.setVisibility(View.VISIBLE);
		// The link text is parsed as HTML, and the non-fallback string takes the resolved title as
		// its format argument.
		productsLink.setText(Html.fromHtml(categoryId == null
				? getString(R.string.category_list_products_link_fallback)
				: getString(R.string.category_list_products_link, title)));

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

		// Each attached row passes its String tag to the adapter. The adapter field is already set
		// here, because rows only attach after setAdapter and getCategoryListAdapter assigns the
		// field first.
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

			@Override
			public void onChildViewAttachedToWindow(View view) {
				if (view.getTag() != null) {
					adapter.setItemVisible((String) view.getTag());
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {

			}
		});

		// The progress bar stays until showCategories hides it, and the popup stays hidden until
		// an adult-content tap.
		progressBar.setVisibility(View.VISIBLE);
		adultContentPopupView.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Keeps promotions whose isVisible() is true and isLogged() is false, in list order; an empty
	 * input gives an empty list.
	 */
	private List<IAnalyticsPromotion> getVisibleItems(List<? extends IAnalyticsPromotion> promotions) {
		List<IAnalyticsPromotion> visibleItems = new ArrayList<>();
		for (IAnalyticsPromotion promotion : promotions) {
			if (promotion.isVisible() && !promotion.isLogged()) {
				visibleItems.add(promotion);
			}
		}
		return visibleItems;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getPresenter().getCategoryList(categoryId);
		if (getLifecycleActivity() instanceof ISearchCapableActivity) {
			((ISearchCapableActivity) getLifecycleActivity()).showSearch();
		}
	}

	/**
	 * Stores the adapter in the field before returning it, which the attach listener and onStop
	 * rely on.
	 */
	private RecyclerView.Adapter getCategoryListAdapter(List<CategoryItem> categoryList) {
		adapter = new CategoryListAdapter(categoryList);
		adapter.setOnClickListener(this);

		return adapter;
	}

	@NonNull
	@Override
	public Contract.Presenter createPresenter() {
		return new Presenter();
	}

	@Override
	public void showCategories(List<CategoryItem> categoryList, String categoryURL) {
		this.categoryURL = categoryURL;

		progressBar.setVisibility(View.GONE);
		// An empty list is handled like a failed load: the connection problem screen opens and the
		// host activity finishes.
		if (!categoryList.isEmpty()) {
			recyclerView.setAdapter(getCategoryListAdapter(categoryList));
		} else {
			showConnectionError();
		}

		if (title != null && this.categoryURL != null) {
			AppIndexingUtil.startView(title, title, icon, categoryURL);
		}
	}

	@Override
	public void showConnectionError() {
		// The main activity intent is handed to ConnectionProblemActivity.getIntent, and the
		// current activity is finished after that activity starts.
		Intent mainIntent = new Intent(getContext(), MainActivity.class);
		Intent intent = ConnectionProblemActivity.getIntent(getContext(), mainIntent);
		startActivity(intent);
		getLifecycleActivity().finish();
	}

	@Override
	public void onClick(CategoryItem item, int position) {
		// The popup is shown only when the item is adult content and no accepted response is
		// cached. Once the user accepts in the popup, later taps navigate directly.
		if (shouldShowAdultContentPopupForCategory(item, position)) {
			showAdultContentPopupForCategory(item, position);
		} else {
			gotoCategory(item, position);
		}
	}

	private void gotoCategory(CategoryItem categoryItem, int position) {
		// Items not flagged as categories open a product list, and the others open another
		// CategoryListFragment. The tap is then logged with the adapter position, which can be -1.
		if (!categoryItem.isCategory()) {
			navigateToProductList(categoryItem.getId(), categoryItem.getLabel());
		} else {
			navigateToCategoryList(categoryItem.getId(), categoryItem.getLabel(), categoryItem.getIcon());
		}

		getFirebaseAnalyticsLogger().logCategoryTap(categoryItem, position);
	}

	private boolean shouldShowAdultContentPopupForCategory(CategoryItem item, int position) {
		return !AdultContentResponseCache.getInstance(getContext()).hasCachedAcceptedResponse()
				&& item.isAdultContent();
	}

	private void showAdultContentPopupForCategory(CategoryItem categoryItem, int position) {
		adultContentPopupView.setVisibility(View.VISIBLE);
		// Listeners are replaced on every call, so accepting navigates to the most recently tapped
		// item. Declining only hides the popup.
		adultContentPopupView.setPositiveButtonClickListener(view -> {
			AdultContentResponseCache.getInstance(getContext()).saveCachedAcceptedResponse();

			adultContentPopupView.setVisibility(View.GONE);
			gotoCategory(categoryItem, position);
		});
		adultContentPopupView.setNegativeButtonClickListener(view -> {
			adultContentPopupView.setVisibility(View.GONE);
		});
	}

	@OnClick(R.id.category_list_products_link)
	void onProductsLinkClicked() {
		//if categoryId is null use fallback title...
		navigateToProductList(categoryId, categoryId == null ? getString(R.string.category_list_products_title_fallback) : title);
	}

	/**
	 * Passes a bundle built by getBundle, so it carries the same keys that onCreateView reads.
	 */
	private void navigateToCategoryList(String id, String title, String imageUrl) {
		CategoryListFragment categoryListFragment = new CategoryListFragment();
		FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(), R.id.mainactivity_fragment_container,
				categoryListFragment, getBundle(id, title, imageUrl));
	}

	private void navigateToProductList(String categoryId, String title) {
		ProductListFragment productListFragment = new ProductListFragment();
		FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(), R.id.mainactivity_fragment_container, productListFragment, ProductListFragment.getBundleForCategory(categoryId, title, null));
	}
}
