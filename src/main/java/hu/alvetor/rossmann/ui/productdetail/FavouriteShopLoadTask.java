/*
 * Loads one delivery point by id from AppDatabase in the background and hands it to a listener.
 * doWorkInBackground stores the result in a field that onSuccess later passes on. The listener
 * therefore has to be set before success is delivered. Exceptions are only logged.
 */
package hu.alvetor.rossmann.ui.productdetail;

import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.task.SafeAsyncTask;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

import timber.log.Timber;

public class FavouriteShopLoadTask extends SafeAsyncTask<Integer, Void, Void> {

    private final AppDatabase database;
    private ResultListener listener;

    private DeliveryPoint point;

    public FavouriteShopLoadTask(AppDatabase database) {
        this.database = database;
    }

    @Override
    protected Void doWorkInBackground(Integer... params) {
        // Only params[0] is read, so any further ids are ignored.
        point = loadDeliveryPoint(params[0]);
        return null;
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        Timber.e(e);
    }

    @Override
    protected void onSuccess(Void result) {
        super.onSuccess(result);
        if (listener != null) {
            listener.onSuccess(point);
        }
    }

    private DeliveryPoint loadDeliveryPoint(Integer shopId) {
        return database.deliveryPointDao().getById(shopId);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {

        void onSuccess(DeliveryPoint point);
    }
}
