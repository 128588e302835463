/*
 * Supplies a list of DangerIcon items to an ArrayAdapter-backed view, inflating view_danger_icon
 * for each row and loading the item's URL into its image with Glide. Recycled rows keep their
 * ImageView in a holder stored as the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package hu.alvetor.rossmann.ui.productdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;
import hu.alvetor.rossmann.bo.response.product.DangerIcon;

import java.util.List;

public class DangerIconAdapter extends ArrayAdapter<DangerIcon> {

    DangerIconAdapter(@NonNull Context context, @NonNull List<DangerIcon> details) {
        // The built-in layout id only goes to the superclass, because getView always inflates its
        // own layout.
        super(context, android.R.layout.simple_list_item_1, details);
    }

    private ViewHolder viewHolder;

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_danger_icon, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.danger_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DangerIcon item = getItem(position);
        // A null item skips the load, so a recycled row keeps showing its previous image.
        if (item != null) {
            GlideApp.with(getContext()).load(item.getUrl()).into(viewHolder.icon);
        }

        return convertView;
    }

    private static class ViewHolder {

        private ImageView icon;
    }
}
