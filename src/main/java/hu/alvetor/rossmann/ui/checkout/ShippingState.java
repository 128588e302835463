/*
 * Holds the checkout shipping choices made so far and decides whether they are complete enough to
 * continue. A main option picks home delivery or a delivery point. For home delivery, a second
 * option picks normal, express, timeframe or courier delivery. Each choice needs its own data: an
 * address, a timeframe, a courier timeframe or a delivery point. isShippingReady combines all of
 * these, and the courier message is kept only while home delivery is the main option.
 */
package hu.alvetor.rossmann.ui.checkout;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;

public class ShippingState {

    /**
     * Main options and home sub-options are separate ranges that reuse the same numbers (home
     * delivery and normal delivery are both 0), so a value means something only together with the
     * setter or getter it came from. OPTION_NONE marks either option as unset.
     */
    public static final int OPTION_NONE = -1;
    public static final int OPTION_HOME_DELIVERY = 0;
    public static final int OPTION_DELIVERY_POINT = 1;
    public static final int OPTION_HOME_NORMAL_DELIVERY = 0;
    public static final int OPTION_HOME_EXPRESS_DELIVERY = 1;
    public static final int OPTION_HOME_TIMEFRAME_DELIVERY = 2;
    public static final int OPTION_HOME_ROSSMANN_COURIER = 3;
    private String shippingAddress;
    /**
     * Both options start unset, so a fresh state is never ready.
     */
    private int selectedMainOption = OPTION_NONE;
    private int selectedHomeDeliveryOption = OPTION_NONE;
    private ShippingTime timeframe;
    private RossmannShippingTime rossmannCourierTimeframe;
    private DeliveryPoint deliveryPoint;
    private String courierMessage;

    /**
     * Example: main option 0 with address "" gives false before the sub-option is read. Main
     * option 0 with an address, sub-option 2 and a null timeframe gives false. Main option 1
     * ignores the address and sub-option and needs only a delivery point. Any value outside the
     * constants falls to default and gives false.
     */
    public boolean isShippingReady() {
        switch (selectedMainOption) {
            case OPTION_HOME_DELIVERY:
                // Home delivery needs a shipping address
                if (isShippingAddressEmpty()) {
                    return false;
                }
                switch (selectedHomeDeliveryOption) {
                    case OPTION_HOME_NORMAL_DELIVERY:
                    case OPTION_HOME_EXPRESS_DELIVERY:
                        return true;
                    case OPTION_HOME_TIMEFRAME_DELIVERY:
                        return timeframe != null;
                    case OPTION_HOME_ROSSMANN_COURIER:
                        return rossmannCourierTimeframe != null;
                    case OPTION_NONE:
                    default:
                        return false;
                }
            case OPTION_DELIVERY_POINT:
                // Check if a delivery point has been selected
                return deliveryPoint != null;
            case OPTION_NONE:
            default:
                return false;
        }
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setSelectedMainOption(int selectedMainOption) {
        this.selectedMainOption = selectedMainOption;
    }

    public void setSelectedHomeDeliveryOption(int selectedHomeDeliveryOption) {
        this.selectedHomeDeliveryOption = selectedHomeDeliveryOption;
    }

    public int getSelectedMainOption() {
        return selectedMainOption;
    }

    public int getSelectedHomeDeliveryOption() {
        return selectedHomeDeliveryOption;
    }

    /**
     * Checks the home sub-option, not the main option. It is true only for normal delivery and
     * false for express, timeframe or courier, even when home delivery is the main option.
     */
    public boolean isHomeDeliverySelected() {
        return selectedHomeDeliveryOption == OPTION_HOME_NORMAL_DELIVERY;
    }

    public void setTimeframe(ShippingTime timeframe) {
        this.timeframe = timeframe;
    }

    public void setRossmannCourierTimeframe(RossmannShippingTime rossmannCourierTimeframe) {
        this.rossmannCourierTimeframe = rossmannCourierTimeframe;
    }

    public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
        this.deliveryPoint = deliveryPoint;
    }

    /**
     * The main option is read at call time, so it must be set before the message. A message set
     * while delivery point is selected is stored as null and stays lost after switching back to
     * home delivery.
     */
    public void setCourierMessage(String courierMessage) {
        this.courierMessage = selectedMainOption == OPTION_HOME_DELIVERY ? courierMessage : null;
    }

    /**
     * Filtered again on read, so a stored message is hidden, not erased, while another main option
     * is active.
     */
    public String getCourierMessage() {
        return selectedMainOption == OPTION_HOME_DELIVERY ? courierMessage : null;
    }

    boolean isTimeFrameSelected() {
        return selectedHomeDeliveryOption == OPTION_HOME_TIMEFRAME_DELIVERY;
    }

    boolean isRossmannCourierSelected() {
        return selectedHomeDeliveryOption == OPTION_HOME_ROSSMANN_COURIER;
    }

    /**
     * An empty string counts the same as null; a whitespace-only string does not.
     */
    boolean isShippingAddressEmpty() {
        return shippingAddress == null || shippingAddress.isEmpty();
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public ShippingTime getTimeframe() {
        return timeframe;
    }

    public RossmannShippingTime getRossmannCourierTimeframe() {
        return rossmannCourierTimeframe;
    }

    public DeliveryPoint getDeliveryPoint() {
        return deliveryPoint;
    }

    /**
     * Checks only that a sub-option was picked, not the data it requires; isShippingReady checks
     * that.
     */
    public boolean isHomeDeliveryFilled() {
        return selectedHomeDeliveryOption != OPTION_NONE;
    }

    public boolean isDeliveryPointSelected() {
        return deliveryPoint != null;
    }
}
