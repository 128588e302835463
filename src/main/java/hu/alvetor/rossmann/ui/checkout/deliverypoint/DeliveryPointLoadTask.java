/*
 * Reads all delivery types and the active delivery points from the local database on a background
 * thread. On success it hands both lists to the registered listener; on failure it only logs the
 * exception.
 */
package hu.alvetor.rossmann.ui.checkout.deliverypoint;

import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.task.SafeAsyncTask;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DeliveryPointLoadTask extends SafeAsyncTask<Void, Void, Void> {

    private final AppDatabase database;

    /**
     * Both lists start empty, so the listener never receives null if a query is skipped.
     */
    private List<DeliveryPointType> typeList = Collections.emptyList();
    private List<DeliveryPoint> pointList = Collections.emptyList();

    private ResultListener listener;

    public DeliveryPointLoadTask(AppDatabase database){
        this.database = database;
    }

    @Override
    protected Void doWorkInBackground(Void... voids) throws Exception {

        // Types load first; an exception from either query ends the work and goes to onException.
        typeList = loadDeliveryTypes();
        pointList = loadDeliveryPoints();

        return null;
    }

    private List<DeliveryPoint> loadDeliveryPoints() {
        return database.deliveryPointDao().getAllActive();
    }

    private List<DeliveryPointType> loadDeliveryTypes() {
        return database.deliveryTypeDao().getAll();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        Timber.e(e);
    }

    @Override
    protected void onSuccess(Void aVoid) {
        super.onSuccess(aVoid);

        // Without a listener set before completion, the loaded lists are dropped.
        if (listener != null) {
            listener.onSuccess(pointList, typeList);
        }
    }

    public interface ResultListener {
        void onSuccess(List<DeliveryPoint> body, List<DeliveryPointType> typeBody);
    }
}
