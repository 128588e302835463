/*
 * Shows one product's detail screen. From it the user can add the product to the cart, change the
 * quantity already in the cart, pick up to two options and sign up for price or stock
 * notifications. onCreateView fills the screen at once from a ProductItem passed in the arguments,
 * or shows a progress overlay when only an id string was passed; either way it gives the id to the
 * presenter and requests the product summary. The presenter answers through the Contract.View
 * methods, which rewrite the bound views. Each cart request first puts one bottom bar into a
 * loading state, and hideCartButtonLoading or hideQuantityButtonsLoading clears it.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.FragmentManager;
import hu.alvetor.rossmann.bl.GlideApp;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.IPricedProduct;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.product.DangerIcon;
import hu.alvetor.rossmann.bo.response.product.Data;
import hu.alvetor.rossmann.bo.response.product.productoption.Option;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentPopupView;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.shops.ShopsFragment;
import hu.alvetor.rossmann.ui.view.InfoTooltip;
import hu.alvetor.rossmann.ui.view.QuantityChanger;
import hu.alvetor.rossmann.ui.view.SignUpDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.ui.view.WarningTooltip;
import hu.alvetor.rossmann.util.AppIndexingUtil;
import hu.alvetor.rossmann.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * The presenter comes from createPresenter and is reached both through the inherited presenter
 * field and through getPresenter().
 */
