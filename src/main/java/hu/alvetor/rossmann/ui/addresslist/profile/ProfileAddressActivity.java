/*
 * Hosts the profile address list screen: it sets up the RecyclerView and adapter, passes adapter
 * taps to the presenter, and opens the address form for new or edited addresses. Results from the
 * form come back through onActivityResult, go to the presenter, and return as an updateAddress
 * call that refreshes one row. With no addresses the screen goes straight to the add form, and
 * cancelling that form while nothing is listed closes the screen. Errors appear in a snackbar that
 * stays until dismissed, and connection failures open a separate screen.
 */
package hu.alvetor.rossmann.ui.addresslist.profile;

import android.content.Intent;
import android.os.Bundle;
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
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.view.ConfirmationDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.util.List;

public class ProfileAddressActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, AddressListAdapter.OnAddressClickListener
{
    @BindView(R.id.progressbar)
    View progressBar;
    @BindView(R.id.progressbar_background)
    View progressbarBackground;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.address_list)
    RecyclerView recyclerView;
    private AddressListAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // unbinder is assigned in onCreate, which must have run before this.
        unbinder.unbind();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter()
    {
        return new Presenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("ProfileAddressList");
        setContentView(R.layout.activity_profile_address_list);
        // Binding must come after setContentView so that the views exist.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar ran just above, so this is the bar for that toolbar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter();
        // The activity itself receives the edit and remove taps.
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AddressListDecorator(getResources()));

        setTitle(R.string.title_address_list_default);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code carries the form's access type: the form is started with NEW.getValue()
        // or EDIT.getValue(), and fromInt turns that back into the type.
        hu.alvetor.rossmann.ui.addressform.Presenter.AccessType accessType = hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.fromInt(requestCode);

        switch(accessType)
        {
            case NEW:
            case EDIT:
            {
                // On success the form returns the address as JSON in EXTRA_ADDRESS, and the
                // presenter merges it into the list.
                if(resultCode == RESULT_OK)
                {
                    AddressItem address = AddressItem.fromJSON(data.getStringExtra("EXTRA_ADDRESS"));
                    getPresenter().setModifiedAddress(address);
                }
                else if(resultCode == RESULT_CANCELED && adapter.getItemCount() == 0)
                {
                    // A cancelled form with nothing listed, as after the automatic add on an empty
                    // list, leaves nothing to show, so the screen closes.
                    finish();
                }
            }
        }

        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.address_add)
    void onAddClicked()
    {
        // The two flags tell the form whether the user already has shipping and billing addresses,
        // read from the presenter's cached list.
        startActivityForResult(AddressFormActivity.getIntentForAddressCreation(this,
                                                                               hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.NEW,
                                                                               getPresenter().userHasShippingAddress(),
                                                                               getPresenter().userHasBillingAddress()),
                               hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.NEW.getValue());
    }

    @Override
    public void onEdit(AddressItem addressItem)
    {
        startActivityForResult(AddressFormActivity.getIntentForAddressEdit(this,
                                                                           addressItem,
                                                                           hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.EDIT,
                                                                           getPresenter().userHasShippingAddress(),
                                                                           getPresenter().userHasBillingAddress()),
                               hu.alvetor.rossmann.ui.addressform.Presenter.AccessType.EDIT.getValue());
    }

    @Override
    public void onRemoveTapped(AddressItem address)
    {
        // Removal waits for confirmation, and each button dismisses the dialog itself.
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(this).asAddressRemoveDialog();
        confirmationDialog.setPositiveClickListener(v -> {
            confirmationDialog.dismiss();
            getPresenter().removeAddress(address);
        });

        confirmationDialog.setNegativeClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.show();
    }

    @Override
    public void onAddressRemoved(AddressItem removedItem)
    {
        // The adapter drops the row; the presenter only calls this after a removal has succeeded.
        adapter.removeItem(removedItem);
    }

    @Override
    public void showError(@StringRes int errorStringResource)
    {
        // Resolves the resource to text and reuses the snackbar path.
        showError(getString(errorStringResource));
    }

    @Override
    public void showConnectionError()
    {
        // Connection errors get their own screen instead of a snackbar.
        startActivity(new Intent(this, ConnectionProblemActivity.class));
    }

    @Override
    public void showAddressList(List<AddressItem> items)
    {
        // An empty result while nothing is listed means the user has no address at all, so the add
        // form opens instead; the progress bar is hidden only when a list is shown.
        if(items.isEmpty() && adapter.getItemCount() == 0)
        {
            onAddClicked();
        }
        else
        {
            hideProgressBar();
            adapter.setData(items);
        }
    }

    @Override
    public void updateAddress(int updatedIndex, List<AddressItem> addresses)
    {
        // Only the row at updatedIndex is redrawn; the presenter's follow-up fetch then replaces
        // the whole list.
        adapter.updateItem(updatedIndex, addresses);
    }

    private void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
        progressbarBackground.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage)
    {
        // -2: shown until dismissed
        final SnackBar snackBar = SnackBar.make(snackbarContainer, -2);
        // The snackbar gets a dismiss control and warning styling before the text is set and it is
        // shown.
        snackBar.setDismiss();
        snackBar.setWarning();
        snackBar.setText(errorMessage);

        snackBar.show();
    }
}
