/*
 * Receives the address list, the highlighted id and the listing type through getIntent's extras;
 * onCreate filters out ids already removed and hands the rest to the presenter. The Contract.View
 * methods below are how the presenter drives the screen: filling and highlighting the list, asking
 * for a new address, choosing one and reporting a removal. The address form is opened with the
 * AccessType value as the request code, and onActivityResult maps it back. Every result set here
 * goes through finishWithResult, which always adds the removed ids.
 */
package hu.alvetor.rossmann.ui.addresslist.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.addressform.AddressFormActivity;
import hu.alvetor.rossmann.ui.addresslist.AddressListDecorator;
import hu.alvetor.rossmann.ui.addresslist.AddressViewHolder;
import hu.alvetor.rossmann.ui.view.ConfirmationDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checkout screen for choosing the shipping or the billing address, with add, edit and confirmed
 * removal. The chosen address goes back to the caller as JSON under EXTRA_ADDRESS with RESULT_OK.
 * Every result, a cancelled one too, carries the ids of the addresses removed here under
 * EXTRA_REMOVED_ADDRESS_IDENTIFIERS.
 */
public class CheckoutAddressActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View
{
    /**
     * Holds the JSON produced by AddressItem.toJSON.
     */
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    /**
     * Also the key for the removed ids in the saved instance state.
     */
    public static final String EXTRA_REMOVED_ADDRESS_IDENTIFIERS = "EXTRA_REMOVED_ADDRESS_IDENTIFIERS";
    /**
     * This key and the two below are written only by getIntent and read only in onCreate.
     */
    private static final String EXTRA_ADDRESSES = "EXTRA_ADDRESSES";
    private static final String EXTRA_HIGHLIGHTED_ADDRESS_IDENTIFIER = "EXTRA_HIGHLIGHTED_ADDRESS_IDENTIFIER";
    private static final String EXTRA_LISTING_TYPE = "EXTRA_LISTING_TYPE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.address_list)
    RecyclerView recyclerView;
    @BindView(R.id.progressbar)
    View progressBar;
    @BindView(R.id.progressbar_background)
    View progressbarBackground;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;
    /**
     * Set by ButterKnife.bind in onCreate and unbound in onDestroy.
     */
    private Unbinder unbinder;
    private AddressListAdapter adapter;
    /**
     * Ids of the addresses removed during this visit; the caller drops them from its own list.
     */
    private ArrayList<String> removedAddressIdentifiers = new ArrayList<>();

