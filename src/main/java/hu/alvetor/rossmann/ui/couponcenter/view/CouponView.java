/*
 * Renders one coupon as a list row: the inflated layout holds a title, an expiry date and three
 * buttons, and setCoupon fills them from a Coupon, picks one of three visual states from its
 * status and wires the buttons to a CouponAdapter.CouponInteractionListener. Each of
 * setToActiveState, setToInactiveState and setToUsedState rewrites the visibility, enablement,
 * background and colours of the same widgets, so the last one called decides the look. Activation
 * and inactivation clicks disable their button and hand this view to the listener, which can then
 * call a public state setter to show the result and re-enable the buttons.
 */
package hu.alvetor.rossmann.ui.couponcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.paris.Paris;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.couponcenter.Coupon;
import hu.alvetor.rossmann.ui.couponcenter.landing.CouponAdapter;
import hu.alvetor.rossmann.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponView extends LinearLayout {

    /**
     * Filled in by ButterKnife.bind in init; these fields are null before that and again after the
     * binder is unbound.
     */
    @BindView(R.id.root)
    View root;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.text_expirity)
    TextView expirityText;
    @BindView(R.id.text_expirity_date)
    TextView expirityDateText;
    @BindView(R.id.button_activate)
    Button activateButton;
    @BindView(R.id.button_inactivate)
    Button inactivateButton;
    @BindView(R.id.button_details)
    Button detailsButton;
    @BindView(R.id.separator)
    View separatorView;

    /**
     * Kept from the latest setCoupon call; the click lambdas use the method parameter of the same
     * name, not this field.
     */
    private CouponAdapter.CouponInteractionListener couponInteractionListener;

    public CouponView(Context context) {
        super(context);
        init(context);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor runs this. Inflation must come first with this LinearLayout as parent,
     * because binding looks the ids up inside the inflated layout and would fail if the views did
     * not exist yet.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_coupon, this);
        ButterKnife.bind(this);
    }

    /**
     * Call after construction and again each time the row is reused for another coupon; the three
     * click listeners are replaced, so clicks always report the coupon passed last.
     */
    public void setCoupon(Coupon coupon, CouponAdapter.CouponInteractionListener couponInteractionListener) {
        this.couponInteractionListener = couponInteractionListener;

        titleText.setText(coupon.title);
        expirityDateText.setText(generateDisplayExpirationDate(coupon.expiration));

        // 1 = inactive, 2 = active, 3 = used
        switch (coupon.status) {
            // A status that matches none of these cases runs no setter, so the view keeps the
            // state left by its previous coupon.
            case Coupon.COUPON_STATUS_INACTIVE:
                setToInactiveState();
                break;
            case Coupon.COUPON_STATUS_ACTIVE:
                setToActiveState();
                break;
            case Coupon.COUPON_STATUS_USED:
                setToUsedState();
                break;
        }

        // Disabling first blocks repeat activation requests while the listener works;
        // setToActiveState or setToInactiveState turns the button back on.
        activateButton.setOnClickListener(view -> {
            activateButton.setEnabled(false);
            couponInteractionListener.onCouponActivationRequested(this, coupon);
        });

        inactivateButton.setOnClickListener(view -> {
            inactivateButton.setEnabled(false);
            couponInteractionListener.onCouponInactivationRequested(this, coupon);
        });

        detailsButton.setOnClickListener(view -> couponInteractionListener.onCouponDetailsRequested(coupon));
    }

    /**
     * Returns an empty string when Utils.parseDate gives null, so the label is cleared instead of
     * keeping the previous coupon's date. Otherwise the pattern prints the four-digit year, a dot,
     * the abbreviated month name in the locale from Constant.LOCALE_HU and the two-digit day with
     * a dot, so day 5 prints as 05.
     */
    private String generateDisplayExpirationDate(String expiration) {
        Date date = Utils.parseDate(expiration);

        if (date != null) {
            // A new formatter on each call means no SimpleDateFormat instance is shared, and
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy. MMM dd.", Constant.LOCALE_HU);
            return simpleDateFormat.format(date);
        }

        return "";
    }

    /**
     * Hides the activate button and shows an enabled inactivate button on the active background
     * with white text and icon; the activate button's style and text are left unchanged because it
     * is hidden.
     */
    public void setToActiveState() {
        activateButton.setVisibility(GONE);
        activateButton.setEnabled(true);

        inactivateButton.setVisibility(VISIBLE);
        inactivateButton.setEnabled(true);

        root.setBackgroundResource(R.drawable.background_coupon_active);

        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        expirityText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        expirityDateText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        detailsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        detailsButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_info_white), null, null, null);

        separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Re-applies the ghost style and activate text because setToUsedState restyles this same
     * button green with other text; without that, a reused row would keep the used look.
     */
    public void setToInactiveState() {
        activateButton.setVisibility(VISIBLE);
        Paris.style(activateButton).apply(R.style.ButtonGhostPrimaryStyle);
        activateButton.setEnabled(true);
        activateButton.setText(R.string.button_coupon_activate);

        inactivateButton.setVisibility(GONE);
        inactivateButton.setEnabled(false);

        root.setBackgroundResource(R.drawable.background_coupon_inactive);

        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        expirityText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        expirityDateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        detailsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        detailsButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_info_red), null, null, null);

        separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_color));
    }

    /**
     * Shows the activate button disabled, in green, with the used text, and hides inactivation, so
     * a used coupon offers no status change while the details button stays clickable.
     */
    public void setToUsedState() {
        activateButton.setVisibility(VISIBLE);
        Paris.style(activateButton).apply(R.style.ButtonGreenStyle);
        activateButton.setEnabled(false);
        activateButton.setText(R.string.button_coupon_used);

        inactivateButton.setVisibility(GONE);
        inactivateButton.setEnabled(false);

        root.setBackgroundResource(R.drawable.background_coupon_used);

        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        expirityText.setTextColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        expirityDateText.setTextColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        detailsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        detailsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        detailsButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.icon_info_red), null, null, null);

        separatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_color));
    }
}
