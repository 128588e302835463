/*
 * Holds the loaded orders as one growing list and binds each order to an OrderViewHolder. Row taps
 * go to the listener given at construction, which is ListFragment.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;

import java.util.ArrayList;
import java.util.List;

class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    private List<OrderItem> data = new ArrayList<>();
    private final OnItemClickListener listener;

    public OrderListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, int position) {
        holder.bind(data.get(position));
        // The tap handler reads the holder's position when the tap happens, not the position at
        // bind time, so it picks the right order if rows shift after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends rather than replaces, so each page from the presenter extends the list. All rows are
     * then redrawn.
     */
    public void setData(List<OrderItem> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, which ListFragment keeps across view recreation.
     */
    public List<OrderItem> getData() {
        return this.data;
    }

    public interface OnItemClickListener {
        void onItemClick(OrderItem orderItem);
    }
}
