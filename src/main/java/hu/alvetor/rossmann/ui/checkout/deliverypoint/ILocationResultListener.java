/*
 * Callback receiving a geocoding result as coordinates plus an address name.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

public interface ILocationResultListener {
    void onLocationResult(double latitude, double longitude, String address);
}