    /**
     * AddressItem is not Parcelable, so the list travels as JSON. The listing type also picks which
     * addresses of the list are shown.
     */
    public static Intent getIntent(Context context, List<AddressItem> addresses, @Nullable String highlightedAddressId, Presenter.ListingType type)
    {
        Intent intent = new Intent(context, CheckoutAddressActivity.class);
        // A null list is sent as an empty one, which onCreate passes on to the presenter.
        intent.putExtra(EXTRA_ADDRESSES, AddressItem.toListJSON(addresses != null ? addresses : Collections.<AddressItem>emptyList()));
        intent.putExtra(EXTRA_HIGHLIGHTED_ADDRESS_IDENTIFIER, highlightedAddressId);
        // The type travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(EXTRA_LISTING_TYPE, type);
        return intent;
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter()
    {
        return new Presenter();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The unbinder is null if onCreate never reached the bind call.
        if(unbinder != null)
        {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("CheckoutAddressList");
        setContentView(R.layout.activity_checkout_address);
        // Must follow setContentView so that the bound ids exist in the view tree.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is available here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if(savedInstanceState != null)
        {
            ArrayList<String> removed = savedInstanceState.getStringArrayList(EXTRA_REMOVED_ADDRESS_IDENTIFIERS);
            // Without a saved list, the field keeps its empty initial list.
            if(removed != null)
            {
                removedAddressIdentifiers = removed;
            }
        }

        Presenter.ListingType type = (Presenter.ListingType) getIntent().getSerializableExtra(EXTRA_LISTING_TYPE);
        // A missing type becomes UNKNOWN, which gets the shipping title and opens the shipping
        // form, because isBillingListing is false for it.
        if(type == null)
        {
            type = Presenter.ListingType.UNKNOWN;
        }
        // Only BILLING selects the billing title; SHIPPING and UNKNOWN both show the shipping
        // title.
        setTitle(type == Presenter.ListingType.BILLING ? R.string.address_list_title_billing : R.string.address_list_title_shipping);

        adapter = new AddressListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AddressListDecorator(getResources()));

        String addressesJson = getIntent().getStringExtra(EXTRA_ADDRESSES);
        // A missing JSON extra gives an empty list.
        List<AddressItem> addresses = addressesJson != null ? AddressItem.fromListJSON(addressesJson) : new ArrayList<>();
        // Addresses removed before a recreation stay removed.
        for(int i = addresses.size() - 1; i >= 0; i--)
        {
            // The loop runs backwards so removing index i never shifts an index still to be
            // visited. Example: [a, b, c] with a and c removed gives [b].
            if(removedAddressIdentifiers.contains(addresses.get(i).getEntityId()))
            {
                addresses.remove(i);
            }
        }

        // The type goes first, because the presenter filters the addresses by it. An empty result
        // opens the new address form at once.
        Contract.Presenter presenter = getPresenter();
        presenter.setListingType(type);
        // A null id leaves every radio button unchecked, because isHighlighted requires a non-null
        // match.
        presenter.setHighlightedAddressIdentifier(getIntent().getStringExtra(EXTRA_HIGHLIGHTED_ADDRESS_IDENTIFIER));
        presenter.setAddresses(addresses);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The intent extras survive recreation unchanged, so only the removed ids need saving for
        // onCreate to filter them out again.
        outState.putStringArrayList(EXTRA_REMOVED_ADDRESS_IDENTIFIERS, removedAddressIdentifiers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code is the AccessType value the form was opened with.
        hu.alvetor.rossmann.ui.addressform.Presenter.AccessType accessType = hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.fromInt(requestCode);

        // Only the four form access types are handled; any other request code falls through to
        // default.
        switch(accessType)
        {
            case NEW_SHIPPING:
            case NEW_BILLING:
            case EDIT_SHIPPING:
            case EDIT_BILLING:
            {
                // The result is used only when it is OK and carries an address; a cancelled or
                // empty form result leaves the screen open unless the list is empty.
                if(resultCode == RESULT_OK && data != null && data.getStringExtra(AddressFormActivity.EXTRA_ADDRESS) != null)
                {
                    // The form has already saved the address and set it as shipping or billing
                    // address, so it is the choice.
                    onSelect(AddressItem.fromJSON(data.getStringExtra(AddressFormActivity.EXTRA_ADDRESS)));
                }
                else if(adapter.getItemCount() == 0)
                {
                    // There is still nothing to choose from.
                    finishWithResult(RESULT_CANCELED, null);
                }
                break;
            }
            default:
            {
                break;
            }
        }

        // super runs for every request code, after the form cases.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // The toolbar home arrow behaves like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back still returns the removed ids, with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed()
    {
        // super is not called; finishWithResult sets the result and then finishes.
        finishWithResult(RESULT_CANCELED, null);
    }

    /**
     * A null address leaves out EXTRA_ADDRESS, but the removed ids are always added, possibly as
     * an empty list.
     */
    private void finishWithResult(int resultCode, @Nullable AddressItem address)
    {
        Intent intent = new Intent();
        if(address != null)
        {
            intent.putExtra(EXTRA_ADDRESS, address.toJSON());
        }
        // Example: removing a and b and then pressing back returns RESULT_CANCELED with [a, b].
        intent.putStringArrayListExtra(EXTRA_REMOVED_ADDRESS_IDENTIFIERS, removedAddressIdentifiers);
        setResult(resultCode, intent);
        finish();
    }

    private boolean isBillingListing()
    {
        // The presenter keeps the type set in onCreate.
        return getPresenter().getListingType() == Presenter.ListingType.BILLING;
    }

    @OnClick(R.id.address_add)
    void onAddClicked()
    {
        // The request code is accessType.getValue(), which onActivityResult turns back into the
        // AccessType with fromInt.
        hu.alvetor.rossmann.ui.addressform.Presenter.AccessType accessType = isBillingListing()
                ? hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.NEW_BILLING
                : hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.NEW_SHIPPING;
        // The presenter's answers to whether the user has a shipping or a billing address are
        // passed on to the form.
        startActivityForResult(AddressFormActivity.getIntentForAddressCreation(this,
                                                                               accessType,
                                                                               getPresenter().userHasShippingAddress(),
                                                                               getPresenter().userHasBillingAddress()),
                               accessType.getValue());
    }

    private void onEditClicked(AddressItem address)
    {
        // The edit variant of the same request code scheme, carrying the address to edit.
        hu.alvetor.rossmann.ui.addressform.Presenter.AccessType accessType = isBillingListing()
                ? hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.EDIT_BILLING
                : hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.EDIT_SHIPPING;
        startActivityForResult(AddressFormActivity.getIntentForAddressEdit(this,
                                                                           address,
                                                                           accessType,
                                                                           getPresenter().userHasShippingAddress(),
                                                                           getPresenter().userHasBillingAddress()),
                               accessType.getValue());
    }

    private void onRemoveTapped(AddressItem address)
    {
        // Removal starts only after the user confirms. Both buttons dismiss the dialog.
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(this).asAddressRemoveDialog();
        confirmationDialog.setPositiveClickListener(v -> {
            // The dialog is dismissed before removal starts, so it is gone while the presenter
            // works.
            confirmationDialog.dismiss();
            getPresenter().removeAddress(address);
        });
        confirmationDialog.setNegativeClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }

    @Override
    public void showProgress()
    {
        // The spinner and its background are always shown and hidden together.
        progressBar.setVisibility(View.VISIBLE);
        progressbarBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
        progressbarBackground.setVisibility(View.GONE);
    }

    @Override
    public void setHighlightedAddressIdentifier(String entityId)
    {
        // Rebinds every row, since the old and the new marked rows may be anywhere in the list.
        adapter.setHighlightedAddressIdentifier(entityId);
    }

    @Override
    public void setAddresses(List<AddressItem> addresses)
    {
        // Replaces the whole list.
        adapter.setData(addresses);
    }

    @Override
    public void onNewAddressNeeded()
    {
        // Uses the same path as tapping add, so the form's result is handled like a manual add,
        // including finishing when nothing is chosen and the list is still empty.
        onAddClicked();
    }

    @Override
    public void onSelect(AddressItem address)
    {
        // The chosen address is the RESULT_OK result.
        finishWithResult(RESULT_OK, address);
    }

    @Override
    public void onAddressRemoved(AddressItem removedItem)
    {
        // The id is recorded before the row goes, so it reaches both the result and the saved
        // state.
        removedAddressIdentifiers.add(removedItem.getEntityId());
        adapter.removeItem(removedItem);
    }

    @Override
    public void showError(String error)
    {
        // Hides the spinner first so the error is not left under it.
        hideProgress();
        // -2: shown until dismissed
        SnackBar.make(snackbarContainer, -2)
                .setDismiss()
                .setWarning()
                .setText(error)
                .show();
    }

    @Override
    public void showError(@StringRes int resId)
    {
        showError(getString(resId));
    }

    /**
     * Lists the addresses with a radio mark on the one checkout uses. A tap on a row chooses it.
     * The address in use and the default addresses cannot be removed here.
     */
    private class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder>
    {
        /**
         * The adapter's own list: setData copies the given items into it.
         */
        private final List<AddressItem> addresses = new ArrayList<>();
        @Nullable
        private String highlightedAddressIdentifier;

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.view_address_list_item, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int position)
        {
            final AddressItem address = addresses.get(position);
            // An address with a null id is never marked.
            boolean isHighlighted = address.getEntityId() != null && address.getEntityId().equals(highlightedAddressIdentifier);

            holder.name.setText(address.getDisplayName());
            // Postcode and city are joined through a string resource format.
            holder.city.setText(holder.city.getContext()
                                           .getString(R.string.address_list_postcode_and_city, address.getPostcode(), address.getCity()));
            holder.street.setText(address.getStreet());

            // The radio column is always shown in this list.
            holder.radioLayout.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(isHighlighted);

            // Both flags are checked before either alone, so an address that is default for both
            // gets the combined label.
            if(address.isDefaultShippingAddress() && address.isDefaultBillingAddress())
            {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                holder.defaultLabel.setText(R.string.address_default_both_label);
            }
            else if(address.isDefaultShippingAddress())
            {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                holder.defaultLabel.setText(R.string.address_default_shipping_label);
            }
            else if(address.isDefaultBillingAddress())
            {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                holder.defaultLabel.setText(R.string.address_default_billing_label);
            }
            else
            {
                // GONE resets a recycled row that had shown a label before.
                holder.defaultLabel.setVisibility(View.GONE);
            }

            // Example: a default shipping address that is not marked is still kept: canRemove is
            // false and the remove button is hidden.
            boolean canRemove = !isHighlighted && !address.isDefaultShippingAddress() && !address.isDefaultBillingAddress();
            holder.remove.setVisibility(canRemove ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind, so a recycled row acts on the address it now
            // shows.
            holder.remove.setOnClickListener(v -> onRemoveTapped(address));
            holder.edit.setOnClickListener(v -> onEditClicked(address));
            // The mark moves only with the result: a successful save finishes the screen.
            holder.itemView.setOnClickListener(v -> getPresenter().selectAddress(address));
        }

        @Override
        public int getItemCount()
        {
            return addresses.size();
        }

        void setHighlightedAddressIdentifier(@Nullable String entityId)
        {
            highlightedAddressIdentifier = entityId;
            // A full refresh, since any row's mark may have changed.
            notifyDataSetChanged();
        }

        void setData(List<AddressItem> items)
        {
            addresses.clear();
            addresses.addAll(items);
            // A full refresh after replacing the whole list.
            notifyDataSetChanged();
        }

        void removeItem(AddressItem address)
        {
            // The index must be read before removal.
            int removedIndex = addresses.indexOf(address);
            // indexOf goes by equals and returns -1 for an address that is not listed, in which
            // case nothing changes.
            if(removedIndex >= 0)
            {
                addresses.remove(removedIndex);
                // Only the removed row is announced; the rows after it move up by one position.
                notifyItemRemoved(removedIndex);
            }
        }
    }
}
