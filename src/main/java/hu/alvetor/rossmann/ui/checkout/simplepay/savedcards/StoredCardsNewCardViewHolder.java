/*
 * Holds the radio button of the leading "new card" row; ButterKnife looks it up in the
 * constructor, so it is ready before the adapter binds the row.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class StoredCardsNewCardViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.stored_card_new_radiobutton)
    RadioButton radioButton;

    StoredCardsNewCardViewHolder(View itemView) {
        super(itemView);
        bind(itemView);
    }

    private void bind(View itemView) {
        ButterKnife.bind(this, itemView);
    }

}
