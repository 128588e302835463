package hu.alvetor.rossmann.ui.addresslist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

/**
 * Row holder of the address lists (profile and checkout). The radio column is used only by the
 * checkout list, which marks the chosen address; the profile list hides it.
 */
public class AddressViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.address_list_item_name)
    public TextView name;
    @BindView(R.id.address_list_item_city)
    public TextView city;
    @BindView(R.id.address_list_item_street)
    public TextView street;
    @BindView(R.id.address_list_item_default_label)
    public TextView defaultLabel;
    @BindView(R.id.address_list_item_radio_layout)
    public View radioLayout;
    @BindView(R.id.address_list_item_radiobutton)
    public RadioButton radioButton;
    @BindView(R.id.address_list_item_edit)
    public View edit;
    @BindView(R.id.address_list_item_remove)
    public View remove;

    public AddressViewHolder(View itemView)
    {
        super(itemView);
        // The fields stay null until this call.
        ButterKnife.bind(this, itemView);
    }
}
