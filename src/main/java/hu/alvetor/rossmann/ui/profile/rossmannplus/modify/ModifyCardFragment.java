/*
 * Fragment that shows and edits a loyalty card: the card form with barcode, the member's babies,
 * the VIP level, quarterly purchase progress and current rewards. Once the view exists it asks the
 * presenter for babies and card data, and the presenter answers through the Contract.View
 * callbacks, which fill each section and hide the progress bar shown in onCreateView. The card
 * form and the baby list are collapsible sections, and opening one closes the other. Babies are
 * added or edited through BabyFormActivity, which returns the whole list as JSON, and removed
 * through a confirmation dialog and the presenter. Views bound by ButterKnife are valid only
 * between onCreateView and the unbind in onDestroyView.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.EAN13;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.bo.response.coupon.VIPPurchaseGoal;
import hu.alvetor.rossmann.ui.BaseFragment;
import hu.alvetor.rossmann.ui.IProgressActivity;
import hu.alvetor.rossmann.ui.babyform.BabyFormActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.baby.BabyListAdapter;
import hu.alvetor.rossmann.ui.profile.rossmannplus.baby.BabyListLayout;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;
import hu.alvetor.rossmann.ui.scratchcard.ScratchCardStatus;
import hu.alvetor.rossmann.ui.scratchcard.landing.ScratchCardLandingActivity;
import hu.alvetor.rossmann.ui.scratchcard.play.ScratchCardPlayActivity;
import hu.alvetor.rossmann.ui.view.ConfirmationDialog;
import hu.alvetor.rossmann.ui.view.HeaderView;
import hu.alvetor.rossmann.ui.view.RPlusRegisterDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.AppIndexingUtil;
import hu.alvetor.rossmann.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * View half of the Contract pair; the presenter comes from createPresenter, and the inherited
 * presenter field is read directly when quarter dates are needed.
 */
public class ModifyCardFragment extends BaseFragment<Contract.View, Contract.Presenter> implements Contract.View {

    /**
     * Argument key; when it is absent, Bundle.getBoolean returns false and no registration dialog
     * opens.
     */
    private static final String EXTRA_IS_REGISTRATION_SUCCESS = "extra_reg_success";
    private static final String EXTRA_CARD = "extra_card";
    /**
     * One request code serves both adding and editing a baby, so onActivityResult tells them apart
     * by list size, not by code.
     */
    private static final int REQUEST_ADD_OR_EDIT_BABY = 0;
    private Unbinder unbinder;
    /**
     * Card data taken from the arguments; it is also handed to the scratch card play screen, so it
     * stays null there when the fragment was created without data.
     */
    private CardFormData cardFormData;
    /**
     * Built from the root view in onCreateView and released in onDestroyView, as is
     * babyListLayout.
     */
    private EditRossmannCardLayout cardLayout;
    private BabyListLayout babyListLayout;
    @BindView(R.id.rossmann_plus_vip_level_label_until)
    TextView vipLevelUntilText;

    @BindView(R.id.modify_rossmann_card_vip_level_group)
    Group vipLevelGroup;
    @BindView(R.id.modify_rossmann_card_vip_level_icon)
    ImageView vipLevelIcon;
    @BindView(R.id.modify_rossmann_card_vip_level_text)
    TextView vipLevelText;

    @BindView(R.id.modify_rossmann_card_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.modify_rossmann_card_card_field)
    TextView cardNumber;
    @BindView(R.id.modify_rossmann_birthdate_field)
    TextView birthDate;
    @BindView(R.id.modify_rossmann_card_current_purchases_group)
    ViewGroup currentPurchasesGroup;
    @BindView(R.id.current_purchases_header)
    HeaderView currentPurchasesHeader;
    @BindView(R.id.text_current_quarter_date_purchases)
    TextView currentQuarterDatePurchases;
    @BindView(R.id.text_current_purchase_amount)
    TextView currentPurchaseAmountText;
    @BindView(R.id.rossmann_plus_purchase_progress_bg)
    View purchaseProgressBackground;
    @BindView(R.id.rossmann_plus_purchase_progress)
    View purchaseProgress;
    @BindView(R.id.view_current_purchase_mark)
    View currentPurchaseAmountMarker;
    @BindView(R.id.text_current_goal)
    TextView currentGoalText;
    @BindView(R.id.image_curent_goal_coin_gold)
    ImageView currentGoalGoldCoinImage;
    @BindView(R.id.container_next_goal)
    View nextGoalContainer;
    @BindView(R.id.text_next_goal)
    TextView nextGoalText;
    @BindView(R.id.image_coin_next_goal)
    ImageView nextGoalCoinImage;

