/*
 * Shows the start screen: a bestseller product list, a scratch-card panel, a maintenance notice, a
 * version label, and entries to search and the category list. onCreateView binds the views and
 * builds the adapter, onViewCreated subscribes to MaintenanceManager and asks the presenter for
 * bestsellers, and onResume asks it for the scratch-card status. The presenter answers through
 * showProducts, hideProgressBar, showScratchCardStatus and reportVipLevel. Rows mark themselves
 * visible as they attach, and onStop logs the visible items whose isLogged is false and caches the
 * adapter data so a recreated view can refill the list at once.
 */
package hu.alvetor.rossmann.ui.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.categorylist.CategoryListFragment;
import hu.alvetor.rossmann.ui.main.ISearchCapableActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.OnEndOfListClicked;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.ui.scratchcard.landing.ScratchCardLandingActivity;
import hu.alvetor.rossmann.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class StartFragment extends BaseFragment<Contract.View, Contract.Presenter>
        implements Contract.View, ProductListAdapter.ProductListItemClickListener,
        OnEndOfListClicked, MaintenanceManager.NotificationStatusChangedListener {

    /**
     * Created anew in every onCreateView, so it lives as long as one view; onStop reads it and
     * relies on a view having been created.
     */
    private ProductListAdapter adapter;
    @BindView(R.id.start_bestseller_list)
    RecyclerView recyclerView;
    @BindView(R.id.start_categories_button)
    TextView categoriesButtonTV;
    @BindView(R.id.start_progressbar)
    View progressBar;
    @BindView(R.id.start_progressbar_background)
    View progressBarBackground;
    @BindView(R.id.start_search_container)
    ViewGroup searchContainer;
    @BindView(R.id.text_version)
    TextView versionTextView;
    @BindView(R.id.start_maintenance_container)
    ViewGroup maintenanceContainer;
    @BindView(R.id.start_maintenance_notification_content)
    TextView maintenanceNotificationContent;

    @BindView(R.id.start_scratch_card_container)
    ViewGroup scratchCardContainer;
    @BindView(R.id.start_scratch_card_subtitle_icon_placeholder)
    ViewGroup scratchCardSubtitleIconPlaceholder;
    @BindView(R.id.start_scratch_card_subtitle_icon)
    ImageView scratchCardSubtitleIcon;
    @BindView(R.id.start_scratch_card_subtitle)
    TextView scratchCardSubtitle;
    @BindView(R.id.start_scratch_card_content)
    TextView scratchCardContent;
    @BindView(R.id.start_scratch_card_action)
    TextView scratchCardAction;

    /**
     * Assigned in onViewCreated, which runs before onResume, so onResume can call it.
     */
    Contract.Presenter presenter;
    /**
     * Outlives the view: onStop stores the adapter's data here, and the next onCreateView hands it
     * back to the adapter before the presenter answers.
     */
    private List<ProductItem> productItems;
    private Unbinder unbinder;

    public static final String ANALYTICS_LIST_NAME = "Bestseller";

    /**
     * Set on the first product tap and cleared in onResume, so repeated taps before this screen
     * resumes open only one detail fragment.
     */
    private boolean tapLock = false;

    @Override
    public void onStop() {
        // Logs only when filtering leaves something, so an empty batch sends no analytics event.
        List<ProductItem> list = adapter.getItems();
        list = getVisibleItems(list);

        if (!list.isEmpty()) {
            getFirebaseAnalyticsLogger().logProductList(getVisibleItems(list), ANALYTICS_LIST_NAME);
        }

        // Caches all of the adapter's data, not just the visible items, for the next onCreateView.
        this.productItems = adapter.getData();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the views are unbound, so onNotificationStatusChanged cannot reach a
        // cleared view field.
        MaintenanceManager.getInstance().removeNotificationStatusChangedListener(this);

        // unbinder is null only if onCreateView never ran; unbind nulls every bound field and
        // throws if called twice.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden until the presenter answers through showScratchCardStatus, which is the only
        // place that shows it again.
        scratchCardContainer.setVisibility(View.GONE);
        presenter.getScratchCardStatus();
        tapLock = false;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        unbinder = ButterKnife.bind(this, view);

        String string = getResources().getString(R.string.start_bestseller_categories);
        SpannableString spannableString = new SpannableString(string);
        // Underlines the whole categories label by spanning from 0 to the full string length.
        spannableString.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        categoriesButtonTV.setText(spannableString);

        // Builds the label from the installed package's version name and code; for example, name
        // "2.1" and code 57 give "Verzió: v2.1+57". If the package is not found, the label shows
        // "-".
        try {
            PackageInfo packageInfo = getLifecycleActivity()
                    .getPackageManager().getPackageInfo(getLifecycleActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            versionTextView.setText(String.format("Verzió: v%s+%d", versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            versionTextView.setText("-");
            e.printStackTrace();
        }

        // Vertical scrolling of the list itself is switched off, so the RecyclerView never scrolls
        // its own rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ProductListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Refills the list from the cache kept by onStop; on first creation the cache is null and
        // the list stays empty until showProducts.
        if (productItems != null && !productItems.isEmpty()) {
            adapter.setProducts(productItems);
        }
        
        // Rows carry their adapter position as tag; mark them visible for analytics
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    // The cast needs the adapter to have stored an Integer position as the row's
                    // tag; rows without a tag are skipped.
                    int position = (int) tag;
                    adapter.setItemVisible(position);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {}
        });

        getLifecycleActivity().setTitle("");
        setScreenNameForAnalytics("Start");

        // The progress overlay is shown on every view creation and stays until the presenter calls
        // hideProgressBar.
        progressBar.setVisibility(View.VISIBLE);
        progressBarBackground.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the host to AppCompatActivity, so this fragment must be hosted by one.
        ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setLogo(R.drawable.img_toolbar_logo_top_padding);
        }

        if (getLifecycleActivity() instanceof ISearchCapableActivity) {
            ((ISearchCapableActivity) getLifecycleActivity()).hideSearch();
        }

        // Sets the notice from the manager's current state first, then subscribes, so later
        // changes arrive through onNotificationStatusChanged.
        MaintenanceManager maintenanceManager = MaintenanceManager.getInstance();
        maintenanceNotificationContent.setText(maintenanceManager.getNotificationContent());
        maintenanceContainer.setVisibility(maintenanceManager.isNotificationVisible() ? View.VISIBLE : View.GONE);
        maintenanceManager.setShowMaintenanceEnabled(true);
        maintenanceManager.addNotificationStatusChangedListener(this);

        presenter = getPresenter();
        presenter.getBestSellers();
    }

    /**
     * Keeps items whose isVisible is true and isLogged is false, in input order, in a new list.
     * For example, of three items (visible and unlogged, visible and logged, not visible), only
     * the first is returned.
     */
    private List<ProductItem> getVisibleItems(List<ProductItem> items) {
        List<ProductItem> visibleItems = new ArrayList<>();

        for (ProductItem i : items) {
            if (i.isVisible()) {
                if (i.isLogged()) continue;
                visibleItems.add(i);
            }
        }

        return visibleItems;
    }

    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void reportVipLevel(VipLevel vipLevel) {
        // A null level is still reported, with a null text value, rather than skipped.
        String textValue = vipLevel == null ? null : getString(vipLevel.getAnalyticsTextResourceId());
        getFirebaseAnalyticsLogger().logRossmannPlusUser(textValue);
    }

    @Override
    public void showScratchCardStatus(@DrawableRes int iconDrawableResource,
                                      @StringRes int subtitleTextResource,
                                      @StringRes int contentTextResource,
                                      @StringRes int actionTextResource,
                                      Object... textArgs) {
        // A resource id of 0 hides the icon placeholder or the subtitle. The content text is
        // always set, formatted with textArgs.
        scratchCardContainer.setVisibility(View.VISIBLE);

        if (iconDrawableResource != 0) {
            scratchCardSubtitleIconPlaceholder.setVisibility(View.VISIBLE);
            scratchCardSubtitleIcon.setImageResource(iconDrawableResource);
        } else {
            scratchCardSubtitleIconPlaceholder.setVisibility(View.GONE);
        }

        if (subtitleTextResource != 0) {
            scratchCardSubtitle.setVisibility(View.VISIBLE);
            scratchCardSubtitle.setText(subtitleTextResource);
        } else {
            scratchCardSubtitle.setVisibility(View.GONE);
        }

        scratchCardContent.setText(getString(contentTextResource, textArgs));

        // With 0, the action label keeps whatever text it already had.
        if (actionTextResource != 0) {
            scratchCardAction.setText(actionTextResource);
        }
    }

    @Override
    public void showProducts(List<ProductItem> productItems) {
        adapter.setProducts(productItems);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        progressBarBackground.setVisibility(View.GONE);
    }

    @Override
    public void onClick(ProductItem item) {
        if (tapLock) return;
        tapLock = true;

        // Opens the detail screen with the tapped item's bundle and puts it on the back stack,
        // then logs the tap under the bestseller list name.
        FragmentManager.replaceWithBackStackSlideToLeft(
                getFragmentManager(),
                R.id.mainactivity_fragment_container,
                new ProductDetailFragment(),
                ProductDetailFragment.getBundle(item)
        );
        getFirebaseAnalyticsLogger().logProductTap(item, ANALYTICS_LIST_NAME);
    }

    @OnClick(R.id.start_search_field)
    public void onSearchClick() {
        // On Lollipop and later, search opens with a shared-element transition from the search
        // container, adding the status bar background as a second element when the activity has
        // one. Older versions start it plainly. Both paths start it from the host activity with
        // request code 1000, so the result goes to the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options;
            final View statusBar = getLifecycleActivity().findViewById(android.R.id.statusBarBackground);
            if (statusBar != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getLifecycleActivity(),
                        new Pair<View, String>(statusBar, "status_bar"),
                        new Pair<View, String>(searchContainer, "search_container"));
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(getLifecycleActivity(), new Pair<View, String>(searchContainer, "search_container"));
            }
            ActivityCompat.startActivityForResult(getLifecycleActivity(),
                    new Intent(getLifecycleActivity(), SearchActivity.class),
                    1000, options.toBundle());
        } else {
            getLifecycleActivity().startActivityForResult(new Intent(getLifecycleActivity(), SearchActivity.class),
                    1000);
        }
    }

    @OnClick(R.id.start_scratch_card_container)
    public void onScratchCardClick() {
        getLifecycleActivity().startActivity(new Intent(getContext(), ScratchCardLandingActivity.class));
    }

    @OnClick(R.id.start_categories_button)
    public void onCategoriesClick() {
        FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(),
                R.id.mainactivity_fragment_container,
                new CategoryListFragment());
    }

    /**
     * Invoked through OnEndOfListClicked; opens search without a transition, using the same
     * request code as onSearchClick.
     */
    @Override
    public void onSearch() {
        getLifecycleActivity().startActivityForResult(new Intent(getContext(), SearchActivity.class),
                1000);
    }

    /**
     * Clears the text as well as hiding the container when the notice is no longer visible.
     */
    @Override
    public void onNotificationStatusChanged(boolean visible, String notificationContent) {
        if (visible) {
            maintenanceNotificationContent.setText(notificationContent);
            maintenanceContainer.setVisibility(View.VISIBLE);
        } else {
            maintenanceNotificationContent.setText(null);
            maintenanceContainer.setVisibility(View.GONE);
        }
    }
}
