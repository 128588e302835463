/*
 * Runs the shops map screen. It downloads Rossmann delivery points on a background thread, splits
 * them into active and inactive lists by an optional id filter, and asks the view to redraw the
 * map. Marker selection restyles icons through the map service and the cluster renderer, and
 * remembers the chosen point. Changing the favourite shop chains three API calls (list, delete the
 * current shop, save the new one) and navigates back when the save succeeds. The map service and
 * point lists must be set before any selection or getDeliveryPoints call, since those read them
 * without null checks.
 */
package hu.alvetor.rossmann.ui.shops;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPointResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.FavouriteShopListResponse;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.MarkerWrapper;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.opening.OpeningHour;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter
{
	/**
	 * Both lists are null until a download posts its result on the main thread; they are replaced
	 * together rather than changed in place.
	 */
	private List<DeliveryPoint> pointList;
	private List<DeliveryPoint> inactivePointList;
	private RossmannPointLoadTask task;
	private MapMobileServiceInterface mapMobileService;
	@Nullable private DeliveryPoint selectedPoint;
	/**
	 * Null means no product filter: every downloaded point is active and the availability UI is
	 * hidden.
	 */
	private List<Integer> activePointIdList;

	@Override
	public void attachView(Contract.View view)
	{
		super.attachView(view);
	}

	@Override
	public void detachView(boolean retainInstance)
	{
		super.detachView(retainInstance);
		// Dropping the listener keeps a running load task from calling back into the detached
		// presenter.
		if (task != null)
		{
			task.setListener(null);
			task = null;
		}
	}

	@Override
	public void setMapMobileService(MapMobileServiceInterface mapservice)
	{
		this.mapMobileService = mapservice;
	}

	@Override
	public void setActivePointList(List<Integer> activePointList)
	{
		// Copied so later changes to the caller's list do not alter the filter.
		this.activePointIdList = new ArrayList<>(activePointList);
	}

	@Override
	public boolean shouldShowProductAvailability()
	{
		return activePointIdList != null;
	}

	@Override
	public void setNewFavouriteShop(int newFavouriteShopId)
	{
		Contract.View view = getView();
		if (view != null)
		{
			view.showProgressBar();
		}

		// Progress is shown up front. Each failing step hides it, and a successful save ends with
		// navigateBack instead.
		getFavouriteShop(newFavouriteShopId);
	}

	private void getFavouriteShop(int newFavouriteShopId)
	{
		Call<FavouriteShopListResponse> apiCall = ApiManager.getInstance().getUserApi().listFavouriteShops();

		new ApiCallTaskManager<>(apiCall, new ApiTaskCallback<FavouriteShopListResponse>()
		{
			@Override
			public void onSuccess(@Nullable FavouriteShopListResponse result, Response response)
			{
				if (result != null)
				{
					// With no current favourite, the save runs directly; otherwise the existing
					// shop is deleted first. For example, current 5 and new 8 gives delete(5) then
					// save(8).
					if (result.getShop() == null)
					{
						saveFavouriteShop(newFavouriteShopId);
					}
					else
					{
						deleteFavouriteShop(result.getShop().getId(), newFavouriteShopId);
					}
				}
				else
				{
					hideProgressBar();
				}
			}

			@Override
			public void onError(Throwable e)
			{
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(e), "Failed to get user's favourite shops");
				hideProgressBar();
			}
		});
	}

	private void deleteFavouriteShop(int deleteFavouriteShopId, int newFavouriteShopId)
	{
		Call<BasicResponse> apiCall = ApiManager.getInstance().getUserApi().deleteFavouriteShop(deleteFavouriteShopId);

		new ApiCallTaskManager<>(apiCall, new ApiTaskCallback<BasicResponse>()
		{
			@Override
			public void onSuccess(BasicResponse result, Response response)
			{
				if (result.isResponseStatusSuccess())
				{
					saveFavouriteShop(newFavouriteShopId);
				}
				else
				{
					hideProgressBar();
				}
			}

			@Override
			public void onError(Throwable e)
			{
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(e), "Failed to delete user's favourite shops");
				hideProgressBar();
			}
		});
	}

	private void saveFavouriteShop(int newFavouriteShopId)
	{
		Call<BasicResponse> apiCall = ApiManager.getInstance().getUserApi().saveFavouriteShop(newFavouriteShopId);

		new ApiCallTaskManager<>(apiCall, new ApiTaskCallback<BasicResponse>()
		{
			@Override
			public void onSuccess(BasicResponse result, Response response)
			{
				if (result.isResponseStatusSuccess())
				{
					Contract.View view = getView();
					if (view != null)
					{
						view.navigateBack();
					}
				}
				else
				{
					hideProgressBar();
				}
			}

			@Override
			public void onError(Throwable e)
			{
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(e), "Failed to save user's favourite shop");
				hideProgressBar();
			}
		});
	}

	void hideProgressBar()
	{
		Contract.View view = getView();
		if (view != null)
		{
			view.hideProgressBar();
		}
	}

	@Override
	public void unSelectPoint(ClusterRendererWrapper clusterRendererWrapper)
	{
		this.selectedPoint = null;
		// Every marker goes back to its unselected icon. A custom image path wins, type id 10
		// falls back to a bundled placeholder, and anything else gets the map service's default
		// icon; points with no marker in the renderer are skipped.
		for (final DeliveryPoint point : pointList)
		{
			point.unselect();
			MarkerWrapper marker = clusterRendererWrapper.getMarker(point);
			if (marker != null)
			{
				if (point.getDefaultImagePath() != null)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorPath(point.getDefaultImagePath()));
				}
				else if (point.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
		}
		// Inactive points follow the same order but use their inactive image path and the
		// deselected placeholder.
		for (DeliveryPoint point : inactivePointList)
		{
			point.unselect();
			MarkerWrapper marker = clusterRendererWrapper.getMarker(point);
			if (marker != null)
			{
				if (point.getInactiveImagePath() != null)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorPath(point.getInactiveImagePath()));
				}
				else if (point.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder_deselected));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
		}
	}

	@Override
	public void selectPoint(DeliveryPoint point, ClusterRendererWrapper clusterRendererWrapper)
	{
		// All markers are first reset to their unselected icons so that only the newly chosen
		// point ends up highlighted.
		for (DeliveryPoint p : pointList)
		{
			MarkerWrapper marker = clusterRendererWrapper.getMarker(p);
			if (marker != null)
			{
				if (p.getDefaultImagePath() != null)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorPath(p.getDefaultImagePath()));
				}
				else if (p.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
		}
		for (DeliveryPoint p : inactivePointList)
		{
			MarkerWrapper marker = clusterRendererWrapper.getMarker(p);
			if (marker != null)
			{
				if (p.getInactiveImagePath() != null)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorPath(p.getInactiveImagePath()));
				}
				else if (p.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder_deselected));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
		}

		this.selectedPoint = point;
		point.select();
		MarkerWrapper marker = clusterRendererWrapper.getMarker(selectedPoint);

		if (marker != null)
		{
			// contains relies on DeliveryPoint.equals. An inactive selected point ignores its
			// image paths and uses the inactive-selected placeholder for type id 10, or the
			// default icon otherwise.
			if (pointList.contains(selectedPoint))
			{
				if (point.getSelectedImagePath() != null)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorPath(point.getSelectedImagePath()));
				}
				else if (point.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder_selected));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
			else
			{
				if (point.getTypeId() == 10)
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorResource(R.drawable.ic_map_rossmann_placeholder_selected_inactive));
				}
				else
				{
					marker.setIcon(mapMobileService.createBitmapDescriptorDefault());
				}
			}
		}
	}

	@Override
	public boolean isPointAlreadySelected(DeliveryPoint point)
	{
		// Compares with equals, so a different but equal instance also counts as selected.
		return selectedPoint != null && selectedPoint.equals(point);
	}

	@Override
	public Collection<DeliveryPoint> getDeliveryPoints()
	{
		// Builds a fresh list on each call, active points first then inactive ones, sized to hold
		// both without growing.
		List<DeliveryPoint> list = new ArrayList<>(pointList.size() + inactivePointList.size());
		list.addAll(pointList);
		list.addAll(inactivePointList);
		return list;
	}

	@Override
	public List<OpeningHour> formatOpeningHours(DeliveryPoint item)
	{
		// lines are separated by a literal backslash-n sequence
		String[] opening = item.getOpeningHours().split("\\\\n");
		List<OpeningHour> openingHours = new ArrayList<>(opening.length);
		for (int i = 0; i < opening.length; i++)
		{
			// Each line splits on colon-space. Two parts become a day-and-hours pair, a single
			// part becomes a plain line, and lines with more separators are dropped. For example,
			// Mon: 8:00-20:00 gives Mon and 8:00-20:00, because the time colons have no following
			// space. An empty hours string yields one empty plain line.
			String[] oo = opening[i].split(": ");

			if (oo.length == 2)
			{
				openingHours.add(OpeningHour.createOpeningHour(oo[0], oo[1]));
			}
			else if (oo.length == 1)
			{
				openingHours.add(OpeningHour.createLine(oo[0]));
			}
		}
		return openingHours;
	}

	@Override
	public DeliveryPoint getSelectedPoint()
	{
		return selectedPoint;
	}

	@Override
	public void downloadRossmannDeliveryPoints()
	{
		// The call runs synchronously on a new thread. A null body or a caught failure leaves the
		// lists and map untouched, and the error is only logged.
		new Thread(() -> {
			Call<DeliveryPointResponse> typedDeliveryPoints =
				ApiManager.getInstance().getShopApi().getTypedDeliveryPoints("rossmann");
			try
			{
				Response<DeliveryPointResponse> r = typedDeliveryPoints.execute();
				DeliveryPointResponse response = r.body();
				if (response == null)
				{
					return;
				}
				List<DeliveryPoint> newPointList = new ArrayList<>();
				List<DeliveryPoint> newInactivePointList = new ArrayList<>();
				if (activePointIdList == null)
				{
					newPointList.addAll(response.getPoints());
				}
				else
				{
					for (DeliveryPoint p : response.getPoints())
					{
						if (activePointIdList.contains(p.getId()))
						{
							newPointList.add(p);
						}
						else
						{
							// Points outside the id filter are flagged inactive on the object
							// itself before being listed.
							p.setInactive(true);
							newInactivePointList.add(p);
						}
					}
				}
				// Both lists are swapped on the main looper, so selection and rendering code on
				// the UI thread always sees a matching pair.
				new Handler(Looper.getMainLooper()).post(() -> {
					pointList = newPointList;
					inactivePointList = newInactivePointList;
					Contract.View view = getView();
					if (view != null)
					{
						view.updateMap();
					}
				});
			}
			catch (IOException | NumberFormatException e)
			{
				Timber.e(e, "Failed to download delivery points");
			}
		}).start();
	}
}
