package hu.alvetor.rossmann.ui.checkout;

/**
 * One step of the checkout wizard. A step is inactive until the previous one is done, active
 * while it is being filled in, and done once it shows its summary and a modify button.
 */
public interface ICheckoutItem {

    /**
     * Top of the step in pixels, used to scroll the checkout to it.
     */
    int getPosition();

    void setActiveStatus();

    void setInactiveStatus();

    void setDoneStatus();

    /**
     * The listener hears the step's modify button.
     */
    void setCheckoutItemListener(ICheckoutItemListener listener);
}
