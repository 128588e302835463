/*
 * Holds the views of one order row, looked up once when the row is inflated, and fills them from
 * an OrderItem each time the row is bound.
 */
package hu.alvetor.rossmann.ui.profile.orders.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;

class OrderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.order_list_item_container)
    ConstraintLayout container;
    @BindView(R.id.order_item_date)
    TextView date;
    @BindView(R.id.order_item_number)
    TextView orderNumber;
    @BindView(R.id.order_item_sum)
    TextView sum;
    @BindView(R.id.order_item_status_icon)
    ImageView statusIcon;


    public OrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Success takes priority when both flags are true, and an order that is neither successful nor
     * failed gets the hourglass icon. The number is converted with String.valueOf, while total and
     * date are shown as returned.
     */
    public void bind(OrderItem orderItem) {
        orderNumber.setText(String.valueOf(orderItem.getNumber()));
        sum.setText(orderItem.getTotal());
        date.setText(orderItem.getDate());
        if (orderItem.isSuccessful()) {
            statusIcon.setImageResource(R.drawable.ic_check_circled_20dp);
        } else if (orderItem.isFailed()) {
            statusIcon.setImageResource(R.drawable.ic_cancel_circled_20dp);
        } else {
            statusIcon.setImageResource(R.drawable.ic_hourglass_circled_20dp);
        }
    }
}
