package hu.alvetor.rossmann.ui.checkout;

import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.task.SafeAsyncTask;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;

import java.util.List;

import timber.log.Timber;

/**
 * Copies the shipping method prices into the stored delivery point types in the background. A
 * delivery point type has the id of its shipping method, so the map screen can show the price of
 * each point type.
 */
public class DeliveryTypeUpdaterTask extends SafeAsyncTask<List<Method>, Void, Void> {

    @Override
    protected Void doWorkInBackground(List<Method>... methodLists) throws Exception {
        AppDatabase database = AppDatabase.getInstance();

        for (List<Method> methods : methodLists) {
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                // Methods without a price or with a non-numeric id have no delivery point type.
                if (method.getId() == null || method.getCost() == null) {
                    continue;
                }
                try {
                    database.deliveryTypeDao().updatePriceById(Integer.valueOf(method.getId()), method.getCost());
                } catch (NumberFormatException e) {
                    Timber.d("Shipping method id %s is not numeric", method.getId());
                }
            }
        }
        return null;
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        Timber.e(e, "Failed to update delivery point type prices");
    }
}
