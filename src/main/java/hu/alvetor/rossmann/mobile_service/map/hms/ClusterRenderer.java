/*
 * Draws delivery points on an HMS map with clustering, replacing the library's default icons.
 * Groups of two or more become a round badge with a count label. The badge fill shows whether any
 * point in the group is active. Single points get an image chosen from their selected and inactive
 * state. Colors and the label style are resolved once in the constructor and reused on every
 * render, but each cluster gets a fresh background because its fill color can differ.
 */
package hu.alvetor.rossmann.mobile_service.map.hms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.maps.android.clustering.Cluster;
import com.huawei.maps.android.clustering.ClusterManager;
import com.huawei.maps.android.clustering.view.DefaultClusterRenderer;
import com.huawei.maps.android.ui.IconGenerator;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

public class ClusterRenderer extends DefaultClusterRenderer<DeliveryPoint> {

    /**
     * Resolved from resources once: primary fills clusters with at least one active point,
     * secondary fills clusters whose points are all inactive, and outline colors the outer ring.
     */
    private final int primaryColor;
    private final int secondaryColor;
    private final int outlineColor;

    public ClusterRenderer(Context context, HuaweiMap map,
                           ClusterManager<DeliveryPoint> clusterManager) {
        super(context, map, clusterManager);
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        secondaryColor = ContextCompat.getColor(context, R.color.shop_cluster_inactive);
        outlineColor = ContextCompat.getColor(context, R.color.cart_footer_outline);
        // The icon generator is shared by every cluster icon, so this text style applies to each
        // label made in onClusterRendered.
        getIconGenerator().setTextAppearance(context, R.style.ClusterTextAppearance);
    }

    @Override
    protected void onClusterRendered(@NonNull Cluster<DeliveryPoint> cluster, @NonNull Marker marker) {
        super.onClusterRendered(cluster, marker);
        // A cluster counts as active as soon as one item is not inactive, and the loop stops
        // there; if every item is inactive this stays false and the secondary color is used.
        boolean active = false;
        for (DeliveryPoint shop : cluster.getItems()) {
            if (!shop.isInactive()) {
                active = true;
                break;
            }
        }
        IconGenerator iconGenerator = getIconGenerator();
        // The background is set before makeIcon because the generator draws the label onto
        // whatever background it holds at that moment.
        iconGenerator.setBackground(generateBackground(active));
        Bitmap icon = iconGenerator.makeIcon(getClusterText(getBucket(cluster)));
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @NonNull
    private LayerDrawable generateBackground(final boolean active) {
        ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
        ShapeDrawable whiteDrawable = new ShapeDrawable(new OvalShape());
        ShapeDrawable outlineDrawable = new ShapeDrawable(new OvalShape());
        outlineDrawable.getPaint().setColor(outlineColor);
        whiteDrawable.getPaint().setColor(Color.WHITE);
        colorDrawable.getPaint().setColor(active ? primaryColor : secondaryColor);
        LayerDrawable background = new LayerDrawable(new Drawable[] {
                outlineDrawable, whiteDrawable, colorDrawable
        });
        int dp = (int) (1 * getDensity());
        background.setLayerInset(1, dp, dp, dp, dp);
        dp = (int) (9 * getDensity());
        background.setLayerInset(2, dp, dp, dp, dp);

        return background;
    }

    @Override
    protected void onBeforeClusterItemRendered(@NonNull DeliveryPoint shop, @NonNull MarkerOptions markerOptions) {
        if (shop.isSelected()) {
            if(shop.getSelectedImagePath() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromPath(shop.getSelectedImagePath()));
            } else if(shop.getTypeId() == 10) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder_selected));
            } else{
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            }
        } else {
            if(shop.isInactive()) {
                if(shop.getInactiveImagePath() != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromPath(shop.getInactiveImagePath()));
                } else if(shop.getTypeId() == 10) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder_deselected));
                } else{
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
                }
            } else {
                if(shop.getDefaultImagePath() != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromPath(shop.getDefaultImagePath()));
                } else if(shop.getTypeId() == 10) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
                }
            }
        }
        // Title and snippet are cleared so the marker carries no text of its own.
        markerOptions.title(null);
        markerOptions.snippet(null);

    }

    @Override
    protected boolean shouldRenderAsCluster(@NonNull Cluster cluster) {
        // Only groups of two or more are drawn as a cluster; a lone point is drawn through
        // onBeforeClusterItemRendered instead.
        return cluster.getSize() > 1;
    }
}
