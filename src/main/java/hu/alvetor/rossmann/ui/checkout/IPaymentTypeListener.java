package hu.alvetor.rossmann.ui.checkout;

/**
 * Told whenever a payment method is picked: true for card payment, false for any other method.
 */
public interface IPaymentTypeListener {

    void onCardPaymentSet(boolean cardPayment);
}
