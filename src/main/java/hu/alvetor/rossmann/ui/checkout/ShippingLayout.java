/*
 * Drives the shipping step of a checkout screen, which offers home delivery (optionally with a
 * chosen time slot, an express variant or a dedicated courier) or pickup at a delivery point. The
 * caller feeds it available methods, prices, time slots and the chosen delivery point, and the
 * class toggles matching view groups, button colours and a summary panel. Home delivery and
 * delivery point are kept mutually exclusive by always pairing setHomeDeliveryStatus with
 * setDeliveryPointStatus. Many containers come as pairs: a "new" container prompting for a choice
 * and a filled container showing it, and only one of each pair is made visible. The step is
 * switched between active, inactive and done states through the ICheckoutItem methods.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.Price;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.ui.view.HeaderView;
import hu.alvetor.rossmann.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ShippingLayout extends AddressLayout implements ICheckoutItem {

    /**
     * Result of the ButterKnife binding made in the constructor; onDestroy releases the bound
     * views through it.
     */
    private final Unbinder unbinder;

    @BindView(R.id.checkout_shipping)
    ViewGroup root;

    @BindView(R.id.checkout_delivery_point_name)
    TextView deliveryPointName;

    @BindView(R.id.checkout_delivery_point_address)
    TextView deliveryPointAddress;

    @BindView(R.id.checkout_delivery_point_price)
    TextView deliveryPointPrice;

    @BindView(R.id.checkout_shipping_address_title)
    TextView shippingAddressTitle;

    @BindView(R.id.checkout_shipping_home_provider)
    TextView homeDeliveryProvider;

    @BindView(R.id.checkout_shipping_timeframe_year)
    TextView timeframeYear;

    @BindView(R.id.checkout_shipping_timeframe_month)
    TextView timeframeMonth;

    @BindView(R.id.checkout_shipping_timeframe_hours)
    TextView timeframeHours;

    @BindView(R.id.checkout_shipping_timeframe_price)
    TextView timeframePrice;

    @BindView(R.id.checkout_shipping_home_timeframe_container)
    ViewGroup timeframeContainer;

    /**
     * Empty prompt shown while the time slot option is selected but no slot has been filled into
     * timeframeContainer yet.
     */
    @BindView(R.id.checkout_shipping_home_timeframe_new_container)
    ViewGroup timeframeNewContainer;

    /**
     * Prompt counterpart of deliveryPointContainer, shown while the delivery point option is
     * selected and no point has been set.
     */
    @BindView(R.id.checkout_shipping_delivery_point_new_container)
    View deliveryPointNewContainer;

    @BindView(R.id.checkout_shipping_delivery_point_container)
    View deliveryPointContainer;

    @BindView(R.id.checkout_shipping_modify)
    TextView modifyButton;

    @BindView(R.id.checkout_shipping_content_container)
    ViewGroup contentContainer;

    @BindView(R.id.checkout_shipping_summary_container)
    ViewGroup summaryContainer;

    @BindView(R.id.checkout_shipping_home_background)
    View homeDeliveryBackground;

    @BindView(R.id.checkout_shipping_home_radiobutton)
    CheckBox homeDeliveryButton;

    @BindView(R.id.checkout_shipping_home_radiobutton_label)
    View homeDeliveryButtonLabel;

    @BindView(R.id.checkout_shipping_home_container)
    View homeContainer;

    @BindView(R.id.checkout_shipping_home_bottom_space)
    View homeDeliverySpace;

    @BindView(R.id.checkout_shipping_home_description)
    TextView homeDescription;

    @BindView(R.id.checkout_shipping_delivery_point_background)
    View deliveryPointBackground;

    @BindView(R.id.checkout_shipping_delivery_point_radiobutton)
    CheckBox deliveryPointButton;

    @BindView(R.id.checkout_shipping_delivery_point_radiobutton_label)
    View deliveryPointButtonLabel;

    @BindView(R.id.checkout_shipping_delivery_point_provider)
    View deliveryPointProvider;

    @BindView(R.id.checkout_shipping_delivery_point_address_title)
    TextView deliveryPointAddressTitle;

    @BindView(R.id.checkout_shipping_delivery_point_bottom_space)
    View deliveryPointSpace;

    @BindView(R.id.checkout_shipping_type_normal)
    View normalType;

    @BindView(R.id.checkout_shipping_type_normal_title)
    TextView normalTitle;

    @BindView(R.id.checkout_shipping_type_normal_price)
    TextView normalButtonPrice;

    @BindView(R.id.checkout_shipping_type_timeframe_price)
    TextView timeframeButtonPrice;

    @BindView(R.id.checkout_shipping_type_timeframe)
    ViewGroup timeframeType;

    @BindView(R.id.checkout_shipping_type_timeframe_title)
    TextView timeframeTitle;

    @BindView(R.id.checkout_shipping_type_express)
    ViewGroup expressType;

    @BindView(R.id.checkout_shipping_type_express_price)
    TextView expressButtonPrice;

    @BindView(R.id.checkout_shipping_type_express_title)
    TextView expressTitle;

    @BindView(R.id.checkout_shipping_summary_shipping_type_title)
    TextView summaryShippingTypeTitle;

    @BindView(R.id.checkout_shipping_summary_shipping_type_subtitle)
    TextView summaryShippingTypeSubtitle;

    @BindView(R.id.checkout_shipping_summary_shipping_timeframe)
    TextView summaryShippingTimeFrame;

    @BindView(R.id.checkout_shipping_summary_details)
    TextView summaryDetails;

    @BindView(R.id.checkout_shipping_summary_divider_2)
    View summaryCourierMessageDivider;

    @BindView(R.id.checkout_shipping_summary_courier_message)
    TextView summaryCourierMessage;

    @BindView(R.id.checkout_shipping_courier_message_input)
    EditText courierMessage;

    @BindView(R.id.checkout_shipping_courier_message_counter)
    TextView courierMessageCounterTextView;

    @BindView(R.id.checkout_shipping_next_button)
    View nextButton;

    @BindView(R.id.checkout_shipping_next_button_fake)
    View fakeNextButton;

    @BindView(R.id.checkout_shipping_type_title)
    View typeTitle;

    @BindView(R.id.checkout_shipping_type_button_container)
    View typeButtonContainer;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_container)
    ConstraintLayout typeRossmannCourier;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_shipping_pick)
    TextView typeRossmannCourierPickTimeFrame;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_group)
    Group typeRossmannCourierSelectedTimeFrameGroup;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_date)
    TextView typeRossmannCourierSelectedTimeFrameDate;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_hours)
    TextView typeRossmannCourierSelectedTimeFrameHours;

    @BindView(R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_price)
    TextView typeRossmannCourierSelectedTimeFramePrice;

    /**
     * Last point passed to setDeliveryPoint; updateDeliveryPointSummaryStatus writes nothing while
     * it is null.
     */
    private DeliveryPoint deliveryPoint;
    private ICheckoutItemListener listener;
    /**
     * Kept so that selectNormal can rebuild the normal delivery description after setShippingTime
     * has filled it.
     */
    private String shippingTime;
    /**
     * Last courier slot passed to showRossmannCourier, replayed by showRossmannCourierButton when
     * the courier view is toggled.
     */
    private RossmannShippingTime rossmannShippingTime;

    /**
     * Binds the annotated fields against the activity's view tree, then fills the inherited
     * address view fields by id, so the activity layout must already be inflated. Both address
     * containers start hidden, and the normal delivery type starts selected.
     */
    ShippingLayout(Activity activity, Contract.Presenter presenter) {
        super(presenter);
        unbinder = ButterKnife.bind(this, activity);
        super.name = activity.findViewById(R.id.checkout_shipping_address_name);
        super.city = activity.findViewById(R.id.checkout_shipping_address_city);
        super.street = activity.findViewById(R.id.checkout_shipping_address_street);
        super.dataContainer = activity.findViewById(R.id.checkout_shipping_home_address_container);
        super.newAddressContainer = activity.findViewById(R.id.checkout_shipping_home_address_new_container);
        super.headerView = activity.findViewById(R.id.checkout_shipping_header);

        // These are inherited fields assigned just above; hiding them here relies on those lookups
        // having run first.
        dataContainer.setVisibility(View.GONE);
        newAddressContainer.setVisibility(View.GONE);

        selectNormal(true);
        updateCourierCounterText();
    }

    /**
     * Must be called when the screen is destroyed; after unbinding, the bound view fields must no
     * longer be used.
     */
    void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Refreshes the summary only while home delivery is checked, so an address change does not
     * overwrite a delivery point summary.
     */
    @Override
    public void setAddress(@Nullable AddressItem address) {
        super.setAddress(address);
        if (homeDeliveryButton.isChecked()) {
            updateHomeDeliverySummaryStatus();
        }
    }

    /**
     * Reads the limit from the input's LengthFilter, the last one winning if several exist and 0
     * if none, then formats current length and limit. For example, text "abc" with a limit of 35
     * passes 3 and 35 to the counter string.
     */
    private void updateCourierCounterText() {
        InputFilter[] filters = courierMessage.getFilters();

        int max = 0;

        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            }
        }

        courierMessageCounterTextView.setText(
                String.format(courierMessageCounterTextView.getContext().getString(R.string.checkout_courier_message_counter)
                        , courierMessage.getText().length(), max));
    }

    /**
     * Replaces every existing input filter with a single length filter. The counter line is shown
     * only when the limit is exactly 35; any other limit hides it. The counter text is refreshed
     * so it reflects the new maximum straight away.
     */
    public void setCourierMessageMaxLength(int maxLength) {
        courierMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        courierMessageCounterTextView.setVisibility(maxLength == 35 ? View.VISIBLE : View.GONE);
        updateCourierCounterText();
    }

    /**
     * Runs on each edit of the courier message, keeping the summary message line and the character
     * counter in step with the input.
     */
    @OnTextChanged(R.id.checkout_shipping_courier_message_input)
    void onCourierMessageChanged() {
        updateHomeDeliverySummaryStatus();
        updateCourierCounterText();
    }

    /**
     * Bound to two raw view ids; selects home delivery with a real time frame, clears the delivery
     * point choice, then lets the base class handle the click.
     */
    @OnClick({2131362203, 2131362204})
    void onShippingClicked() {
        setHomeDeliveryStatus(true, false);
        setDeliveryPointStatus(false);
        super.onViewClicked();
    }

    @OnClick(R.id.checkout_shipping_modify)
    public void onModifyClicked() {
        if (listener != null) {
            listener.onShippingModificationRequested();
        }
    }

    /**
     * Picks one home method and one delivery point method from the list; a later match overwrites
     * an earlier one. A method with code rossmann_courier counts as home delivery before its id is
     * looked at, id 1 is home, ids 6, 3, 11 and 2 are delivery point, and any other id is ignored.
     * An empty list leaves both null, hiding both options.
     */
    void setMethods(List<Method> methods) {
        Method home = null;
        Method delivery = null;
        for (Method method : methods) {
            // The Rossmann courier is offered as a home delivery method
            if ("rossmann_courier".equals(method.getCode())) {
                home = method;
                continue;
            }
            switch (method.getId()) {
                case "1":
                    home = method;
                    break;
                case "6":
                case "3":
                case "11":
                case "2":
                    delivery = method;
                    break;
            }
        }
        showHomeDelivery(home);
        showDeliveryPoint(delivery);
    }

    /**
     * With a null method the point's containers and title are hidden as well; with a method they
     * are left as they are, and only the radio button, label, provider, background and spacing are
     * shown.
     */
    private void showDeliveryPoint(@Nullable Method lockerMethod) {
        if (lockerMethod == null) {
            deliveryPointContainer.setVisibility(View.GONE);
            deliveryPointNewContainer.setVisibility(View.GONE);
            deliveryPointAddressTitle.setVisibility(View.GONE);
        }
        deliveryPointButton.setVisibility(lockerMethod == null ? View.GONE : View.VISIBLE);
        deliveryPointButtonLabel.setVisibility(lockerMethod == null ? View.GONE : View.VISIBLE);
        deliveryPointProvider.setVisibility(lockerMethod == null ? View.GONE : View.VISIBLE);
        deliveryPointBackground.setVisibility(lockerMethod == null ? View.GONE : View.VISIBLE);
        deliveryPointSpace.setVisibility(lockerMethod == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Home delivery is expanded only when it is selected and the time frame is not fake; a fake
     * selection keeps the radio checked but the content collapsed, with the dimmer title colour.
     */
    void setHomeDeliveryStatus(boolean selected, boolean isTimeframeFake) {
        homeDeliveryButton.setChecked(selected);
        if (selected && !isTimeframeFake) {
            homeContainer.setVisibility(View.VISIBLE);
            switchToRealNextButton();
            shippingAddressTitle.setTextColor(shippingAddressTitle.getContext().getResources().getColor(R.color.text_color_light));
            updateHomeDeliverySummaryStatus();
        } else {
            homeContainer.setVisibility(View.GONE);
            shippingAddressTitle.setTextColor(shippingAddressTitle.getContext().getResources().getColor(R.color.text_color_medium));
        }
    }

    /**
     * Called separately from the summary update: updateDeliveryPointSummaryStatus clears the
     * subtitle and nothing else here sets it again.
     */
    public void updateShippingTypeSubtitle(boolean isRossmannCourier) {
        summaryShippingTypeSubtitle.setText(isRossmannCourier ? R.string.checkout_rossmann_courier_title : R.string.checkout_shipping_home_provider);
    }

    /**
     * Builds a three-line summary of name, postcode with city and street, and formatted phone from
     * the inherited address. With a null address the title and details keep their previous text. A
     * message that is empty after trimming hides both the divider and the message line.
     */
    void updateHomeDeliverySummaryStatus() {
        if (address != null) {
            String summary = address.getDisplayName() + "\n" + address.getPostcode() + " " + address.getCity() + ", " + address.getStreet() + "\n" + Utils.formatStringAsPhoneNumber(address.getTelephone());
            summaryShippingTypeTitle.setText(R.string.checkout_shipping_home_label);
            summaryDetails.setText(summary);
        }
        String courierMessage = getCourierMessage();
        if (TextUtils.isEmpty(courierMessage)) {
            summaryCourierMessageDivider.setVisibility(View.GONE);
            summaryCourierMessage.setVisibility(View.GONE);
        } else {
            summaryCourierMessageDivider.setVisibility(View.VISIBLE);
            summaryCourierMessage.setVisibility(View.VISIBLE);
            summaryCourierMessage.setText(courierMessage);
        }
    }

    /**
     * When selected and no point is shown yet, the prompt container appears; when a point is
     * already displayed the prompt stays hidden. Deselecting hides both the filled container and
     * the prompt.
     */
    void setDeliveryPointStatus(boolean selected) {
        deliveryPointButton.setChecked(selected);
        if (!selected) {
            deliveryPointContainer.setVisibility(View.GONE);
        }
        deliveryPointAddressTitle.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (deliveryPointContainer.getVisibility() != View.VISIBLE) {
            deliveryPointNewContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        if (selected) {
            deliveryPointAddressTitle.setTextColor(shippingAddressTitle.getContext().getResources().getColor(R.color.text_color_light));
            updateDeliveryPointSummaryStatus();
        } else {
            deliveryPointAddressTitle.setTextColor(shippingAddressTitle.getContext().getResources().getColor(R.color.text_color_light));
        }
    }

    /**
     * Replaces title and details with the point's name and address, clears the subtitle and hides
     * the courier message line, since that message belongs only to home delivery.
     */
    void updateDeliveryPointSummaryStatus() {
        if (deliveryPoint != null) {
            String summary = deliveryPoint.getName() + "\n" + deliveryPoint.getZip() + " " + deliveryPoint.getCity() + ", " + deliveryPoint.getAddress();
            summaryShippingTypeTitle.setText(R.string.checkout_shipping_delivery_point_label);
            summaryShippingTypeSubtitle.setText(null);
            summaryDetails.setText(summary);
            summaryCourierMessageDivider.setVisibility(View.GONE);
            summaryCourierMessage.setVisibility(View.GONE);
        }
    }

    /**
     * The container is re-expanded only if home delivery is already checked, so a refreshed method
     * list keeps the current choice. The method's cost goes to the normal button price without a
     * plus sign.
     */
    private void showHomeDelivery(@Nullable Method method) {
        if (method != null) {
            if (homeDeliveryButton.isChecked()) {
                homeContainer.setVisibility(View.VISIBLE);
                switchToRealNextButton();
            }
            updateNormalButtonPrice(method.getCost(), false);
        } else {
            homeContainer.setVisibility(View.GONE);
        }
        homeDeliveryBackground.setVisibility(method == null ? View.GONE : View.VISIBLE);
        homeDeliveryButton.setVisibility(method == null ? View.GONE : View.VISIBLE);
        homeDeliveryButtonLabel.setVisibility(method == null ? View.GONE : View.VISIBLE);
        homeDeliveryProvider.setVisibility(method == null ? View.GONE : View.VISIBLE);
        homeDeliverySpace.setVisibility(method == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Null or -1 clears the price, 0 shows the free label, and any other value is formatted with
     * one of two resources chosen by isAddPlus. For example, 0 shows free and -1 shows nothing.
     */
    void updateNormalButtonPrice(Integer price, boolean isAddPlus) {
        if (price == null || price == -1) {
            normalButtonPrice.setText("");
        } else {
            if (price == 0) {
                normalButtonPrice.setText(normalButtonPrice.getContext().getString(R.string.checkout_price_free));
            } else {
                if (isAddPlus) {
                    normalButtonPrice.setText(normalButtonPrice.getContext().getString(R.string.checkout_timeframe_price_huf_without_plus
                            , Price.format(price)));
                } else {
                    normalButtonPrice.setText(normalButtonPrice.getContext().getString(R.string.price_format_without_plus
                            , Price.format(price)));
                }
            }
        }
    }

    /**
     * Top edge of the root view within its parent, in pixels, so the caller can scroll to this
     * step.
     */
    @Override
    public int getPosition() {
        return root.getTop();
    }

    /**
     * Active state: full opacity, editable content and next button shown, summary and modify link
     * hidden.
     */
    @Override
    public void setActiveStatus() {
        headerView.select();
        headerView.setSelectorColor(R.color.colorPrimary);
        headerView.setIconColor(R.color.colorPrimary);
        root.setAlpha(1);
        modifyButton.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Inactive state: half opacity with content, summary, modify link and next button all hidden.
     */
    @Override
    public void setInactiveStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.header_divider_color);
        headerView.setIconColor(R.color.header_divider_color);
        root.setAlpha(0.5f);
        modifyButton.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Done state: the summary and modify link replace the editable content and the next button.
     */
    @Override
    public void setDoneStatus() {
        headerView.deselect();
        headerView.setSelectorColor(R.color.green);
        headerView.setIconColor(R.color.green);
        root.setAlpha(1);
        modifyButton.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void setCheckoutItemListener(ICheckoutItemListener listener) {
        this.listener = listener;
    }

    /**
     * Trimmed input text, so a message of spaces counts as empty in
     * updateHomeDeliverySummaryStatus.
     */
    @Nullable
    public String getCourierMessage() {
        return courierMessage.getText().toString().trim();
    }

    /**
     * The cost is formatted only when the option is available. setNormalVisibility runs last
     * because it reads the visibility just set on the time frame button.
     */
    void showTimeframeButton(boolean timeframeAvailable, int timeframeCost) {
        typeButtonContainer.setVisibility(timeframeAvailable ? View.VISIBLE : View.GONE);
        timeframeType.setVisibility(timeframeAvailable ? View.VISIBLE : View.GONE);
        timeframeButtonPrice.setVisibility(timeframeAvailable ? View.VISIBLE : View.GONE);
        if (timeframeAvailable) {
            timeframeButtonPrice.setText(timeframeButtonPrice.getContext().getString(R.string.checkout_timeframe_price_huf_without_plus
                    , Price.format(timeframeCost)));
        }
        setNormalVisibility();
    }

    /**
     * Toggles between the courier panel and the shipping type buttons. The panel's visibility must
     * be set before setNormalVisibility reads it, and typeButtonContainer must be updated before
     * showRossmannCourier, which hides the time frame containers when those buttons are gone. The
     * stored slot is replayed so the panel shows it or the pick prompt.
     */
    void showRossmannCourierButton(boolean show) {
        typeButtonContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        homeDescription.setVisibility(show ? View.GONE : View.VISIBLE);
        typeRossmannCourier.setVisibility(show ? View.VISIBLE : View.GONE);
        homeDeliveryProvider.setText(show ? R.string.checkout_shipping_type_rossmann_courier_title : R.string.checkout_shipping_home_provider);
        setNormalVisibility();
        showRossmannCourier(rossmannShippingTime);
        ((TextView) typeTitle).setText(show ? "" : typeTitle.getContext().getString(R.string.checkout_shipping_type_title));
    }

    /**
     * The normal button appears only when a time frame or express option exists, as it would
     * otherwise be the sole choice. The title also stays for the courier panel: with no time
     * frame, no express and the panel visible, the title shows and the normal button is hidden.
     */
    private void setNormalVisibility() {
        boolean isTimeframeVisible = timeframeType.getVisibility() == View.VISIBLE;
        boolean isExpressVisible = expressType.getVisibility() == View.VISIBLE;
        boolean isVisible = isTimeframeVisible || isExpressVisible;
        typeTitle.setVisibility(isVisible || typeRossmannCourier.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        normalType.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the prompt while no slot is displayed; when a slot is already shown, it stays visible.
     */
    void showTimeframeLayout() {
        if (timeframeContainer.getVisibility() != View.VISIBLE) {
            timeframeNewContainer.setVisibility(View.VISIBLE);
        } else {
            timeframeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selected: slot area shown, white title and price. Deselected: slot area hidden, green title
     * and the normal text colour for the price.
     */
    void selectTimeFrame(boolean selected) {
        if (selected) {
            showTimeframeLayout();
        } else {
            timeframeContainer.setVisibility(View.GONE);
            timeframeNewContainer.setVisibility(View.GONE);
        }
        timeframeType.setSelected(selected);
        int titleInt = !selected ? ContextCompat.getColor(timeframeTitle.getContext(), R.color.green) : Color.WHITE;
        timeframeTitle.setTextColor(titleInt);
        int priceInt = selected ? Color.WHITE : ContextCompat.getColor(timeframePrice.getContext(), R.color.text_color);
        timeframeButtonPrice.setTextColor(priceInt);
    }

    void selectExpress(boolean select) {

    }

    /**
     * Mirrors selectTimeFrame's colours for the normal button. The description is hidden only when
     * neither normal nor express is selected; on select it is rebuilt from the stored
     * shippingTime.
     */
    void selectNormal(boolean select) {
        normalType.setSelected(select);
        int titleColor = !select ? ContextCompat.getColor(normalTitle.getContext(), R.color.green) : Color.WHITE;
        normalTitle.setTextColor(titleColor);
        int priceInt = select ? Color.WHITE : ContextCompat.getColor(timeframePrice.getContext(), R.color.text_color);
        normalButtonPrice.setTextColor(priceInt);
        if (!select && !expressType.isSelected()) {
            homeDescription.setVisibility(View.GONE);
        } else {
            homeDescription.setVisibility(View.VISIBLE);
        }
        if (select) {
            homeDescription.setText(homeDescription.getContext().getString(R.string.checkout_normal_home_delivery_description, shippingTime));
        }

    }

    /**
     * Splits the slot date into year, month name (formatted with Constant.LOCALE_HU) and day of
     * month. It then fills hours and a price formatted with or without a plus sign, and swaps the
     * prompt container for the filled one.
     */
    void showTimeframe(ShippingTime shippingTime, Integer timeframeCost, boolean isAddPlus) {
        Context context = timeframeContainer.getContext();
        timeframeNewContainer.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(shippingTime.getDate());
        timeframeYear.setText(context.getString(R.string.checkout_timeframe_year, cal.get(Calendar.YEAR)));
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Constant.LOCALE_HU);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        timeframeMonth.setText(context.getString(R.string.checkout_timeframe_month_and_day, month, day));
        timeframeHours.setText(context.getString(R.string.checkout_timeframe_hour, shippingTime.getFirstHour(), shippingTime.getLastHour()));
        int format = isAddPlus ? R.string.price_format_with_plus_full_currency : R.string.price_format_without_plus_full_currency;
        timeframePrice.setText(context.getString(format, Price.format(timeframeCost)));
        timeframeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the time frame containers when the shipping type buttons are gone, then stores the
     * slot. A null slot shows the pick prompt. Otherwise date, hours and price are shown; a null
     * price or one below 1 shows free, and other prices are inserted as plain digits without
     * Price.format, for example 990 becomes "990".
     */
    void showRossmannCourier(RossmannShippingTime shippingTime) {
        if (typeButtonContainer.getVisibility() != View.VISIBLE) {
            timeframeContainer.setVisibility(View.GONE);
            timeframeNewContainer.setVisibility(View.GONE);
        }
        rossmannShippingTime = shippingTime;
        if (rossmannShippingTime == null) {
            typeRossmannCourierSelectedTimeFrameGroup.setVisibility(View.GONE);
            typeRossmannCourierPickTimeFrame.setVisibility(View.VISIBLE);
        } else {
            typeRossmannCourierPickTimeFrame.setVisibility(View.GONE);
            Context context = typeRossmannCourierSelectedTimeFrameGroup.getContext();
            Date date = shippingTime.getDate();

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Month name followed by two-digit day and a dot, in Constant.LOCALE_HU; the year
            // comes separately from the calendar.
            SimpleDateFormat df = new SimpleDateFormat("MMMM dd.", Constant.LOCALE_HU);
            String monthAndDay = df.format(date);
            typeRossmannCourierSelectedTimeFrameDate.setText(Html.fromHtml(context.getString(R.string.checkout_shipping_type_rossmann_courier_shipping_time_date, cal.get(Calendar.YEAR), monthAndDay)));
            typeRossmannCourierSelectedTimeFrameHours.setText(context.getString(R.string.checkout_shipping_type_rossmann_courier_shipping_time_hours, shippingTime.getFirstHour(), shippingTime.getLastHour()));
            Integer price = shippingTime.getPrice();
            if (price == null || price < 1) {
                typeRossmannCourierSelectedTimeFramePrice.setText(R.string.checkout_price_free);
            } else {
                typeRossmannCourierSelectedTimeFramePrice.setText(context.getString(R.string.price_format_without_plus_full_currency, price.toString()));
            }
            typeRossmannCourierSelectedTimeFrameGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If a slot was shown, the prompt replaces it so the user can pick again; otherwise both
     * containers are hidden.
     */
    void clearTimeframe() {
        if (timeframeContainer.getVisibility() == View.VISIBLE) {
            timeframeContainer.setVisibility(View.GONE);
            timeframeNewContainer.setVisibility(View.VISIBLE);
        } else {
            timeframeContainer.setVisibility(View.GONE);
            timeframeNewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cost is formatted only when shown. The time frame layout is not touched; setNormalVisibility
     * recomputes the normal button and title.
     */
    void showExpress(boolean show, Integer cost) {
        expressType.setVisibility(show ? View.VISIBLE : View.GONE);
        expressButtonPrice.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            expressButtonPrice.setText(expressButtonPrice.getContext().getString(R.string.price_format_without_plus, Price.format(cost)));
        }
        setNormalVisibility();
    }

    /**
     * Stores the point, then fills name and address. A non-zero price is formatted with or without
     * a plus sign, 0 shows the free label, and a null price leaves the previous text. The filled
     * container replaces the prompt, the real next button returns, and the summary is rebuilt.
     */
    void setDeliveryPoint(DeliveryPoint deliveryPoint, boolean isAddPlus) {
        this.deliveryPoint = deliveryPoint;
        Context context = deliveryPointAddress.getContext();
        deliveryPointAddress.setText(context.getString(R.string.checkout_delivery_point_address_line, deliveryPoint.getZip(), deliveryPoint.getCity(), deliveryPoint.getAddress()));
        deliveryPointName.setText(deliveryPoint.getName());
        Integer cost = deliveryPoint.getPrice();
        if (cost != null && cost != 0) {
            int format = isAddPlus ? R.string.price_format_with_plus : R.string.price_format_without_plus;
            deliveryPointPrice.setText(context.getString(format, String.valueOf(cost)));
        } else if (cost != null) {
            deliveryPointPrice.setText(R.string.delivery_point_free);
        }
        deliveryPointNewContainer.setVisibility(View.GONE);
        deliveryPointContainer.setVisibility(View.VISIBLE);
        switchToRealNextButton();
        updateDeliveryPointSummaryStatus();
    }

    /**
     * Hides both the home and delivery point options, the same as a method list with no matching
     * entries.
     */
    void hideAll() {
        showHomeDelivery(null);
        showDeliveryPoint(null);
    }

    /**
     * With selectTimeframe set, the type buttons reset to normal and the slot area is hidden. A
     * fake time frame collapses the home content, puts "..." in the provider line and shows the
     * fake next button.
     */
    void onHomeDeliverySelected(boolean selectTimeframe, boolean isTimeframeFake) {
        setHomeDeliveryStatus(true, isTimeframeFake);
        setDeliveryPointStatus(false);
        if (selectTimeframe) {
            selectNormal(true);
            selectExpress(false);
            selectTimeFrame(false);
        }

        if (isTimeframeFake) {
            homeDeliveryProvider.setText("...");
            switchToFakeNextButton();
        }
    }

    /**
     * A null point still selects the option, which leaves the prompt container showing until
     * setDeliveryPoint is called.
     */
    void onDeliveryPointSelected(@Nullable DeliveryPoint deliveryPoint, boolean isAddPlus) {
        setHomeDeliveryStatus(false, false);
        setDeliveryPointStatus(true);
        if (deliveryPoint != null) {
            setDeliveryPoint(deliveryPoint, isAddPlus);
        }
    }

    /**
     * Same price rules as setDeliveryPoint: null leaves the text, 0 shows free, other values are
     * formatted with or without a plus sign.
     */
    void updateDeliveryPointPrice(Integer price, boolean isAddPlus) {
        if (price == null || price == 0) {
            if (price != null) {
                deliveryPointPrice.setText(R.string.delivery_point_free);
            }
        } else {
            int format = isAddPlus ? R.string.price_format_with_plus : R.string.price_format_without_plus;
            deliveryPointPrice.setText(deliveryPointPrice.getContext().getString(format, String.valueOf(price)));
        }
    }

    /**
     * Stores the value for selectNormal and fills the normal delivery description at once.
     */
    void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
        homeDescription.setText(homeDescription.getContext().getString(R.string.checkout_normal_home_delivery_description, shippingTime));
    }

    /**
     * A standard slot takes priority over a courier slot when both are given. With neither, the
     * line is hidden and the method returns before formatting. Both branches take year, month
     * name, day of month and hours, which fill the summary format in that order.
     */
    public void updateTimeframeSummaryForDoneStatus(@Nullable ShippingTime shippingTime, @Nullable RossmannShippingTime rossmannShippingTime) {
        Context context = summaryShippingTimeFrame.getContext();
        int year;
        String month;
        int day;
        int startHour;
        int endHour;
        if (shippingTime != null) {
            summaryShippingTimeFrame.setVisibility(View.VISIBLE);
            Calendar cal = Calendar.getInstance();
            cal.setTime(shippingTime.getDate());
            year = cal.get(Calendar.YEAR);
            month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Constant.LOCALE_HU);
            day = cal.get(Calendar.DAY_OF_MONTH);
            startHour = shippingTime.getFirstHour();
            endHour = shippingTime.getLastHour();
        } else if(rossmannShippingTime != null ) {
            summaryShippingTimeFrame.setVisibility(View.VISIBLE);
            Calendar cal = Calendar.getInstance();
            cal.setTime(rossmannShippingTime.getDate());
            year = cal.get(Calendar.YEAR);
            month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Constant.LOCALE_HU);
            day = cal.get(Calendar.DAY_OF_MONTH);
            startHour = rossmannShippingTime.getFirstHour();
            endHour = rossmannShippingTime.getLastHour();
        } else {
            summaryShippingTimeFrame.setVisibility(View.GONE);
            return;
        }
        String timeFrameSummary = String.format(context.getString(R.string.checkout_shipping_type_timeframe_summary_format),
                year, month, day, startHour, endHour);
        summaryShippingTimeFrame.setText(timeFrameSummary);
    }

    private void switchToFakeNextButton() {
        nextButton.setVisibility(View.GONE);
        fakeNextButton.setVisibility(View.VISIBLE);
    }

    private void switchToRealNextButton() {
        nextButton.setVisibility(View.VISIBLE);
        fakeNextButton.setVisibility(View.GONE);
    }
}
