/*
 * Holds the views of one saved-card row so a RecyclerView adapter can fill and reuse them without
 * repeated lookups. The constructor hands the row to ButterKnife, which fills every @BindView
 * field through StoredCardsViewHolder_ViewBinding.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class StoredCardsViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.stored_card_list_item_radiobutton) RadioButton radioButton;
  @BindView(R.id.stored_card_list_item_name) TextView name;
  @BindView(R.id.stored_card_list_item_number) TextView number;
  @BindView(R.id.stored_card_list_item_valid_until) TextView validUntil;
  @BindView(R.id.stored_card_list_item_edit_button) ImageView editButton;
  @BindView(R.id.stored_card_list_item_denied_layout) FrameLayout deniedMessageLL;
  @BindView(R.id.stored_card_background) View backgroundV;
  @BindView(R.id.stored_card_radio_layout) FrameLayout radioFL;

  StoredCardsViewHolder(final View itemView) {
    super(itemView);
    // Binding happens once per holder, and the returned Unbinder is not kept, so these fields stay
    // set for the holder's whole life.
    ButterKnife.bind(this, itemView);
  }
}
