/*
 * Loads the Rossmann delivery point types and points from the app database as the background work
 * of a SafeAsyncTask. On success it passes both lists to the listener; on failure it logs the
 * exception.
 */
package hu.alvetor.rossmann.ui.shops;

import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bl.task.SafeAsyncTask;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointType;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class RossmannPointLoadTask extends SafeAsyncTask<Void, Void, Void>
{

	private final AppDatabase database;
	private ResultListener listener;
	/**
	 * Written in the background step and read in onSuccess; both start empty rather than null.
	 */
	private List<DeliveryPointType> typeList = Collections.emptyList();
	private List<DeliveryPoint> pointList = Collections.emptyList();

	public RossmannPointLoadTask(AppDatabase database)
	{
		this.database = database;
	}

	@Override
	protected Void doWorkInBackground(Void... voids) throws Exception
	{
		typeList = loadDeliveryTypes();
		pointList = loadDeliveryPoints();
		return null;
	}

	private List<DeliveryPoint> loadDeliveryPoints()
	{
		return database.deliveryPointDao().getRossmann();
	}

	private List<DeliveryPointType> loadDeliveryTypes()
	{
		return database.deliveryTypeDao().getRossmann();
	}

	public void setListener(ResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onException(Exception e)
	{
		super.onException(e);
		Timber.e(e);
	}

	@Override
	protected void onSuccess(Void aVoid)
	{
		super.onSuccess(aVoid);
		// With a null listener, for example after the presenter detaches and clears it, the loaded
		// result is dropped.
		if (listener != null)
		{
			listener.onSuccess(pointList, typeList);
		}
	}

	public interface ResultListener
	{
		void onSuccess(List<DeliveryPoint> points, List<DeliveryPointType> types);
	}
}