public class ProductDetailFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Request codes passed from the switch handlers through signUpForNotification into signUp.
     * They only need to differ from each other; signUp ignores any other value, and the dialog
     * shows the discount text only for SIGNUP_DISCOUNT.
     */
    private static final int SIGNUP_DISCOUNT = 224;
    private static final int SIGNUP_STOCK = 246;

    /**
     * Argument key for a parcelled ProductItem, written by getBundle(ProductItem). onCreateView
     * checks this key before the id key.
     */
    private static final String EXTRA_PRODUCT = "product";
    /**
     * Argument key for the product id as a string, written by getInstance(String) and parsed with
     * Integer.valueOf in onCreateView.
     */
    private static final String EXTRA_PRODUCT_ID = "productId";

    /**
     * Lowest value the quantityChanger accepts, so the decrease button can take the in-cart
     * quantity down to zero.
     */
    private static final int QUANTITY_MINIMUM_VALUE = 0;
    /**
     * Width override in dp for the vegan classification badge only; showClassifications converts
     * it to pixels for that one image.
     */
    private static final float BADGE_VEGAN_WIDTH_IN_DP = 75;

    // Indexed by classification position; -1 marks classifications without a badge image
    private static final List<Integer> BADGE_RESOURCES = Arrays.asList(
            R.drawable.badge_gluten_free, R.drawable.badge_bio, R.drawable.badge_lactose_free,
            -1,
            R.drawable.badge_aluminium_free, R.drawable.badge_bpa_free, R.drawable.badge_fsc,
            R.drawable.badge_fragrance_free, R.drawable.badge_linalool_free, R.drawable.badge_without_microplastics,
            R.drawable.badge_natural_product, R.drawable.badge_pefc, R.drawable.badge_paraben_free,
            R.drawable.badge_paraffin_free, R.drawable.badge_parfume_free, R.drawable.badge_peg_free,
            R.drawable.badge_palm_oil_free, R.drawable.badge_silicone_free, R.drawable.badge_dye_free,
            R.drawable.badge_vegan, R.drawable.badge_mineral_free, R.drawable.badge_essential_oil_free,
            R.drawable.badge_eco_test,
            -1);

    /**
     * Length that showClassifications requires of the presenter's flag list. The list above has 24
     * entries, so a flag list of any other length is ignored.
     */
    private static final int BADGE_RESOURCE_COUNT = BADGE_RESOURCES.size();

    /**
     * Stays true until the first onResume finishes. That first resume skips the cart refresh,
     * because onCreateView has just requested the summary.
     */
    private boolean firstRun = true;

    @BindView(R.id.view_adult_content_popup) AdultContentPopupView adultContentPopupView;

    @BindView(R.id.product_detail_title) TextView title;
    @BindView(R.id.product_detail_brand) TextView brand;
    @BindView(R.id.product_detail_brand_title) TextView brandTitle;
    @BindView(R.id.product_detail_description) TextView description;
    @BindView(R.id.product_detail_productnumber) TextView productNumber;
    @BindView(R.id.product_detail_gallery) ViewPager galleryPager;
    @BindView(R.id.product_detail_indicator) CircleIndicator pagerIndicator;

    // Price
    @BindView(R.id.product_old_price) TextView oldPrice;
    @BindView(R.id.product_old_unit_price) TextView oldUnitPrice;

    @BindView(R.id.product_detail_price) TextView price;
    @BindView(R.id.product_detail_unit_price) TextView unitPrice;
    @BindView(R.id.product_detail_discount) TextView discount;
    @BindView(R.id.product_detail_tax_price) TextView tax;
    @BindView(R.id.product_detail_old_price_container) ConstraintLayout oldPriceContainer;

    // Availability
    @BindView(R.id.product_detail_availability_group) Group availabilityGroup;
    @BindView(R.id.product_detail_availability_other_group) Group availabilityOtherGroup;

    // Notification
    @BindView(R.id.product_detail_sale_label) TextView discountNotificationLabel;
    @BindView(R.id.product_detail_sale_info) View discountNotificationInfo;
    @BindView(R.id.product_detail_sale_icon) ImageView discountNotificationIcon;
    @BindView(R.id.product_detail_sale_separator) ImageView discountNotificationSeparator;
    @BindView(R.id.switch_product_detail_sale) SwitchCompat discountNotificationSwitch;
    @BindView(R.id.product_detail_stock_notification_label) TextView stockNotificationLabel;
    @BindView(R.id.product_detail_stock_info) View stockNotificationInfo;
    @BindView(R.id.product_detail_stock_notification_icon) ImageView stockNotificationIcon;
    @BindView(R.id.product_detail_stock_notification_separator) ImageView stockNotificationSeparator;
    @BindView(R.id.switch_product_detail_stock_notification) SwitchCompat stockNotificationSwitch;

    // StockLockup
    @BindView(R.id.product_detail_stock_icon) ImageView stockIcon;
    @BindView(R.id.product_detail_stock_label) TextView stockLabel;
    @BindView(R.id.product_detail_stock_separator) ImageView  stockSeparator;
    @BindView(R.id.product_detail_current_quantity_in_cart) TextView quantityCurrentInCart;

    @BindView(R.id.product_detail_cart_button) View cartButton;
    @BindView(R.id.product_detail_cart_button_content) View cartButtonContent;
    @BindView(R.id.product_detail_successful_add_container) ViewGroup addedToCartMessageContainer;
    @BindView(R.id.product_detail_successful_add_text) TextView successfulAddText;
    @BindView(R.id.product_detail_badge) ImageView badge;

    // Favourite Shops
    @BindView(R.id.product_detail_favourite_shop_address_text) TextView favouriteShopAddress;
    @BindView(R.id.product_detail_favourite_shop_availability_text) TextView favouriteShopAvailability;
    @BindView(R.id.product_detail_favourite_shop_group) Group favouriteShopGroup;

    @BindView(R.id.snackbar_container) ViewGroup snackbarContainer;
    @BindView(R.id.product_detail_cart_progress) ViewGroup cartProgress;
    @BindView(R.id.product_detail_quantity_progress) ViewGroup quantityProgress;
    @BindView(R.id.product_detail_classifications_content) LinearLayout classificationsContainer;
    @BindView(R.id.product_classifications_group) Group classificationsGroup;
    @BindView(R.id.container_progress) View progressContainer;

    @BindView(R.id.product_detail_bottom_bar_quantity) ViewGroup quantityBottomBar;
    @BindView(R.id.product_detail_bottom_bar_cart) ViewGroup cartBottomBar;
    @BindView(R.id.quantity_decrease) ImageView quantityDecreaseButton;
    @BindView(R.id.quantity_increase) ImageView quantityIncreaseButton;

    @BindView(R.id.product_detail_shipping_desc_part_two) TextView freeShippingDescription;
    @BindView(R.id.product_detail_group_rossmann_courier) Group groupRossmannCourier;
    @BindView(R.id.product_detail_group_delivery) Group groupDelivery;

    @BindView(R.id.root) ConstraintLayout root;
    @BindView(R.id.product_detail_info) TextView info;
    @BindView(R.id.product_detail_info_title) TextView infoTitle;

    @BindView(R.id.product_detail_main_container) ScrollView scrollView;

    @BindView(R.id.product_danger_icons) ListView dangerIconsLV;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Handle from KeyboardVisibilityEvent; it is unregistered and nulled in onDestroyView so the
     * listener does not outlive the view.
     */
    private Unregistrar keyboardUnregistrar;
    /**
     * Latest tooltip opened from the danger icon list. It is hidden on the first scroll after it
     * exists and again in onDestroyView.
     */
    private WarningTooltip warningTooltip;

    /**
     * Backing list read live by the gallery adapter. showGallery clears and refills this same
     * object instead of replacing it, because the adapter keeps the reference.
     */
    private List<String> imageList;
    /**
     * Set from the ProductItem entity id, or parsed from the id argument. It is handed to the
     * presenter and sent as a string when signing up for notifications.
     */
    private Integer productId;

    /**
     * URL saved by setInfoFile only when non-empty; onInfoClicked opens it.
     */
    private String infoFile;

    /**
     * Latest info tooltip; showInfoTooltip replaces the reference each time, and onDestroyView
     * hides whichever one is current.
     */
    private InfoTooltip infoTooltip;

    /**
     * Wrappers around the option label, spinner and error views. Their selections are passed to
     * every cart request, and onCartClicked checks both before adding to the cart.
     */
    private OptionLayout optionOne;
    private OptionLayout mOptionTwo;

    private BadgeLayout badgeLayout;

    private QuantityChanger quantityChanger;

    /**
     * Null until the presenter's first updateProduct call, which is why onStop checks it before
     * ending the indexing view.
     */
    private Data product;

    /**
     * Ensures AppIndexingUtil.startView runs once per visible session. onStop resets it, pairing
     * each startView with the endView there.
     */
    private boolean userInteractionSent;

    /**
     * Puts the whole list item into the arguments so the screen can be filled before the server
     * answers. The caller creates the fragment and sets these arguments.
     */
    public static Bundle getBundle(ProductItem product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PRODUCT, product);
        return bundle;
    }

    /**
     * Builds the fragment when only the id is known; the screen then shows the progress overlay
     * until updateProduct.
     */
    public static Fragment getInstance(String productId) {
        Fragment fragment = new ProductDetailFragment();
        fragment.setArguments(getBundle(productId));
        return fragment;
    }

    private static Bundle getBundle(String productId)  {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PRODUCT_ID, productId);
        return bundle;
    }

    /**
     * Ends the app indexing view that updateProduct started and resets userInteractionSent, so the
     * next start records a new view.
     */
    @Override
    public void onStop() {
        hideSoftKeyBoard();
        userInteractionSent = false;
        if (product != null) AppIndexingUtil.endView(product.getName(), product.getLink());
        super.onStop();
    }

    /**
     * Releases the helper objects, unbinds the views and hides any open tooltip so no popup stays
     * attached to removed views. It then unregisters the keyboard listener and switches the host
     * toolbar back to the drawer that onCreateView replaced with a back button.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        badgeLayout.onDestroy();
        quantityChanger.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (warningTooltip != null) {
            warningTooltip.hide();
        }
        if (infoTooltip != null) {
            infoTooltip.hide();
        }
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
            keyboardUnregistrar = null;
        }

        // The host must be a MainActivity; the cast fails for any other activity.
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.switchToDrawer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View root = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Must run before any bound field is used below.
        unbinder = ButterKnife.bind(this, root);

        // QuantityChanger finds its own views inside the inflated root.
        quantityChanger = new QuantityChanger(root);
        quantityChanger.setMinimumValue(QUANTITY_MINIMUM_VALUE);
        // Each change locks the quantity buttons and sends the new total, with both current option
        // selections, to the presenter. beforeChanged has nothing to do here.
        quantityChanger.setQuantityChangeListener(new QuantityChanger.QuantityChangeListener() {
            @Override
            public void beforeChanged() {
            }

            @Override
            public void onChanged(int newValue, int changeInValue) {
                setQuantityButtonsLoading(true);
                getPresenter().updateCartQuantity(newValue, optionOne.getSelected(), mOptionTwo.getSelected());
            }
        });

        // The two option rows differ only in their view ids.
        optionOne = new OptionLayout(root, R.id.product_detail_option_one_label, R.id.product_detail_option_one_spinner, R.id.product_detail_option_one_error);
        mOptionTwo = new OptionLayout(root, R.id.product_detail_option_two_label, R.id.product_detail_option_two_spinner, R.id.product_detail_option_two_error);

        badgeLayout = new BadgeLayout(root);

        // Shows a back button and search for this screen; onDestroyView restores the drawer.
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.switchToBackButton();
        mainActivity.showSearch();
        mainActivity.updateToolbar();
        // Created before either setup path calls initViewPager, because the adapter reads this
        // list for its page count.
        imageList = new ArrayList<>();

        getLifecycleActivity().setTitle(this.getString(R.string.product_detail_title));

        setFreeShippingValue();
        setRossmannCourierAvailability();

        // A logged-out user gets the general availability rows and no favourite shop. For a
        // logged-in user the layout defaults stay until the presenter calls
        // showFavouriteShopSelector or setAvailabilityInFavouriteShop.
        if (!TokenManager.getInstance().isLoggedIn()) {
            availabilityGroup.setVisibility(View.VISIBLE);
            availabilityOtherGroup.setVisibility(View.VISIBLE);
            favouriteShopGroup.setVisibility(View.GONE);
        }

        // Hidden by default; only the id-only path shows it, and updateProduct hides it again.
        progressContainer.setVisibility(View.GONE);

        // Without arguments nothing is filled and no summary is requested.
        if (getArguments() != null) {
            ProductItem productItem = getArguments().getParcelable(EXTRA_PRODUCT);
            if (productItem != null) {
                setupWithProductItem(productItem);
            } else {
                progressContainer.setVisibility(View.VISIBLE);
                // The id string must be a decimal integer; for example "1234" becomes 1234. A null
                // or non-numeric string makes Integer.valueOf throw NumberFormatException.
                productId = Integer.valueOf(getArguments().getString(EXTRA_PRODUCT_ID));
                setupWithMissingItem();
            }
            // Runs on both paths, after setProductId has been called inside the setup method, so
            // the presenter knows which product to load.
            presenter.getProductSummary();
        }

        setupAdultContentPopupView();
        registerKeyboardEvent();

        return root;
    }

    /**
     * When the soft keyboard closes, focus moves to the root layout, so the field that had focus
     * (such as the quantity input) loses it. getView() is checked because the callback can arrive
     * when no view exists.
     */
    private void registerKeyboardEvent() {
        keyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getLifecycleActivity(), isOpen -> {
            if (!isOpen) {
                if (getView() != null) getView().findViewById(R.id.root).requestFocus();
            }
        });
    }

    /**
     * Fills the screen from list data so it is usable before the full Data arrives. The order
     * button is enabled only for a salable product without options; products with options wait for
     * the presenter.
     */
    private void setupWithProductItem(ProductItem item) {
        Contract.Presenter presenter = getPresenter();

        setOrderButtonEnabledState(item.isSalable() && !item.hasOptions());

        title.setText(item.getTitle());
        showDescription(item.getDescription());
        showBadge(item.getBadgeIcon());
        setBrand(item.getManufacturer());
        setPrice(item);
        // Gives the gallery a single page until showGallery supplies the full list.
        imageList.add(item.getIcon());
        setDiscount(item.getBadgePercent(), item.getSpecialPriceValue());
        productId = item.getEntityId();
        presenter.setProductId(productId);
        setStock(item.isInStock());
        // Quantity buttons are enabled only when the product is both in stock and salable.
        setQuantityButtonState(item.isInStock() && item.isSalable());
        // A product counts as on sale when it has a special price value; this choice decides which
        // notification rows appear.
        setSignups(item.isInStock(), item.getSpecialPriceValue() != null);
        // The adapter must exist before setViewPager. The registered observer makes the indicator
        // redraw its dots when showGallery calls notifyDataSetChanged.
        initViewPager();
        pagerIndicator.setViewPager(galleryPager);
        galleryPager.getAdapter().registerDataSetObserver(pagerIndicator.getDataSetObserver());
        String productNumber = item.getSku();
        this.productNumber.setText(productNumber);
        // For example, SKU "123456" gives the screen name "ProductDetail - 123456".
        setScreenNameForAnalytics("ProductDetail - " + productNumber);

        showAdultContentPopupIfNeeded(item.isAdultContent());
    }

    /**
     * With no list data, both notification rows stay hidden until the presenter calls setSignups.
     * The gallery starts with zero pages because imageList is still empty.
     */
    private void setupWithMissingItem() {
        hideDiscountNotificationSignup();
        hideStockNotificationSignup();
        presenter.setProductId(productId);
        initViewPager();
        pagerIndicator.setViewPager(galleryPager);
        galleryPager.getAdapter().registerDataSetObserver(pagerIndicator.getDataSetObserver());
    }

    /**
     * Accepting stores the answer in the cache, so later checks in showAdultContentPopupIfNeeded
     * keep the popup hidden. Declining leaves the screen as if Back had been pressed.
     */
    private void setupAdultContentPopupView() {
        adultContentPopupView.setPositiveButtonClickListener(v -> {
            AdultContentResponseCache.getInstance(getContext()).saveCachedAcceptedResponse();
            adultContentPopupView.setVisibility(View.GONE);
        });
        adultContentPopupView.setNegativeButtonClickListener(v -> {
            getLifecycleActivity().onBackPressed();
        });
    }

    /**
     * Replaces the list-based values with the full product data. This can run more than once;
     * startView is still guarded by userInteractionSent.
     */
    @Override
    public void updateProduct(@NonNull Data data) {
        product = data;
        progressContainer.setVisibility(View.GONE);

        Contract.Presenter presenter = getPresenter();

        // The in-cart quantity picks the bottom bar. For example, 0 shows the add-to-cart button,
        // while 3 shows the quantity changer set to 3.
        if (product.getQuantityInCart() == 0) {
            showAddToCartButton();
        } else {
            showQuantityChangeButtons(product.getQuantityInCart());
        }

        // Load preferred shop if available
        if (TokenManager.getInstance().isLoggedIn()) getPresenter().getFavouriteShop();

        // Load existing shops for product
        presenter.getAvailability(product.getSku());

        // App indexing
        if (!userInteractionSent) {
            // The name is passed twice, both as the title and as the description argument.
            AppIndexingUtil.startView(product.getName(), product.getName(), product.getIcon(), product.getLink());
            userInteractionSent = true;
        }

        title.setText(product.getName());
        // The full Data uses the short description, while list data uses its own description
        // field.
        showDescription(product.getShortDescription());
        productNumber.setText(product.getSku());
        setPrice(product);
        setDiscount(product.getBadgePercent(), product.getSpecialPriceValue());

        setStock(product.isInStock());

        setInfoFile(product.getInfoFile());
        setDeliveryTime(product.getShippingTime());

        // Caps the selectable quantity at the stock level, but never above 50. For example, 120 in
        // stock gives a maximum of 50, 7 gives 7 and 0 gives 0.
        quantityChanger.setMaximumValue(Math.min(product.getInStockQuantity(), 50));

        setBrand(product.getManufacturer());

        // There are three cases. An icon with a description shows the badge layout. An icon
        // without a description hides only the badge layout and leaves the badge image as it was.
        // No icon hides both through hideBadge.
        if (product.getBadgeIcon() != null && !product.getBadgeIcon().isEmpty()) {
            if (product.getBadgeDescription() != null && !product.getBadgeDescription().isEmpty()) {
                badgeLayout.show(product.getBadgeIcon(), product.getBadgeDescription());
            } else
                badgeLayout.hide();
        } else {
            hideBadge();
        }

        // Reads the current visibility of the notification labels, so it relies on setSignups
        // having already run. Both tooltip strings must be non-null.
        setNotificationInfoIconVisibility(product.getPriceTooltip(), product.getStockTooltip());

        // General analytics
        getFirebaseAnalyticsLogger().logProductDetailedView(product);
        getFacebookAnalyticsLogger().logProductDetailedView(product);

        showAdultContentPopupIfNeeded(product.isAdultContent());
    }

    /**
     * A cached acceptance wins: once accepted, the popup stays hidden for every product. Otherwise
     * it is shown only for adult products.
     */
    private void showAdultContentPopupIfNeeded(boolean isAdultContent) {
        if (!AdultContentResponseCache.getInstance(getContext()).hasCachedAcceptedResponse()) {
            if (isAdultContent) {
                adultContentPopupView.setVisibility(View.VISIBLE);
            } else
                adultContentPopupView.setVisibility(View.GONE);
        } else {
            adultContentPopupView.setVisibility(View.GONE);
        }
    }

    /**
     * Every resume after the first re-reads the cart quantity for the current option selection, so
     * the bar reflects cart changes made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstRun) {
            setBottomBarLoading();
            getPresenter().getCartQuantity(true, optionOne.getSelected(), mOptionTwo.getSelected());
        }
        firstRun = false;
    }

    /**
     * Chooses which bar shows progress from the presenter's cached cart item. A non-null item with
     * a non-zero quantity means the quantity buttons are showing; anything else means the
     * add-to-cart button is.
     */
    private void setBottomBarLoading() {
        Item cartItem = getPresenter().getCartItem();

        if (cartItem != null && cartItem.getQuantity() != 0) {
            setQuantityButtonsLoading(true);
        } else {
            setCartButtonLoading(true);
        }
    }

    /**
     * -1 from PrefManager means no free-shipping threshold, so the description is hidden. Any
     * other value is formatted with Price.format into the string.
     */
    private void setFreeShippingValue() {
        int freeShipping = PrefManager.getInstance().getFreeShipping();

        if (freeShipping != -1) {
            freeShippingDescription.setText(getString(R.string.product_detail_shipping_desc_part_two, Price.format(freeShipping)));
        } else {
            freeShippingDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two delivery groups is visible, depending on courier availability for the
     * items.
     */
    private void setRossmannCourierAvailability() {
        boolean rossmannCourierAvailable = DefaultShippingAddress.isRossmannCourierAvailableForItems();

        groupDelivery.setVisibility(rossmannCourierAvailable ? View.GONE : View.VISIBLE);
        groupRossmannCourier.setVisibility(rossmannCourierAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Text, text colour, icon and separator tint all switch on the single stock flag.
     */
    private void setStock(boolean isInStock) {
        stockLabel.setText(isInStock ? R.string.product_detail_in_stock : R.string.product_detail_not_in_stock);
        stockLabel.setTextColor(ContextCompat.getColor(getContext(), isInStock ? R.color.product_detail_in_stock_text : R.color.product_detail_not_in_stock_text));
        stockIcon.setImageResource(isInStock ? R.drawable.ic_green_check : R.drawable.ic_red_cross_33dp);
        if (isInStock)
            stockSeparator.setColorFilter(ContextCompat.getColor(getContext(), R.color.divider_color), PorterDuff.Mode.SRC_IN);
        else
            stockSeparator.setColorFilter(ContextCompat.getColor(getContext(), R.color.product_detail_not_in_stock_divider), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Each call creates a new tooltip and a new scroll listener. The listener hides the current
     * tooltip on the first scroll and then removes itself. scrollView is null-checked because
     * unbinding clears it.
     */
    private void showInfoTooltip(View v, String message) {
        infoTooltip = new InfoTooltip(v, root, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        infoTooltip.setText(message);
        infoTooltip.show();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (infoTooltip != null) {
                    infoTooltip.hide();

                    if (scrollView != null) scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
    }

    /**
     * A non-empty special price string means a discount. The regular price and unit price then
     * move into the old-price container and the special values take the main fields. Otherwise the
     * container is hidden and the regular values are shown. The special price string must not be
     * null.
     */
    private void setPrice(IPricedProduct product) {
        if (!product.getSpecialPriceWithoutCurrency().isEmpty()) {
            oldPriceContainer.setVisibility(View.VISIBLE);

            oldUnitPrice.setText(product.getUnitPrice());
            oldPrice.setText(product.getPriceWithoutCurrency());
            price.setText(product.getSpecialPriceWithoutCurrency());
            unitPrice.setText(product.getSpecialUnitPrice());

            setTax(product.getNetValue());
        } else {
            oldPriceContainer.setVisibility(View.GONE);
            price.setText(product.getPriceWithoutCurrency());
            unitPrice.setText(product.getUnitPrice());

            setTax(product.getNetValue());
        }
    }

    /**
     * Null or zero hides the tax line with INVISIBLE rather than GONE, which keeps its space in
     * the layout. For example, 1000 is shown through Price.format inside the
     * price_and_tax_huf_postfix string.
     */
    private void setTax(Integer netValue) {
        if(netValue!=null && netValue!=0) {
            tax.setText(String.format(tax.getResources().getString(R.string.price_and_tax_huf_postfix),Price.format(netValue)));
            tax.setVisibility(View.VISIBLE);
        }else{
            tax.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility depends only on whether a special price exists, not on the content of
     * badgePercent.
     */
    private void setDiscount(@NonNull String badgePercent, @Nullable Integer specialPrice) {
        if (specialPrice != null) {
            discount.setText(badgePercent);
            discount.setVisibility(View.VISIBLE);
        } else {
            discount.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    /**
     * A null or empty value hides both the brand and its title. A non-empty value only sets the
     * text and does not change visibility.
     */
    private void setBrand(String value) {
        if (value == null || value.isEmpty()) {
            brand.setVisibility(View.GONE);
            brandTitle.setVisibility(View.GONE);
        } else
            brand.setText(value);
    }

    /**
     * Each page is tagged "page" plus its position, so updateFirstImage can find page 0. Any URL
     * containing "placeholder" loads the local placeholder drawable instead of going over the
     * network.
     */
    private void initViewPager() {
        galleryPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setTag("page" + position);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

                if (!imageList.get(position).contains("placeholder")) {
                    GlideApp
                            .with(container.getContext())
                            .load(imageList.get(position))
                            .into(imageView);
                } else {
                    GlideApp
                            .with(container.getContext())
                            .load(R.drawable.img_placeholder)
                            .into(imageView);
                }

                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the ImageView itself, so it can be removed directly.
                container.removeView((ImageView) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are views, so identity comparison is enough.
                return view == object;
            }
        });
    }

    /**
     * The indicator is made visible only when there is more than one image; this method never
     * hides it.
     */
    @Override
    public void showGallery(List<String> urlList) {
        if (urlList.size() > 1) {
            pagerIndicator.setVisibility(View.VISIBLE);
        }

        imageList.clear();
        imageList.addAll(urlList);
        // Runs before notifyDataSetChanged, so page 0 can still keep its current picture as a
        // placeholder.
        updateFirstImage(imageList);
        galleryPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Copies the bitmap already shown on page 0 and uses it as Glide's placeholder while the first
     * new URL loads, so that page does not go blank. It is skipped when there is no view, the list
     * is empty or the first entry is exactly "placeholder".
     */
    private void updateFirstImage(@NonNull List<String> imageUrlList) {
        View view = getView();

        if (view != null && !imageUrlList.isEmpty() && !imageUrlList.get(0).equals("placeholder")) {
            ImageView firstImageView = view.findViewWithTag("page0");

            if (firstImageView != null) {
                BitmapDrawable bitmapDrawable = null;

                if (firstImageView.getDrawable() != null) {
                    Bitmap bitmap = ((BitmapDrawable) firstImageView.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        // The copy is a separate mutable bitmap, so the new drawable does not
                        // share the bitmap object currently displayed.
                        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                        bitmapDrawable = new BitmapDrawable(getResources(), mutableBitmap);
                    }
                }

                GlideApp
                        .with(getContext())
                        .load(imageUrlList.get(0))
                        .placeholder(bitmapDrawable)
                        .into(firstImageView);
            }
        }
    }

    /**
     * An info icon is shown only for a notification row whose label is visible and whose tooltip
     * text is non-empty.
     */
    private void setNotificationInfoIconVisibility(String priceTooltip, String stockTooltip) {
        if (discountNotificationLabel.getVisibility() == View.VISIBLE && !priceTooltip.isEmpty()) {
            discountNotificationInfo.setVisibility(View.VISIBLE);
            discountNotificationInfo.setOnClickListener(view -> showInfoTooltip(view, priceTooltip));
        }

        if (stockNotificationLabel.getVisibility() == View.VISIBLE && !stockTooltip.isEmpty()) {
            stockNotificationInfo.setVisibility(View.VISIBLE);
            stockNotificationInfo.setOnClickListener(view -> showInfoTooltip(view, stockTooltip));
        }
    }

    /**
     * @param value shipping time; only its first space-separated word is shown
     */
    private void setDeliveryTime(@Nullable String value) {
        // A value with a leading space splits into an empty first element, so the text is left
        // unchanged. For example, " 3 days" gives ["", "3", "days"], while "3 days" shows "3".
        View view = getView();

        if (view != null && value != null) {
            String[] catArray = value.split(" ");

            if (catArray.length > 0 && !catArray[0].isEmpty()) {
                TextView deliveryTime = view.findViewById(R.id.product_detail_delivery_time);
                deliveryTime.setText(catArray[0]);
            }
        }
    }

    /**
     * When the description is missing, the constraint set hides the description view and lets its
     * title take a constrained height. clone and applyTo must both use the same root.
     */
    private void showDescription(String value) {
        if (value != null && !value.isEmpty()) {
            description.setText(value);
        } else {
            ConstraintSet set = new ConstraintSet();
            set.clone(root);

            set.constrainHeight(R.id.product_detail_description_title, ConstraintSet.MATCH_CONSTRAINT);
            set.setVisibility(R.id.product_detail_description, View.GONE);

            set.applyTo(root);
        }
    }

    /**
     * The info title and link appear only for a non-empty URL; otherwise infoFile keeps any value
     * it had before.
     */
    private void setInfoFile(String url) {
        if (url != null && !url.isEmpty()) {
            infoTitle.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);
            infoFile = url;
        } else {
            infoTitle.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
        }
    }

    /**
     * Used only on the list-data path; updateProduct uses badgeLayout instead.
     */
    private void showBadge(String iconUrl) {
        GlideApp
                .with(badge.getContext())
                .load(iconUrl)
                .centerInside()
                .into(badge);
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the badge image's space in the layout.
     */
    private void hideBadge() {
        badge.setVisibility(View.INVISIBLE);
        badgeLayout.hide();
    }

    /**
     * There are four cases. In stock and on sale shows neither row. In stock only offers the
     * discount signup. On sale only offers the stock signup. Neither shows both rows.
     */
    @Override
    public void setSignups(boolean isInStock, boolean isOnSale) {
        if (isInStock && isOnSale) {
            hideDiscountNotificationSignup();
            hideStockNotificationSignup();
        } else if (isInStock) {
            showDiscountNotificationSignup();
            hideStockNotificationSignup();
        } else if (isOnSale) {
            hideDiscountNotificationSignup();
            showStockNotificationSignup();
        } else {
            showDiscountNotificationSignup();
            showStockNotificationSignup();
        }
    }

    private void showDiscountNotificationSignup() {
        discountNotificationIcon.setVisibility(View.VISIBLE);
        discountNotificationLabel.setVisibility(View.VISIBLE);
        discountNotificationSwitch.setVisibility(View.VISIBLE);
        discountNotificationSeparator.setVisibility(View.VISIBLE);
    }

    private void showStockNotificationSignup() {
        stockNotificationIcon.setVisibility(View.VISIBLE);
        stockNotificationLabel.setVisibility(View.VISIBLE);
        stockNotificationSwitch.setVisibility(View.VISIBLE);
        stockNotificationSeparator.setVisibility(View.VISIBLE);
    }

    private void hideDiscountNotificationSignup() {
        discountNotificationIcon.setVisibility(View.GONE);
        discountNotificationLabel.setVisibility(View.GONE);
        discountNotificationSwitch.setVisibility(View.GONE);
        discountNotificationSeparator.setVisibility(View.GONE);
    }

    private void hideStockNotificationSignup() {
        stockNotificationIcon.setVisibility(View.GONE);
        stockNotificationLabel.setVisibility(View.GONE);
        stockNotificationSwitch.setVisibility(View.GONE);
        stockNotificationSeparator.setVisibility(View.GONE);
    }

    /**
     * Opens the saved info URL with whatever app handles it. When resolveActivity finds none,
     * nothing happens. The link is visible only after setInfoFile stored a non-empty URL.
     */
    @OnClick(R.id.product_detail_info)
    void onInfoClicked() {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(infoFile));

        if (pdfIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(pdfIntent);
        }
    }

    /**
     * quantityAdded is signed; a negative value produces the removal message. The changer is then
     * set to the new total and the increase button is checked against the maximum.
     */
    @Override
    public void updateCart(int quantityAdded, int quantity) {
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.addToCartQuantity();
        mainActivity.updateToolbar();
        showAddedToCartMessage(quantityAdded);

        quantityChanger.setQuantityValue(quantity);
        updateIncreaseQuantityButton();
    }

    /**
     * For example, with a maximum of 7 and a quantity of 7, the button is disabled; at 6 it is
     * enabled.
     */
    private void updateIncreaseQuantityButton() {
        quantityIncreaseButton.setEnabled(quantityChanger.getQuantity() < quantityChanger.getMaximumValue());
    }

    /**
     * A required option marks the cart button as selected. Each new selection puts the bottom bar
     * into loading, tells the presenter the option is filled and re-reads the cart quantity for
     * the new option combination.
     */
    @Override
    public void showOptionOne(Option option) {
        optionOne.setOption(getContext(), option);
        // Assumes the view exists; getView() returning null here would throw.
        getView().findViewById(R.id.product_detail_option_separator).setVisibility(View.VISIBLE);
        setOrderButtonSelectedState(option.isRequired());

        optionOne.setOnSelectListener(() -> {
            setBottomBarLoading();
            getPresenter().setRequiredOptionFilled(option);
            getPresenter().getCartQuantity(true, optionOne.getSelected(), mOptionTwo.getSelected());
        });
    }

    /**
     * Same flow as showOptionOne, except that no separator is shown.
     */
    @Override
    public void showOptionTwo(Option option) {
        mOptionTwo.setOption(getContext(), option);
        setOrderButtonSelectedState(option.isRequired());
        mOptionTwo.setOnSelectListener(() -> {
            setBottomBarLoading();
            getPresenter().setRequiredOptionFilled(option);
            getPresenter().getCartQuantity(true, optionOne.getSelected(), mOptionTwo.getSelected());
        });
    }

    @Override
    public void onError(String message) {
        // An empty message shows nothing; the signup dialog's dismiss path relies on this.
        if (!message.isEmpty()) {
            // -2: shown until dismissed
            SnackBar snackBar = SnackBar.make(snackbarContainer, -2);
            snackBar.setDismiss();
            snackBar.setWarning();
            snackBar.setText(message);
            snackBar.show();
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        // Resolves the resource and reuses the text overload.
        onError(getResources().getString(resId));
    }

    /**
     * A timed snackbar without the warning style, used for success messages.
     */
    private void showMessage(String message) {
        SnackBar.make(snackbarContainer, 2500)
                .setDismiss()
                .setText(message)
                .show();
    }

    @Override
    public void setOrderButtonEnabledState(boolean isEnabled) {
        // The button and its content view are kept in the same enabled state.
        cartButton.setEnabled(isEnabled);
        cartButtonContent.setEnabled(isEnabled);
    }

    @Override
    public void setQuantityButtonState(boolean isEnabled) {
        // Enables or disables the whole quantity changer.
        quantityChanger.setEnabled(isEnabled);
    }

    @Override
    public void setOrderButtonSelectedState(boolean isSelected) {
        // The selected state only changes the button's appearance; clicks are handled by
        // onCartClicked.
        cartButton.setSelected(isSelected);
        cartButtonContent.setSelected(isSelected);
    }

    @Override
    public void showConnectionFailed() {
        // Opens a separate screen on top of this one; this fragment stays as it is.
        startActivity(new Intent(getContext(), ConnectionProblemActivity.class));
    }

    /**
     * Logged-in users sign up directly with a null nickname. Everyone else first gets a dialog
     * asking for a nickname, with text chosen by the request code.
     */
    public void signUpForNotification(int notification) {
        if (TokenManager.getInstance().isLoggedIn()) {
            signUp(notification, null);
        } else {
            SignUpDialog dialog = new SignUpDialog(getContext(), notification == SIGNUP_DISCOUNT ? R.string.signup_discount_description : R.string.signup_stock_description);

            dialog.setYesClickListener(new SignUpDialog.SignUpListener() {
                @Override
                public void signedUp(String nickName) {
                    signUp(notification, nickName);
                    // Cleared before dismiss, so the dismiss listener below does not reset the
                    // switch and show a failure after a successful submit.
                    dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
                    dialog.dismiss();

                    // Rate app
                    RateAppManager.getInstance().setDisplayName(nickName);
                }
            });

            dialog.setNoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing through this button runs the dismiss listener, which restores the
                    // switch.
                    dialog.dismiss();
                }
            });

            // Runs when the dialog is dismissed without a nickname being submitted. It resets
            // the switch to unchecked and enabled, and the empty message makes onError show
            // nothing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (notification == SIGNUP_DISCOUNT) {
                        signUpForDiscountNotificationFailed("");
                    } else {
                        signUpForStockNotificationFailed("");
                    }
                }
            });

            dialog.show();
        }
    }

    @Override
    public void showFavouriteShopSelector() {
        // Shows the general availability row and hides the favourite shop row.
        availabilityGroup.setVisibility(View.VISIBLE);
        favouriteShopGroup.setVisibility(View.GONE);
        availabilityOtherGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAvailabilityInFavouriteShop(String address, boolean isAvailable) {
        favouriteShopAddress.setText(address);

        // The text colour is chosen together with the available or not-available label.
        Resources resources = getResources();

        if (isAvailable) {
            favouriteShopAvailability.setText(getString(R.string.product_detail_available_label));
            favouriteShopAvailability.setTextColor(resources.getColor(R.color.product_detail_available_text));
        } else {
            favouriteShopAvailability.setText(getString(R.string.product_detail_not_available_label));
            favouriteShopAvailability.setTextColor(resources.getColor(R.color.product_detail_not_available_text));
        }

        // A known favourite shop replaces the general availability row.
        availabilityGroup.setVisibility(View.GONE);
        favouriteShopGroup.setVisibility(View.VISIBLE);
        availabilityOtherGroup.setVisibility(View.VISIBLE);
    }

    /**
     * badges holds one flag per entry of BADGE_RESOURCES, and 1 means the classification applies.
     * For example, a list starting [1, 0, ...] adds only the gluten-free badge. Entries marked -1
     * add nothing. removeAllViews stops repeated calls from duplicating badges. The group becomes
     * visible even when no badge was added.
     */
    @Override
    public void showClassifications(List<Integer> badges) {
        if (badges.size() != BADGE_RESOURCE_COUNT) {
            return;
        }

        FragmentActivity context = getLifecycleActivity();
        LayoutInflater inflater = LayoutInflater.from(context);
        classificationsContainer.removeAllViews();

        for (int i = 0; i < BADGE_RESOURCE_COUNT; ++i) {
            if (badges.get(i) == 1) {
                Integer resourceId = BADGE_RESOURCES.get(i);

                if (resourceId != -1) {
                    ImageView badge = (ImageView) inflater.inflate(R.layout.view_product_detail_badge, classificationsContainer, false);
                    badge.setImageResource(resourceId);
                    if (resourceId == R.drawable.badge_vegan) {
                        ViewGroup.LayoutParams params = badge.getLayoutParams();
                        params.width = (int) Utils.convertDpToPx(context, BADGE_VEGAN_WIDTH_IN_DP);
                        badge.setLayoutParams(params);
                    }

                    classificationsContainer.addView(badge);
                }
            }
        }

        classificationsGroup.setVisibility(View.VISIBLE);
    }

    /**
     * productId is sent as a decimal string; nickName is null for logged-in users.
     */
    private void signUp(int notification, String nickName) {
        switch (notification) {
            case SIGNUP_DISCOUNT:
                getPresenter().signUpForDiscountNotification(String.valueOf(productId), nickName);
                break;

            case SIGNUP_STOCK:
                getPresenter().signUpForStockNotification(String.valueOf(productId), nickName);
                break;
        }
    }

    /**
     * Fades the switch out and the confirmation image in. The final alpha values are set in
     * onAnimationEnd because a view Animation does not change the view's real alpha, so the view
     * would otherwise snap back. The switch is null-checked because unbinding can clear it before
     * the animation ends.
     */
    @Override
    public void signUpForDiscountNotificationSuccessed() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (discountNotificationSwitch != null) {
                    discountNotificationSwitch.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        discountNotificationSwitch.startAnimation(animation);

        // Assumes the view still exists. The image is a local reference, so unbinding does not
        // clear it.
        View image = getView().findViewById(R.id.image_switch_product_detail_sale);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (image != null) {
                    image.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(animation);

        // A follow-up request to rate the app is scheduled only after a discount signup, not after
        // a stock signup.
        showMessage(getResources().getString(R.string.product_detail_sale_notification_success_msg));

        // Rate app
        RateAppManager.getInstance().scheduleDelayed(0);
    }

    /**
     * Same animation sequence as the discount success, on the stock switch and its image.
     */
    @Override
    public void signUpForStockNotificationSuccessed() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stockNotificationSwitch != null) {
                    stockNotificationSwitch.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        stockNotificationSwitch.startAnimation(animation);

        View image = getView().findViewById(R.id.image_switch_product_detail_stock_notification);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (image != null) {
                    image.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(animation);

        showMessage(getResources().getString(R.string.product_detail_stock_notification_success_msg));
    }

    /**
     * Restores the switch so the user can try again. setChecked(false) fires the checked-change
     * handler with false, which does nothing. An empty message shows no snackbar.
     */
    @Override
    public void signUpForDiscountNotificationFailed(String errorMessage) {
        discountNotificationSwitch.setAlpha(1f);
        discountNotificationSwitch.setChecked(false);
        discountNotificationSwitch.setEnabled(true);
        onError(errorMessage);
    }

    /**
     * Stock counterpart of the discount failure reset.
     */
    @Override
    public void signUpForStockNotificationFailed(String errorMessage) {
        stockNotificationSwitch.setAlpha(1f);
        stockNotificationSwitch.setChecked(false);
        stockNotificationSwitch.setEnabled(true);
        onError(errorMessage);
    }

    @Override
    public void setDangerIcons(List<DangerIcon> dangerIcons) {
        // A new adapter replaces any earlier list each time the presenter sends icons.
        DangerIconAdapter adapter = new DangerIconAdapter(getContext(), dangerIcons);
        dangerIconsLV.setAdapter(adapter);

        dangerIconsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a new tooltip showing the tapped icon's label; the field keeps
                // only the latest one for hiding.
                warningTooltip = new WarningTooltip(view, root, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                warningTooltip.setText((dangerIcons.get(position)).getLabel());
                warningTooltip.show();
            }
        });

        // While no tooltip exists the listener does nothing and stays registered. The first scroll
        // after a tooltip appears hides it and removes the listener, so later tooltips are no
        // longer hidden by scrolling.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (warningTooltip != null) {
                    warningTooltip.hide();

                    if (scrollView != null) scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
    }

    @Override
    public void showAddToCartButton() {
        // Exactly one of the two bottom bars is visible.
        cartBottomBar.setVisibility(View.VISIBLE);
        quantityBottomBar.setVisibility(View.GONE);

        // Resets the changer so a later add starts from zero.
        quantityChanger.setQuantityValue(0);

        updateIncreaseQuantityButton();
    }

    @Override
    public void showQuantityChangeButtons(int quantityInCart) {
        quantityBottomBar.setVisibility(View.VISIBLE);
        cartBottomBar.setVisibility(View.GONE);

        // The label shows the in-cart count, for example 3, formatted into the current-quantity
        // string.
        quantityCurrentInCart.setText(getString(R.string.product_detail_cart_current_quantity_in_cart, quantityInCart));

        quantityChanger.setQuantity(quantityInCart);
        quantityChanger.setQuantityValue(quantityInCart);

        updateIncreaseQuantityButton();
    }

    @Override
    public void hideCartButtonLoading() {
        setCartButtonLoading(false);
    }

    @Override
    public void hideQuantityButtonsLoading() {
        setQuantityButtonsLoading(false);
    }

    /**
     * Opens the shop list with the presenter's availability data. That list must really be an
     * ArrayList, because the raw cast would otherwise throw.
     */
    @OnClick(R.id.product_detail_availability_group)
    void onAvailabilitySectionClicked() {
        ShopsFragment
                fragment = ShopsFragment.getInstance(getString(R.string.product_availability_title),
                                                     TokenManager.getInstance().isLoggedIn(),
                                                     (ArrayList) getPresenter().getAvailability());

        // Replaces the main container's fragment and adds the change to the back stack, so Back
        // returns here.
        FragmentManager.replaceWithBackStackSlideToLeft(getFragmentManager(), R.id.mainactivity_fragment_container, fragment);
    }

    @OnClick(R.id.product_detail_availability_info)
    void onAvailabilityInfoClicked(View v) {
        // Same tooltip and scroll handling as the notification info icons.
        showInfoTooltip(v, getString(R.string.product_detail_availability_tooltip));
    }

    /**
     * Reacts only to checking the switch while not yet signed up; unchecking is ignored. The
     * switch is disabled so repeated taps cannot start a second signup, and a success or failure
     * callback later decides its final look.
     */
    @OnCheckedChanged(R.id.switch_product_detail_sale)
    void onSignUpForDiscountChecked(boolean isChecked) {
        if (isChecked && !getPresenter().isSignedUpForDiscountNotification()) {
            discountNotificationSwitch.setEnabled(false);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (discountNotificationSwitch != null) {
                        discountNotificationSwitch.setAlpha(0f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            discountNotificationSwitch.startAnimation(animation);

            signUpForNotification(SIGNUP_DISCOUNT);
        }
    }

    /**
     * Stock counterpart of the discount switch handler.
     */
    @OnCheckedChanged(R.id.switch_product_detail_stock_notification)
    void onSignUpForStockNotificationChecked(boolean isChecked) {
        if (isChecked && !getPresenter().isSignedUpForStockNotification()) {
            stockNotificationSwitch.setEnabled(false);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (stockNotificationSwitch != null) {
                        stockNotificationSwitch.setAlpha(0f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            stockNotificationSwitch.startAnimation(animation);

            signUpForNotification(SIGNUP_STOCK);
        }
    }

    /**
     * First refuses unavailable products. Next it requires both option rows to report a selection,
     * marking any missing one and scrolling to the first option row; the scroll is posted so it
     * runs after layout. Only then does it add one item.
     */
    @OnClick(R.id.product_detail_cart_button)
    void onCartClicked() {
        if (!getPresenter().isProductAvailable()) {
            onError(getString(R.string.product_detail_not_available_error_message));
            return;
        }

        if (!optionOne.isOptionSelected() || !mOptionTwo.isOptionSelected()) {
            if (!optionOne.isOptionSelected()) optionOne.setErrorVisibility(true);
            if (!mOptionTwo.isOptionSelected()) mOptionTwo.setErrorVisibility(true);

            // Scroll to the options
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, optionOne.getPosition());
                }
            });
        } else {
            setCartButtonLoading(true);

            optionOne.setErrorVisibility(false);
            mOptionTwo.setErrorVisibility(false);
            // Always adds exactly one item; the analytics calls below use the same count.
            getPresenter().addToCart(1, optionOne.getSelected(), mOptionTwo.getSelected());

            // Builds the option label for analytics. For example, "Red" and "M" give "Red/M", only
            // "M" gives "M" and no selection gives "".
            if (getPresenter().getTempProduct() != null) {
                StringBuilder builder = new StringBuilder();

                if (optionOne.getSelected() != null && mOptionTwo.getSelected() != null) {
                    builder.append(optionOne.getSelected().getLabel());
                    builder.append('/');
                    builder.append(mOptionTwo.getSelected().getLabel());
                } else {
                    if (optionOne.getSelected() != null) {
                        builder.append(optionOne.getSelected().getLabel());
                    } else if (mOptionTwo.getSelected() != null) {
                        builder.append(mOptionTwo.getSelected().getLabel());
                    }
                }

                getPresenter().getTempProduct().setTempOptions(builder.toString());
                getFirebaseAnalyticsLogger().logAddToCart(getPresenter().getTempProduct(), 1);
                getFacebookAnalyticsLogger().logAddToCart(getPresenter().getTempProduct(), 1);
            }
        }
    }

    /**
     * For example, -2 shows the removal text with 2 and 3 shows the add text with 3. Html.fromHtml
     * renders any markup in those strings. The animation is posted so it starts after layout, and
     * the container is null-checked because unbinding may have cleared it.
     */
    private void showAddedToCartMessage(int quantity) {
        addedToCartMessageContainer.setVisibility(View.VISIBLE);
        successfulAddText.setText(Html.fromHtml(quantity < 0 ?
                                                getString(R.string.product_detail_cart_remove_successful, -quantity) :
                                                 (getString(R.string.product_detail_cart_add_successful, quantity))));

        addedToCartMessageContainer.post(new Runnable() {
            @Override
            public void run() {
                if (addedToCartMessageContainer != null) {
                    addedToCartMessageContainer.startAnimation(AnimationUtils.loadAnimation(
                            getContext(), R.anim.product_detail_added_to_cart_slide_in));
                }
            }
        });
    }

    /**
     * Progress and enabled state are always opposite while loading.
     */
    private void setCartButtonLoading(boolean isLoading) {
        cartProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        setOrderButtonEnabledState(!isLoading);
    }

    /**
     * When loading ends, the decrease button is simply enabled again. The increase button is
     * re-checked against the maximum, so it stays disabled at the cap.
     */
    private void setQuantityButtonsLoading(boolean isLoading) {
        quantityProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        quantityDecreaseButton.setEnabled(!isLoading);

        if (isLoading) {
            quantityIncreaseButton.setEnabled(false);
        } else {
            updateIncreaseQuantityButton();
        }
    }

    /**
     * Fixed page opened when the shipping description is tapped.
     */
    private static final String INFO_URL = "https://shop.example/mobileapp/page/index/identifier/szallitas-es-fizetes";

    @OnClick(R.id.product_detail_shipping_desc)
    public void onShippingInfoClicked() {
        openShippingInfoWithURL(INFO_URL);
    }

    /**
     * The page opens in the app's own WebInfoActivity rather than an external browser.
     */
    private void openShippingInfoWithURL(String url) {
        startActivity(WebInfoActivity.getIntent(getContext(), url));
    }
}