    /**
     * Shown only for customers below the loyal levels; purchaseMarkersVip is its counterpart for
     * loyal customers.
     */
    @BindView(R.id.layout_purchase_marker_base)
    ViewGroup purchaseMarkerBase;
    @BindView(R.id.group_purchase_markers_vip)
    Group purchaseMarkersVip;

    @BindView(R.id.modify_rossmann_card_current_rewards_group)
    ViewGroup currentRewardsGroup;
    @BindView(R.id.text_current_quarter_date_current_rewards)
    TextView currentQuarterDateCurrentRewards;
    @BindView(R.id.modify_rossmann_card_current_rewards_pager)
    ViewPager currentRewardsPager;
    @BindView(R.id.modify_rossmann_card_current_rewards_tabs)
    TabLayout currentRewardsTabs;
    @BindView(R.id.text_rossmann_collection)
    TextView rossmannCollectionText;
    @BindView(R.id.text_rossmann_collection_title)
    TextView rossmannCollectionTitleText;
    @BindView(R.id.text_rossmann_collection_link)
    TextView rossmannCollectionLinkText;

    @BindView(R.id.container_maintenance)
    View maintenanceContainer;

    @BindView(R.id.premium_items_header)
    View loyaltyHeaderView;
    @BindView(R.id.image_rossmann_collection)
    View loyaltyImageView;
    @BindView(R.id.container_loyalty_body)
    View loyaltyBodyView;

    @BindView(R.id.modify_card_card_form_save_button)
    View cardSaveButton;

    @BindView(R.id.modify_card_form_header)
    TextView cardHeader;
    @BindView(R.id.modify_card_form)
    ViewGroup cardFormContainer;

    @BindView(R.id.modify_card_add_baby_header)
    TextView babyHeader;
    @BindView(R.id.modify_card_baby_list)
    ViewGroup babyFormContainer;

    @BindView(R.id.rossmann_card_barcode)
    ImageView barcodeImage;

