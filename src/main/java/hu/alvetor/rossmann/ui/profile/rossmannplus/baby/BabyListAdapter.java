/*
 * Shows a list of Baby records in a RecyclerView, one row per baby with name, sex label and birth
 * date, and passes row taps and remove-icon taps to one optional ActionListener. The adapter keeps
 * the list given to its constructor and edits that same object. updateBabyList swaps in all new
 * entries and redraws every row. remove drops one entry matched by baby id and notifies only that
 * row. Click handlers read the listener field when tapped, so the listener can be set before or
 * after rows are bound; while it is null, taps do nothing.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.baby;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.babylist.Baby;

import java.util.ArrayList;

public class BabyListAdapter extends RecyclerView.Adapter<BabyViewHolder> {
    public interface ActionListener {
        void onEditRequested(Baby baby);
        void onRemoveRequested(Baby baby);
    }

    /**
     * The constructor's list object is kept and edited, so a caller holding the same reference
     * sees every change made here.
     */
    private final ArrayList<Baby> babies;
    private ActionListener actionListener;

    public BabyListAdapter(ArrayList<Baby> babies) {
        this.babies = babies;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateBabyList(ArrayList<Baby> newBabies) {
        // Copies the entries instead of keeping newBabies, so later edits to the caller's list do
        // not reach the adapter.
        babies.clear();
        babies.addAll(newBabies);
        notifyDataSetChanged();
    }

    public void setBabyActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public BabyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_baby, parent, false);

        return new BabyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BabyViewHolder holder, int position) {
        Baby baby = babies.get(position);

        holder.nameText.setText(baby.getName());
        // Gender code is mapped to a string resource and resolved to text, then placed into a
        // format string that is parsed as HTML, so the format can carry markup.
        holder.sexText.setText(Html.fromHtml(
                holder.itemView.getContext()
                        .getString(R.string.modify_card_baby_item_sex,
                                holder.itemView.getContext().getString(getSexStringIdentifierBySexIdentifier(baby.getGender())))));
        holder.birtDateText.setText(Html.fromHtml(
                holder.itemView.getContext()
                        .getString(R.string.modify_card_baby_item_birthdate, baby.getDateOfBirth())));

        // Tapping anywhere on the row root requests an edit of the baby bound at this position.
        holder.root.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onEditRequested(baby);
            }
        });

        holder.removeImage.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onRemoveRequested(baby);
            }
        });
    }

    @StringRes
    private int getSexStringIdentifierBySexIdentifier(String sexIdentifier) {
        // Gender "1" maps to girl and "2" to boy; any other value, including null, maps to
        // unknown. Calling equals on the literal keeps a null code from throwing.
        if ("1".equals(sexIdentifier)) {
            return R.string.new_baby_card_baby_sex_girl;
        } else if ("2".equals(sexIdentifier)) {
            return R.string.new_baby_card_baby_sex_boy;
        } else {
            return R.string.new_baby_card_baby_sex_unknown;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list passed to the constructor.
        if (babies == null) {
            return 0;
        } else {
            return babies.size();
        }
    }

    public void remove(Baby baby) {
        int size = babies.size();
        // Linear search by babyId. The loop stops at the first match, so only one entry is removed
        // even if ids repeat; the break also matters because size was read before the list shrank.
        // With no match, nothing changes.
        for (int i = 0; i < size; i++) {
            if (babies.get(i).getBabyId().equals(baby.getBabyId())) {
                babies.remove(i);
                // Notifying only index i lets RecyclerView animate the single removed row instead
                // of redrawing the list.
                notifyItemRemoved(i);
                break;
            }
        }
    }
}
