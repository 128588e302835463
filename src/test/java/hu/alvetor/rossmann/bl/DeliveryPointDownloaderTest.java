package hu.alvetor.rossmann.bl;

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

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

/** The pickup points and shops for the maps come from the server into the database. */
public class DeliveryPointDownloaderTest extends ShopServerTest {

    /** Room refuses the main thread, as the app's screens do through their disk executor. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void pointsTypesAndMarkerImagesAreStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DeliveryPointDownloader(context, context.getFilesDir(), context.getResources()).download();

        waitFor(() -> !offMain(() -> AppDatabase.getInstance().deliveryPointDao().getAll()).isEmpty());

        List<DeliveryPoint> points = offMain(() -> AppDatabase.getInstance().deliveryPointDao().getAll());
        assertFalse(offMain(() -> AppDatabase.getInstance().deliveryTypeDao().getAll()).isEmpty());
        assertFalse(offMain(() -> AppDatabase.getInstance().deliveryPointDao().getRossmann()).isEmpty());
        for (DeliveryPoint point : points) {
            assertNotNull(point.getPosition());
            assertNotNull(point.getDefaultImagePath());
            assertTrue(new File(point.getDefaultImagePath()).isFile());
        }
    }
}
