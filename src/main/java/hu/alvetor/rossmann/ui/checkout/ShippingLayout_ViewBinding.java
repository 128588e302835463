/*
 * Connects a ShippingLayout to the views of its inflated checkout shipping layout and later
 * disconnects it. The constructor looks up each required view by id in source and stores it in the
 * matching field of target. It also wires one text watcher and three click listeners that pass
 * user input on to target's onCourierMessageChanged, onModifyClicked and onShippingClicked. The
 * views that carry listeners are also kept in fields here, because two of them have no field on
 * target and unbind needs every one of them to detach its listener. The constructor runs first,
 * and unbind may run only once after it; unbind nulls every field the constructor set and removes
 * the listeners.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

/**
 * Implements Unbinder so the owner can release all view references in one call. One instance
 * serves exactly one binding, from the constructor to a single unbind.
 */
public class ShippingLayout_ViewBinding implements Unbinder {
    /**
     * The bound layout, non-null between construction and unbind. unbind sets it to null so that a
     * second unbind can be detected.
     */
    private ShippingLayout target;

    /**
     * Kept alongside the watcher below so unbind can remove exactly the listener instance that was
     * added; a newly created watcher would not match it.
     */
    private View courierMessageView;
    private TextWatcher courierMessageTextWatcher;
    /**
     * Held only so unbind can clear the click listener set on this view.
     */
    private View modifyButtonView;
    /**
     * Not stored on target at all, so this field is the only reference that lets unbind detach the
     * click listener from this container.
     */
    private View homeAddressContainerView;

    /**
     * Same role as the field above, for the second address container that also routes to
     * onShippingClicked.
     */
    private View homeAddressNewContainerView;

