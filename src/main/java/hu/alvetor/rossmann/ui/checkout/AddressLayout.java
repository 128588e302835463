/*
 * Shared base for a checkout address block. It switches between a filled view that shows one
 * address and an empty view that offers a new address, and it passes taps to one registered
 * listener. Subclasses must assign the container and text views before setAddress is called,
 * because the base only uses them and never looks them up. The presenter is held through a weak
 * reference, so this object does not keep it alive.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.view.HeaderView;

import java.lang.ref.WeakReference;

public class AddressLayout {

    protected ViewGroup dataContainer;
    protected TextView name;
    protected TextView street;
    protected TextView city;
    protected ViewGroup newAddressContainer;
    protected AddressItem address;
    protected HeaderView headerView;

    private boolean isEmpty;
    protected final WeakReference<Contract.Presenter> presenter;
    private OnAddressClickedListener listener;

    public interface OnAddressClickedListener {
        void onAddressClicked();
    }

    AddressLayout(Contract.Presenter presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    /**
     * Does nothing until setAddressListener has supplied a listener. Subclasses route their
     * clickable containers here.
     */
    protected void onViewClicked() {
        if (listener != null) {
            listener.onAddressClicked();
        }
    }

    /**
     * A null address shows the empty layout and leaves the old texts as they were. Otherwise the
     * texts are refreshed. The city line joins postcode and city with one space, so postcode 1051
     * and city Town show as "1051 Town".
     */
    public void setAddress(@Nullable AddressItem address) {
        this.address = address;
        if (address != null) {
            setFilledLayout();
            setName(address.getDisplayName());
            setCityAndPostcode(address.getPostcode() + " " + address.getCity());
            setStreet(address.getStreet());
        } else {
            setEmptyLayout();
        }
    }

    private void setFilledLayout() {
        isEmpty = false;
        newAddressContainer.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);
    }

    private void setEmptyLayout() {
        isEmpty = true;
        newAddressContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
    }

    private void setName(String name) {
        this.name.setText(name);
    }

    private void setCityAndPostcode(String city) {
        this.city.setText(city);
    }

    private void setStreet(String street) {
        this.street.setText(street);
    }

    public void setAddressListener(OnAddressClickedListener listener) {
        this.listener = listener;
    }
}
