package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceFactory;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Refreshes the stored delivery points and point types from the server, the only source of the
 * pickup and shop maps. Each type's marker images are downloaded into the files directory at the
 * size the map service asks for, and every point gets the paths of its type's images.
 */
public class DeliveryPointDownloader {

    /**
     * The map services give marker sizes as pixel widths for a 4x screen; they are converted to
     * this screen's density.
     */
    private static final float SCALE_DENSITY = 4f;

    private final Context context;
    private final File filesDir;
    private final Resources resources;

    public DeliveryPointDownloader(Context context, File filesDir, Resources resources) {
        this.context = context;
        this.filesDir = filesDir;
        this.resources = resources;
    }

    /**
     * Runs on its own thread and returns at once. When the request fails the stored data stays as
     * it was; otherwise both tables are replaced in one transaction.
     */
    public void download() {
        new Thread(this::downloadAndStore, "DeliveryPointDownloader").start();
    }

    private void downloadAndStore() {
        DeliveryPointResponse body;
        try {
            Response<DeliveryPointResponse> response = ApiManager.getInstance().getShopApi().getDeliveryPoints().execute();
            body = response.body();
            if (!response.isSuccessful() || body == null) {
                Timber.e("Delivery point download failed with HTTP %d", response.code());
                return;
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Delivery point download failed");
            return;
        }

        MapMobileServiceInterface mapService = MapMobileServiceFactory.getMapService(context);
        List<DeliveryPointType> types = body.getTypes();
        List<DeliveryPoint> points = body.getPoints();

        Map<Integer, String[]> imagePaths = new HashMap<>();
        for (DeliveryPointType type : types) {
            imagePaths.put(type.getId(), new String[]{
                    storeImage(type.getImageDefault(), type.getId() + "_default", mapService.getDefaultImageScale()),
                    storeImage(type.getImageSelected(), type.getId() + "_selected", mapService.getSelectedImageScale()),
                    storeImage(type.getImageInactive(), type.getId() + "_inactive", mapService.getInactiveImageScale())});
        }

        // A type without a price takes the first price found on one of its points.
        Map<Integer, Integer> pointPrices = new HashMap<>();
        for (DeliveryPoint point : points) {
            String[] paths = imagePaths.get(point.getTypeId());
            if (paths != null) {
                point.setDefaultImagePath(paths[0]);
                point.setSelectedImagePath(paths[1]);
                point.setInactiveImagePath(paths[2]);
            }
            if (point.getPrice() != null && !pointPrices.containsKey(point.getTypeId())) {
                pointPrices.put(point.getTypeId(), point.getPrice());
            }
        }

        AppDatabase database = AppDatabase.getInstance();
        database.runInTransaction(() -> {
            database.deliveryTypeDao().deleteAll();
            database.deliveryTypeDao().insertTypes(types);
            for (DeliveryPointType type : types) {
                if (type.getPrice() == null && pointPrices.containsKey(type.getId())) {
                    database.deliveryTypeDao().updatePriceById(type.getId(), pointPrices.get(type.getId()));
                }
            }
            database.deliveryPointDao().deleteAll();
            database.deliveryPointDao().insertPoints(points);
            database.deliveryPointDao().removeNullPositions();
        });
        Timber.d("Stored %d delivery points of %d types", points.size(), types.size());
    }

    /**
     * Downloads one marker image, scales it to the given width keeping its proportions, and saves
     * it as PNG. Returns the file's path, or null when there is no image or it cannot be had, so
     * the map falls back to its built-in marker.
     */
    @Nullable
    private String storeImage(@Nullable String url, String name, int scale) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null || bitmap.getWidth() <= 0) {
                Timber.e("Marker image %s could not be decoded", url);
                return null;
            }
            int width = Math.max(1, Math.round(scale * resources.getDisplayMetrics().density / SCALE_DENSITY));
            int height = Math.max(1, Math.round((float) width * bitmap.getHeight() / bitmap.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            File file = new File(filesDir, "delivery_point_marker_" + name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Marker image %s download failed", url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
