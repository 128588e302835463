/*
 * Hosts the app's main screen: a toolbar with cart and search actions, a side drawer menu, and one
 * fragment container that every content screen is swapped into. Launch intents carry a target
 * screen key and an optional navigator URI; onCreate builds the first fragment stack from them,
 * and onNewIntent handles later ones. The presenter reports back through the Contract.View
 * callbacks (cart count, card status, errors, progress). Login, search and card flows return
 * through onActivityResult, which stores a task or flag. That task or flag runs later in
 * onResumeFragments or onPostResume, so fragment changes happen only once the activity has
 * resumed.
 */
package hu.alvetor.rossmann.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.analytics.FirebaseAnalyticsLogger;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.mobile_service.push.PushMobileServiceFactory;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.FragmentContainerI;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.barcodereader.BarcodeCaptureFragment;
import hu.alvetor.rossmann.ui.cart.CartActivity;
import hu.alvetor.rossmann.ui.categorylist.CategoryListFragment;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.couponcenter.CouponCenterActivity;
import hu.alvetor.rossmann.ui.deals.DealSelectorFragment;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.profile.ProfileFragment;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.ModifyCardFragment;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.RegisterCardFragment;
import hu.alvetor.rossmann.ui.scratchcard.landing.ScratchCardLandingActivity;
import hu.alvetor.rossmann.ui.search.SearchActivity;
import hu.alvetor.rossmann.ui.shops.ShopsFragment;
import hu.alvetor.rossmann.ui.start.StartFragment;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, ISearchCapableActivity, FragmentContainerI, IProgressActivity {
    /**
     * Intent extra keys; EXTRA_NAVIGATE_TO_SCREEN holds one of the SCREEN_ values below, and
     * EXTRA_NAVIGATOR_URI holds the item or URL string used by the SCREEN_APP_LINK,
     * SCREEN_CATALOG_ITEM and SCREEN_URL cases.
     */
    public static final String EXTRA_NAVIGATE_TO_SCREEN = "EXTRA_NAVIGATE_TO_SCREEN";
    public static final String EXTRA_NAVIGATOR_URI = "EXTRA_NAVIGATOR_URI";
    public static final String EXTRA_FINISH_AFFINITY = "EXTRA_FINISH_AFFINITY";
    public static final String EXTRA_SHOW_SNACK_TEXT = "EXTRA_SHOW_SNACK_TEXT";

    /**
     * Screen keys read by setupFirstFragment and onNewIntent; onNewIntent handles only six of them
     * and ignores the rest.
     */
    public static final String SCREEN_START = "SCREEN_START";
    public static final String SCREEN_CATEGORY = "SCREEN_CATEGORY";
    public static final String SCREEN_PROFILE = "SCREEN_PROFILE";
    public static final String SCREEN_SHOPLIST = "SCREEN_SHOPLIST";
    public static final String SCREEN_APP_LINK = "SCREEN_APP_LINK";
    public static final String SCREEN_LEAFLET = "SCREEN_LEAFLET";
    public static final String SCREEN_ROSSMANN_PLUS = "SCREEN_ROSSMANN_PLUS";
    public static final String SCREEN_SCRATCH_CARD_LANDING = "SCREEN_SCRATCH_CARD_LANDING";
    public static final String SCREEN_CATALOG_ITEM = "SCREEN_CATALOG_ITEM";
    public static final String SCREEN_PROFILE_OR_LOGIN = "SCREEN_PROFILE_OR_LOGIN";
    public static final String SCREEN_URL = "SCREEN_URL";


    public static final int FRAGMENT_CONTAINER = R.id.mainactivity_fragment_container;

    /**
     * Request codes for startActivityForResult; they must stay distinct from each other and from
     * SEARCH_REQUEST, since onActivityResult switches on them.
     */
    private static final int REQUEST_PROFILE_LOGIN = 1001;
    private static final int REQUEST_ROSSMANN_PLUS_LOGIN = 1002;
    private static final int REQUEST_COUPON_CENTER_LOGIN = 1003;

    /**
     * Cart counts above this are shown as a fixed max-number string instead of the digits.
     */
    public static final int CART_MAXIMUM_DISPLAY_NUMBER = 99;
    public static final int SEARCH_REQUEST = 1000;

    /**
     * Set in onActivityResult when a search returns a pattern, consumed and reset in onPostResume.
     */
    private boolean resumeFromSearch = false;
    private String searchPattern = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainactivity_drawer)
    DrawerLayout menu;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    private TextView cartBadge;
    private MenuItem searchMenuItem;
    /**
     * Deferred work from a login result, run once and cleared in onResumeFragments.
     */
    private Runnable activityResultTaskToRun;
    /**
     * When false the toolbar home button acts as back instead of opening the drawer.
     */
    private boolean isDrawerEnabled = true;
    /**
     * Remembered so the search item gets the right visibility even if showSearch or hideSearch ran
     * before the menu was inflated.
     */
    private boolean isToolbarSearchNeeded = false;
    private boolean isCatalogVisible = false;
    private boolean publicationNotificationIconVisible = false;
    private Unbinder unbinder;

    /**
     * Builds a navigation intent that also makes onCreate show the given text in a snackbar.
     */
    public static Intent getIntentWithSnackbar(final Context context, final String navigate, final String snackText) {
        Intent intent = getIntent(context, navigate);
        intent.putExtra(EXTRA_SHOW_SNACK_TEXT, snackText);
        return intent;
    }

    public static Intent getIntent(final Context context, final String navigate) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_NAVIGATE_TO_SCREEN, navigate);
        return intent;
    }

    public static Intent getIntent(final Context context, final String navigate, final String navigatorUri) {
        Intent intent = getIntent(context, navigate);
        intent.putExtra(EXTRA_NAVIGATOR_URI, navigatorUri);
        return intent;
    }

    /**
     * With finishAffinity true, onCreate relaunches this activity with the same screen and URI and
     * clears the current task's activities.
     */
    public static Intent getIntent(final Context context, final String navigate, final String navigatorUri, final boolean finishAffinity) {
        Intent intent = getIntent(context, navigate, navigatorUri);
        intent.putExtra(EXTRA_FINISH_AFFINITY, finishAffinity);
        return intent;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateToolbar();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetched on every start; onStop clears the cached shipping address, so each return to
        // the foreground loads it again.
        getPresenter().getUserStatus();
        getPresenter().getDefaultShippingAddress();
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop so the next onStart begins with no stale address.
        DefaultShippingAddress.clear();
        super.onStop();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (activityResultTaskToRun != null) {
            activityResultTaskToRun.run();
            activityResultTaskToRun = null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The relaunch intent is built without EXTRA_FINISH_AFFINITY, so the new instance takes
        // the normal path below. The early return keeps this finishing instance from inflating its
        // layout.
        if (intent.hasExtra(EXTRA_FINISH_AFFINITY) && intent.getBooleanExtra(EXTRA_FINISH_AFFINITY, false)) {
            startActivity(getIntent(this, intent.getStringExtra(EXTRA_NAVIGATE_TO_SCREEN), intent.getStringExtra(EXTRA_NAVIGATOR_URI)));
            finishAffinity();
            return;
        }
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        TextView menuInfo = findViewById(R.id.menu_shipping_information);
        // The shipping info label is stored as HTML markup in resources and rendered as styled
        // text.
        menuInfo.setText(Html.fromHtml(getString(R.string.menu_shipping_information)));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.menu);

        // On recreation the system restores the existing fragments, so building the first stack
        // again would stack duplicates on top of them.
        if (savedInstanceState == null) {
            setupFirstFragment(intent);
        }
        updateToolbar();
        // Shown on every onCreate that reaches this point, including after recreation, as long as
        // the launch intent still holds the extra.
        String snackText = intent.getStringExtra(EXTRA_SHOW_SNACK_TEXT);
        if (snackText != null) {
            SnackBar.make(snackbarContainer, 2500).setDismiss().setText(snackText).show();
        }
    }

    /**
     * Builds the initial fragment stack from the launch screen key. Each case first puts a
     * StartFragment without back stack, so back navigation ends at the start screen. A missing key
     * opens the start screen, and an unknown key leaves the container empty.
     */
    private void setupFirstFragment(Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra(EXTRA_NAVIGATE_TO_SCREEN) == null) {
                FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
            } else {
                switch (intent.getStringExtra(EXTRA_NAVIGATE_TO_SCREEN)) {
                    case SCREEN_START:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        break;
                    case SCREEN_CATEGORY:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new CategoryListFragment());
                        break;
                    case SCREEN_PROFILE:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new ProfileFragment());
                        break;
                    case SCREEN_SHOPLIST:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new ShopsFragment());
                        break;
                    case SCREEN_APP_LINK:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        // Loads the item named by the navigator URI through the presenter. The
                        // flag passed is true here and false in the SCREEN_CATALOG_ITEM case, and
                        // is the only difference between the two cases.
                        presenter.getCatalogItemDetails(intent.getStringExtra(EXTRA_NAVIGATOR_URI), true);
                        break;
                    case SCREEN_LEAFLET:
                        // Builds a three-level stack, start then deal selector then the leaflet
                        // product list, so pressing back from the list walks through the selector
                        // before reaching start.
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new DealSelectorFragment());
                        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new ProductListFragment(), ProductListFragment.getBundleForProductList(5, getString(R.string.deals_leaflet_title)));
                        break;
                    case SCREEN_ROSSMANN_PLUS:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        presenter.getRossmannCardStatus();
                        break;
                    case SCREEN_SCRATCH_CARD_LANDING:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        startActivity(new Intent(this, ScratchCardLandingActivity.class));
                        break;
                    case SCREEN_CATALOG_ITEM:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        presenter.getCatalogItemDetails(intent.getStringExtra(EXTRA_NAVIGATOR_URI), false);
                        break;
                    case SCREEN_PROFILE_OR_LOGIN:
                        navigateToProfileOrLogin();
                        break;
                    case SCREEN_URL:
                        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
                        String uri = intent.getStringExtra(EXTRA_NAVIGATOR_URI);
                        if (uri != null) {
                            // Takes the text after the first "url=" and URL-decodes it, for
                            // example "nav?url=page%2Finfo" gives parts[1] "page%2Finfo", which
                            // opens "page/info". A URI without "url=" opens nothing, and if "url="
                            // appears again, only the text before its second occurrence is used.
                            String[] parts = uri.split("url=");
                            if (parts.length > 1) {
                                try {
                                    startActivity(WebInfoActivity.getIntent(this, URLDecoder.decode(parts[1], "UTF-8")));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            showStartScreen();
        }
    }

    /**
     * Puts start as the base screen, then pushes the profile with back stack when logged in.
     * Otherwise it opens login, and a successful result later resets to the start screen via
     * REQUEST_PROFILE_LOGIN.
     */
    private void navigateToProfileOrLogin() {
        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), R.id.mainactivity_fragment_container,
                new StartFragment());

        if (TokenManager.getInstance().isLoggedIn()) {
            FragmentManager.replaceWithBackStack(getSupportFragmentManager(), R.id.mainactivity_fragment_container,
                    new ProfileFragment());
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_PROFILE_LOGIN);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this one rather than the
        // original launch intent.
        setIntent(intent);
        if (intent != null) {
            String navigateTo = intent.getStringExtra(EXTRA_NAVIGATE_TO_SCREEN);
            // An intent without a screen key falls back to the start screen; unlike
            // setupFirstFragment, every case here pushes onto the existing back stack instead of
            // rebuilding it.
            if (navigateTo == null) {
                navigateTo = SCREEN_START;
            }
            switch (navigateTo) {
                case SCREEN_START:
                    replaceToStartScreen();
                    break;
                case SCREEN_CATEGORY:
                    replaceToCategoriesList();
                    break;
                case SCREEN_PROFILE:
                    replaceToProfilePage();
                    break;
                case SCREEN_SHOPLIST:
                    replaceToShops();
                    break;
                case SCREEN_LEAFLET:
                    replaceToLeaflet();
                    break;
                case SCREEN_PROFILE_OR_LOGIN:
                    navigateToProfileOrLogin();
                    break;
                default:
                    break;
            }

        } else {
            showStartScreen();
        }
    }

    private void replaceToLeaflet() {
        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new ProductListFragment(), ProductListFragment.getBundleForProductList(5, getString(R.string.deals_leaflet_title)));
    }

    private void replaceToShops() {
        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new ShopsFragment());
    }

    private void replaceToProfilePage() {
        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new ProfileFragment());
    }

    private void replaceToCategoriesList() {
        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new CategoryListFragment());
    }

    private void replaceToStartScreen() {
        FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
    }

    /**
     * Same start screen as showStartScreenWithoutBackStack but added to the back stack with a
     * slide animation.
     */
    private void showStartScreen() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
    }

    public void showStartScreenWithoutBackStack() {
        FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), new StartFragment());
    }

    private void showDealsList() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new DealSelectorFragment());
    }

    private void showCategoryList() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new CategoryListFragment());
    }

    private void showScratchCard() {
        startActivity(new Intent(this, ScratchCardLandingActivity.class));
    }

    /**
     * Shows a progress overlay before asking the presenter for card status. The presenter answers
     * through showRossmannCardReg or showRossmannCardModify, which push the matching card screen.
     */
    private void showRossmannCard() {
        showProgressBar(R.string.rossmann_plus_card_data_progress_text);
        getPresenter().getRossmannCardStatus();
    }

    @Override
    public void showRossmannCardReg() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new RegisterCardFragment());
    }

    @Override
    public void showRossmannCardModify(final CardFormData cardData) {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), ModifyCardFragment.getInstance(cardData));
    }

    @Override
    public void showCategoryList(final String id, @Nullable final String parentId, @Nullable final String name) {
        // During maintenance the request is dropped silently, and the current screen stays.
        if (!MaintenanceManager.getInstance().isMaintenanceInProgress()) {
            FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), CategoryListFragment.getInstance(id, parentId, name));
        }
    }

    @Override
    public void showProductList(final String id, final String title, final Filter filter) {
        if (!MaintenanceManager.getInstance().isMaintenanceInProgress()) {
            FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), ProductListFragment.getInstance(id, title, filter));
        }
    }

    @Override
    public void showProductDetail(final String id, boolean toDeepLink) {
        if (!MaintenanceManager.getInstance().isMaintenanceInProgress()) {
            // When toDeepLink is true the detail replaces the current fragment without a back
            // stack entry, so back does not return to the replaced screen.
            if (toDeepLink) {
                FragmentManager.replaceWithoutBackStack(getSupportFragmentManager(), getFragmentContainer(), ProductDetailFragment.getInstance(id));
            } else {
                FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), ProductDetailFragment.getInstance(id));
            }
        }
    }

    @Override
    public void showProgressBar() {
        // Zero is not a valid string resource id, so it is used to mean an empty progress label.
        showProgressBar(0);
    }

    @Override
    public void hideProgressBar() {
        // Both the spinner and its background overlay are toggled together so the overlay never
        // stays on alone.
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        findViewById(R.id.progressbar_background).setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar(@StringRes int progressText) {
        TextView text = findViewById(R.id.main_progressbar_text);
        if (progressText == 0) {
            text.setText("");
        } else {
            text.setText(progressText);
        }
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        findViewById(R.id.progressbar_background).setVisibility(View.VISIBLE);
    }

    @Override
    public void startLoginWithRossmannPlus() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_ROSSMANN_PLUS_LOGIN);
    }

    private void showShops() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new ShopsFragment());
    }

    private void showBarcodeReaderScreen() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new BarcodeCaptureFragment());
    }

    @Override
    public void showProfile() {
        FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new ProfileFragment());
    }

    @Override
    public void showLoginWithProfile() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_PROFILE_LOGIN);
    }

    @Override
    public void showSearch() {
        // The flag is stored even when the menu is not inflated yet, and onCreateOptionsMenu
        // applies it then.
        isToolbarSearchNeeded = true;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
        }
    }

    @Override
    public void hideSearch() {
        isToolbarSearchNeeded = false;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    public void updateToolbar() {
        // The presenter can be null this early in the lifecycle, in which case the cart count is
        // not refreshed.
        Contract.Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.updateCart();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Opens the search result list only after resume, using the pattern saved by
        // onActivityResult, then clears the flag so a later resume does not push it again.
        if (resumeFromSearch) {
            showSearch();
            FragmentManager.replaceWithBackStack(getSupportFragmentManager(), getFragmentContainer(), new ProductListFragment(), ProductListFragment.getBundleForSearch(searchPattern));
            resumeFromSearch = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The cart item uses a custom action view, so it needs its own click listener; menu item
        // selection callbacks do not fire for it.
        View actionView = menu.findItem(R.id.main_cart).getActionView();
        searchMenuItem = menu.findItem(R.id.main_search);
        // cartBadge stays null until the menu is inflated, which is why setCartQuantity checks for
        // null.
        cartBadge = actionView.findViewById(R.id.menu_cart_badge);

        searchMenuItem.setVisible(isToolbarSearchNeeded);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(v.getContext(), CartActivity.class));
            }
        });
        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                startActivityForResult(new Intent(MainActivity.this, SearchActivity.class), SEARCH_REQUEST);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Reapplied whenever setCatalogIconVisibility or setPublicationNotificationIconVisible
        // calls invalidateOptionsMenu; the bell icon reflects the stored notification preference
        // each time.
        menu.findItem(R.id.main_catalog).setVisible(isCatalogVisible);
        menu.findItem(R.id.main_publication_notification).setIcon(
                PrefManager.getInstance().isNotificationEnabled() ? R.drawable.ic_notification_on : R.drawable.ic_notification_off);
        menu.findItem(R.id.main_publication_notification).setVisible(publicationNotificationIconVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void updateCartIcon(final int quantity) {
        setCartQuantity(quantity);
    }

    @Override
    public void showError(@StringRes int text, final int duration) {
        SnackBar.make(snackbarContainer, duration).setDismiss().setWarning().setText(getString(text)).show();
    }

    @Override
    public void showError(String text) {
        // Passes -2 as the duration, where the other snackbars in this class pass 2500 or a
        // caller-given value.
        SnackBar.make(snackbarContainer, -2).setDismiss().setWarning().setText(text).show();
    }

    @Override
    public void showError(@StringRes int text) {
        showError(getString(text));
    }

    @Override
    public void showConnectionError() {
        // Hands the connection screen an intent for a fresh MainActivity, then closes this
        // instance.
        startActivity(ConnectionProblemActivity.getIntent(this, new Intent(this, MainActivity.class)));
        finish();
    }

    @Override
    public void showMessage(int textResId) {
        SnackBar.make(snackbarContainer, 2500).setDismiss().setText(getString(textResId)).show();
    }

    /**
     * Switches the badge to a green success look; the next setCartQuantity call restores the
     * normal background and color.
     */
    public void addToCartQuantity() {
        cartBadge.setBackgroundResource(R.drawable.bg_button_circle_green_light);
        cartBadge.setText(R.string.main_cart_badge_success);
        cartBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    public void setCartQuantity(final int quantity) {
        if (cartBadge == null) {
            return;
        }
        cartBadge.setBackgroundResource(R.drawable.bg_menu_cart_bubble);
        cartBadge.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // Examples: 0 hides the badge, 42 shows "42", and 150 exceeds 99 so the max-number string
        // is shown.
        if (quantity == 0) {
            cartBadge.setVisibility(View.GONE);
        } else {
            if (quantity > CART_MAXIMUM_DISPLAY_NUMBER) {
                cartBadge.setText(getString(R.string.toolbar_cart_max_number));
            } else {
                cartBadge.setText(String.valueOf(quantity));
            }
            cartBadge.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens or closes the drawer in drawer mode and acts as back after
            // switchToBackButton.
            if (isDrawerEnabled) {
                toggleMenu();
            } else {
                onBackPressed();
            }
            return true;
        } else if (item.getItemId() == R.id.main_catalog) {
            FragmentManager.replaceWithBackStackSlideToLeft(getSupportFragmentManager(), getFragmentContainer(), new ProductListFragment(), ProductListFragment.getBundleForProductList(5, getString(R.string.deals_leaflet_title)));
            return true;
        } else if (item.getItemId() == R.id.main_publication_notification) {
            // The toggle returns the new state, which drives the icon, the push subscription and
            // the confirmation message together.
            boolean isEnabled = PrefManager.getInstance().toggleNotificationStatus();

            item.setIcon(isEnabled ? R.drawable.ic_notification_on : R.drawable.ic_notification_off);

            if (isEnabled) {
                PushMobileServiceFactory.getPushService(this).enablePushNotifications();
                showMessage(R.string.leaflet_notification_subscribed);
            } else {
                PushMobileServiceFactory.getPushService(this).disablePushNotifications();
                showMessage(R.string.leaflet_notification_unsubscribed);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleMenu() {
        if (menu.isDrawerOpen(Gravity.START)) {
            menu.closeDrawers();
        } else {
            menu.openDrawer(Gravity.START);
        }
    }

    /**
     * On long press the push token and dialog title are fetched on a background thread. The dialog
     * is then posted to the main looper, because dialogs must be built on the main thread. Its
     * positive button copies the token to the clipboard as plain text.
     */
    @OnLongClick(R.id.menu_profile_container)
    void onLongProfileClick(View view) {
        new Thread() {
            public void run() {
                String token = PushMobileServiceFactory.getPushService(MainActivity.this).getToken();
                String title = PushMobileServiceFactory.getPushService(MainActivity.this).getDebugAlertTitle();
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.post(() -> {
                    new AlertDialog.Builder(MainActivity.this).setTitle(title)
                            .setMessage(token)
                            .setPositiveButton("Másolás a vágólapra", (dialog, which) -> {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("token",
                                        token);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(MainActivity.this, "Vágólapra másolva!", Toast.LENGTH_SHORT).show();
                            }).setIcon(R.mipmap.ic_launcher).show();
                });

            }
        }.start();
    }

    @OnClick({R.id.menu_profile_container, R.id.menu_categories_container, R.id.menu_deals_container,
            R.id.menu_start_container, R.id.menu_shops_container, R.id.menu_scratch_card_container,
            R.id.menu_rossmann_plus_container, R.id.menu_coupon_center_container, R.id.menu_barcode_container})
    void onMenuClick(final View view) {
        FirebaseAnalyticsLogger loger = new FirebaseAnalyticsLogger(this);

        switch (view.getId()) {
            case R.id.menu_profile_container:
                loger.logMenuClick(getString(R.string.menu_profil));
                if (FragmentManager.isFragmentHidden(getSupportFragmentManager(), ProfileFragment.class)) {
                    // The presenter decides between profile and login and answers through
                    // showProfile or showLoginWithProfile.
                    getPresenter().onProfileClicked();
                }
                break;
            case R.id.menu_categories_container:
                loger.logMenuClick(getString(R.string.menu_categories));
                showCategoryList();
                break;
            case R.id.menu_deals_container:
                loger.logMenuClick(getString(R.string.menu_deals));
                showDealsList();
                break;
            case R.id.menu_start_container:
                loger.logMenuClick(getString(R.string.menu_start));
                if (FragmentManager.isFragmentHidden(getSupportFragmentManager(), StartFragment.class)) {
                    showStartScreen();
                }
                break;
            case R.id.menu_shops_container:
                loger.logMenuClick(getString(R.string.menu_shops));
                if (FragmentManager.isFragmentHidden(getSupportFragmentManager(), ShopsFragment.class)) {
                    showShops();
                }
                break;
            case R.id.menu_scratch_card_container:
                loger.logMenuClick(getString(R.string.menu_scratch_card));
                showScratchCard();
                break;
            case R.id.menu_rossmann_plus_container:
                loger.logMenuClick(getString(R.string.menu_rossmann_plus));
                if (FragmentManager.isFragmentHidden(getSupportFragmentManager(), RegisterCardFragment.class)) {
                    getPresenter().onRossmannClicked();
                }
                break;
            case R.id.menu_coupon_center_container:
                loger.logMenuClick(getString(R.string.menu_coupon_center));
                // A logged-in user goes straight to the coupon center; otherwise login runs first
                // and a successful result opens it from onActivityResult.
                if (TokenManager.getInstance().isLoggedIn()) {
                    startActivity(CouponCenterActivity.getIntent(this));
                } else {
                    startActivityForResult(LoginActivity.getIntent(this), REQUEST_COUPON_CENTER_LOGIN);
                }
                break;
            case R.id.menu_barcode_container:
                loger.logMenuClick(getString(R.string.menu_barcode));
                if (FragmentManager.isFragmentHidden(getSupportFragmentManager(), BarcodeCaptureFragment.class)) {
                    showBarcodeReaderScreen();
                }
                break;
            default:
                break;
        }

        toggleMenu();
    }

    @OnClick(R.id.menu_shipping_information)
    public void onShippingInformationClick() {
        openShippingInfoWithURL("https://shop.example/mobileapp/page/index/identifier/szallitas-es-fizetes");
    }

    private void openShippingInfoWithURL(String url) {
        startActivity(WebInfoActivity.getIntent(this, url));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Search only stores the pattern; the list itself is pushed in onPostResume.
            case SEARCH_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    String searchPattern = data.getStringExtra("SEARCH_PATTERN");
                    if (searchPattern != null) {
                        resumeFromSearch = true;
                        this.searchPattern = searchPattern;
                    }
                }
                break;
            case REQUEST_PROFILE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // Stored as method references to run later in onResumeFragments rather than
                    // changing fragments inside this callback.
                    activityResultTaskToRun = this::showStartScreenWithoutBackStack;
                }
                break;
            case REQUEST_ROSSMANN_PLUS_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    activityResultTaskToRun = this::showRossmannCard;
                }
                break;
            case REQUEST_COUPON_CENTER_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // Starting an activity is allowed here, so the coupon center opens directly
                    // without deferring.
                    startActivity(CouponCenterActivity.getIntent(this));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Locks the drawer closed so it cannot be swiped open while the home button acts as back;
     * switchToDrawer undoes both.
     */
    public void switchToBackButton() {
        isDrawerEnabled = false;
        menu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    public void switchToDrawer() {
        isDrawerEnabled = true;
        menu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
    }

    /**
     * Only stores the flag; onPrepareOptionsMenu applies it after the invalidate.
     */
    public void setCatalogIconVisibility(boolean isVisible) {
        isCatalogVisible = isVisible;
        invalidateOptionsMenu();
    }

    public void setPublicationNotificationIconVisible(boolean visible) {
        publicationNotificationIconVisible = visible;
        invalidateOptionsMenu();
    }

    @Override
    public int getFragmentContainer() {
        return FRAGMENT_CONTAINER;
    }
}
