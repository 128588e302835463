/*
 * Renders profile addresses in a RecyclerView. Each row shows the name, the postcode with the
 * city, and the street, marks a default shipping or billing address, and reports edit and remove
 * taps through one OnAddressClickListener. The adapter keeps its own list, which setData,
 * updateItem and removeItem replace or shrink before they notify the RecyclerView.
 */
package hu.alvetor.rossmann.ui.addresslist.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.addresslist.AddressViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder>
{
    /**
     * The adapter's own list; callers' items are copied in, so later changes to their lists don't
     * reach it until they are set again.
     */
    private List<AddressItem> addresses = new ArrayList<>();
    /**
     * May be null; every click handler checks it before calling out.
     */
    private OnAddressClickListener listener;

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.view_address_list_item, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position)
    {
        final AddressItem address = addresses.get(position);

        holder.name.setText(address.getDisplayName());
        // Postcode and city are formatted together through one string resource that takes two
        // arguments.
        holder.city.setText(holder.city.getContext()
                                       .getString(R.string.address_list_postcode_and_city, address.getPostcode(), address.getCity()));
        holder.street.setText(address.getStreet());

        // INVISIBLE rather than GONE: the radio area is hidden but still takes its space in the
        // row.
        holder.radioLayout.setVisibility(View.INVISIBLE);

        // Show if this address is the default shipping or billing address
        if(address.isDefaultShippingAddress() || address.isDefaultBillingAddress())
        {
            holder.defaultLabel.setVisibility(View.VISIBLE);

            // Example: an address that is the default for both roles gets the combined label, and
            // one that is the default shipping address only gets the shipping label.
            if(address.isDefaultShippingAddress() && address.isDefaultBillingAddress())
            {
                holder.defaultLabel.setText(R.string.address_default_both_label);
            }
            else if(address.isDefaultShippingAddress())
            {
                holder.defaultLabel.setText(R.string.address_default_shipping_label);
            }
            else
            {
                holder.defaultLabel.setText(R.string.address_default_billing_label);
            }
        }
        else
        {
            holder.defaultLabel.setVisibility(View.GONE);
        }

        // Don't allow removing the default shipping or billing address
        boolean showDeleteButton = !address.isDefaultShippingAddress() && !address.isDefaultBillingAddress();
        holder.remove.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);

        // Both the edit button and a tap on the whole row lead to onEdit.
        holder.edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener != null)
                {
                    listener.onEdit(address);
                }
            }
        });

        // Only reports the tap; confirming and deleting are left to the listener.
        holder.remove.setOnClickListener(v ->
                                         {
                                             if(listener != null)
                                             {
                                                 listener.onRemoveTapped(address);
                                             }
                                         });

        holder.itemView.setOnClickListener(v ->
                                           {
                                               if(listener != null)
                                               {
                                                   listener.onEdit(address);
                                               }
                                           });
    }

    @Override
    public int getItemCount()
    {
        return addresses.size();
    }

    void setItemClickListener(OnAddressClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * A full replace, so every row is redrawn with notifyDataSetChanged.
     */
    public void setData(List<AddressItem> items)
    {
        addresses.clear();
        addresses.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the whole list but notifies only updatedIndex, so the new list should differ from
     * the old one at that position alone.
     */
    public void updateItem(int updatedIndex, List<AddressItem> addresses)
    {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyItemChanged(updatedIndex);
    }

    public void removeItem(AddressItem address)
    {
        // The index is looked up before removal, because afterwards the item can no longer be
        // found.
        int removedIndex = addresses.indexOf(address);
        addresses.remove(address);
        notifyItemRemoved(removedIndex);
    }

    public interface OnAddressClickListener
    {
        void onEdit(AddressItem address);

        void onRemoveTapped(AddressItem address);
    }
}