    /**
     * Must run on the main thread, and source must contain every id looked up below.
     * findRequiredView fails with an exception whose message includes the quoted description when
     * the id is absent. findRequiredViewAsType also fails when the view is not of the given class.
     * A layout change that drops or retypes a view therefore breaks binding at once, rather than
     * leaving a null field to fail later.
     */
    @UiThread
    public ShippingLayout_ViewBinding(final ShippingLayout target, View source) {
        this.target = target;

        // Fields bound with plain findRequiredView are typed View, so any widget class satisfies
        // them. Fields bound with findRequiredViewAsType are pinned to the class passed as the
        // last argument.
        target.homeDeliveryBackground = Utils.findRequiredView(source, R.id.checkout_shipping_home_background, "field 'homeDeliveryBackground'");
        target.homeDeliveryButton = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_home_radiobutton, "field 'homeDeliveryButton'", CheckBox.class);
        target.homeDeliveryProvider = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_home_provider, "field 'homeDeliveryProvider'", TextView.class);
        target.homeDeliveryButtonLabel = Utils.findRequiredView(source, R.id.checkout_shipping_home_radiobutton_label, "field 'homeDeliveryButtonLabel'");
        target.homeDeliverySpace = Utils.findRequiredView(source, R.id.checkout_shipping_home_bottom_space, "field 'homeDeliverySpace'");
        target.shippingAddressTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_address_title, "field 'shippingAddressTitle'", TextView.class);
        target.homeContainer = Utils.findRequiredView(source, R.id.checkout_shipping_home_container, "field 'homeContainer'");
        target.homeDescription = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_home_description, "field 'homeDescription'", TextView.class);
        // Looked up once and reused for both the field and the text watcher. The description names
        // both uses, so a missing view reports every binding that depends on it.
        View courierMessageInput = Utils.findRequiredView(source, R.id.checkout_shipping_courier_message_input, "field 'courierMessage' and method 'onCourierMessageChanged'");
        // castView checks that the view already found is an EditText before assigning it, so the
        // TextView cast used for the listener below cannot fail.
        target.courierMessage = Utils.castView(courierMessageInput, R.id.checkout_shipping_courier_message_input, "field 'courierMessage'", EditText.class);
        courierMessageView = courierMessageInput;
        // Only onTextChanged forwards to target; the other two callbacks do nothing. Android calls
        // onTextChanged for programmatic setText as well as for typing, so
        // target.onCourierMessageChanged runs on every change, including changes made by target
        // itself.
        courierMessageTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCourierMessageChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) courierMessageInput).addTextChangedListener(courierMessageTextWatcher);
        target.courierMessageCounterTextView = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_courier_message_counter, "field 'courierMessageCounterTextView'", TextView.class);
        target.timeframeContainer = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_home_timeframe_container, "field 'timeframeContainer'", ViewGroup.class);
        target.timeframeNewContainer = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_home_timeframe_new_container, "field 'timeframeNewContainer'", ViewGroup.class);
        target.timeframeHours = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_timeframe_hours, "field 'timeframeHours'", TextView.class);
        target.timeframeMonth = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_timeframe_month, "field 'timeframeMonth'", TextView.class);
        target.timeframePrice = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_timeframe_price, "field 'timeframePrice'", TextView.class);
        target.timeframeYear = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_timeframe_year, "field 'timeframeYear'", TextView.class);
        target.typeButtonContainer = Utils.findRequiredView(source, R.id.checkout_shipping_type_button_container, "field 'typeButtonContainer'");
        target.normalType = Utils.findRequiredView(source, R.id.checkout_shipping_type_normal, "field 'normalType'");
        target.normalButtonPrice = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_normal_price, "field 'normalButtonPrice'", TextView.class);
        target.normalTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_normal_title, "field 'normalTitle'", TextView.class);
        target.expressType = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_express, "field 'expressType'", ViewGroup.class);
        target.expressButtonPrice = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_express_price, "field 'expressButtonPrice'", TextView.class);
        target.expressTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_express_title, "field 'expressTitle'", TextView.class);
        target.timeframeType = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_timeframe, "field 'timeframeType'", ViewGroup.class);
        target.timeframeTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_timeframe_title, "field 'timeframeTitle'", TextView.class);
        target.timeframeButtonPrice = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_timeframe_price, "field 'timeframeButtonPrice'", TextView.class);
        // ConstraintLayout and Group are required types here. Replacing either in the XML with
        // another class makes binding fail.
        target.typeRossmannCourier = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_container, "field 'typeRossmannCourier'", ConstraintLayout.class);
        target.typeRossmannCourierPickTimeFrame = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_shipping_pick, "field 'typeRossmannCourierPickTimeFrame'", TextView.class);
        // A constraint Group toggles the visibility of all the views it references at once.
        target.typeRossmannCourierSelectedTimeFrameGroup = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_group, "field 'typeRossmannCourierSelectedTimeFrameGroup'", Group.class);
        target.typeRossmannCourierSelectedTimeFrameDate = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_date, "field 'typeRossmannCourierSelectedTimeFrameDate'", TextView.class);
        target.typeRossmannCourierSelectedTimeFrameHours = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_hours, "field 'typeRossmannCourierSelectedTimeFrameHours'", TextView.class);
        target.typeRossmannCourierSelectedTimeFramePrice = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_type_rossmann_courier_selected_time_frame_price, "field 'typeRossmannCourierSelectedTimeFramePrice'", TextView.class);
        target.deliveryPointBackground = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_background, "field 'deliveryPointBackground'");
        target.deliveryPointButtonLabel = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_radiobutton_label, "field 'deliveryPointButtonLabel'");
        target.deliveryPointProvider = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_provider, "field 'deliveryPointProvider'");
        target.deliveryPointSpace = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_bottom_space, "field 'deliveryPointSpace'");
        target.deliveryPointButton = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_delivery_point_radiobutton, "field 'deliveryPointButton'", CheckBox.class);
        target.deliveryPointAddressTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_delivery_point_address_title, "field 'deliveryPointAddressTitle'", TextView.class);
        target.deliveryPointContainer = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_container, "field 'deliveryPointContainer'");
        target.deliveryPointNewContainer = Utils.findRequiredView(source, R.id.checkout_shipping_delivery_point_new_container, "field 'deliveryPointNewContainer'");
        target.deliveryPointAddress = Utils.findRequiredViewAsType(source, R.id.checkout_delivery_point_address, "field 'deliveryPointAddress'", TextView.class);
        target.deliveryPointName = Utils.findRequiredViewAsType(source, R.id.checkout_delivery_point_name, "field 'deliveryPointName'", TextView.class);
        target.deliveryPointPrice = Utils.findRequiredViewAsType(source, R.id.checkout_delivery_point_price, "field 'deliveryPointPrice'", TextView.class);
        target.typeTitle = Utils.findRequiredView(source, R.id.checkout_shipping_type_title, "field 'typeTitle'");
        target.summaryShippingTimeFrame = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_shipping_timeframe, "field 'summaryShippingTimeFrame'", TextView.class);
        target.summaryShippingTypeTitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_shipping_type_title, "field 'summaryShippingTypeTitle'", TextView.class);
        target.summaryShippingTypeSubtitle = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_shipping_type_subtitle, "field 'summaryShippingTypeSubtitle'", TextView.class);
        target.summaryDetails = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_details, "field 'summaryDetails'", TextView.class);
        target.summaryCourierMessageDivider = Utils.findRequiredView(source, R.id.checkout_shipping_summary_divider_2, "field 'summaryCourierMessageDivider'");
        target.summaryCourierMessage = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_courier_message, "field 'summaryCourierMessage'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_content_container, "field 'contentContainer'", ViewGroup.class);
        target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.checkout_shipping_summary_container, "field 'summaryContainer'", ViewGroup.class);
        target.nextButton = Utils.findRequiredView(source, R.id.checkout_shipping_next_button, "field 'nextButton'");
        target.fakeNextButton = Utils.findRequiredView(source, R.id.checkout_shipping_next_button_fake, "field 'fakeNextButton'");
        target.root = Utils.findRequiredViewAsType(source, R.id.checkout_shipping, "field 'root'", ViewGroup.class);
        // Same pattern as the courier message input: one lookup feeds both the typed field and the
        // click listener.
        View modifyButton = Utils.findRequiredView(source, R.id.checkout_shipping_modify, "field 'modifyButton' and method 'onModifyClicked'");
        target.modifyButton = Utils.castView(modifyButton, R.id.checkout_shipping_modify, "field 'modifyButton'", TextView.class);
        modifyButtonView = modifyButton;
        // The library's DebouncingOnClickListener drops further clicks until the pending one has
        // been handled, so a fast double tap normally triggers only one onModifyClicked call.
        modifyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyClicked();
            }
        });
        // Both address containers route to the same onShippingClicked, so target cannot tell which
        // one was tapped. Neither container is stored on target, only in this binding.
        View homeAddressContainer = Utils.findRequiredView(source, R.id.checkout_shipping_home_address_container, "method 'onShippingClicked'");
        homeAddressContainerView = homeAddressContainer;
        homeAddressContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShippingClicked();
            }
        });
        View homeAddressNewContainer = Utils.findRequiredView(source, R.id.checkout_shipping_home_address_new_container, "method 'onShippingClicked'");
        homeAddressNewContainerView = homeAddressNewContainer;
        homeAddressNewContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShippingClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingLayout target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing, so
        // callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any field is touched, so the guard above trips on a repeat call even if a
        // later step here throws.
        this.target = null;

        // Drops target's references to every bound view. Any code in target that reads these
        // fields after unbind sees null.
        target.homeDeliveryBackground = null;
        target.homeDeliveryButton = null;
        target.homeDeliveryProvider = null;
        target.homeDeliveryButtonLabel = null;
        target.homeDeliverySpace = null;
        target.shippingAddressTitle = null;
        target.homeContainer = null;
        target.homeDescription = null;
        target.courierMessage = null;
        target.courierMessageCounterTextView = null;
        target.timeframeContainer = null;
        target.timeframeNewContainer = null;
        target.timeframeHours = null;
        target.timeframeMonth = null;
        target.timeframePrice = null;
        target.timeframeYear = null;
        target.typeButtonContainer = null;
        target.normalType = null;
        target.normalButtonPrice = null;
        target.normalTitle = null;
        target.expressType = null;
        target.expressButtonPrice = null;
        target.expressTitle = null;
        target.timeframeType = null;
        target.timeframeTitle = null;
        target.timeframeButtonPrice = null;
        target.typeRossmannCourier = null;
        target.typeRossmannCourierPickTimeFrame = null;
        target.typeRossmannCourierSelectedTimeFrameGroup = null;
        target.typeRossmannCourierSelectedTimeFrameDate = null;
        target.typeRossmannCourierSelectedTimeFrameHours = null;
        target.typeRossmannCourierSelectedTimeFramePrice = null;
        target.deliveryPointBackground = null;
        target.deliveryPointButtonLabel = null;
        target.deliveryPointProvider = null;
        target.deliveryPointSpace = null;
        target.deliveryPointButton = null;
        target.deliveryPointAddressTitle = null;
        target.deliveryPointContainer = null;
        target.deliveryPointNewContainer = null;
        target.deliveryPointAddress = null;
        target.deliveryPointName = null;
        target.deliveryPointPrice = null;
        target.typeTitle = null;
        target.summaryShippingTimeFrame = null;
        target.summaryShippingTypeTitle = null;
        target.summaryShippingTypeSubtitle = null;
        target.summaryDetails = null;
        target.summaryCourierMessageDivider = null;
        target.summaryCourierMessage = null;
        target.contentContainer = null;
        target.summaryContainer = null;
        target.nextButton = null;
        target.fakeNextButton = null;
        target.root = null;
        target.modifyButton = null;

        ((TextView) courierMessageView).removeTextChangedListener(courierMessageTextWatcher);
        // Dropped only after removeTextChangedListener, which needs the same instance that was
        // added at bind time.
        courierMessageTextWatcher = null;
        courierMessageView = null;
        // Each anonymous listener captures target, so clearing them stops the views, which may
        // outlive this binding, from keeping target reachable.
        modifyButtonView.setOnClickListener(null);
        modifyButtonView = null;
        homeAddressContainerView.setOnClickListener(null);
        homeAddressContainerView = null;
        homeAddressNewContainerView.setOnClickListener(null);
        homeAddressNewContainerView = null;
    }
}
