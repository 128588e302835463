/*
 * Shows the deals screen as a list with a header of four category tiles followed by paged
 * products. The presenter fetches pages and calls back into showProducts, showEndOfListImage or
 * showConnectionError. The adapter is created once in the constructor, so it keeps the loaded
 * products when the view is rebuilt. onStop saves the paging state, and onViewCreated uses it to
 * either reattach paging or show the end-of-list row. Header tiles and product taps navigate by
 * replacing the main container and adding a back-stack entry.
 */
package hu.alvetor.rossmann.ui.deals;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.paginate.Paginate;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.OnEndOfListClicked;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.view.pagination.CustomLoadingListItemCreator;

import java.util.List;

public class DealSelectorFragment
    extends MvpFragment<Contract.View, Contract.Presenter>
    implements ProductListAdapter.HeaderItemClickListener, ProductListAdapter.ProductListItemClickListener,
    OnEndOfListClicked, Contract.View
{

    @BindView(R.id.deal_list)
    RecyclerView dealList;
    private Unbinder unbinder;

    /**
     * Lives as long as the fragment instance, so its products survive onDestroyView and a rebuilt
     * view reuses them.
     */
    private final ProductListAdapter adapter;
    private List<ProductItem> productItems;
    private int paginationOffset;
    /**
     * When true, onViewCreated attaches no paging and marks the end-of-list row instead.
     */
    private boolean hasLoadedAllItems;

    /**
     * Set by the first product tap so a quick second tap cannot push a second detail screen;
     * cleared only in onCreateView.
     */
    private boolean tapLock;

    public DealSelectorFragment() {
        adapter = new ProductListAdapter(this, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so the reference is dropped after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        ((MainActivity) getLifecycleActivity()).setCatalogIconVisibility(false);
    }

    @Override
    public void onStop() {
        // Saved here so paging can resume from the same point when the view is rebuilt; after two
        // pages, for example, the offset is 15 and the end flag is false.
        productItems = adapter.getData();
        paginationOffset = getPresenter().getPaginationOffset();
        hasLoadedAllItems = getPresenter().hasLoadedAllItems();
        super.onStop();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        android.view.View view = inflater.inflate(R.layout.fragment_deal_list_selector, container, false);

        unbinder = ButterKnife.bind(this, view);
        // the view is recreated when returning from the detail screen, so taps are accepted again
        tapLock = false;

        dealList.setLayoutManager(new LinearLayoutManager(getContext()));
        dealList.setAdapter(adapter);
        ((MainActivity) getLifecycleActivity()).setPublicationNotificationIconVisible(false);
        ((MainActivity) getLifecycleActivity()).setCatalogIconVisibility(true);
        ((ISearchCapableActivity) getLifecycleActivity()).showSearch();
        return view;
    }

    @Override
    public void onViewCreated(
        android.view.View view,
        @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Contract.Presenter presenter = getPresenter();
        // The offset is restored only when products were kept; otherwise the presenter keeps its
        // own offset.
        if (productItems != null && !productItems.isEmpty()) {
            presenter.setPaginationOffset(paginationOffset);
        }
        // Paging is attached only while more items may exist: the next page is requested when the
        // scroll comes within five items of the end, and a custom loading row is shown meanwhile.
        if (!hasLoadedAllItems) {
            Paginate.with(dealList, presenter.getPaginationCallback())
                .setLoadingTriggerThreshold(5)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new CustomLoadingListItemCreator())
                .build();
            // Rebinds position 0, the header row, once paging is attached.
            adapter.notifyItemChanged(0);
        } else {
            adapter.showEndOfListImage(this);
        }
    }

    @Override
    public void showProducts(List<ProductItem> products) {
        dealList.setVisibility(android.view.View.VISIBLE);
        // A non-empty page is appended. An empty page only rebinds the header, and only when rows
        // exist, because an empty adapter reports no rows at all.
        if (!products.isEmpty()) {
            adapter.setProducts(products);
        } else if (adapter.getItemCount() != 0) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showConnectionError() {
        // Opens the connection problem screen with an intent for the main activity, then finishes
        // the host activity.
        startActivity(
            ConnectionProblemActivity.getIntent(getContext(), new Intent(getContext(), MainActivity.class)));
        getLifecycleActivity().finish();
    }

    @Override
    public void showEndOfListImage() {
        adapter.showEndOfListImage(this);
    }

    @Override
    public void onSearch() { }

    @Override
    public void onLeafletClicked() {
        // Each header tile logs a menu click under its title and opens a product list with its own
        // fixed numeric list id, pushed onto the back stack.
        new FirebaseAnalyticsLogger(getContext()).logMenuClick(getString(R.string.deals_leaflet_title));
        FragmentManager.replaceWithBackStackSlideToLeft(
            getFragmentManager(),
            R.id.mainactivity_fragment_container,
            new ProductListFragment(),
            ProductListFragment.getBundleForProductList(5, getString(R.string.deals_leaflet_title)));
    }

    @Override
    public void onRossmannPlusClicked() {
        new FirebaseAnalyticsLogger(getContext()).logMenuClick(getString(R.string.deals_rossmann_plus_title));
        FragmentManager.replaceWithBackStackSlideToLeft(
            getFragmentManager(),
            R.id.mainactivity_fragment_container,
            new ProductListFragment(),
            ProductListFragment.getBundleForProductList(4, getString(R.string.deals_rossmann_plus_title)));
    }

    @Override
    public void onBabycardClicked() {
        new FirebaseAnalyticsLogger(getContext()).logMenuClick(getString(R.string.deals_babycard_title));
        FragmentManager.replaceWithBackStackSlideToLeft(
            getFragmentManager(),
            R.id.mainactivity_fragment_container,
            new ProductListFragment(),
            ProductListFragment.getBundleForProductList(3, getString(R.string.deals_babycard_title)));
    }

    @Override
    public void onOtherClicked() {
        new FirebaseAnalyticsLogger(getContext()).logMenuClick(getString(R.string.deals_other_title));
        FragmentManager.replaceWithBackStackSlideToLeft(
            getFragmentManager(),
            R.id.mainactivity_fragment_container,
            new ProductListFragment(),
            ProductListFragment.getBundleForProductList(2, getString(R.string.deals_other_title)));
    }

    @Override
    public void onClick(ProductItem item) {
        // Taps are ignored while the lock is set; it stays set until the view is rebuilt.
        if (!tapLock) {
            tapLock = true;
            FragmentManager.replaceWithBackStackSlideToLeft(
                getFragmentManager(),
                R.id.mainactivity_fragment_container,
                new ProductDetailFragment(),
                ProductDetailFragment.getBundle(item));
        }
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * The host activity, or null while detached (this fragment extends MvpFragment, not BaseFragment).
     */
    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
