package hu.alvetor.rossmann.ui.checkout;

/**
 * Receives the modify requests of the checkout steps, so a finished step can be reopened.
 */
public interface ICheckoutItemListener {

    void onContactDataModificationRequested();

    void onShippingModificationRequested();

    void onBillingModificationRequested();

    void onPaymentModificationRequested();
}
