/*
 * Holds one opening-hour row's text views, which ButterKnife fills from the inflated view during
 * construction.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint.opening;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

public class OpeningHourViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.day)
    TextView day;
    /**
     * Null when the row layout has no hour view, as in line rows.
     */
    @Nullable
    @BindView(R.id.hour)
    TextView hour;

    public OpeningHourViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
