/*
 * Holds the trailing add-coupon row, which has no fields of its own.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AddViewHolder extends RecyclerView.ViewHolder{

    AddViewHolder(View itemView) {
        super(itemView);
    }

}
