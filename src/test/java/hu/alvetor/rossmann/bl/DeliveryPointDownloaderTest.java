/*
 * Checks that DeliveryPointDownloader fills the Room database with delivery points, their types
 * and the Rossmann shops. Each downloaded point must have a position and a marker image file that
 * exists on disk. A second test checks that FavouriteShopLoadTask returns the type 10 point when a
 * type 2 point has the same id. Every database read goes through offMain.
 */
package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.ui.productdetail.FavouriteShopLoadTask;

/** The pickup points and shops for the maps come from the server into the database. */
public class DeliveryPointDownloaderTest extends ShopServerTest {

    /** Room refuses the main thread, as the app's screens do through their disk executor. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // Runs the query on a new single-thread executor and blocks on get. A failing query
        // therefore surfaces here, wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void pointsTypesAndMarkerImagesAreStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The download is not awaited here, so the next line polls the database until points
        // appear.
        new DeliveryPointDownloader(context, context.getFilesDir(), context.getResources()).download();

        waitFor(() -> !offMain(() -> AppDatabase.getInstance().deliveryPointDao().getAll()).isEmpty());

        List<DeliveryPoint> points = offMain(() -> AppDatabase.getInstance().deliveryPointDao().getAll());
        assertFalse(offMain(() -> AppDatabase.getInstance().deliveryTypeDao().getAll()).isEmpty());
        assertFalse(offMain(() -> AppDatabase.getInstance().deliveryPointDao().getRossmann()).isEmpty());
        for (DeliveryPoint point : points) {
            assertNotNull(point.getPosition());
            assertNotNull(point.getDefaultImagePath());
            // The stored path must name an existing file, not just be set.
            assertTrue(new File(point.getDefaultImagePath()).isFile());
        }
    }

    @Test
    public void favouriteShopIsTheShopWhenAPickupPointHasItsId() throws Exception {
        // Both points share id 501. The one named post has type 2, the shop has type 10.
        DeliveryPoint post = new DeliveryPoint(501);
        post.setTypeId(2);
        DeliveryPoint shop = new DeliveryPoint(501);
        shop.setTypeId(10);
        offMain(() -> {
            // The points from other tests are deleted first, so only these two carry the id.
            AppDatabase.getInstance().deliveryPointDao().deleteAll();
            AppDatabase.getInstance().deliveryPointDao().insertPoints(List.of(post, shop));
            return null;
        });

        // The listener's result is set from the task's callback and read in the polling loop.
        AtomicReference<DeliveryPoint> loaded = new AtomicReference<>();
        FavouriteShopLoadTask task = new FavouriteShopLoadTask(AppDatabase.getInstance());
        task.setListener(loaded::set);
        task.execute(501);
        waitFor(() -> loaded.get() != null);
        // getTypeId is cast to int, so that the numeric overload of assertEquals compares it with
        // 10.
        assertEquals(10, (int) loaded.get().getTypeId());
    }
}
