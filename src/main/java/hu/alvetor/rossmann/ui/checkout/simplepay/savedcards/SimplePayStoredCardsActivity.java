/*
 * Lists the user's saved payment cards below a leading "new card" row, lets the user pick one, and
 * hands the choice back to its caller. The card list and the preselected index arrive as intent
 * extras. A tap returns the list and the chosen index with RESULT_OK, while back returns the list
 * with RESULT_CANCELED. Edit opens the card detail screen for a result. A removal answer drops the
 * card from the local list and asks the presenter to delete it on the server, whose outcome
 * appears as a snackbar.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.checkout.simplepay.cardinfo.SimplePayCardInfoActivity;
import hu.alvetor.rossmann.ui.view.SnackBar;

import java.util.ArrayList;

public class SimplePayStoredCardsActivity extends
        BaseActivity<Contract.View,
                Contract.Presenter>
        implements
        Contract.View {

    /**
     * Selected index for the new-card row. The adapter's new-card row reports position 0 minus 1,
     * which equals this value.
     */
    public static final int RESULT_SELECTED_POS_NEW = -1;
    public static final String EXTRA_SELECTED_POS = "EXTRA_SELECTED_POS";
    public static final String EXTRA_CARD_LIST = "EXTRA_CARD_LIST";

    /**
     * Request code matched in onActivityResult to recognise the card detail screen's answer.
     */
    private final static int REQUEST_SIMPLE_CARD_INFO = 300;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stored_card_list)
    RecyclerView recyclerView;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    private Unbinder unbinder;

    StoredCardsListAdapter adapter;
    /**
     * Shared by reference with the adapter and shrunk in place on removal; this is the list
     * returned to the caller.
     */
    ArrayList<OtpSimpleTokenItem> tokenItems;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back so that the list, with any removed cards dropped, goes back even
     * when no card is chosen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_CARD_LIST, tokenItems);
        i.putExtras(extras);
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("SimplePayStoredCards");
        setContentView(R.layout.activity_simple_pay_stored_cards);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(getString(R.string.stored_cards_title));

        if (getIntent() != null && getIntent().getExtras() != null) {
            tokenItems = getIntent().getExtras().getParcelableArrayList(EXTRA_CARD_LIST);
            // Defaults to -1, so a missing extra preselects the new-card row.
            int pos = getIntent().getExtras().getInt(EXTRA_SELECTED_POS, -1);

            adapter = new StoredCardsListAdapter();
            adapter.setStoredCards(tokenItems);
            adapter.setSelectedCard(pos);
            adapter.setItemClickListener(new StoredCardsListAdapter.OnStoredCardsClickListener() {
                @Override
                public void onClick(int position) {
                    // Checks the tapped radio button, then returns the index: 0..n-1 for a stored
                    // card, or -1 for the new-card row.
                    adapter.setSelectedCard(position);
                    selectCard(position);
                }

                @Override
                public void onEditClick(int position) {
                    // position is already an index into tokenItems, because the adapter has
                    // subtracted the leading row.
                    Intent i = new Intent(SimplePayStoredCardsActivity.this, SimplePayCardInfoActivity.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable(SimplePayCardInfoActivity.EXTRA_CARD_TOKEN, tokenItems.get(position));
                    i.putExtras(extras);
                    startActivityForResult(i, REQUEST_SIMPLE_CARD_INFO);
                }
            });
        }

        // Without intent extras adapter stays null and the list shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIMPLE_CARD_INFO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // Only results carrying RESULT_REMOVE under EXTRA_RESULT are acted on;
                    // anything else is ignored.
                    String result = data.getExtras().getString(SimplePayCardInfoActivity.EXTRA_RESULT);
                    if (SimplePayCardInfoActivity.RESULT_REMOVE.equals(result)) {
                        OtpSimpleTokenItem tokenItem = data.getExtras().getParcelable(SimplePayCardInfoActivity.EXTRA_CARD_TOKEN);
                        // The index is read before remove, while the card is still in the list;
                        // both indexOf and remove match the returned card through equals.
                        int index = tokenItems.indexOf(tokenItem);
                        tokenItems.remove(tokenItem);
                        if(adapter != null) {
                            // setStoredCards already calls notifyDataSetChanged, so the whole list
                            // is redrawn as well.
                            adapter.setStoredCards(tokenItems);
                            adapter.notifyItemRemoved(index);

                            // The server delete is requested only after the card has left the
                            // local list; the presenter's outcome only decides which snackbar
                            // appears.
                            getPresenter().removeCard(tokenItem.getToken());
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the current list and the chosen card index with RESULT_OK and closes the screen.
     */
    private void selectCard(int position) {
        Intent i = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_CARD_LIST, tokenItems);
        extras.putInt(EXTRA_SELECTED_POS, position);
        i.putExtras(extras);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onRemoveSuccess() {
        SnackBar
                .make(snackbarContainer, 2500)
                .setDismiss()
                .setText(getString(R.string.stored_cards_remove_success))
                .show();
    }

    /**
     * Errors use the warning style and stay up twice as long as the success message.
     */
    @Override
    public void showError(String message) {
        SnackBar
                .make(snackbarContainer, 5000)
                .setDismiss()
                .setWarning()
                .setText(message)
                .show();
    }

    @Override
    public void showError(@StringRes int messageRes) {
        // Resolves the resource so both error overloads share one display path.
        showError(getString(messageRes));
    }
}
