/*
 * Adapter for the stored card list. Row 0 is always the "new card" row and rows 1..n show the
 * cards, so adapter positions are card indices plus one. The view type is the layout id itself,
 * and onCreateViewHolder inflates whichever layout getItemViewType returns. A single selected
 * index, -1 for the new-card row, drives every radio button. Clicks reach the listener as card
 * indices rather than adapter positions, and disabled cards respond only to edit taps.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;

import java.util.Collections;
import java.util.List;

class StoredCardsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so before any cards are set getItemCount is 1, just the new-card row.
     */
    private List<OtpSimpleTokenItem> tokenItems = Collections.emptyList();

    private OnStoredCardsClickListener listener;

    /**
     * Card index of the checked row; -1 means the new-card row.
     */
    private int selectedCard = -1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the two layout ids leaves this null, but getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder menuListItemViewHolder = null;
        if (viewType == R.layout.view_stored_card_list_item) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stored_card_list_item, parent, false);
            menuListItemViewHolder = new StoredCardsViewHolder(v);
        } else if (viewType == R.layout.view_stored_card_new_card_list_item) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stored_card_new_card_list_item, parent, false);
            menuListItemViewHolder = new StoredCardsNewCardViewHolder(v);
        }
        return menuListItemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int typeId = getItemViewType(position);
        if (typeId == R.layout.view_stored_card_list_item) {
            bindStoredCardHolder((StoredCardsViewHolder) holder, position);
        } else if (typeId == R.layout.view_stored_card_new_card_list_item) {
            bindStoredCardNewCardHolder((StoredCardsNewCardViewHolder) holder, position);
        }
    }

    private void bindStoredCardNewCardHolder(StoredCardsNewCardViewHolder holder, int position) {
        // Checked only when no stored card is selected.
        holder.radioButton.setChecked(selectedCard == -1);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is 0 here, so the listener receives -1, the new-card value.
                    listener.onClick(position - 1);
                }
            }
        };

        holder.itemView.setOnClickListener(clickListener);

    }

    private void bindStoredCardHolder(StoredCardsViewHolder holder, int position) {

        // position 0 is the "new card" row, so stored cards are shifted by one
        int pos = position - 1;

        // Adapter positions 1..n map to card indices 0..n-1; for example, position 3 binds
        // tokenItems.get(2).
        OtpSimpleTokenItem tokenItem = tokenItems.get(pos);

        holder.name.setText(tokenItem.getName());
        holder.number.setText(tokenItem.getCardNumberMask());
        holder.validUntil.setText(tokenItem.getCardExpireFormatted());
        // Disabled cards grey out their radio button, background and radio frame.
        holder.radioButton.setEnabled(tokenItem.isEnabled());
        holder.backgroundV.setEnabled(tokenItem.isEnabled());
        holder.radioFL.setEnabled(tokenItem.isEnabled());

        holder.radioButton.setChecked(pos == selectedCard);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(pos);
                }
            }
        };

        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClick(pos);
                }
            }
        };

        // Enabled cards are selected by tapping the row or the radio button, and their denied
        // message is hidden.
        if (tokenItem.isEnabled()) {
            holder.radioButton.setOnClickListener(clickListener);
            holder.itemView.setOnClickListener(clickListener);
            holder.deniedMessageLL.setVisibility(View.GONE);
        } else {
            // Listeners are cleared because a recycled holder may still carry the select listener
            // from an enabled card; here the denied message opens the editor instead.
            holder.radioButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.deniedMessageLL.setVisibility(View.VISIBLE);
            holder.deniedMessageLL.setOnClickListener(editListener);
            holder.radioButton.setEnabled(false);
        }

         // The edit button is wired in both states, so disabled cards can still be opened.
         holder.editButton.setOnClickListener(editListener);

    }

    @Override
    public int getItemCount() {
        // One extra row for the new-card entry; three cards give 4 rows and an empty list gives 1.
        return tokenItems.size() + 1;
    }

    void setItemClickListener(OnStoredCardsClickListener listener) {

        this.listener = listener;
    }


    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show after the
     * next notify.
     */
    public void setStoredCards(List<OtpSimpleTokenItem> tokenItems) {
        this.tokenItems = tokenItems;
        notifyDataSetChanged();
    }

    public void setSelectedCard(int selectedCard) {
        // Returns early, leaving the selection unchanged, when the list was set to null.
        if (tokenItems == null) {
            return;
        }
        this.selectedCard = selectedCard;
        // Every row, including the new-card row at 0, is refreshed so the previously checked radio
        // button clears.
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the new-card layout; every later position is a stored card.
        if (position == 0) {
            return R.layout.view_stored_card_new_card_list_item;
        } else {
            return R.layout.view_stored_card_list_item;
        }
    }

    interface OnStoredCardsClickListener {

        void onClick(int position);

        void onEditClick(int position);
    }
}
