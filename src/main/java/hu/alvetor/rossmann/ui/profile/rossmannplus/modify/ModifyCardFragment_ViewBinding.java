/*
 * Connects a ModifyCardFragment to its layout by storing the views found under a source view into
 * the fragment's fields and attaching click listeners that forward to fragment methods. Each of
 * the six clickable views is also kept in a private field of this binding, so unbind can detach
 * its listener even when the fragment has no field for that view. The constructor must run first,
 * on the UI thread. unbind then nulls every fragment field, removes the six listeners, and throws
 * if it is called a second time. Clicks reach the fragment through butterknife's
 * DebouncingOnClickListener, which ignores a click that arrives too soon after the previous one.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.HeaderView;

public class ModifyCardFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private ModifyCardFragment target;

  /**
   * These six views are kept only so unbind can call setOnClickListener(null) on them; unbind
   * dereferences all six without null checks, relying on the constructor to have set them.
   */
  private View cardHeaderClickView;
  private View cardSaveClickView;
  private View babyHeaderClickView;
  private View collectionLinkClickView;
  private View addBabyButtonView;
  private View rossmannPlusInfoView;

  @UiThread
  public ModifyCardFragment_ViewBinding(final ModifyCardFragment target, View source) {
    this.target = target;

    // A single local is reused for each view that needs both a field and a listener, so the same
    // instance is cast, remembered and wired before the next lookup overwrites it.
    View view;
    target.babyFormContainer = Utils.findRequiredViewAsType(source, R.id.modify_card_baby_list, "field 'babyFormContainer'", ViewGroup.class);
    target.cardFormContainer = Utils.findRequiredViewAsType(source, R.id.modify_card_form, "field 'cardFormContainer'", ViewGroup.class);
    // The description names both the field and the method, so the error for a missing view says
    // what it was needed for.
    view = Utils.findRequiredView(source, R.id.modify_card_form_header, "field 'cardHeader' and method 'onModifyCardClicked'");
    // castView checks that the view found above is a TextView before it is stored in the fragment.
    target.cardHeader = Utils.castView(view, R.id.modify_card_form_header, "field 'cardHeader'", TextView.class);
    cardHeaderClickView = view;
    // The anonymous listener captures the final target parameter, so it keeps the fragment
    // reachable from the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; onModifyCardClicked takes no arguments.
        target.onModifyCardClicked();
      }
    });
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_card_field, "field 'cardNumber'", TextView.class);
    // No cast is made here because cardSaveButton is stored as a plain View.
    view = Utils.findRequiredView(source, R.id.modify_card_card_form_save_button, "field 'cardSaveButton' and method 'onCardSaveClicked'");
    target.cardSaveButton = view;
    cardSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_card_add_baby_header, "field 'babyHeader' and method 'onBabyHeaderClicked'");
    target.babyHeader = Utils.castView(view, R.id.modify_card_add_baby_header, "field 'babyHeader'", TextView.class);
    babyHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyHeaderClicked();
      }
    });
    // The views from here on are bound only as fields and have no listener, so they are not
    // remembered for unbind.
    target.barcodeImage = Utils.findRequiredViewAsType(source, R.id.rossmann_card_barcode, "field 'barcodeImage'", ImageView.class);
    target.birthDate = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_birthdate_field, "field 'birthDate'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.vipLevelGroup = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_vip_level_group, "field 'vipLevelGroup'", Group.class);
    target.vipLevelIcon = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_vip_level_icon, "field 'vipLevelIcon'", ImageView.class);
    target.vipLevelText = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_vip_level_text, "field 'vipLevelText'", TextView.class);
    target.vipLevelUntilText = Utils.findRequiredViewAsType(source, R.id.rossmann_plus_vip_level_label_until, "field 'vipLevelUntilText'", TextView.class);
    target.currentPurchasesHeader = Utils.findRequiredViewAsType(source, R.id.current_purchases_header, "field 'currentPurchasesHeader'", HeaderView.class);
    target.currentGoalGoldCoinImage = Utils.findRequiredViewAsType(source, R.id.image_curent_goal_coin_gold, "field 'currentGoalGoldCoinImage'", ImageView.class);
    target.currentGoalText = Utils.findRequiredViewAsType(source, R.id.text_current_goal, "field 'currentGoalText'", TextView.class);
    target.currentQuarterDatePurchases = Utils.findRequiredViewAsType(source, R.id.text_current_quarter_date_purchases, "field 'currentQuarterDatePurchases'", TextView.class);
    // Containers and markers looked up with findRequiredView are stored as plain View, so only
    // their presence is checked.
    target.nextGoalContainer = Utils.findRequiredView(source, R.id.container_next_goal, "field 'nextGoalContainer'");
    target.nextGoalText = Utils.findRequiredViewAsType(source, R.id.text_next_goal, "field 'nextGoalText'", TextView.class);
    target.nextGoalCoinImage = Utils.findRequiredViewAsType(source, R.id.image_coin_next_goal, "field 'nextGoalCoinImage'", ImageView.class);
    target.currentPurchaseAmountText = Utils.findRequiredViewAsType(source, R.id.text_current_purchase_amount, "field 'currentPurchaseAmountText'", TextView.class);
    target.currentPurchaseAmountMarker = Utils.findRequiredView(source, R.id.view_current_purchase_mark, "field 'currentPurchaseAmountMarker'");
    target.purchaseProgressBackground = Utils.findRequiredView(source, R.id.rossmann_plus_purchase_progress_bg, "field 'purchaseProgressBackground'");
    target.purchaseProgress = Utils.findRequiredView(source, R.id.rossmann_plus_purchase_progress, "field 'purchaseProgress'");
    target.purchaseMarkerBase = Utils.findRequiredViewAsType(source, R.id.layout_purchase_marker_base, "field 'purchaseMarkerBase'", ViewGroup.class);
    target.purchaseMarkersVip = Utils.findRequiredViewAsType(source, R.id.group_purchase_markers_vip, "field 'purchaseMarkersVip'", Group.class);
    target.currentPurchasesGroup = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_current_purchases_group, "field 'currentPurchasesGroup'", ViewGroup.class);
    target.currentQuarterDateCurrentRewards = Utils.findRequiredViewAsType(source, R.id.text_current_quarter_date_current_rewards, "field 'currentQuarterDateCurrentRewards'", TextView.class);
    target.currentRewardsTabs = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_current_rewards_tabs, "field 'currentRewardsTabs'", TabLayout.class);
    target.currentRewardsPager = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_current_rewards_pager, "field 'currentRewardsPager'", ViewPager.class);
    target.currentRewardsGroup = Utils.findRequiredViewAsType(source, R.id.modify_rossmann_card_current_rewards_group, "field 'currentRewardsGroup'", ViewGroup.class);
    target.rossmannCollectionTitleText = Utils.findRequiredViewAsType(source, R.id.text_rossmann_collection_title, "field 'rossmannCollectionTitleText'", TextView.class);
    target.rossmannCollectionText = Utils.findRequiredViewAsType(source, R.id.text_rossmann_collection, "field 'rossmannCollectionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_rossmann_collection_link, "field 'rossmannCollectionLinkText' and method 'onCollectionInfoClicked'");
    target.rossmannCollectionLinkText = Utils.castView(view, R.id.text_rossmann_collection_link, "field 'rossmannCollectionLinkText'", TextView.class);
    collectionLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike most handlers here, this one receives the clicked view p0.
        target.onCollectionInfoClicked(p0);
      }
    });
    target.loyaltyHeaderView = Utils.findRequiredView(source, R.id.premium_items_header, "field 'loyaltyHeaderView'");
    target.loyaltyImageView = Utils.findRequiredView(source, R.id.image_rossmann_collection, "field 'loyaltyImageView'");
    target.loyaltyBodyView = Utils.findRequiredView(source, R.id.container_loyalty_body, "field 'loyaltyBodyView'");
    target.maintenanceContainer = Utils.findRequiredView(source, R.id.container_maintenance, "field 'maintenanceContainer'");
    // The add-baby button has no fragment field; addBabyButtonView is its only reference, and it
    // exists so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.button_add_baby, "method 'onAddBabyClicked'");
    addBabyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBabyClicked();
      }
    });
    // The info view is handled like the add-baby button: a listener with no fragment field, and
    // the handler receives the clicked view.
    view = Utils.findRequiredView(source, R.id.reg_card_information, "method 'onRossmannPlusInfoClicked'");
    rossmannPlusInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, the reg_card_information view itself.
        target.onRossmannPlusInfoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyCardFragment target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no views after unbind;
    // the two listener-only views have no fields to clear.
    target.babyFormContainer = null;
    target.cardFormContainer = null;
    target.cardHeader = null;
    target.cardNumber = null;
    target.cardSaveButton = null;
    target.babyHeader = null;
    target.barcodeImage = null;
    target.birthDate = null;
    target.scrollView = null;
    target.vipLevelGroup = null;
    target.vipLevelIcon = null;
    target.vipLevelText = null;
    target.vipLevelUntilText = null;
    target.currentPurchasesHeader = null;
    target.currentGoalGoldCoinImage = null;
    target.currentGoalText = null;
    target.currentQuarterDatePurchases = null;
    target.nextGoalContainer = null;
    target.nextGoalText = null;
    target.nextGoalCoinImage = null;
    target.currentPurchaseAmountText = null;
    target.currentPurchaseAmountMarker = null;
    target.purchaseProgressBackground = null;
    target.purchaseProgress = null;
    target.purchaseMarkerBase = null;
    target.purchaseMarkersVip = null;
    target.currentPurchasesGroup = null;
    target.currentQuarterDateCurrentRewards = null;
    target.currentRewardsTabs = null;
    target.currentRewardsPager = null;
    target.currentRewardsGroup = null;
    target.rossmannCollectionTitleText = null;
    target.rossmannCollectionText = null;
    target.rossmannCollectionLinkText = null;
    target.loyaltyHeaderView = null;
    target.loyaltyImageView = null;
    target.loyaltyBodyView = null;
    target.maintenanceContainer = null;

    // Listeners are removed through the views this binding kept, not through the fragment's
    // fields. The fragment's fields are already null at this point, and two of the views never had
    // one.
    cardHeaderClickView.setOnClickListener(null);
    // Nulling each kept view right after removing its listener leaves the binding with no
    // reference to the layout.
    cardHeaderClickView = null;
    cardSaveClickView.setOnClickListener(null);
    cardSaveClickView = null;
    babyHeaderClickView.setOnClickListener(null);
    babyHeaderClickView = null;
    collectionLinkClickView.setOnClickListener(null);
    collectionLinkClickView = null;
    addBabyButtonView.setOnClickListener(null);
    addBabyButtonView = null;
    rossmannPlusInfoView.setOnClickListener(null);
    rossmannPlusInfoView = null;
  }
}
