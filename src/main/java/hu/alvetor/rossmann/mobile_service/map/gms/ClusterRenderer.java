/*
 * Renders delivery points on a Google map with the maps utility clustering library. Groups of two
 * or more points become round badges drawn by an IconGenerator, with the count text on top. A
 * badge is filled with the primary colour when any point in it is active, and with the inactive
 * colour otherwise. Single points become individual markers whose icon follows the point's state:
 * selected first, then inactive, then default. Each state prefers an image path, then a
 * type-specific placeholder drawable, then the stock marker.
 */
package hu.alvetor.rossmann.mobile_service.map.gms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

public class ClusterRenderer extends DefaultClusterRenderer<DeliveryPoint> {

    /**
     * Both sizes are in dp and are scaled by screen density in generateBackground.
     */
    private static final float CIRCLE_STROKE_WIDTH = 1f;
    private static final float CIRCLE_WHITE_SHAPE_MARGIN = 9f;

    // Delivery point type id that gets the Rossmann placeholder icons
    private static final int ROSSMANN_DELIVERY_POINT = 10;

    private final int primaryColor;
    private final int secondaryColor;
    private final int outlineColor;
    private final IconGenerator iconGenerator;
    private final float density;

    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<DeliveryPoint> clusterManager) {
        super(context, map, clusterManager);
        // The renderer owns this generator, so the custom background and text style apply only to
        // cluster badges drawn here.
        iconGenerator = new IconGenerator(context);
        density = context.getResources().getDisplayMetrics().density;

        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        secondaryColor = ContextCompat.getColor(context, R.color.shop_cluster_inactive);
        outlineColor = ContextCompat.getColor(context, R.color.cart_footer_outline);

        // One text style serves every cluster label. Only the background changes per cluster.
        getIconGenerator().setTextAppearance(context, R.style.ClusterTextAppearance);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Only a one-item group is drawn as its own marker; any size from two up becomes a badge.
        return cluster.getSize() > 1;
    }

    @Override
    protected void onClusterRendered(Cluster<DeliveryPoint> cluster, Marker marker) {
        // The superclass sets its own icon first, and the code below replaces it.
        super.onClusterRendered(cluster, marker);

        // Stops at the first active item. An all-inactive cluster leaves anyActive false and gets
        // the secondary colour.
        boolean anyActive = false;
        for (DeliveryPoint c : cluster.getItems()) {
            if (!c.isInactive()) {
                anyActive = true;
                break;
            }
        }

        IconGenerator iconGen = getIconGenerator();
        iconGen.setBackground(generateBackground(anyActive));
        // getBucket rounds the size into the library's buckets, so a large cluster may show a
        // rounded count with a plus instead of the exact number.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon(getClusterText(getBucket(cluster)))));
    }

    private IconGenerator getIconGenerator() { return iconGenerator; }

    private float getDensity() { return density; }

    @NonNull
    private LayerDrawable generateBackground(boolean anyActive) {
        // Three stacked ovals: the outline at the back, a white ring inset by the stroke width,
        // and a coloured disc inset further by the white margin.
        ShapeDrawable shapeOutline = new ShapeDrawable(new OvalShape());
        ShapeDrawable shapeWhite = new ShapeDrawable(new OvalShape());
        ShapeDrawable shapeColor = new ShapeDrawable(new OvalShape());
        shapeOutline.getPaint().setColor(outlineColor);
        shapeWhite.getPaint().setColor(Color.WHITE);
        shapeColor.getPaint().setColor(anyActive ? primaryColor : secondaryColor);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeOutline, shapeWhite, shapeColor});
        // Example: at density 2 the white layer is inset 2 px and the coloured disc 18 px. The int
        // cast truncates, so density 1.5 gives 1 px and 13 px.
        int outlineSize = (int) (CIRCLE_STROKE_WIDTH * getDensity());
        layerDrawable.setLayerInset(1, outlineSize, outlineSize, outlineSize, outlineSize);
        int whiteSize = (int) (CIRCLE_WHITE_SHAPE_MARGIN * getDensity());
        layerDrawable.setLayerInset(2, whiteSize, whiteSize, whiteSize, whiteSize);

        return layerDrawable;
    }

    /**
     * Selection outranks inactivity, so a point that is both selected and inactive gets the
     * selected icon. The type id is read only when that state has no image path.
     */
    @Override
    protected void onBeforeClusterItemRendered(DeliveryPoint item, MarkerOptions markerOptions) {
        if (item.isSelected()) {
            if (item.getSelectedImagePath() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromPath(item.getSelectedImagePath()));
            } else if (item.getTypeId().intValue() == ROSSMANN_DELIVERY_POINT) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder_selected));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            }
        } else if (item.isInactive()) {
            if (item.getInactiveImagePath() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromPath(item.getInactiveImagePath()));
            } else if (item.getTypeId().intValue() == ROSSMANN_DELIVERY_POINT) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder_deselected));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            }
        } else {
            if (item.getDefaultImagePath() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromPath(item.getDefaultImagePath()));
            } else if (item.getTypeId().intValue() == ROSSMANN_DELIVERY_POINT) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_rossmann_placeholder));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            }
        }
    }

}