    //region Static creators
    public static Fragment getInstance(@Nullable CardFormData cardFormData) {
        // No registration flag is stored here, so this instance never opens the registration
        // dialog.
        Fragment fragment = new ModifyCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CARD, cardFormData);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment getInstance(boolean isRegistrationSuccess, CardFormData cardFormData) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_IS_REGISTRATION_SUCCESS, isRegistrationSuccess);
        extras.putParcelable(EXTRA_CARD, cardFormData);
        Fragment fragment = new ModifyCardFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    //endregion

    //region Lifecycle methods
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before the layouts are built and the data is shown, because those
        // steps touch the bound views.
        View rootView = inflater.inflate(R.layout.fragment_modify_rossmann_card, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        String tabTitle = getString(R.string.profile_rossmann_card_menu_item);
        getLifecycleActivity().setTitle(tabTitle);
        setScreenNameForAnalytics("RossmannPlusModify");
        cardLayout = new EditRossmannCardLayout(rootView);
        cardLayout.hideBirthDate();
        initBabyListLayout(rootView);

        Bundle args = getArguments();
        if (args != null) {
            // The registration dialog opens before the card data is shown, so it appears as soon
            // as the screen does.
            if (args.getBoolean(EXTRA_IS_REGISTRATION_SUCCESS)) {
                showRPlusRegDialog();
            }
            cardFormData = args.getParcelable(EXTRA_CARD);
        }
        hideMiniLoyaltyBasedOnDate();
        // Data passed in arguments is drawn at once, so the card and barcode show before
        // getCardData answers.
        if (cardFormData != null) {
            showCardData(cardFormData);
        }
        // Stays visible until the presenter calls hideProgressBar.
        showProgressBar();
        return rootView;
    }

    private void initBabyListLayout(View rootView) {
        babyListLayout = new BabyListLayout(rootView);
        // Edit opens BabyFormActivity with the shared request code so its result arrives in
        // onActivityResult; remove only opens a confirmation dialog.
        BabyListAdapter.ActionListener editBabyListener = new BabyListAdapter.ActionListener() {
            @Override
            public void onEditRequested(Baby baby) {
                startActivityForResult(BabyFormActivity.getIntentForBabyEdit(getContext(), baby), REQUEST_ADD_OR_EDIT_BABY);
            }

            @Override
            public void onRemoveRequested(Baby baby) {
                showBabyRemovalDialog(baby);
            }
        };
        babyListLayout.setBabyActionListener(editBabyListener);
    }

    private void showBabyRemovalDialog(Baby baby) {
        // When the baby is the last one in the list, the dialog variant also covers revoking
        // consent; either way nothing is removed until the positive button is pressed.
        final ConfirmationDialog dialog = babyListLayout.lastBaby() ?
                new ConfirmationDialog(getContext()).asRemoveBabyDialogWithConsentRevoke() :
                new ConfirmationDialog(getContext()).asRemoveBabyDialog();
        dialog.setPositiveClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed first, then the presenter removes the baby and reports back
            // through onBabyRemoved.
            getPresenter().removeBaby(baby);
        });
        dialog.setNegativeClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBabyRemoved(Baby baby) {
        // Called by the presenter after a removal succeeds; logs the event and then drops the baby
        // from the list.
        getFirebaseAnalyticsLogger().logRemoveBaby();
        babyListLayout.onBabyRemoved(baby);
    }

    /**
     * Hides the mini loyalty section outside of its campaign period.
     */
    private void hideMiniLoyaltyBasedOnDate() {
        // Both bounds start from the current instant with only the year, month and day replaced,
        // and the section stays visible only while now falls between them.
        Calendar fromCal = Calendar.getInstance();
        fromCal.set(Calendar.YEAR, 2021);
        fromCal.set(Calendar.MONTH, Calendar.MARCH);
        fromCal.set(Calendar.DAY_OF_MONTH, 1);
        Date fromDate = fromCal.getTime();

        Calendar toCal = Calendar.getInstance();
        toCal.set(Calendar.YEAR, 2021);
        toCal.set(Calendar.MONTH, Calendar.MAY);
        toCal.set(Calendar.DAY_OF_MONTH, 29);
        Date toDate = toCal.getTime();

        Date now = new Date();
        if (now.before(fromDate) || now.after(toDate)) {
            hideMiniLoyalty();
        }
    }

    /**
     * Also used by setupPageForMaintenance, so the three loyalty views are hidden whenever
     * maintenance mode applies.
     */
    private void hideMiniLoyalty() {
        loyaltyHeaderView.setVisibility(GONE);
        loyaltyImageView.setVisibility(GONE);
        loyaltyBodyView.setVisibility(GONE);
    }
    //endregion

    //region Baby form methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_ADD_OR_EDIT_BABY && resultCode == Activity.RESULT_OK) {
            // The form returns the full updated list as a JSON array; the TypeToken keeps the
            // element type so Gson builds Baby objects rather than maps.
            String babyListRaw = data.getStringExtra("EXTRA_BABY_LIST");
            ArrayList<Baby> babies = new Gson().fromJson(babyListRaw, new TypeToken<ArrayList<Baby>>() {
            }.getType());
            // The count must be read before updateBabyList replaces it: with 2 babies shown, a
            // result of 3 means an add and is logged, while a result of 2 means an edit and is
            // not.
            boolean wasAddOperation = babies.size() > babyListLayout.getCount();
            if (wasAddOperation) {
                logAddBaby();
            }
            babyListLayout.updateBabyList(babies);
            showSuccess(R.string.text_baby_form_success);
        } else {
            // Results for other request codes are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests go out only after the view exists, so the presenter's callbacks can write into
        // bound views.
        getPresenter().getBabies();
        getPresenter().getCardData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts an app-indexing view that onStop ends with the same URL, so the two calls always
        // come in pairs.
        AppIndexingUtil.startView("Store+", "Store+", null, "https://shop.store.example/loyaltyplus");
    }

    @Override
    public void onStop() {
        AppIndexingUtil.endView("Store+", "https://shop.store.example/loyaltyplus");
        super.onStop();
    }
    //endregion

    private void showRPlusRegDialog() {
        // Selector intent for the device's email app; the dialog's buttons depend on whether any
        // activity can handle it.
        Intent emailTo = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        final RPlusRegisterDialog dialog = new RPlusRegisterDialog(getContext());
        // With an email app, Yes opens it and No just closes the dialog; without one, the Yes
        // label changes and Yes only closes it.
        if (emailTo != null && emailTo.resolveActivity(getLifecycleActivity().getPackageManager()) != null) {
            dialog.setYesClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ModifyCardFragment.this.startActivity(emailTo);
                }
            });
            dialog.setNoClickListener(view -> dialog.dismiss());
        } else {
            dialog.setYesLabel(R.string.dialog_r_plus_registration_ok);
            dialog.setYesClickListener(view -> dialog.dismiss());
        }
        dialog.show();
    }

    @Override
    public void setupPageForMaintenance() {
        // Maintenance mode shows its notice and hides the purchase, reward and loyalty sections,
        // leaving the card form and baby list.
        maintenanceContainer.setVisibility(VISIBLE);
        hideNonWorkerSections();
        hideMiniLoyalty();
    }

    @Override
    public void showCardData(@NonNull CardFormData cardFormData) {
        // Called from onCreateView with argument data and by the presenter; it fills the form, the
        // read-only fields and the barcode image together.
        cardLayout.fill(cardFormData);
        birthDate.setText(cardFormData.getBirthdate());
        cardNumber.setText(cardFormData.getCardNumber());
        generateCardNumber(cardFormData.getCardNumber());
    }

    private void generateCardNumber(String cardNumber) {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(display);
        // The barcode is the screen width minus 100 dp: on a 1080 px wide screen with density
        // 2.625 the margin casts to 262 px, giving an 818 px wide bitmap.
        int marginPx = (int) (100 * display.density);
        int widthPx = display.widthPixels - marginPx;
        int height = getResources().getDimensionPixelSize(R.dimen.barcodeHeight);
        Bitmap bitmap = EAN13.createBitmap(cardNumber, widthPx, height);
        barcodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroyView() {
        // Layouts are released before unbind, while their views are still bound.
        super.onDestroyView();
        cardLayout.onDestroy();
        babyListLayout.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void hideNonWorkerSections() {
        // Hides both the purchase and the reward groups; setupPageForMaintenance reuses this.
        currentPurchasesGroup.setVisibility(GONE);
        currentRewardsGroup.setVisibility(GONE);
    }

    //region OnClick
    @OnClick(R.id.modify_rossmann_card_link_open_collection)
    void onCollectionInfoClicked(View view) {
        Intent intent = WebInfoActivity.getIntent(view.getContext(), "https://shop.store.example/termeszetesen");
        view.getContext().startActivity(intent);
    }

    @OnClick(R.id.modify_card_form_header)
    void onModifyCardClicked() {
        // Closing the baby list first keeps at most one section open at a time.
        setBabyFormVisibility(false);
        toggleCardFormVisibility();
    }

    @OnClick(R.id.modify_card_add_baby_header)
    void onBabyHeaderClicked() {
        setCardFormVisibility(false);
        toggleBabyFormVisibility();
    }

    @OnClick(R.id.modify_card_card_form_save_button)
    void onCardSaveClicked() {
        // Invalid fields are marked and the first one scrolled into view; the scroll is posted so
        // it runs after the markers have changed the layout.
        if (cardLayout.isFieldsInvalid()) {
            cardLayout.showInvalidFields();
            clearInputMethod();
            scrollView.post(() -> scrollToField(cardLayout.getFirstInvalidField()));
        } else {
            // Marking runs on the valid path too, and then the built card data goes to the
            // presenter behind the progress bar.
            cardLayout.showInvalidFields();
            clearInputMethod();
            showProgressBar();
            getPresenter().modifyCard(cardLayout.getCardData().build());
        }
    }

    private void clearInputMethod() {
        // Hides the keyboard and makes the scroll view's parent focusable and focused, so the
        // edited field loses focus.
        hideSoftKeyBoard();
        ((View) scrollView.getParent()).setFocusable(true);
        ((View) scrollView.getParent()).setFocusableInTouchMode(true);
        ((View) scrollView.getParent()).requestFocus();
    }

    private void scrollToField(View field) {
        // Leaves 36 dp above the field and clamps at 0: a field 50 px from the top at density 2
        // gives 50 - 72 = -22, so the view scrolls to 0.
        scrollView.smoothScrollTo(0, Math.max(0, Utils.topOffsetInParent(scrollView, field) - (int) Utils.convertDpToPx(field.getContext(), 36f)));
    }

    @OnClick(R.id.baby_list_add_baby)
    public void onAddBabyClicked() {
        // Tells the baby form whether this would be the first baby; the result comes back to
        // onActivityResult.
        Intent intent = BabyFormActivity.getIntentForNewBaby(getContext(), babyListLayout.isEmpty());
        startActivityForResult(intent, REQUEST_ADD_OR_EDIT_BABY);
    }

    public void logAddBaby() {
        getFirebaseAnalyticsLogger().logAddBaby();
    }

    @OnClick(R.id.text_rossmann_plus_web_info_link)
    void onRossmannPlusInfoClicked(View view) {
        Intent intent = WebInfoActivity.getIntent(view.getContext(), "https://shop.store.example//loyaltyplusmobile");
        view.getContext().startActivity(intent);
    }
    //endregion

    private void toggleBabyFormVisibility() {
        // Flips the baby list between open and closed based on its current visibility.
        if (babyFormContainer.getVisibility() == VISIBLE) {
            setBabyFormVisibility(false);
        } else {
            setBabyFormVisibility(true);
        }
    }

    private void setBabyFormVisibility(boolean visible) {
        babyFormContainer.setVisibility(visible ? VISIBLE : GONE);
        // The header arrow points up while the section is open and down while it is closed.
        babyHeader.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                visible ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down,
                0);
        if (visible) {
            // Waits 300 ms before scrolling to the bottom, so the scroll sees the newly shown
            // list's height.
            scrollView.postDelayed(() -> {
                scrollView.fullScroll(FOCUS_DOWN);
            }, 300);
        }
    }

    private void toggleCardFormVisibility() {
        if (cardFormContainer.getVisibility() == VISIBLE) {
            setCardFormVisibility(false);
        } else {
            setCardFormVisibility(true);
        }
    }

    private void setCardFormVisibility(boolean visible) {
        // Form, save button and birth date field are shown and hidden together, so the birth date
        // is visible only while editing.
        cardFormContainer.setVisibility(visible ? VISIBLE : GONE);
        cardSaveButton.setVisibility(visible ? VISIBLE : GONE);
        cardHeader.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                visible ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down,
                0);
        birthDate.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    @NonNull
    public Contract.Presenter createPresenter() {
        // Each call returns a new Presenter; the base class calls this to get the presenter the
        // fragment works with.
        return new Presenter();
    }

    @Override
    public void showError(String message) {
        // Shows a warning snackbar inside the host activity's snackbar_container, so the host
        // layout must contain that view.
        SnackBar.make((ViewGroup) getLifecycleActivity().findViewById(R.id.snackbar_container), -2)
                .setDismiss()
                .setWarning()
                .setText(message)
                .show();
    }

    @Override
    public void showError(@StringRes int res) {
        showError(getString(res));
    }

    @Override
    public void showSuccess(int message) {
        // Success message in the same container, without the warning style.
        SnackBar.make((ViewGroup) getLifecycleActivity().findViewById(R.id.snackbar_container), 2500)
                .setDismiss()
                .setText(getString(message))
                .show();
    }

    @Override
    public void showConnectionError() {
        // Connection failures leave this screen for a separate activity and are not shown in
        // place.
        Intent intent = new Intent(getContext(), ConnectionProblemActivity.class);
        startActivity(intent);
    }

    /**
     * The host activity must implement IProgressActivity; the cast throws ClassCastException
     * otherwise.
     */
    private void showProgressBar() {
        ((IProgressActivity) getLifecycleActivity()).showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        ((IProgressActivity) getLifecycleActivity()).hideProgressBar();
    }

    @Override
    public void updateBabyList(ArrayList<Baby> babies) {
        babyListLayout.updateBabyList(babies);
    }

    @Override
    public void showCurrentVipLevel(VipLevel vipLevel) {
        // The level group is shown only once a level arrives; its icon and label both come from
        // the VipLevel constant.
        vipLevelGroup.setVisibility(VISIBLE);
        vipLevelIcon.setImageResource(vipLevel.getIconResourceId());
        vipLevelText.setText(vipLevel.getTextResourceId());
    }

    @Override
    public void showCurrentPurchases(
            ArrayList<VIPPurchaseGoal> vipPurchaseGoals,
            int currentPurchaseAmount,
            int vipLevel,
            int currentPurchaseAmountForLevel,
            int numberOfPurchasesNeededForNextLevel) {

        showCurrentQuarterDates();

        // vipLevel is an index into VipLevel.VALUES; BRONZE and above count as loyal, and the last
        // value counts as the top level.
        VipLevel currentVipLevelEnum = VipLevel.VALUES[vipLevel];
        boolean isLoyalCustomer = currentVipLevelEnum.isAtLeast(VipLevel.BRONZE);
        boolean isLastLevel = currentVipLevelEnum.isLast();

        if (isLoyalCustomer) {
            currentPurchasesHeader.setText(getString(R.string.rossmann_plus_current_purchases_quarterly));
        } else {
            currentPurchasesHeader.setText(getString(R.string.rossmann_plus_current_purchases_so_far));
            // Below the loyal levels the header reads "so far" and the bar uses the total purchase
            // amount instead of the per-level amount.
            currentPurchaseAmountForLevel = currentPurchaseAmount;
        }

        // Grouped with Constant.LOCALE_HU separators and a Ft suffix; this value also drives the
        // progress bar below.
        currentPurchaseAmountText.setText(String.format(Constant.LOCALE_HU, "%,d Ft", currentPurchaseAmountForLevel));

        // At the top level the gold coin replaces the next-goal box, since there is no next level
        // to reach.
        currentGoalGoldCoinImage.setVisibility(isLastLevel ? VISIBLE : GONE);
        nextGoalContainer.setVisibility(isLastLevel ? GONE : VISIBLE);

        String dateSuffix = "MMMM d";
        SimpleDateFormat sdf = new SimpleDateFormat(dateSuffix, Constant.LOCALE_HU);
        Date nextQuarterYearStartDate = presenter.getNextQuarterYearStartDate();
        String nextQuarterYearStartDateFormatted = sdf.format(nextQuarterYearStartDate);
        String nextQuarterYearStartDateFormattedCapital = Utils.capitalizeText(nextQuarterYearStartDateFormatted);
        // Congratulations text is added only at the top level; at other levels the placeholder
        // gets an empty string.
        String congratulationsText = isLastLevel ? getString(R.string.rossmann_plus_current_goal_text_congratulations) : "";
        currentGoalText.setText(
                Html.fromHtml(
                        getString(
                                R.string.rossmann_plus_current_goal_text,
                                congratulationsText,
                                nextQuarterYearStartDateFormattedCapital,
                                getString(currentVipLevelEnum.getTextResourceId())))
        );

        if (!isLastLevel) {
            // Safe to unwrap here because a level that is not last is expected to have a next one;
            // requireNonNull throws otherwise.
            VipLevel nextVipLevelEnum = Objects.requireNonNull(currentVipLevelEnum.next());
            nextGoalText.setText(
                    Html.fromHtml(
                            getString(
                                    R.string.rossmann_plus_next_goal_text,
                                    String.format(Constant.LOCALE_HU, "%,d", numberOfPurchasesNeededForNextLevel),
                                    nextQuarterYearStartDateFormatted,
                                    getString(nextVipLevelEnum.getTextResourceId())))
            );

            nextGoalCoinImage.setImageResource(nextVipLevelEnum.getIconResourceId());
        }
        // The bar is drawn before the markers are coloured; both use the same level and loyalty
        // flag.
        setupProgressViewAndCurrentPurchaseMarker(vipPurchaseGoals, vipLevel, isLoyalCustomer, currentPurchaseAmountForLevel);
        updatePurchaseMarkers(vipLevel, isLoyalCustomer);
    }

    private void showCurrentQuarterDates() {
        // Takes a two-element interval: the start is formatted with its year and the end without
        // one, joined as "start-end." for both section headers.
        Date[] date = presenter.getCurrentQuarterYearInterval();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy. MMMM d", Constant.LOCALE_HU);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM d", Constant.LOCALE_HU);

        String from = sdf1.format(date[0]);
        String to = sdf2.format(date[1]);

        String dates = String.format(Locale.getDefault(), "%s-%s.", from, to);

        // The level-valid-until label shows only the quarter's end date.
        vipLevelUntilText.setText(getString(R.string.rossmann_plus_vip_level_until_format, to));

        currentQuarterDatePurchases.setText(dates);
        currentQuarterDateCurrentRewards.setText(dates);
    }

    /**
     * Bar width is a fraction of the background width; the marker's horizontal bias is set from
     * the same fraction. Example: a 600 px background with 6 dp = 12 px gives margins of 0.02
     * each, and a loyal customer gets slots of (1 - 0.04) / 3 = 0.32.
     */
    private void setupProgressViewAndCurrentPurchaseMarker(ArrayList<VIPPurchaseGoal> vipLevelGoals, int vipLevel, boolean isLoyalCustomer, int currentPurchaseAmountForLevel) {
        // start and end margins as fractions of the background width
        double currentPurchaseStartMargin = (double) Utils.convertDpToPx(getContext(), 6f) / purchaseProgressBackground.getWidth();
        double currentPurchaseEndMargin = (double) Utils.convertDpToPx(getContext(), 6f) / purchaseProgressBackground.getWidth();

        // the remaining space taken by goals
        double purchaseSlotHorizontalPoints = (1 - currentPurchaseStartMargin - currentPurchaseEndMargin) / (isLoyalCustomer ? 3 : 1);

        double purchaseWidth;
        // Full width when the level index is the last goal's index, when there are no goals, or
        // when the amount already reaches the last goal's end.
        if (vipLevel == vipLevelGoals.size() - 1) {
            // last level reached
            purchaseWidth = 1.0;
        } else if (vipLevelGoals.isEmpty() || vipLevelGoals.get(vipLevelGoals.size() - 1).end <= currentPurchaseAmountForLevel) {
            purchaseWidth = 1;
        } else {
            VIPPurchaseGoal vipLevelGoal = vipLevelGoals.get(vipLevel);
            // Any level other than BRONZE measures from its own goal start, so a goal of 100000 to
            // 200000 with 150000 spent gives 0.5.
            int rangeStart = vipLevel == VipLevel.BRONZE.ordinal() ? 0 :
                    vipLevelGoal.start;
            double range = vipLevelGoal.end - rangeStart;
            double purchaseHaveMade = currentPurchaseAmountForLevel - rangeStart;
            double percentage = 0;
            // A zero or negative range leaves the percentage at 0 and avoids dividing by zero.
            if (range > 0) {
                percentage = purchaseHaveMade / range;
            }
            // Loyal customers have no slot for the first level, so their slots start one level
            // lower.
            double slotIndex = isLoyalCustomer ? vipLevel - 1 : vipLevel;
            // With slot index 1 and 0.5 progress the width is 0.02 + 0.32 + 0.16 = 0.5, which is
            // 300 px; with no progress the bar stops at the slot start, 0.34.
            purchaseWidth = percentage > 0 ?
                    (currentPurchaseStartMargin + slotIndex * purchaseSlotHorizontalPoints) + (percentage * purchaseSlotHorizontalPoints) :
                    (slotIndex * purchaseSlotHorizontalPoints) + currentPurchaseStartMargin;
        }
        purchaseProgress.getLayoutParams().width = (int) (purchaseProgressBackground.getWidth() * purchaseWidth);
        purchaseProgress.requestLayout();
        // the actual width cannot be greater than this, should be displayed on the end of the background view
        double maxPurchaseWidthOnTextMargin = Math.min(1 - currentPurchaseEndMargin, purchaseWidth);
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone((ConstraintLayout) currentPurchaseAmountMarker.getParent());
        constraints.setHorizontalBias(currentPurchaseAmountMarker.getId(), (float) maxPurchaseWidthOnTextMargin);
        constraints.applyTo((ConstraintLayout) currentPurchaseAmountMarker.getParent());
        // After layout, if the amount label sticks out past the background's right edge (for
        // example 620 against 600), it is moved left by the overhang (20 px).
        currentPurchaseAmountText.post(() -> {
            if (currentPurchaseAmountText.getRight() > purchaseProgressBackground.getRight()) {
                currentPurchaseAmountText.setX(currentPurchaseAmountText.getX() - (currentPurchaseAmountText.getRight() - purchaseProgressBackground.getRight()));
            }
        });
    }

    private void updatePurchaseMarkers(int vipLevel, boolean isLoyalCustomer) {

        // Markers and labels are indexed by level, in the same order as the texts array.
        int[] markers = {
                R.id.image_purchase_marker_base, R.id.image_purchase_marker_bronze, R.id.image_purchase_marker_silver, R.id.image_purchase_marker_gold
        };

        int[] texts = {
                R.id.text_purchase_marker_base, R.id.text_purchase_marker_bronze, R.id.text_purchase_marker_silver, R.id.text_purchase_marker_gold
        };

        for (int i = 0; i < markers.length; i++) {
            int color;
            // Levels already passed are green, the current one uses the primary color and later
            // ones the text color: at level 2, indices 0 and 1 are green, 2 is primary and 3 is
            // plain.
            if (i < vipLevel) {
                color = ResourcesCompat.getColor(getResources(), R.color.green, null);
            } else if (i == vipLevel) {
                color = ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null);
            } else {
                color = ResourcesCompat.getColor(getResources(), R.color.text_color, null);
            }
            ((TextView) getView().findViewById(texts[i])).setTextColor(color);
            ((ImageView) getView().findViewById(markers[i])).setColorFilter(color);
        }
        // Loyal customers see the VIP marker group and not the base marker layout; other customers
        // see the reverse.
        purchaseMarkerBase.setVisibility(
                isLoyalCustomer ? GONE : VISIBLE
        );
        purchaseMarkersVip.setVisibility(
                isLoyalCustomer ? VISIBLE : GONE
        );
    }


    @Override
    public void hideCurrentRewards() {
        currentRewardsGroup.setVisibility(GONE);
    }

    @Override
    public void showCurrentRewards(List<RewardItem> bronzeAndSilverRewards,
                                   List<RewardItem> goldRewards,
                                   int number10PctCoupons,
                                   String coupons10PctList,
                                   Pair<RewardItem, Boolean> scratchCardState,
                                   ScratchCardStatus scratchCardStatus) {

        // Page 0 holds the bronze and silver rewards and page 1 the gold rewards; copies are made
        // so the inserts below leave the caller's lists unchanged.
        List<RewardItem> page0Items = new ArrayList<>(bronzeAndSilverRewards);
        List<RewardItem> page1Items = new ArrayList<>(goldRewards);

        // Coupons already earned go on page 0 with their list; the rest of four go on page 1 with
        // an empty list. For example, 1 coupon gives 1 on page 0 and 3 on page 1, 4 gives nothing
        // on page 1, and 0 gives only 4 on page 1.
        if (number10PctCoupons > 0) {
            String label = getString(R.string.rossmann_plus_current_rewards_10_percent_coupon, number10PctCoupons);
            page0Items.add(0, new RewardItem(label, coupons10PctList));
        }

        if (4 - number10PctCoupons > 0) {
            String label = getString(R.string.rossmann_plus_current_rewards_10_percent_coupon, 4 - number10PctCoupons);
            page1Items.add(0, new RewardItem(label, ""));
        }

        CurrentRewardsAdapter.ClickListener scratchCardClickListener = null;
        // A present scratch card reward goes to the top of the gold or the other page, as the
        // pair's flag says, and tapping it opens the play screen with the card data and status.
        if (scratchCardState != null) {
            RewardItem scratchCardReward = scratchCardState.first;
            Boolean isGoldItem = scratchCardState.second;
            if (isGoldItem) {
                page1Items.add(0, scratchCardReward);
            } else {
                page0Items.add(0, scratchCardReward);
            }
            scratchCardClickListener = () -> startActivity(ScratchCardPlayActivity.getIntent(getLifecycleActivity(), cardFormData, scratchCardStatus));
        } else if (scratchCardStatus == ScratchCardStatus.NOT_SCRAPED_THIS_MONTH) {
            String label = getString(R.string.rossmann_plus_current_rewards_scratch_card_reward_available);
            page0Items.add(0, new RewardItem(label, null, true));
            scratchCardClickListener = () -> startActivity(new Intent(getLifecycleActivity(), ScratchCardLandingActivity.class));

        }

        CurrentRewardsAdapter currentRewardsAdapter = new CurrentRewardsAdapter(page0Items, page1Items, scratchCardClickListener);
        currentRewardsPager.setAdapter(currentRewardsAdapter);
        // A limit of one less than the page count keeps every page alive while swiping.
        currentRewardsPager.setOffscreenPageLimit(currentRewardsAdapter.getCount() - 1);
        // Two listeners link the pager and the tabs so each follows the other.
        currentRewardsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(currentRewardsTabs));
        currentRewardsTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(currentRewardsPager));
    }

    @Override
    public void showCurrentRewards(int number10PctCoupons, String coupons10PctList) {

        // Coupon-only variant: the same split of four coupons across the two pages, with no
        // scratch card item and no click listener.
        List<RewardItem> page0Items = new ArrayList<>();
        List<RewardItem> page1Items = new ArrayList<>();

        if (number10PctCoupons > 0) {
            String label = getString(R.string.rossmann_plus_current_rewards_10_percent_coupon, number10PctCoupons);
            page0Items.add(0, new RewardItem(label, coupons10PctList));
        }

        if (4 - number10PctCoupons > 0) {
            String label = getString(R.string.rossmann_plus_current_rewards_10_percent_coupon, 4 - number10PctCoupons);
            page1Items.add(0, new RewardItem(label, ""));
        }

        CurrentRewardsAdapter.ClickListener clickListener = null;

        CurrentRewardsAdapter currentRewardsAdapter = new CurrentRewardsAdapter(page0Items, page1Items, clickListener);
        currentRewardsPager.setAdapter(currentRewardsAdapter);
        currentRewardsPager.setOffscreenPageLimit(currentRewardsAdapter.getCount() - 1);
        currentRewardsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(currentRewardsTabs));
        currentRewardsTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(currentRewardsPager));
    }

    @Override
    public void showRossmannPremiumItemsInformation() {
        // Both texts are HTML string resources, so their markup is rendered rather than shown as
        // text.
        rossmannCollectionText.setText(Html.fromHtml(getString(R.string.rossmann_collection)));
        rossmannCollectionLinkText.setText(Html.fromHtml(getString(R.string.rossmann_collection_link)));
    }
}
