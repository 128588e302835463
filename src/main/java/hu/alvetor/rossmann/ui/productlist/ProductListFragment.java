/*
 * Shows a paged product list for one of three sources, chosen by its arguments: a numbered deals
 * list, a category with a filter, or a search pattern. onCreateView reads the arguments and sets
 * up the RecyclerView, adapter and spacing. onViewCreated then hands the source to the presenter
 * and attaches Paginate so pages load while scrolling. The presenter answers through the
 * Contract.View methods with pages, empty or error screens, the filter summary or a leaflet
 * header. The fragment instance outlives its view, so onStop stores the adapter data, pagination
 * offset and end flag in fields, and the next view restores them instead of starting over.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.paginate.Paginate;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bo.EmptyException;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.bo.response.filter.FilterValue;
import hu.alvetor.rossmann.bo.response.filter.ResponseFilterItem;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.filter.FilterActivity;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.search.SearchActivity;
import hu.alvetor.rossmann.ui.view.pagination.CustomLoadingListItemCreator;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProductListFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View,
        ProductListAdapter.ProductListItemClickListener, OnEndOfListClicked {

    /**
     * Values for the list id argument. In this class only LIST_DEALS changes behaviour, showing an
     * empty screen instead of the connection error on an empty result, and so does
     * LIST_DEALS_BESTSELLERS, which shows the publication notification icon.
     */
    public static final int LIST_DEALS = 1;
    public static final int LIST_DEALS_BESTSELLERS = 5;
    public static final int LIST_DEALS_BABYCARD = 3;
    public static final int LIST_PRODUCT = 0;
    public static final int LIST_DEALS_OTHER = 2;
    public static final int LIST_DEALS_ROSSMANN_PLUS = 4;

    /**
     * Argument keys. onCreateView tells the source apart by whether EXTRA_LIST_ID,
     * EXTRA_PRODUCT_ID or EXTRA_SEARCH_PATTERN is present, checked in that order. EXTRA_FILTER is
     * also the result extra read back from the filter screen.
     */
    private static final String EXTRA_LIST_ID = "list_id";
    private static final String EXTRA_SEARCH_PATTERN = "search_pattern";
    private static final String EXTRA_CATEGORY_TITLE = "title";
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_FILTER = "filter";
    /**
     * Request code that onActivityResult matches before it accepts a filter result.
     */
    private static final int REQUEST_FILTER = 303;
    @BindView(R.id.category_list) RecyclerView recyclerView;
    @BindView(R.id.category_list_progressbar) View progressBar;
    @BindView(R.id.empty_screen) ViewGroup emptyScreen;
    @BindView(R.id.empty_screen_button) TextView emptyButton;
    @BindView(R.id.empty_screen_text) TextView emptyDesc;
    @BindView(R.id.cart_empty_shop_button_label) TextView emptySubDesc;
    @BindView(R.id.empty_screen_image) ImageView emptyImage;
    @BindView(R.id.product_list_filter_header) ViewGroup filterHeader;
    @BindView(R.id.current_filter_text) TextView currentFilter;
    @BindView(R.id.current_filter_label) TextView currentFilterLabel;

    /**
     * These fields live in the fragment instance, not the view, so they survive a destroyed and
     * recreated view. onStop fills productItems, paginationOffset and hasLoadedAllItems, and the
     * next onCreateView and onViewCreated read them.
     */
    private ProductListAdapter adapter;
    private Unbinder unbinder;
    private String title;
    private int listId;
    private String productId;
    private String searchPattern;
    private List<ProductItem> productItems;
    /**
     * Starting pagination offset; onViewCreated applies the same -15 to a category list without
     * cached items.
     */
    private int paginationOffset = -15;
    /**
     * Copied from the presenter in onStop. When it is true, onViewCreated attaches no pagination
     * and shows the end-of-list image instead.
     */
    private boolean hasLoadedAllItems = false;
    /**
     * Kept so that a recreated view showing cached rows can show the catalog header again.
     */
    private List<Leaflet> leaflets;
    /**
     * True only until the first onCreateView, which hides the list behind the progress bar that
     * one time; later views show cached rows at once.
     */
    private boolean firstLoad = true;
    /**
     * Blocks further product taps after the first one opens a detail screen. It is cleared in
     * onResume, when this fragment is shown again.
     */
    private boolean tapLock = false;

    /**
     * Each factory bundle carries exactly one source key; a bundle from this method makes the
     * fragment a deals list.
     */
    public static Bundle getBundleForProductList(int listId, String title) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_LIST_ID, listId);
        args.putString(EXTRA_CATEGORY_TITLE, title);
        return args;
    }

    /**
     * The filter may be null; onCreateView hands it to the presenter unchanged.
     */
    public static Bundle getBundleForCategory(String productId, String title, Filter filter) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PRODUCT_ID, productId);
        args.putParcelable(EXTRA_FILTER, filter);
        args.putString(EXTRA_CATEGORY_TITLE, title);
        return args;
    }

    /**
     * A search bundle has no title key, because onCreateView uses the pattern as the title.
     */
    public static Bundle getBundleForSearch(String searchPattern) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SEARCH_PATTERN, searchPattern);
        return args;
    }

    public static Fragment getInstance(String productId, String categoryTitle, Filter filter) {
        Fragment fragment = new ProductListFragment();
        fragment.setArguments(getBundleForCategory(productId, categoryTitle, filter));
        return fragment;
    }

    /**
     * Logs each row that is visible and not yet logged: as a category list when productId is set,
     * otherwise as search results. It then saves the adapter data and the presenter's offset and
     * end flag so the next view resumes where this one stopped. adapter is dereferenced, so
     * onCreateView must have run.
     */
    @Override
    public void onStop() {
        List<ProductItem> visibleProductItems = getVisibleItems(adapter.getItems());
        if (!visibleProductItems.isEmpty()) {
            if (productId != null) {
                getFirebaseAnalyticsLogger().logProductList(getVisibleItems(visibleProductItems), title);
            } else {
                getFirebaseAnalyticsLogger().logSearchResults(getVisibleItems(visibleProductItems), searchPattern);
            }
        }
        productItems = adapter.getData();
        paginationOffset = getPresenter().getPaginationOffset();
        hasLoadedAllItems = getPresenter().hasLoadedAllItems();
        super.onStop();
    }

    /**
     * Keeps the items whose isVisible is true and isLogged is false, in list order; an empty input
     * gives an empty list.
     */
    private List<ProductItem> getVisibleItems(List<ProductItem> items) {
        List<ProductItem> visible = new ArrayList<>();
        for (ProductItem item : items) {
            if (item.isVisible() && !item.isLogged())
                visible.add(item);
        }
        return visible;
    }

    /**
     * Undoes the MainActivity icon changes made in onCreateView, then detaches the adapter's
     * listener and unbinds the views. The host must be a MainActivity, or the casts throw
     * ClassCastException.
     */
    @Override
    public void onDestroyView() {
        ((MainActivity) getLifecycleActivity()).setCatalogIconVisibility(true);
        ((MainActivity) getLifecycleActivity()).setPublicationNotificationIconVisible(false);
        super.onDestroyView();
        adapter.setListener(null);
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        tapLock = false;
    }

    /**
     * A new adapter is built each time the view is created. Cached productItems from onStop are
     * put back before the arguments are read, and the leaflet header is restored only together
     * with them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        ((TextView) v.findViewById(R.id.progressbar_text)).setText(R.string.product_list_loader_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProductListAdapter(this);
        recyclerView.setAdapter(adapter);
        ProductListDecorator decorator = new ProductListDecorator(getResources());
        recyclerView.addItemDecoration(decorator);
        Bundle args = getArguments();
        title = getString(R.string.category_list_title);

        // The slide-in layout animation is set only when starting empty, so returning to a filled
        // list does not replay it.
        if (productItems != null && !productItems.isEmpty()) {
            adapter.setProducts(productItems);
            if (leaflets != null) {
                showCatalogHeader(leaflets);
            }
        } else {
            setListAnimation();
        }

        // Deals list: the title comes from the arguments, with a fallback string, and the catalog
        // icon stays hidden until onDestroyView shows it again.
        if (args != null && args.containsKey(EXTRA_LIST_ID)) {
            listId = args.getInt(EXTRA_LIST_ID, 0);
            title = args.getString(EXTRA_CATEGORY_TITLE, "ProductList");
            setScreenNameForAnalytics("Deals");
            ((MainActivity) getLifecycleActivity()).setCatalogIconVisibility(false);
            if (listId == LIST_DEALS_BESTSELLERS) {
                ((MainActivity) getLifecycleActivity()).setPublicationNotificationIconVisible(true);
            }
        } else if (args != null && args.containsKey(EXTRA_PRODUCT_ID)) {
            productId = args.getString(EXTRA_PRODUCT_ID, null);
            title = args.getString(EXTRA_CATEGORY_TITLE);
            setScreenNameForAnalytics("ProductList - " + title);
            // The filter header is shown only when a product id is set. The presenter gets the id
            // and filter here, and the id again in onViewCreated.
            filterHeader.setVisibility(productId == null ? View.GONE : View.VISIBLE);
            getPresenter().setProductId(productId);
            getPresenter().setFilter((Filter) args.getParcelable(EXTRA_FILTER));
        } else if (args != null && args.containsKey(EXTRA_SEARCH_PATTERN)) {
            // For a search, the pattern replaces the default title set above.
            searchPattern = args.getString(EXTRA_SEARCH_PATTERN, null);
            title = searchPattern;
            setScreenNameForAnalytics("SearchResults - " + searchPattern);
        } else {
            // No known key: the title stays the default, and onViewCreated later hands the
            // presenter listId 0.
            setScreenNameForAnalytics("ProductList");
        }

        // Each attached row view that has a tag reports its Integer tag to adapter.setItemVisible;
        // views without a tag are skipped.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view.getTag() != null)
                    adapter.setItemVisible((Integer) view.getTag());
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        getLifecycleActivity().setTitle(title);

        // The list stays invisible until showProducts makes it visible or an empty screen hides
        // the progress bar.
        if (firstLoad) {
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }

        return v;
    }

    /**
     * The loaded layout animation plays the next time the RecyclerView lays out its children.
     */
    private void setListAnimation() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.product_list_slide_in_bottom);
        recyclerView.setLayoutAnimation(controller);
    }

    /**
     * Runs after onCreateView, so productId, searchPattern, listId and the cached fields are
     * already set. Exactly one of setProductId, setSearchPattern or setListId is called, in that
     * order of priority.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Contract.Presenter presenter = getPresenter();
        if (productItems != null && !productItems.isEmpty()) {
            presenter.setPaginationOffset(paginationOffset);
        }
        // A category list starts from the first page unless a cached offset was applied above.
        if (productId != null) {
            if (productItems == null || productItems.isEmpty()) {
                presenter.setPaginationOffset(-15);
            }
            presenter.setProductId(productId);
        } else {
            if (searchPattern != null) {
                presenter.setSearchPattern(searchPattern);
            } else {
                presenter.setListId(listId);
            }
        }
        // Paginate asks the presenter's callback for the next page when the user scrolls to within
        // 5 rows of the end, and shows a loading row from CustomLoadingListItemCreator meanwhile.
        if (!hasLoadedAllItems) {
            Paginate.with(recyclerView, presenter.getPaginationCallback())
                    .setLoadingTriggerThreshold(5)
                    .addLoadingListItem(true)
                    .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                    .build();
            adapter.notifyItemChanged(0);
        } else {
            // With all data already loaded no pagination is attached; only the end-of-list image
            // is shown, with this fragment as its OnEndOfListClicked handler.
            adapter.showEndOfListImage(this);
        }

        if (getLifecycleActivity() instanceof ISearchCapableActivity) {
            ((ISearchCapableActivity) getLifecycleActivity()).showSearch();
        }

        presenter.displayCurrentFilters();
    }

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * A page ends any visible empty screen and the progress bar. A non-empty page goes to
     * adapter.setProducts.
     */
    @Override
    public void showProducts(List<ProductItem> products) {
        if (emptyScreen.getVisibility() == View.VISIBLE) {
            hideEmptyScreen();
        }
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // An empty page with an empty adapter shows the deals empty screen for LIST_DEALS; any
        // other list logs an EmptyException and leaves for the connection problem screen. An empty
        // page after earlier rows only refreshes row 0.
        if (!products.isEmpty()) {
            adapter.setProducts(products);
        } else if (adapter.getItemCount() == 0) {
            if (listId != LIST_DEALS) {
                Timber.e(new EmptyException("Product list is empty"));
                showConnectionError();
            } else {
                showEmptyScreen(getString(R.string.deals_empty_screen_description));
            }
        } else {
            adapter.notifyItemChanged(0);
        }
    }

    private void hideEmptyScreen() {
        emptyScreen.setVisibility(View.GONE);
    }

    /**
     * Opens the filter screen with the presenter's current filter and this product id; the result
     * comes back to onActivityResult under REQUEST_FILTER. The filter empty screen's button also
     * calls this method.
     */
    @OnClick(R.id.product_list_filter_header)
    void onFilerClicked() {
        startActivityForResult(FilterActivity.getIntent(getContext(), getPresenter().getFilter(), productId), REQUEST_FILTER);
    }

    /**
     * Starts the connection problem screen with an intent for MainActivity and finishes the host
     * activity, which removes this fragment with it.
     */
    @Override
    public void showConnectionError() {
        Intent myIntent = new Intent(getContext(), MainActivity.class);
        startActivity(ConnectionProblemActivity.getIntent(getContext(), myIntent));
        getLifecycleActivity().finish();
    }

    /**
     * The progress bar is hidden on every call, but the message replaces the list only when the
     * adapter has no rows.
     */
    @Override
    public void showEmptyScreen(@StringRes int message) {
        progressBar.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            showEmptyScreen(getString(message));
        }
    }

    @Override
    public void showEndOfListImage() {
        adapter.showEndOfListImage(this);
    }

    /**
     * Builds a one-line summary of the selected filters. A selected switch item adds its trimmed
     * name, and a multiselect item adds its selected value labels joined by ", ". Groups are
     * separated by "  ·  ". For example, a selected switch "Vegan" and a multiselect with "A" and
     * "B" selected give "Vegan  ·  A, B".
     */
    @Override
    public void showFilter(Filter filter) {
        StringBuilder filterText = new StringBuilder();
        if (filter != null) {
            for (ResponseFilterItem item : filter.getFilterList()) {
                if (item.isSwitch() && item.isSelected()) {
                    if (filterText.length() > 0) {
                        filterText.append("  ·  ");
                        filterText.append(item.getName().trim());
                    } else {
                        filterText.append(item.getName().trim());
                    }
                } else if (item.isMultiselect()) {
                    // A multiselect item with no selected values adds nothing, not even a
                    // separator.
                    List<FilterValue> itemFilterValues = item.getValues();
                    StringBuilder itemFilterText = new StringBuilder();
                    if (!itemFilterValues.isEmpty()) {
                        for (FilterValue v : itemFilterValues) {
                            if (v.isSelected()) {
                                if (itemFilterText.length() > 0) {
                                    itemFilterText.append(", ");
                                    itemFilterText.append(v.getLabel().trim());
                                } else {
                                    itemFilterText.append(v.getLabel().trim());
                                }
                            }
                        }
                    }
                    if (itemFilterText.length() > 0) {
                        if (filterText.length() > 0)
                            filterText.append("  ·  ");
                        filterText.append(itemFilterText);
                    }
                }
            }
        }
        // With a null filter or nothing selected, both the summary and its label are hidden.
        if (filterText.length() > 0) {
            currentFilter.setText(filterText.toString());
            currentFilter.setVisibility(View.VISIBLE);
            currentFilterLabel.setVisibility(View.VISIBLE);
        } else {
            currentFilter.setVisibility(View.GONE);
            currentFilterLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Like showEmptyScreen, but with the filter no-result texts and a button that reopens the
     * filter screen; it also shows only when the adapter has no rows.
     */
    @Override
    public void showFilterEmptyScreen() {
        progressBar.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(v -> onFilerClicked());
            emptyButton.setText(R.string.filter_no_result_button_label);
            emptyImage.setImageResource(R.drawable.img_filter_no_result);
            emptyDesc.setText(R.string.filter_no_result_description);
            emptySubDesc.setText(R.string.filter_no_result_subdescription);
        }
    }

    /**
     * The leaflets are stored before any check, so a later onCreateView can show the header from
     * this cache even when no adapter exists yet.
     */
    @Override
    public void showCatalogHeader(List<Leaflet> leaflets) {
        this.leaflets = leaflets;
        // A header that is already shown is not added twice. A new one scrolls the list to the top
        // so it is in view.
        if (adapter == null || adapter.isCatalogHeaderVisible())
            return;
        adapter.showCatalogHeader(leaflets);
        recyclerView.scrollToPosition(0);
    }

    /**
     * A plain empty screen without a button. This method does not check the adapter; its callers
     * do that first.
     */
    private void showEmptyScreen(String message) {
        recyclerView.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.img_no_search);
        emptyDesc.setText(message);
    }

    /**
     * Only the first tap before onResume navigates. The detail fragment replaces this one on the
     * back stack, so this view is destroyed and onStop saves its state.
     */
    @Override
    public void onClick(ProductItem item) {
        if (!tapLock) {
            tapLock = true;
            FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(),
                    R.id.mainactivity_fragment_container, new ProductDetailFragment(),
                    ProductDetailFragment.getBundle(item));
            if (productId != null) {
                // category list: log the tap with the category title
                getFirebaseAnalyticsLogger().logProductTap(item, title);
            } else {
                // search results: log the tap with the search pattern
                getFirebaseAnalyticsLogger().logProductTap(item, searchPattern);
            }
        }
    }

    /**
     * An accepted filter goes to the presenter and is written into the arguments, so a recreated
     * view reads it in onCreateView. Rows from the old filter are cleared. A null filter or any
     * other request code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            Filter filter = (Filter) data.getParcelableExtra(EXTRA_FILTER);
            if (filter != null) {
                getPresenter().setFilter(filter);
                getArguments().putParcelable(EXTRA_FILTER, filter);
                adapter.clear();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the search screen through the host activity, so the result for request code 1000 goes
     * to the activity's onActivityResult, not to this fragment's.
     */
    @Override
    public void onSearch() {
        Intent myIntent = new Intent(getContext(), SearchActivity.class);
        getLifecycleActivity().startActivityForResult(myIntent, 1000);
    }
}
