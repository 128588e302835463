/*
 * Wraps the baby list RecyclerView inside a given view. It binds the view with ButterKnife,
 * attaches a vertical LinearLayoutManager and an adapter that starts empty, and forwards list
 * updates, removals, the action listener and count queries to that adapter. onDestroy releases the
 * binding.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.baby;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.babylist.Baby;

import java.util.ArrayList;

public class BabyListLayout {
    @BindView(R.id.recycler_baby_list)
    RecyclerView babyList;

    private final BabyListAdapter adapter;

    private final Unbinder unbinder;

    public BabyListLayout(View view) {
        // Binding must come first, because it fills babyList, which is used below.
        this.unbinder = ButterKnife.bind(this, view);

        this.adapter = new BabyListAdapter(new ArrayList<>());

        babyList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        babyList.setAdapter(this.adapter);
    }

    public void onDestroy() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    public void setBabyActionListener(BabyListAdapter.ActionListener actionListener) {
        this.adapter.setBabyActionListener(actionListener);
    }

    public void updateBabyList(ArrayList<Baby> babyList) {
        this.adapter.updateBabyList(babyList);
    }

    public void onBabyRemoved(Baby baby) {
        this.adapter.remove(baby);
    }

    /**
     * isEmpty, lastBaby and getCount all read the adapter's live count, so a removal shows up in
     * them at once.
     */
    public boolean isEmpty() {
        return this.adapter.getItemCount() == 0;
    }

    /**
     * True when exactly one baby is left, for example just before the last entry would be removed.
     */
    public boolean lastBaby() {
        return this.adapter.getItemCount() == 1;
    }

    public int getCount() {
        return this.adapter.getItemCount();
    }
}
