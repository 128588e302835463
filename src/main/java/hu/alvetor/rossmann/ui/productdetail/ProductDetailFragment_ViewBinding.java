/*
 * Finds the product detail screen's views under a given root view, stores them in the fields of a
 * ProductDetailFragment, and wires click and checked-change listeners that forward to the
 * fragment's handler methods. The constructor does all lookups and wiring at once, and it fails
 * fast with IllegalStateException if a required id is absent or a view has the wrong type. It
 * keeps its own references to the seven views that carry listeners so that unbind can detach them.
 * unbind may run once per instance: it nulls every view field on the fragment, detaches the
 * listeners and drops the target, and a second call throws.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentPopupView;

import me.relex.circleindicator.CircleIndicator;

/**
 * Implements ButterKnife's Unbinder, whose single unbind method undoes what the constructor does.
 */
public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It is set in the constructor and cleared in
   * unbind, and a null value is how a repeated unbind is detected.
   */
  private ProductDetailFragment target;

  /**
   * Each ...ListenerView field holds the exact view a listener was attached to, so that unbind can
   * remove that listener. The anonymous listeners capture target, so leaving them attached would
   * keep the fragment reachable from its views.
   */
  private View cartButtonListenerView;

  private View infoListenerView;

  private View discountSwitchListenerView;

  private View stockSwitchListenerView;

  private View availabilitySectionListenerView;

  private View availabilityInfoListenerView;

  private View shippingInfoListenerView;

  /**
   * Must run on the main thread because it touches views. source is the view searched for every
   * id, so all the ids below must exist inside it.
   */
  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    // A reused scratch variable for each view that also needs a listener: it holds the untyped
    // view, and the typed cast goes into the fragment field.
    View view;
    // Each findRequiredViewAsType call looks up the id under source and casts it. A missing view
    // or wrong class throws IllegalStateException with the quoted description in its message, so
    // the description text only affects error reports.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.product_detail_title, "field 'title'", TextView.class);
    target.galleryPager = Utils.findRequiredViewAsType(source, R.id.product_detail_gallery, "field 'galleryPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.product_detail_indicator, "field 'pagerIndicator'", CircleIndicator.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_detail_price, "field 'price'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_unit_price, "field 'unitPrice'", TextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.product_detail_tax_price, "field 'tax'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.product_old_price, "field 'oldPrice'", TextView.class);
    target.oldUnitPrice = Utils.findRequiredViewAsType(source, R.id.product_old_unit_price, "field 'oldUnitPrice'", TextView.class);
    target.oldPriceContainer = Utils.findRequiredViewAsType(source, R.id.product_detail_old_price_container, "field 'oldPriceContainer'", ConstraintLayout.class);
    target.classificationsGroup = Utils.findRequiredViewAsType(source, R.id.product_classifications_group, "field 'classificationsGroup'", Group.class);
    target.classificationsContainer = Utils.findRequiredViewAsType(source, R.id.product_detail_classifications_content, "field 'classificationsContainer'", LinearLayout.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.product_detail_brand, "field 'brand'", TextView.class);
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_detail_productnumber, "field 'productNumber'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.product_detail_description, "field 'description'", TextView.class);
    target.cartBottomBar = Utils.findRequiredViewAsType(source, R.id.product_detail_bottom_bar_cart, "field 'cartBottomBar'", ViewGroup.class);
    target.cartProgress = Utils.findRequiredViewAsType(source, R.id.product_detail_cart_progress, "field 'cartProgress'", ViewGroup.class);
    // Uses plain findRequiredView because the field is typed as View, so no cast is needed.
    target.cartButtonContent = Utils.findRequiredView(source, R.id.product_detail_cart_button_content, "field 'cartButtonContent'");
    // The description names both the field and the handler, because this one lookup serves both
    // the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.product_detail_cart_button, "field 'cartButton' and method 'onCartClicked'");
    target.cartButton = view;
    cartButtonListenerView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been re-enabled on the main thread, so a quick double tap reaches
    // onCartClicked once. The clicked view argument is discarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor parameter, captured by the anonymous class because it is
        // declared final.
        target.onCartClicked();
      }
    });
    target.quantityBottomBar = Utils.findRequiredViewAsType(source, R.id.product_detail_bottom_bar_quantity, "field 'quantityBottomBar'", ViewGroup.class);
    target.quantityProgress = Utils.findRequiredViewAsType(source, R.id.product_detail_quantity_progress, "field 'quantityProgress'", ViewGroup.class);
    target.quantityCurrentInCart = Utils.findRequiredViewAsType(source, R.id.product_detail_current_quantity_in_cart, "field 'quantityCurrentInCart'", TextView.class);
    target.quantityDecreaseButton = Utils.findRequiredViewAsType(source, R.id.quantity_decrease, "field 'quantityDecreaseButton'", ImageView.class);
    target.quantityIncreaseButton = Utils.findRequiredViewAsType(source, R.id.quantity_increase, "field 'quantityIncreaseButton'", ImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.product_detail_discount, "field 'discount'", TextView.class);
    target.stockIcon = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_icon, "field 'stockIcon'", ImageView.class);
    target.stockLabel = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_label, "field 'stockLabel'", TextView.class);
    target.stockSeparator = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_separator, "field 'stockSeparator'", ImageView.class);
    target.brandTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_brand_title, "field 'brandTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_detail_info, "field 'info' and method 'onInfoClicked'");
    // castView checks the already-found view against TextView for the field, while the untyped
    // view is kept for the listener, so the id is looked up only once.
    target.info = Utils.castView(view, R.id.product_detail_info, "field 'info'", TextView.class);
    infoListenerView = view;
    // Uses the same debounced wiring as the cart button, forwarding to onInfoClicked with no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked();
      }
    });
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_info_title, "field 'infoTitle'", TextView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackbarContainer'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.product_detail_main_container, "field 'scrollView'", ScrollView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.product_detail_badge, "field 'badge'", ImageView.class);
    target.freeShippingDescription = Utils.findRequiredViewAsType(source, R.id.product_detail_shipping_desc_part_two, "field 'freeShippingDescription'", TextView.class);
    target.availabilityGroup = Utils.findRequiredViewAsType(source, R.id.product_detail_availability_group, "field 'availabilityGroup'", Group.class);
    target.favouriteShopGroup = Utils.findRequiredViewAsType(source, R.id.product_detail_favourite_shop_group, "field 'favouriteShopGroup'", Group.class);
    target.availabilityOtherGroup = Utils.findRequiredViewAsType(source, R.id.product_detail_availability_other_group, "field 'availabilityOtherGroup'", Group.class);
    target.favouriteShopAddress = Utils.findRequiredViewAsType(source, R.id.product_detail_favourite_shop_address_text, "field 'favouriteShopAddress'", TextView.class);
    target.favouriteShopAvailability = Utils.findRequiredViewAsType(source, R.id.product_detail_favourite_shop_availability_text, "field 'favouriteShopAvailability'", TextView.class);
    target.discountNotificationIcon = Utils.findRequiredViewAsType(source, R.id.product_detail_sale_icon, "field 'discountNotificationIcon'", ImageView.class);
    target.discountNotificationLabel = Utils.findRequiredViewAsType(source, R.id.product_detail_sale_label, "field 'discountNotificationLabel'", TextView.class);
    target.discountNotificationInfo = Utils.findRequiredView(source, R.id.product_detail_sale_info, "field 'discountNotificationInfo'");
    view = Utils.findRequiredView(source, R.id.switch_product_detail_sale, "field 'discountNotificationSwitch' and method 'onSignUpForDiscountChecked'");
    target.discountNotificationSwitch = Utils.castView(view, R.id.switch_product_detail_sale, "field 'discountNotificationSwitch'", SwitchCompat.class);
    // castView above has already confirmed this view is a SwitchCompat, which extends
    // CompoundButton, so the cast that exposes setOnCheckedChangeListener cannot fail.
    discountSwitchListenerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state. Android also calls this listener when a programmatic
        // setChecked changes the state, not just when the user toggles the switch, so the fragment
        // receives both kinds of change.
        target.onSignUpForDiscountChecked(p1);
      }
    });
    target.discountNotificationSeparator = Utils.findRequiredViewAsType(source, R.id.product_detail_sale_separator, "field 'discountNotificationSeparator'", ImageView.class);
    target.stockNotificationIcon = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_notification_icon, "field 'stockNotificationIcon'", ImageView.class);
    target.stockNotificationInfo = Utils.findRequiredView(source, R.id.product_detail_stock_info, "field 'stockNotificationInfo'");
    target.stockNotificationLabel = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_notification_label, "field 'stockNotificationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_product_detail_stock_notification, "field 'stockNotificationSwitch' and method 'onSignUpForStockNotificationChecked'");
    target.stockNotificationSwitch = Utils.castView(view, R.id.switch_product_detail_stock_notification, "field 'stockNotificationSwitch'", SwitchCompat.class);
    stockSwitchListenerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards the new checked state to the stock notification handler in the same way as the
        // discount switch. Checked changes are not debounced.
        target.onSignUpForStockNotificationChecked(p1);
      }
    });
    target.stockNotificationSeparator = Utils.findRequiredViewAsType(source, R.id.product_detail_stock_notification_separator, "field 'stockNotificationSeparator'", ImageView.class);
    target.dangerIconsLV = Utils.findRequiredViewAsType(source, R.id.product_danger_icons, "field 'dangerIconsLV'", ListView.class);
    target.addedToCartMessageContainer = Utils.findRequiredViewAsType(source, R.id.product_detail_successful_add_container, "field 'addedToCartMessageContainer'", ViewGroup.class);
    target.successfulAddText = Utils.findRequiredViewAsType(source, R.id.product_detail_successful_add_text, "field 'successfulAddText'", TextView.class);
    target.groupDelivery = Utils.findRequiredViewAsType(source, R.id.product_detail_group_delivery, "field 'groupDelivery'", Group.class);
    target.groupRossmannCourier = Utils.findRequiredViewAsType(source, R.id.product_detail_group_rossmann_courier, "field 'groupRossmannCourier'", Group.class);
    target.adultContentPopupView = Utils.findRequiredViewAsType(source, R.id.view_adult_content_popup, "field 'adultContentPopupView'", AdultContentPopupView.class);
    target.progressContainer = Utils.findRequiredView(source, R.id.container_progress, "field 'progressContainer'");
    // This view has a handler but no field, so this local reference is the only one the class
    // keeps, and it is needed only to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.product_detail_availability_section, "method 'onAvailabilitySectionClicked'");
    availabilitySectionListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvailabilitySectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_availability_info, "method 'onAvailabilityInfoClicked'");
    availabilityInfoListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other click handlers, this one passes the clicked view through to the
        // fragment.
        target.onAvailabilityInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_shipping_info, "method 'onShippingInfoClicked'");
    shippingInfoListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingInfoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before doing any other work, so a second unbind
    // call finds null and throws rather than clearing the fragment again.
    ProductDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view hierarchy without holding on to
    // those views. Every field assigned in the constructor is cleared here, so a field added there
    // needs a matching line here.
    target.root = null;
    target.title = null;
    target.galleryPager = null;
    target.pagerIndicator = null;
    target.price = null;
    target.unitPrice = null;
    target.tax = null;
    target.oldPrice = null;
    target.oldUnitPrice = null;
    target.oldPriceContainer = null;
    target.classificationsGroup = null;
    target.classificationsContainer = null;
    target.brand = null;
    target.productNumber = null;
    target.description = null;
    target.cartBottomBar = null;
    target.cartProgress = null;
    target.cartButtonContent = null;
    target.cartButton = null;
    target.quantityBottomBar = null;
    target.quantityProgress = null;
    target.quantityCurrentInCart = null;
    target.quantityDecreaseButton = null;
    target.quantityIncreaseButton = null;
    target.discount = null;
    target.stockIcon = null;
    target.stockLabel = null;
    target.stockSeparator = null;
    target.brandTitle = null;
    target.info = null;
    target.infoTitle = null;
    target.snackbarContainer = null;
    target.scrollView = null;
    target.badge = null;
    target.freeShippingDescription = null;
    target.availabilityGroup = null;
    target.favouriteShopGroup = null;
    target.availabilityOtherGroup = null;
    target.favouriteShopAddress = null;
    target.favouriteShopAvailability = null;
    target.discountNotificationIcon = null;
    target.discountNotificationLabel = null;
    target.discountNotificationInfo = null;
    target.discountNotificationSwitch = null;
    target.discountNotificationSeparator = null;
    target.stockNotificationIcon = null;
    target.stockNotificationInfo = null;
    target.stockNotificationLabel = null;
    target.stockNotificationSwitch = null;
    target.stockNotificationSeparator = null;
    target.dangerIconsLV = null;
    target.addedToCartMessageContainer = null;
    target.successfulAddText = null;
    target.groupDelivery = null;
    target.groupRossmannCourier = null;
    target.adultContentPopupView = null;
    target.progressContainer = null;

    // Listeners are removed through the stored views rather than through the fragment fields,
    // which were nulled just above. This also covers the three views that never had a field, and
    // the two switch views are cast back to CompoundButton to clear their checked-change
    // listeners.
    cartButtonListenerView.setOnClickListener(null);
    cartButtonListenerView = null;
    infoListenerView.setOnClickListener(null);
    infoListenerView = null;
    ((CompoundButton) discountSwitchListenerView).setOnCheckedChangeListener(null);
    discountSwitchListenerView = null;
    ((CompoundButton) stockSwitchListenerView).setOnCheckedChangeListener(null);
    stockSwitchListenerView = null;
    availabilitySectionListenerView.setOnClickListener(null);
    availabilitySectionListenerView = null;
    availabilityInfoListenerView.setOnClickListener(null);
    availabilityInfoListenerView = null;
    // After this line the object holds no view or fragment references, and any later unbind throws
    // at the null check.
    shippingInfoListenerView.setOnClickListener(null);
    shippingInfoListenerView = null;
  }
}
